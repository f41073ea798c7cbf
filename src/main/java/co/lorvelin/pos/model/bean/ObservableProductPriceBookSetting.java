package co.lorvelin.pos.model.bean;

import java.math.BigDecimal;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * A product's row in a price book: its pricing rule (a percentage, an amount or a fixed price) and
 * the quantity the rule is limited to. The rule values are properties, so a table shows a value
 * cleared by an edit of another column.
 */
public class ObservableProductPriceBookSetting {

	private Long articleId;
	private String articleCode;
	private String description;
	/**
	 * The id of the ListClassClsfn row that includes the product in the book.
	 */
	private Long includeArticleLccId;
	private final ObjectProperty<BigDecimal> quantity = new SimpleObjectProperty<>();
	private final ObjectProperty<BigDecimal> percentage = new SimpleObjectProperty<>();
	private final ObjectProperty<BigDecimal> amount = new SimpleObjectProperty<>();
	private final ObjectProperty<BigDecimal> price = new SimpleObjectProperty<>();

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public String getArticleCode() {
		return articleCode;
	}

	public void setArticleCode(String articleCode) {
		this.articleCode = articleCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getIncludeArticleLccId() {
		return includeArticleLccId;
	}

	public void setIncludeArticleLccId(Long includeArticleLccId) {
		this.includeArticleLccId = includeArticleLccId;
	}

	public BigDecimal getQuantity() {
		return quantity.get();
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity.set(quantity);
	}

	public ObjectProperty<BigDecimal> quantityProperty() {
		return quantity;
	}

	public BigDecimal getPercentage() {
		return percentage.get();
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage.set(percentage);
	}

	public ObjectProperty<BigDecimal> percentageProperty() {
		return percentage;
	}

	public BigDecimal getAmount() {
		return amount.get();
	}

	public void setAmount(BigDecimal amount) {
		this.amount.set(amount);
	}

	public ObjectProperty<BigDecimal> amountProperty() {
		return amount;
	}

	public BigDecimal getPrice() {
		return price.get();
	}

	public void setPrice(BigDecimal price) {
		this.price.set(price);
	}

	public ObjectProperty<BigDecimal> priceProperty() {
		return price;
	}
}
