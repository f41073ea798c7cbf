/*
 * Declares price book operations: saving books and their included and excluded product settings,
 * choosing which books apply to a site, customer type or customer on a date, attaching books to
 * customers and computing discount amounts.
 */
package co.lorvelin.pos.biz;

import co.lorvelin.pos.model.bean.ObservableProductPriceBookSetting;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.PriceBookExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NTranslateble;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface PriceBookService {
	
	/**
	 * Each of the two offer types returns its own fixed translation key through a final override
	 * of I18NTranslateble's getI18NId.
	 */
	public enum PriceBookOfferType implements I18NTranslateble {
		PERCENTAGE { @Override public final String getI18NId() { return "PriceBook.Perc"; } },
		AMOUNT { @Override public final String getI18NId() { return "PriceBook.Amount"; } };
		
	}

	void save(List<Integer> editPriceBooks, PriceBook bean);

	List<ObservableProductPriceBookSetting> getIncldeProducts(Integer id);

	List<ObservableProductPriceBookSetting> getExcldeProducts(Integer id);


	void preCalculation();

	BigDecimal calculateDiscountAmount(int i, long id, BigDecimal customerPrice, BigDecimal offerValue);
	
	List<PriceBook> fetchPriceBooks(PriceBookExample example, Site site);
	
	List<Site> getApplicableSite(int id);
	
	void saveProductSetting(int priceBookId, Collection<ObservableProductPriceBookSetting> setting);
	
	List<PriceBook> getApplicablePriceBook(int customerType, long customerId, Date date);
	
	List<PriceBook> getCustomerApplicablePriceBook(int customerTypeCode);

	/**
	 * Two overloads: this one applies a list of books for a customer type code, and the next
	 * applies a single book by id.
	 */
	void applyPriceBookToCustomer(int customerTypeCode, long customerId, List<PriceBook> priceBooks);
	void applyPriceBookToCustomer(long customerId, int priceBookId);

	Long getIncludeArticleListClassIdForPriceBook(Integer id);
	
}
