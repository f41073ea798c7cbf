/*
 * Adapts the shared article editor for creating a new article. After the base set-up, postInit
 * hides the price-adjust and vendor rows and replaces the quantity row with a stock-quantity
 * field, a hint label and a variation-product checkbox. It also records whether the user typed a
 * price. setArticle resets that flag, loads the article through the base class, and then fills in
 * the next article code, clears the price and focuses the description.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.Iterator;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

public class ArticleCreateController extends AbstractArticleEditController {
	/**
	 * Set on any key typed into the price field; setArticle resets it.
	 */
	private boolean isManualPriceEntered = false;
	public Label infoLabel = new Label();
	public TextField standardArticleStockQtyTextField = new TextField();
	public CheckBox enableVariationGridCheckBox = new CheckBox();

	@Override
	void postInit() {
		UiUtils.setComponentVisible(priceAdjustLabel, false);
		UiUtils.setComponentVisible(priceAdjustTextField, false);
		gridPaneLayoutHelper.setRowVisibility(VENDOR_ROW_INDEX, false);
		price.setOnKeyTyped(event -> {
			isManualPriceEntered = true;
		});

		// remove the original nodes of the quantity row to replace them with the stock quantity row

		Iterator<Node> it = detailPane.getChildren().iterator();
		while (it.hasNext()) {
			Node node = it.next();
			Integer rowIdx = GridPane.getRowIndex(node);
			if (rowIdx != null && rowIdx.intValue() == QUANTITY_ROW_INDEX) {
				it.remove();
			}
		}

		Label qtyLabel = new Label(i18NService.getMessageForPos("key.stockquantity"));
		qtyLabel.setPrefHeight(standardArticleStockQtyTextField.getPrefHeight());
		detailPane.add(qtyLabel, 0, QUANTITY_ROW_INDEX);

		HBox hbox = new HBox();
		hbox.setAlignment(Pos.CENTER_LEFT);
		hbox.setSpacing(10.0);
		hbox.getChildren().add(standardArticleStockQtyTextField);
		infoLabel.setText(i18NService.getMessageForPos("UseRightGrid"));
		infoLabel.setPrefHeight(23.0);
		hbox.getChildren().add(infoLabel);
		hbox.getChildren().add(enableVariationGridCheckBox);
		enableVariationGridCheckBox.setId("CREATE_ARTICLE_ENABLE_VARIATION");

		detailPane.add(hbox, 1, QUANTITY_ROW_INDEX);

		enableVariationGridCheckBox.setText(i18NService.getMessageForPos("IsVariationProduct"));
		// Choosing a type that does not track inventory unticks the variation checkbox; a null
		// selection changes nothing.
		typeComboBox.valueProperty().addListener(new ChangeListener<Short>() {

			@Override
			public void changed(ObservableValue<? extends Short> observable, Short oldValue, Short newValue) {
				if (newValue != null) {
					ArticleType at = ArticleType.geType(newValue);
					if (!at.isTrackInventory()) {
						enableVariationGridCheckBox.setSelected(false);
					}
				}
			}
		});

	}

	public void setArticle(Article article) {
		isManualPriceEntered = false;
		setArticle1(article);
		// Deferred to a later pulse, so the next code, the empty price and the focus are applied
		// after setArticle1 has returned and the current event is done.
		Platform.runLater(() -> {

			articleCode.setText(articleService.getNextArticleCode());
			price.clear();
			description.requestFocus();
		});

	}

	public boolean isManualPriceEntered() {
		return isManualPriceEntered;
	}

}
