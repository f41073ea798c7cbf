/*
 * Defines the discount scheme contract: three enums that map scheme type, offer type and
 * activation type to fixed short ids, plus operations that create, load, check and delete schemes
 * and promo codes. A static helper formats a scheme's validity period. Each enum constant
 * overrides getId, and each enum's static getType maps a stored id back to its constant. An id it
 * does not know gives null, so callers reading ids from storage must handle null. getValidString
 * needs only the scheme's offer dates, an I18NService for the separator text, and a locale.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.bean.DiscountCodeUsedInfo;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.utils.DateUtil;

import com.ibm.icu.util.Calendar;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public interface DiscountSchemeService {

	public enum DiscountSchemeType {
		ArticleBased {
			@Override
			public short getId() {
				return 7050;
			}
		},
		RangeBased {
			@Override
			public short getId() {
				return 7051;
			}

		},
		TransactionBased {
			@Override
			public short getId() {
				return 7052;
			}

		},
		;
		public abstract short getId();

		/**
		 * Linear scan over values() comparing getId; for example, 7051 gives RangeBased and 7053
		 * gives null.
		 */
		public static DiscountSchemeType getType(short typeId) {
			for (DiscountSchemeType type : DiscountSchemeType.values()) {
				if (typeId == type.getId()) {
					return type;
				}
			}
			return null;
		}
	}

	public enum DiscountSchemeOfferType {
		Percentage {
			@Override
			public short getId() {
				return 7070;
			}

		},
		FixedPrice {
			@Override
			public short getId() {
				return 7071;
			}

		},
		Voucher {
			@Override
			public short getId() {
				return 7072;
			}

		},
		GetNFree {
			@Override
			public short getId() {
				return 7073;
			}

		},
		MoneyOff {
			@Override
			public short getId() {
				return 7074;
			}

		},

		;
		public abstract short getId();

		/**
		 * Gives the same result as a scan over values(), written as one check per constant; an
		 * unlisted id such as 7075 returns null.
		 */
		public static DiscountSchemeOfferType getType(short typeId) {
			if (typeId == DiscountSchemeOfferType.Percentage.getId()) {
				return DiscountSchemeOfferType.Percentage;
			}
			if (typeId == DiscountSchemeOfferType.FixedPrice.getId()) {
				return DiscountSchemeOfferType.FixedPrice;
			}
			if (typeId == DiscountSchemeOfferType.Voucher.getId()) {
				return DiscountSchemeOfferType.Voucher;
			}
			if (typeId == DiscountSchemeOfferType.GetNFree.getId()) {
				return DiscountSchemeOfferType.GetNFree;
			}
			if (typeId == DiscountSchemeOfferType.MoneyOff.getId()) {
				return DiscountSchemeOfferType.MoneyOff;
			}
			return null;

		}
	}

	public enum DiscountSchemeActivationType {
		AlwaysAcitve {
			@Override
			public short getId() {
				return 7060;
			}

		},
		QuantityActivate {
			@Override
			public short getId() {
				return 7061;
			}

		},
		PromoCode {
			@Override
			public short getId() {
				return 7062;
			}

		},
		// One Time Promotion
		PromoCodeOnce {
			@Override
			public short getId() {
				return 7063;
			}
		}, AmountActivated {
			@Override
			public short getId() {
				return 7064;
			}
		},
		PromoCodeAndAmountActivated {
			@Override
			public short getId() {
				return 7065;
			}
		},
		PromoCodeOnceAndAmountActivated {
			@Override
			public short getId() {
				return 7066;
			}
		};

		public abstract short getId();

		/**
		 * Uses the same scan as the other enums; each combined promo-code-and-amount constant has
		 * its own id, so each listed id maps to one constant.
		 */
		public static DiscountSchemeActivationType getType(short typeId) {
			for (DiscountSchemeActivationType type : DiscountSchemeActivationType.values()) {
				if (typeId == type.getId()) {
					return type;
				}
			}
			return null;
		}

	}

	/**
	 * In-store schemes take a list of site ids, while channel schemes take a single site id.
	 */
	void createInStoreDiscount(DiscountScheme discountScheme, List<Long> selectedArticleIds, List<Integer> siteIds);

	void createChannelDiscount(DiscountScheme discountScheme, int siteId, ArrayList<Long> selectedArticleIds);
	
	List<DiscountScheme> getDiscountScheme(final String currentDateStr, LocalDate currentDate, Site site);
	
	List<DiscountScheme> getPromoCodeToSend(int siteId);

	List<Long> getSelectedArticleIds(int discountSchemeId);


	/**
	 * Gets the discount percentage description.
	 *
	 * @param articlePriceByDiscountScheme the article price by discount scheme
	 * @return the discount percentage description
	 */
	String getDiscountPercentageDescription(BigDecimal articlePriceByDiscountScheme, String currencyCode);
	
	BigDecimal getDiscountPercentage(BigDecimal price);
	
	BigDecimal getDiscountPercentageForPosInput(String promoCode);

	String getDefaultDiscountReason(Integer discountScheme);

	String getActiveDiscountLabel(int discountSchemeId, int discountSchemeActivationType, long qty);
	
	void deleteDiscountScheme(int discountSchemeId);
	DiscountCodeUsedInfo checkCodeUsed(int discountSchemeId, String promoCode);
	
	boolean isNeedAssignObjectBeforeUseCode(final String promoCode);

	/**
	 * For an unsaved editable sale: with a customer, reloads the transaction-based schemes
	 * (siteId null: this till's site) and drops the entered promo codes that customer already
	 * used; without one, drops the codes that need a customer.
	 */
	void setTransactionModelApplicableDiscounts(TransactionModel transactionModel, Integer customerId, Integer siteId);

	/**
	 * Gives the article-based schemes to the positive lines of an editable sale that have none yet
	 * (recalled or reloaded lines, quantities turned positive); setting them reruns the discounts.
	 */
	void checkItemPromotion(TransactionModel transactionModel);
	
	/**
	 * Builds the string start, then the "DateBetween" POS message, then end, from the scheme's
	 * offer dates. A missing start becomes today when an end exists, and a missing end becomes
	 * five years from now when a start exists. With neither date the result is null. For example,
	 * a start with no end gives start + separator + today-plus-five-years.
	 */
	public static String getValidString(DiscountScheme scheme, I18NService i18nService, Locale locale) {
		StringBuilder validFormat = new StringBuilder();
		if(scheme.getOfferStart() != null) {
			validFormat.append(DateUtil.formatDate(scheme.getOfferStart())).append(i18nService.getMessageForPos("DateBetween",locale));
		}
		if(scheme.getOfferEnd() != null) {
			if(validFormat.length() == 0){
				// An empty builder here means the scheme has no start date, so today is written as
				// the start.
				validFormat.append(DateUtil.formatDate(new Date())).append(i18nService.getMessageForPos("DateBetween",locale));
			}
			validFormat.append(DateUtil.formatDate(scheme.getOfferEnd()));
		}else {
			if(validFormat.length() > 0) {
				// ICU Calendar in the default time zone and locale; adding five years to the
				// current time gives the end date shown for an open-ended offer.
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.YEAR, 5);
				validFormat.append(DateUtil.formatDate(calendar.getTime()));
			}
		} 
		if(validFormat.length() > 0) {
			return validFormat.toString();
		}
		return null;
	}

}
