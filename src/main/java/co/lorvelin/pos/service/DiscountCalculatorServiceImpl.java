/*
 * Recomputes the automatic discounts on a point-of-sale transaction and spreads a
 * transaction-level discount over its lines. processDiscount first resets scheme, price book, club
 * and limited card discounts on editable lines and folds repeated lines of one article and price.
 * It then applies, in order, article and range schemes, limited entry card redemptions, customer
 * club or price book discounts, amount-activated coupon schemes and finally the best transaction
 * scheme. Range schemes are collected per scheme id in RangeDiscountSchemeProcessor objects,
 * pruned by comparing those that share lines, and then applied; voucher lines built by schemes are
 * merged per scheme and appended to the line list. distributeTransactionDiscount writes the
 * transaction discount and the denomination rounding into line sale prices and recomputes VAT, and
 * edits that change several line fields are wrapped between setListnerPaused(true) and
 * setListnerPaused(false).
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.biz.PriceBookService;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.PriceBookMapper;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;
import co.lorvelin.pos.service.DiscountSchemeService.DiscountSchemeActivationType;
import co.lorvelin.pos.service.DiscountSchemeService.DiscountSchemeOfferType;
import co.lorvelin.pos.service.DiscountSchemeService.DiscountSchemeType;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.taxengine.exception.TaxEngineException;
import co.lorvelin.pos.service.taxengine.model.TaxTransaction;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * Beyond the logger, the only fields are injected collaborators, so each method works on the
 * TransactionModel it is given. The services supply club settings, price books, free-item counts,
 * scheme percentages, the line-merge setting and localized texts.
 */
@Service
public class DiscountCalculatorServiceImpl implements DiscountCalculatorService {

	@Inject
	I18NService i18NService;

	@Inject
	PriceBookService priceBookService;

	@Inject
	PriceBookMapper priceBookMapper;

	@Inject
	LicenseService licenseService;

	@Inject
	CustomerLoyaltyService customerLoyaltyService;

	@Inject
	DiscountSchemeService discountSchemeService;

	@Inject
	LimitedEntryCardService limitedEntryCardService;

	@Inject
	PosConfigService posConfigService;

	private static final Logger logger = LogManager.getLogger(DiscountCalculatorServiceImpl.class);

	/**
	 * Orders transaction lines by getUnitPriceAfterApplyDiscount. The range processor sorts with
	 * it so its lines run cheapest first, and the percentage, free-item and group-price offers are
	 * spent on the lowest unit prices. Equal prices compare as 0, and Collections.sort is stable,
	 * so such lines keep their order.
	 */
	final class UnitPriceComparator implements Comparator {
		private boolean ascending;

		public UnitPriceComparator(boolean ascending) {
			this.ascending = true;
		}

		@Override
		public final int compare(Object a, Object b) {
			TransactionLineModel one = (TransactionLineModel) a;
			TransactionLineModel two = (TransactionLineModel) b;

			if (NumberUtil.isGreaterThan(one.getUnitPriceAfterApplyDiscount(), two.getUnitPriceAfterApplyDiscount())) {
				return ascending ? 1 : -1;
			} else if (NumberUtil.isLess(one.getUnitPriceAfterApplyDiscount(),
					two.getUnitPriceAfterApplyDiscount())) {
				return ascending ? -1 : 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Runs the whole recalculation in a fixed order, and each stage reads what the earlier ones
	 * left on the lines. For example, the coupon step reads the amount due after line, card, club
	 * and price book discounts, and the transaction scheme is picked from line prices without any
	 * transaction discount. A null transaction, or one without lines, is left untouched.
	 */
	@Override
	public void processDiscount(TransactionModel transactionModel) {

		// reset all discouts and rearange lines depending on disc scheme types
		if (transactionModel == null || transactionModel.getTransactionLineModel().size() == 0) {
			return;
		}
		logger.debug("Start process discount");
		ObservableList<TransactionLineModel> items = transactionModel.getTransactionLineModel();
		ArrayList<TransactionLineModel> new_Items = new ArrayList<TransactionLineModel>();
		boolean needReset = false;
		HashMap<Long, TransactionLineModel> lineHashMap = new HashMap<>();
		for (Iterator<TransactionLineModel> iterator = items.iterator(); iterator.hasNext();) {
			TransactionLineModel line = iterator.next();
			// Lines that already have an id, and return lines with a negative quantity, keep their
			// place and are never merged or removed. Their discounts are reset only while the
			// transaction allows editing.
			if (line.getTransactionLineId() != null || NumberUtil.isNegative(line.getQuantity())) {
				new_Items.add(line);
				// When editing is barred, the continue also skips the unpause at the bottom of the
				// loop; this branch never paused the line, so nothing needs resuming.
				if (!line.getTransactionModel().isAllowEdit()) {
					continue;
				}
				resetLineDiscounts(line);
			} else {
				// Remove voucher lines created by a discount scheme
				if (line.getArticleType() == ArticleType.Voucher
						&& line.getTransactionLineDiscounts().size() > 0
						&& line.getTransactionLineDiscounts().get(0).getDiscountSchemeId() != null
						&& line.getTransactionLineDiscounts().get(0).getDiscountSchemeId() > 0
						) {
					// Scheme-made vouchers are dropped here because applyLineDiscounts and
					// applyArticleBasedSchemes build them again from the current lines. Removal
					// goes through the iterator so that the loop over the same ObservableList can
					// go on.
					iterator.remove();
					continue;
				}
				// The listener stays paused through the reset and any merge below, and is resumed
				// at the end of the loop body.
				line.setListnerPaused(true);
				resetLineDiscounts(line);
				// A line that still has discounts after the reset is kept as its own line and
				// never folded into another. Examples are a manual discount, or a scheme discount
				// kept because a payment exists.
				if (line.getTransactionLineDiscounts().size() > 0) {
					new_Items.add(line);
				} else {
					// Lines of one article and unit price are folded into the first one seen when the transaction
					// type allows it: quantity 1 and quantity 2 become one line of quantity 3. The
					// later line is left out of new_Items, so the list is replaced only when such
					// a merge happened.
					if (posConfigService.isAllowCombineTransactionLine(line.getTransactionModel().getTransactionType())
							&& lineHashMap.containsKey(line.getArticleId())
							&& NumberUtil.isEqualTo(line.getUnitPrice(), lineHashMap.get(line.getArticleId()).getUnitPrice())) {
						needReset = true;
						TransactionLineModel orginal = lineHashMap.get(line.getArticleId());
						orginal.setListnerPaused(true);
						orginal.setQuantity(orginal.getQuantity().add(line.getQuantity()));
						orginal.setListnerPaused(false);
					} else {
						new_Items.add(line);
						// The map holds the latest unmerged line per article id, so a later line
						// merges only if its unit price equals that line's. Prices 5.00, 6.00 and
						// 6.00 for one article leave two lines, with the two 6.00 lines folded
						// together.
						lineHashMap.put(line.getArticleId(), line);
					}
				}
			}

			line.setListnerPaused(false);
		}

		// The list is rewritten only when a merge dropped a line. setAll swaps the contents in one
		// step, and the total quantity is then recounted.
		if (needReset) {
			items.setAll(new_Items);
			transactionModel.calcTotalQuantity();
		}

		// Article and range schemes go first, so the card redemption below can replace their
		// discounts on the same line.
		applyLineDiscounts(transactionModel);

		// getObjectId serves as the customer id. For each line that is not a limited entry card
		// article, the customer's remaining free count for that article becomes one redeem
		// discount, and that discount replaces every other discount on the line.
		if (transactionModel.getObjectId() != null) {
			for (TransactionLineModel line : transactionModel.getTransactionLineModel()) {
				long customerId = transactionModel.getObjectId().longValue();
				if (line.getArticleType() != ArticleType.LimtedEntryCard) {
					BigDecimal numberOfFreeItemRemaining = limitedEntryCardService
							.getNumberOfFreeItem(customerId, line.getArticleId());
					if (numberOfFreeItemRemaining != null && NumberUtil.isPositive(numberOfFreeItemRemaining)
							&& NumberUtil.isPositive(line.getQuantity())) {
						TransactionLineDiscount disc = new TransactionLineDiscount();
						disc.setDiscountTypeDomainId(DomainDataService.DISCOUNT_TYPE_REDEEM_LIMITED_CARD);
						// The discount covers the smaller of the remaining count and the quantity,
						// at the unit price. With 2 remaining on a quantity 3 line at 5.00 it is
						// 10.00; with 4 remaining it is 15.00.
						BigDecimal amount = NumberUtil.isGreaterThan(numberOfFreeItemRemaining, line.getQuantity())
								? line.getQuantity().multiply(line.getUnitPrice())
								: numberOfFreeItemRemaining.multiply(line.getUnitPrice());

						line.getTransactionLineDiscounts().clear();
						disc.setDiscountAmount(amount);
						line.getTransactionLineDiscounts().add(disc);
					}
				}
			}
		}
		applyMissingClubAndPriceBookDiscount(transactionModel);
		// Totals are refreshed first because applyArticleBasedSchemes reads getAmountDue to decide
		// which coupon scheme activates.
		transactionModel.calcTotal(false);
		// apply amount activated coupon schemes against the amount due
		applyArticleBasedSchemes(transactionModel);


		// Before the transaction scheme is chosen, each line recomputes its discount from its
		// quantity price. Its sale price is then set back to the value without any transaction
		// discount, so the scheme choice works from line totals alone.
		for (TransactionLineModel line: transactionModel.getTransactionLineModel()) {
			if (isSkippedLine(line))
				continue;
			
			// The earlier pause state is restored rather than cleared, so a line that was already
			// paused stays paused.
			boolean pause = line.isListnerPaused();
			line.setListnerPaused(true);
			line.calculateDiscountBasedOnQuantityPrice();
			line.setSalePrice(line.getSalePriceExcludeTransactionDiscount());
			line.setListnerPaused(pause);
		}
		
		// then apply transaction based schemes (promo code etc)
		applyTransactionDiscount(transactionModel);
		
		for (TransactionLineModel line: transactionModel.getTransactionLineModel()) {

			if (isSkippedLine(line))
				continue;
			
			// After the transaction discount is set, each line is recalculated once more; skipped
			// lines keep their values.
			line.calc(false);

		}

		transactionModel.calcTotal(false);
		logger.debug("Process discount complete");

	}
	/**
	 * Till declaration lines, PREPAID_ARTICLE_ID lines and lines with no quantity take part in no
	 * scheme, card, club or price book step. The article id is unboxed, so every line must carry
	 * one.
	 */
	private static boolean isSkippedLine(TransactionLineModel line) {
		if (line.getArticleId().longValue() == ArticleService.TILL_DECLARATION_ARTICLE_ID || line.getArticleId().longValue() == ArticleService.PREPAID_ARTICLE_ID)
			return true;
		if (line.getQuantity() == null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gives each new line with a non-negative quantity at most one amount-activated coupon scheme,
	 * judged against the transaction's amount due rather than the line's own price. Voucher offers
	 * yield new voucher lines; other offers change the line itself through applySchemeToLine.
	 */
	private void applyArticleBasedSchemes(TransactionModel transactionModel) {
		HashMap<Integer, DiscountScheme> couponSchemes = new HashMap<>();

		ArrayList<TransactionLineModel> newVouchers = null;

		for (TransactionLineModel line : transactionModel.getTransactionLineModel()) {
			if (line.getTransactionLineId() != null || NumberUtil.isNegative(line.getQuantity())) {
				continue;
			}
			// The map is cleared for each line, so schemes are picked line by line, and a scheme
			// listed on two lines can apply to both.
			couponSchemes.clear();
			if (isSkippedLine(line))
				continue;

			if (line.getApplicableArticleBasedAndRangeBasedScheme() != null) {
				for (DiscountScheme scheme : line.getApplicableArticleBasedAndRangeBasedScheme()) {

					DiscountSchemeType type = DiscountSchemeType.getType(scheme.getSchemeTypeId());
					DiscountSchemeActivationType activationType = DiscountSchemeActivationType
							.getType(scheme.getActivationTypeId());
					DiscountSchemeOfferType offerType = DiscountSchemeOfferType.getType(scheme.getOfferTypeId());
					if (((type == DiscountSchemeType.ArticleBased || type == DiscountSchemeType.RangeBased)
							&& activationType == DiscountSchemeActivationType.AmountActivated
							&& offerType == DiscountSchemeOfferType.GetNFree))
						// these schemes are handled in applyLineDiscounts
						continue;

					// Ids are de-duplicated, so a scheme listed twice on a line is considered
					// once.
					if (scheme.getActivationTypeId().shortValue() == DiscountSchemeActivationType.AmountActivated.getId()
							&& !couponSchemes.containsKey(scheme.getDiscountSchemeId())) {
						couponSchemes.put(scheme.getDiscountSchemeId(), scheme);
					}

				}
			}

			if (couponSchemes.size() > 0) {
				ArrayList<DiscountScheme> sorted = new ArrayList<>(couponSchemes.values());
				// Sorting by activation amount ascending makes the loop below take the lowest
				// threshold the amount due reaches, so each activation amount must be non-null.
				// With thresholds of 50 and 100 and 120 due, the 50 scheme is used. Nothing is
				// chosen when the amount due is zero or negative.
				Collections.sort(sorted, new Comparator<DiscountScheme>() {

					@Override
					public int compare(DiscountScheme o1, DiscountScheme o2) {
						return o1.getActivationAmount().compareTo(o2.getActivationAmount());
					}
				});

				DiscountScheme bestScheme = null;
				for (DiscountScheme scheme : sorted) {
					if (NumberUtil.isPositive(transactionModel.getAmountDue())) {
						if (NumberUtil.isGreaterOrEqualTo(transactionModel.getAmountDue(),
								scheme.getActivationAmount())) {
							bestScheme = scheme;
							break;
						}
					}
				}

				if (bestScheme != null) {
					TransactionLineModel newtran = applySchemeToLine(transactionModel, line, bestScheme);
					if (newtran != null) {
						if (newVouchers == null)
							newVouchers = new ArrayList<>();
						newVouchers.add(newtran);
					}
				}
			}
		}

		// New voucher lines are merged per scheme and added only after the loop. The loop iterates
		// the same line list, and adding to it during the loop would disturb the iteration.
		if (newVouchers != null) {
			mergeNewVoucherLines(newVouchers);
			transactionModel.getTransactionLineModel().addAll(newVouchers);
		}
	}
	
	/**
	 * apply the best matching transaction based scheme to the transaction
	 */
	private static void applyTransactionDiscount(TransactionModel transactionModel) {
		// keep a discount already entered on a negative total
		if (NumberUtil.isNegative(transactionModel.getTotal()) && (transactionModel.getDiscountPercentage() != null || transactionModel.getDiscountAmount() != null)) {
			return;
		}
		// When a scheme set the current discount, its id and its percentage or amount are cleared
		// so the choice is made anew. A discount with no scheme id, such as one typed in, stays in
		// place unless a scheme is chosen below.
		boolean doCalc = false;
	
		
		if (transactionModel.getDiscountSchemeId() != null) {
			transactionModel.setDiscountSchemeId(null);
			
			if (transactionModel.getDiscountPercentage() != null) {
				transactionModel.setDiscountPercentage(null, false);
			}
			
			if (transactionModel.getDiscountAmount() != null) {
				transactionModel.setDiscountAmount(null, false);
			}
		}else{
			doCalc = true;
		}
		
		
		List<DiscountScheme> applicableTranasctionBasedSchemes = transactionModel
				.getApplicableTransactionBasedDiscountSchemes();

		// After a scheme is cleared, calcTotal runs only if some applicable scheme is a promo code
		// plus amount one; otherwise selection uses the total as it stands.
		if (!doCalc) {
			for (DiscountScheme disc : applicableTranasctionBasedSchemes) {
				DiscountSchemeActivationType activationType = DiscountSchemeActivationType.getType(disc.getActivationTypeId());
				if (activationType == DiscountSchemeActivationType.PromoCodeAndAmountActivated
						|| activationType == DiscountSchemeActivationType.PromoCodeOnceAndAmountActivated) {
					doCalc = true;
					break;
				}
			}
		}
		
		if (doCalc) {
			transactionModel.calcTotal(false);
		}
		
		
		if (applicableTranasctionBasedSchemes != null && applicableTranasctionBasedSchemes.size() > 0) {
			// find the scheme with best reduction
			
			DiscountScheme maxPScheme = null;
			for (DiscountScheme scheme : applicableTranasctionBasedSchemes) {
				DiscountSchemeActivationType actType = DiscountSchemeActivationType.getType(scheme
						.getActivationTypeId());

				boolean include = false;
				switch (actType) {
				case PromoCodeOnce:
				case PromoCode:
					if (transactionModel.getEnteredPromoCode().contains(scheme.getCode())) {
						include = true;
					}
					break;
				// For amount activation, the sale prices of PREPAID_ARTICLE_ID lines come off the
				// total first. A 120.00 total that includes a 30.00 such line is checked as 90.00
				// against the threshold.
				case AmountActivated:
					BigDecimal tmpTotal = BigDecimal.ZERO;

					for (TransactionLineModel line : transactionModel.getTransactionLineModel()) {
						if (line.getArticleId().longValue() == ArticleService.PREPAID_ARTICLE_ID) {
							tmpTotal = tmpTotal.add(line.getSalePrice());
						}
					}

					BigDecimal total = transactionModel.getTotal().subtract(tmpTotal);
					if (NumberUtil.isGreaterOrEqualTo(total, scheme.getActivationAmount())) {
						include = true;
					}
					break;
				case PromoCodeOnceAndAmountActivated:
				// These schemes need their code among the entered codes. A null activation amount
				// passes; otherwise the full total must reach it.
				case PromoCodeAndAmountActivated:
					if (transactionModel.getEnteredPromoCode().contains(scheme.getCode())) {
						if (scheme.getActivationAmount() == null
								|| NumberUtil.isGreaterOrEqualTo(transactionModel.getTotal(),
										scheme.getActivationAmount())) {
							include = true;
						}
					}
					break;
				default:
					break;
				}

				if (include) {
					if (maxPScheme == null) {
						maxPScheme = scheme;

					} else {
						// When either scheme has no percentage, a percentage is valued as total
						// times percentage over 100. On a 200.00 total, 10 percent counts as 20.00
						// and beats a 15.00 amount. Dividing by 100 always terminates, so the
						// unscaled divide cannot throw.
						if (maxPScheme.getDiscountPercentage() == null || scheme.getDiscountPercentage() == null) {

							BigDecimal maschemeAmount = BigDecimal.ZERO;
							if (maxPScheme.getDiscountPercentage() == null) {
								maschemeAmount = maxPScheme.getDiscountAmount();
							} else {
								maschemeAmount = transactionModel.getTotal()
										.multiply(maxPScheme.getDiscountPercentage())
										.divide(NumberUtil.BIG_DECIMAL_HUNDRED);
							}

							BigDecimal schemeAmount = BigDecimal.ZERO;
							if (scheme.getDiscountPercentage() == null) {
								schemeAmount = scheme.getDiscountAmount();
							} else {
								schemeAmount = transactionModel.getTotal().multiply(scheme.getDiscountPercentage())
										.divide(NumberUtil.BIG_DECIMAL_HUNDRED);
							}

							// the later scheme wins on equal amounts
							if (NumberUtil.isGreaterOrEqualTo(schemeAmount, maschemeAmount)) {
								maxPScheme = scheme;

							}
						} else {

							// whatever bigger
							if (NumberUtil.isGreaterOrEqualTo(scheme.getDiscountPercentage(),
									maxPScheme.getDiscountPercentage())) {
								maxPScheme = scheme;

							}
						}
					}
				}

			}

			if (maxPScheme != null) {
				transactionModel.setDiscountSchemeId(maxPScheme.getDiscountSchemeId());
				if (maxPScheme.getDiscountPercentage() != null) {
					transactionModel.setDiscountPercentage(maxPScheme.getDiscountPercentage(), false);
				} else {
					
					
					
					// An amount scheme with a non-zero activation amount repeats once per whole
					// multiple of it in the total. 5.00 per 50.00 on a 130.00 total gives 2
					// repeats, so 10.00, and a total below the activation amount gives 0. The
					// result is then capped at the total, so an 8.00 total gets at most 8.00.
					BigDecimal amount= maxPScheme.getDiscountAmount();
					
					if (maxPScheme.getActivationAmount() != null && !NumberUtil.isZero(maxPScheme.getActivationAmount()))
						//need to be multiplied to the divident
					{
						BigDecimal maxVal= transactionModel.getTotal();
						BigDecimal divident= maxVal.divide(maxPScheme.getActivationAmount(), 0, RoundingMode.DOWN);
						 amount= maxPScheme.getDiscountAmount().multiply(divident);
					}
					
					if (NumberUtil.isLess(transactionModel.getTotal(), amount)) {
						amount= transactionModel.getTotal();
					}
					
					transactionModel.setDiscountAmount(amount, false);
				}
			}
		}
		
		
	}
	
	/**
	 * Adds at most one price book or customer club discount to each new line with a non-negative
	 * quantity. The club percentage is read only for sales and sales orders that have a customer;
	 * the price book comes from the applied price book id. When both produce a discount for a
	 * line, the club discount replaces the price book one before it is added.
	 */
	private void applyMissingClubAndPriceBookDiscount(TransactionModel transactionModel) {
		//apply Customer Club & Price book discounts
		
		BigDecimal clubDiscoutPercentage = null;
		
		String clubName= null;
		CustomerClubSetting clubSetting =null;
		if (customerLoyaltyService!=null) {
			if (transactionModel.getTransactionType()== TransactionType.SALES || transactionModel.getTransactionType()== TransactionType.SALES_ORDER) {
				if (transactionModel.getObjectId() != null) {
					clubSetting= customerLoyaltyService.getCustomerClubSetting(transactionModel.getObjectId());
					if (clubSetting!= null) {
						clubDiscoutPercentage= clubSetting.getDiscountPerc();
						clubName= clubSetting.getName();
						
					}
				}
			}
		}
		PriceBook pbSetting= null;
		if (transactionModel.getAppliedPriceBookId()!= null) {
			pbSetting= priceBookMapper.selectByPrimaryKey(transactionModel.getAppliedPriceBookId());
		}
		
		if (pbSetting != null || clubDiscoutPercentage != null) {
			
			// preCalculation runs once, before the per-line calculateDiscountAmount calls, and
			// only when some discount source exists.
			priceBookService.preCalculation();
			if (logger.isDebugEnabled() && clubDiscoutPercentage !=null) {
				logger.debug(new StringBuilder().append("Customer Club Setting detected. club name: ").append(clubName).append(" discount percentage: ").append(clubDiscoutPercentage).toString());
			}
			

			for (TransactionLineModel line : transactionModel.getTransactionLineModel()) {
				if (line.getTransactionLineId() != null || NumberUtil.isNegative(line.getQuantity())) {
					continue;
				}
				
				if (isSkippedLine(line))
					continue;
				
				// skip adjuster article
				if (line.getArticleId().longValue() == ArticleService.PREPAID_ARTICLE_ID) {
					continue;
				}
				
				TransactionLineDiscount disc = null;
				
				// Zero-quantity lines get no price book discount, which also keeps the per-unit
				// division from dividing by zero.
				if (pbSetting != null && !NumberUtil.isZero(line.getQuantity())) {
					
					
					
					BigDecimal salesPriceFull= line.getSalesPriceIncAllDiscounts(false);
					// The price book receives the line's per-unit price rounded to cents. A 10.00
					// line of quantity 3 is passed as 3.33 with quantity 3.
					BigDecimal discount= priceBookService.calculateDiscountAmount(transactionModel.getAppliedPriceBookId(), line.getArticleId(), salesPriceFull.divide(line.getQuantity(), 2,   RoundingMode.HALF_UP), line.getQuantity());
					
					if (discount != null && !NumberUtil.isZero(discount)) {
						disc= buildDiscount(null, new StringBuilder().append(i18NService.getMessageForPos("PriceBook")).append(": ").append(pbSetting.getName()).toString(), null, discount);
						disc.setDiscountTypeDomainId(DomainDataService.DISCOUNT_TYPE_PRICE_BOOK);
						
					}
					
					
				}
				
				if (clubDiscoutPercentage != null) {
					BigDecimal salesPriceFull= line.getSalesPriceIncAllDiscounts();
					if (salesPriceFull != null && !NumberUtil.isZero(salesPriceFull)) {
						// The club discount is a percentage with no amount, derived by the scheme
						// service from the setting's value in text form. Lines whose sale price is
						// null or zero get none.
						disc= buildDiscount(null, clubName , discountSchemeService.getDiscountPercentageForPosInput(clubDiscoutPercentage.toString())  , null);
						disc.setDiscountTypeDomainId(DomainDataService.DISCOUNT_TYPE_CUSTOMER_CLUB);
					}
				}

				if (disc !=null) {
					line.addTransactionLineDiscounts(disc);
				}
				

			}

			
		}
		
		
		
	}

	/**
	 * Passes every scheme that is not article based straight through and keeps at most one article
	 * based scheme: the eligible one worth the most. Percentage is valued as quantity price times
	 * percent over 100, FixedPrice as quantity price minus the fixed price, Voucher as its amount,
	 * and GetNFree as unit price after discount times the free count. On a 40.00 line, 10 percent
	 * is worth 4.00 and a 35.00 fixed price 5.00, so the fixed price wins. The winner goes after
	 * the passed-through schemes.
	 */
	private static List<DiscountScheme> selectBestArticleScheme(TransactionLineModel line,
			TransactionModel transactionModel, List<DiscountScheme> sortedSchemes) {
		// eleminate unwanted articale base schemes and pick the best one if multiple exists then return new list

		List<DiscountScheme> finalSchemes = new ArrayList<>();
		DiscountScheme bestScheme = null;
		BigDecimal bestSchemeAmount = BigDecimal.ZERO;
		for (DiscountScheme scheme : sortedSchemes) {

			DiscountSchemeType type = DiscountSchemeType.getType(scheme.getSchemeTypeId());
			if (type != DiscountSchemeType.ArticleBased) {
				finalSchemes.add(scheme);
				continue;
			}

			boolean isELigible = true;
			DiscountSchemeActivationType activationType = DiscountSchemeActivationType
					.getType(scheme.getActivationTypeId());
			// Activation types not listed here, such as always active, count as eligible.
			switch (activationType) {
			case AmountActivated:
				if (NumberUtil.isLess(line.getSalesPriceIncAllDiscounts(), scheme.getActivationAmount()))
					isELigible = false;

				break;
			case PromoCode:
				if (!line.getTransactionModel().getEnteredPromoCode().contains(scheme.getCode())) {
					isELigible = false;
				}
				break;
			case PromoCodeOnce:
				if (!line.getTransactionModel().getEnteredPromoCode().contains(scheme.getCode())) {
					isELigible = false;
				}
				break;
			case QuantityActivate:
				if (NumberUtil.isLess(line.getQuantity(), scheme.getActivationAmount()))
					isELigible = false;
				break;
			default:
				break;
			}

			if (isELigible == false)
				continue;

			DiscountSchemeOfferType offerType = DiscountSchemeOfferType.getType(scheme.getOfferTypeId());

			BigDecimal schemeAmount = BigDecimal.ZERO;

			switch (offerType) {
			case Percentage:
				schemeAmount = line.getQuantityPrice().multiply(scheme.getDiscountPercentage())
						.divide(NumberUtil.BIG_DECIMAL_HUNDRED);
				break;
			case FixedPrice:
				schemeAmount = line.getQuantityPrice().subtract(scheme.getDiscountAmount());
				break;
			case Voucher:
				schemeAmount = scheme.getDiscountAmount();
				break;
			case GetNFree:
				if (scheme.getOfferArticleId() != null) {
					// check if offer article exists and pick one
					for (TransactionLineModel offerArticle : transactionModel.getTransactionLineModel()) {
						if (offerArticle.getArticleId().equals(scheme.getOfferArticleId())) {
							if (NumberUtil.isPositive(offerArticle.getQuantity())) {
								schemeAmount = offerArticle.getUnitPriceAfterApplyDiscount()
										.multiply(scheme.getDiscountAmount());
								break;
							}
						}
					}
				} else {
					schemeAmount = line.getUnitPriceAfterApplyDiscount().multiply(scheme.getDiscountAmount());
				}

				break;
			default:
				break;
			}

			// Only a strictly larger positive value replaces the best, so ties keep the earlier
			// scheme and zero or negative values never win.
			if (NumberUtil.isPositive(schemeAmount)) {
				if (NumberUtil.isGreaterThan(schemeAmount, bestSchemeAmount)) {
					bestScheme = scheme;
					bestSchemeAmount = schemeAmount;
				}
			}

		}
		if (bestScheme != null) {
			finalSchemes.add(bestScheme);
		}
		return finalSchemes;
	}

	/**
	 * Gathers every line that lists one range scheme, with their summed quantity, so the scheme is
	 * judged and applied across all those lines at once. applyDiscountScheme(true) only measures
	 * the saving; applyDiscountScheme() first calls isActivated and then writes discounts.
	 */
	protected class RangeDiscountSchemeProcessor {
		DiscountScheme scheme;
		private TransactionModel transactionModel;
		private BigDecimal totalQuantity;
		ArrayList<TransactionLineModel> lines;
		private boolean activated;

		public RangeDiscountSchemeProcessor(DiscountScheme scheme, TransactionModel transactionModel) {
			totalQuantity = new BigDecimal("0");
			lines = new ArrayList<TransactionLineModel>();
			activated = false;
			this.scheme = scheme;
			this.transactionModel = transactionModel;
		}

		public void addArticle(TransactionLineModel line) {
			lines.add(line);
			totalQuantity = totalQuantity.add(line.getQuantity());
		}

		/**
		 * Activates when the summed quantity reaches the activation amount and the scheme's
		 * preview saving exceeds the value of the scheme discounts already on these lines. On
		 * success it also removes those scheme discounts from the lines, so each call changes the
		 * lines, and a later call compares against zero.
		 */
		public boolean isActivated() {
			boolean activate = false;

			if (NumberUtil.isGreaterOrEqualTo(totalQuantity, scheme.getActivationAmount())) {
				BigDecimal discountValue = BigDecimal.ZERO;

				for (TransactionLineModel item : lines) {
					for (TransactionLineDiscount disc : item.getTransactionLineDiscounts()) {
						if (disc.getDiscountSchemeId() != null) {

							if (disc.getDiscountPercentage() != null) {
								discountValue = discountValue.add(item.getQuantityPrice()
										.multiply(disc.getDiscountPercentage()).divide(NumberUtil.BIG_DECIMAL_HUNDRED));
							} else if (disc.getDiscountAmount() != null) {
								discountValue = discountValue.add(disc.getDiscountAmount());
							}

						}
					}
				}
				// Is current schemes better
				BigDecimal currentDiscountValue = applyDiscountScheme(true);
				if (NumberUtil.isGreaterThan(currentDiscountValue, discountValue)) {
					activate = true;
				}
				if (activate) {
					// Remove existing scheme discounts.
					if (!NumberUtil.isZero(discountValue)) {

						for (TransactionLineModel item : lines) {
							if (item.getTransactionLineDiscounts().size() > 0) {
								Iterator<TransactionLineDiscount> discIter = item.getTransactionLineDiscounts()
										.iterator();
								while (discIter.hasNext()) {
									TransactionLineDiscount disc = discIter.next();
									if (disc.getDiscountSchemeId() != null) {
										discIter.remove();
									}
								}
							}
						}
					}
				}

			}

			return activate;

		}

		public void applyDiscountScheme() {
			applyDiscountScheme(false);
		}

		/**
		 * Sorts the lines cheapest first, and that order stays in the list, then computes the
		 * saving for the offer type. Discounts are written only when calculatePreview is false.
		 */
		public BigDecimal applyDiscountScheme(boolean calculatePreview) {
			BigDecimal discountValue = BigDecimal.ZERO;
			if (calculatePreview || isActivated()) {
				Collections.sort(lines, new UnitPriceComparator(true));
				BigDecimal activationAmount = scheme.getActivationAmount();
				BigDecimal schemeAmount = scheme.getDiscountAmount();
				BigDecimal schemePercentage = scheme.getDiscountPercentage();

				DiscountSchemeOfferType offerType = DiscountSchemeOfferType.getType(scheme.getOfferTypeId());

				switch (offerType) {

				case Percentage: {
					// The percentage covers only the units in whole activation groups: activation
					// 3 on 7 units covers 6. Cheapest first, a 4-unit line at 2.00 and a 3-unit
					// line at 5.00 with 10 percent get 0.80 for all 4 units and 1.00 for 2 units,
					// 1.80 in all. A zero activation amount sets the cap to 100000 units.
					Integer interval = activationAmount.intValue() == 0 ? 100000
							: ((Double) Math.floor(totalQuantity.divide(activationAmount, 5, RoundingMode.HALF_EVEN)
									.doubleValue())).intValue() * activationAmount.intValue();
					for (TransactionLineModel item : lines) {
						if (interval <= 0) {
							break;
						}

						// Quantities are cut to whole units by intValue.
						int applyQTY = item.getQuantity().intValue();

						if (NumberUtil.isLess(interval, item.getQuantity())) {
							applyQTY = interval;
						}

						BigDecimal disVal = item.getUnitPrice().multiply(schemePercentage)
								.divide(NumberUtil.BIG_DECIMAL_HUNDRED)
								.multiply(new BigDecimal(String.valueOf(applyQTY)));
						discountValue = discountValue.add(disVal);

						if (!calculatePreview)
							item.addTransactionLineDiscounts(buildDiscount(scheme.getDiscountSchemeId(),
									scheme.getDescription(), null, disVal));

						interval -= applyQTY;
					}
					break;
				}
				case FixedPrice: {
					DiscountSchemeActivationType activationType = DiscountSchemeActivationType.getType(scheme.getActivationTypeId());
					
					switch(activationType) {
					case QuantityActivate:
						// get total group activated
						int activatedGroups = ((Double) Math.floor(totalQuantity.divide(activationAmount, 5, RoundingMode.DOWN).doubleValue())).intValue();
						BigDecimal groupDiscount = schemeAmount.multiply(new BigDecimal(String.valueOf(activatedGroups)));

						BigDecimal counter = new BigDecimal(String.valueOf(activatedGroups * activationAmount.intValue()));
						BigDecimal totalAmount = new BigDecimal("0");
						for (TransactionLineModel tln : lines) {
							if (!NumberUtil.isPositive(counter))
								break;
							if (NumberUtil.isLessOrEqualTo(tln.getQuantity(), counter)) {
								totalAmount = totalAmount.add(tln.getSalePrice());
								counter = counter.subtract(tln.getQuantity());
							} else {
								// only part of this line falls into the activated groups
								BigDecimal nUnitPrice = tln.getUnitPriceAfterApplyDiscount();

								BigDecimal unitAffected = counter.multiply(nUnitPrice);

								totalAmount = totalAmount.add(unitAffected);
								break;
							}
						}

						discountValue = totalAmount.subtract(groupDiscount);

						if (!calculatePreview) {
							

							BigDecimal newTotal = BigDecimal.ZERO;
							// Each line keeps sale price × keptTotal ÷ (keptTotal + saving), rounded
							// to cents. The last line takes the rounding balance, so the lines lose
							// exactly the saving: all activated groups at the group price, units
							// outside them at their normal price.
							BigDecimal keptTotal = BigDecimal.ZERO;
							for (TransactionLineModel tln : lines) {
								keptTotal = keptTotal.add(tln.getSalePrice());
							}
							keptTotal = keptTotal.subtract(discountValue);
							BigDecimal discRatio = keptTotal.divide(keptTotal.add(discountValue), 30, RoundingMode.HALF_UP);
							// In the example the kept total is 15.00 and the ratio 15/18. The
							// lines keep 6.67 and 8.33 and get discounts of 1.33 and 1.67, and the
							// last line absorbs any cent left over.
							for (int i = 0; i < lines.size(); i++) {
								TransactionLineModel item = lines.get(i);
								BigDecimal disVal = item.getSalePrice().subtract(
										item.getSalePrice().multiply(discRatio).setScale(2, RoundingMode.HALF_UP));
								newTotal = newTotal.add(item.getSalePrice().subtract(disVal));
								if (i == lines.size() - 1) // last one, add all balance to it
								{
									disVal = disVal.add(newTotal.subtract(keptTotal));
								}
								item.addTransactionLineDiscounts(buildDiscount(scheme.getDiscountSchemeId(),
										scheme.getDescription(), null, disVal));
							}
						}
						break;
					case AlwaysAcitve:
						// Here schemeAmount is the price of all the grouped lines together, and
						// each line keeps its share of it. Lines of 6.00 and 4.00 with 8.00 keep
						// 4.80 and 3.20 and get discounts of 1.20 and 0.80; the last line takes
						// any rounding balance.
						BigDecimal totalSalesPrice = BigDecimal.ZERO;

						for (int i = 0; i < lines.size(); i++) {
							totalSalesPrice = totalSalesPrice.add(lines.get(i).getSalePrice());
						}
						BigDecimal newTotal = BigDecimal.ZERO;
						BigDecimal discRatio = schemeAmount.divide(totalSalesPrice, 30, RoundingMode.HALF_UP);
						for (int i = 0; i < lines.size(); i++) {
							TransactionLineModel line = lines.get(i);
							BigDecimal disVal = line.getSalePrice().subtract(
									line.getSalePrice().multiply(discRatio).setScale(2, RoundingMode.HALF_UP));
							newTotal = newTotal.add(line.getSalePrice().subtract(disVal));
							if (i == lines.size() - 1) // last one, add all balance to it
							{
								disVal = disVal.add(newTotal.subtract(schemeAmount));
							}
							if (!calculatePreview) {
								line.addTransactionLineDiscounts(buildDiscount(scheme.getDiscountSchemeId(),
										scheme.getDescription(), null, disVal));
							}
						}

						break;
					default:
						break;
					}
					break;
				}
				case GetNFree: {
					// Free units are the floor of summed quantity over activation amount, times
					// the free count: buy 3 get 1 on 7 units gives 2 free. The cheapest lines
					// absorb them first, so a 1-unit line at 2.00 and a 6-unit line at 3.00 get
					// one free unit each, a 5.00 saving.
					Integer interval = ((Double) Math.floor(totalQuantity.divide(activationAmount, 5, RoundingMode.HALF_EVEN).multiply(schemeAmount).doubleValue())).intValue();
					for (TransactionLineModel item : lines) {
						if (interval <= 0) {
							break;
						}

						if (NumberUtil.isGreaterOrEqualTo(item.getQuantity(), interval)) {
							BigDecimal freeQty = new BigDecimal(interval);
							if (!calculatePreview) {
								addFreeArticleDiscount(item, scheme.getDiscountSchemeId(), scheme.getDescription(),
										freeQty);
							}
							discountValue = discountValue.add(item.getUnitPriceAfterApplyDiscount().multiply(freeQty));
							interval = 0;
						} else {
							if (!calculatePreview) {
								addFreeArticleDiscount(item, scheme.getDiscountSchemeId(), scheme.getDescription(),
										item.getQuantity());
							}
							discountValue = discountValue.add(item.getUnitPriceAfterApplyDiscount().multiply(item.getQuantity()));
							interval -= item.getQuantity().intValue();
						}
					}
					break;
				}
				case Voucher:
					// One voucher line is built for all the lines, worth discountAmount times the
					// number of whole activation groups. It is added only outside a preview, and
					// the returned saving is a single discountAmount.
					Integer interval = activationAmount.intValue() == 0 ? 100000
							: ((Double) Math.floor(totalQuantity.divide(activationAmount, 5, RoundingMode.HALF_EVEN)
									.doubleValue())).intValue();

					TransactionLineModel tran = createVoucherLine(transactionModel, 1, scheme,
							scheme.getDiscountAmount().multiply(new BigDecimal(interval.intValue())));

					if (!calculatePreview) {
						if (tran != null) {
							transactionModel.getTransactionLineModel().add(tran);
						}
					}
					discountValue = scheme.getDiscountAmount();
					break;

				default:
					break;
				}
			}
			return discountValue;

		}
	}

	/**
	 * Folds voucher lines from one scheme into the first such line in the list, keyed on the
	 * scheme id of each line's first discount, which must be set. Two 5.00 vouchers from one
	 * scheme become a single 10.00 line whose discount amount equals its new sale price. The later
	 * line leaves the list, and other lines are left as they are.
	 */
	public void mergeNewVoucherLines(ArrayList<TransactionLineModel> newLines) {
		// combine voucher lines created by the same scheme
		Iterator<TransactionLineModel> itera = newLines.iterator();
		HashMap<Integer, TransactionLineModel> newArticleLines = null;

		while (itera.hasNext()) {
			TransactionLineModel line = itera.next();
			if (line.getArticleId().longValue() == ArticleService.VOUCHER_ARTICLE_ID
					&& line.getTransactionLineDiscounts().size() > 0) {
				line.getTransactionLineDiscounts();
				if (newArticleLines == null)
					newArticleLines = new HashMap<>();

				int schemeId = line.getTransactionLineDiscounts().get(0).getDiscountSchemeId();
				if (newArticleLines.containsKey(schemeId)) {
					TransactionLineModel original = newArticleLines.get(schemeId);
					original.setListnerPaused(true);

					original.setSalePrice(line.getSalePrice().add(original.getSalePrice()));
					original.setUnitPrice(line.getUnitPrice().add(original.getUnitPrice()));
					original.setQuantityPrice(line.getQuantityPrice().add(original.getQuantityPrice()));
					original.getTransactionLineDiscounts().get(0).setDiscountAmount(original.getSalePrice());

					original.calc(false);
					original.setListnerPaused(false);

					itera.remove();
				} else {
					newArticleLines.put(schemeId, line);
				}

			}
		}

	}

	/**
	 * Walks the lines by index and applies each line's article based schemes at once, while range
	 * based schemes are only collected per scheme id. Split-off remainder lines are inserted after
	 * the walk, so this pass does not visit them. Range schemes are then pruned and applied, and
	 * new voucher lines are merged and appended last.
	 */
	private void applyLineDiscounts(TransactionModel transactionModel) {
		ArrayList<TransactionLineModel> newLines = new ArrayList<TransactionLineModel>();
		HashMap<Integer, RangeDiscountSchemeProcessor> rangeSchemeProcesssors = new HashMap<Integer, RangeDiscountSchemeProcessor>();
		TreeMap<Integer, TransactionLineModel> newTrans = null;

		for (int i = 0; i < transactionModel.getTransactionLineModel().size(); i++) {
			TransactionLineModel item = transactionModel.getTransactionLineModel().get(i);

			if (isSkippedLine(item))
				continue;

			if (item.getApplicableArticleBasedAndRangeBasedScheme() == null)
				continue;

			List<DiscountScheme> sortedSchemes = selectBestArticleScheme(item, transactionModel,
					item.getApplicableArticleBasedAndRangeBasedScheme());
			item.setListnerPaused(false);

			for (DiscountScheme scheme : sortedSchemes) {
				DiscountSchemeType type = DiscountSchemeType.getType(scheme.getSchemeTypeId());

				switch (type) {
				case ArticleBased:
					DiscountSchemeActivationType activationType = DiscountSchemeActivationType
							.getType(scheme.getActivationTypeId());

					switch (activationType) {

					case AlwaysAcitve: {
						TransactionLineModel newTran = applySchemeToLine(transactionModel, item, scheme);
						if (newTran != null) {
							newLines.add(newTran);
						}
						break;
					}
					case QuantityActivate:
						// With QuantityActivate the line is split into whole groups plus a
						// remainder line, and the scheme applies to the whole groups. Quantity 7
						// with activation 3 becomes 6 here, plus a new line of 1 carrying the same
						// article, prices and schemes.
						BigDecimal[] div = item.getQuantity().divideAndRemainder(scheme.getActivationAmount());

						// split quanmtity into 2 into new lines...
						if (NumberUtil.isPositive(div[0]) && !NumberUtil.isZero(div[1])) {
							if (newTrans == null)
								newTrans = new TreeMap<>();

							item.setQuantity(div[0].multiply(scheme.getActivationAmount()));
							item.forceCalcLine();

							// create new line for the remainder
							TransactionLineModel nLine = transactionModel.getNewTransactionLine(true);
							nLine.setListnerPaused(true);
							nLine.setUnitCostPrice(item.getUnitCostPrice());
							nLine.setUnitPrice(item.getUnitPrice());
							nLine.setArticleId(item.getArticleId());
							nLine.setArticleCode(item.getArticleCode());
							nLine.setArticleType(item.getArticleType());
							nLine.setAvailableQuantity(item.getAvailableQuantity());
							nLine.setDescription(item.getDescription());
							nLine.setTaxClassId(item.getTaxClassId());
							nLine.setTransactionLineType(item.getTransactionLineType());
							nLine.setQuantity(div[1]);
							nLine.setApplicableArticleBasedAndRangeBasedScheme(
									item.getApplicableArticleBasedAndRangeBasedScheme());
							nLine.calc(false);
							nLine.setListnerPaused(false);
							// Keys allow for earlier insertions, and the TreeMap yields them in
							// ascending order. Splits at index 0 and 2 get keys 1 and 4, because
							// the first insertion moves the line at index 2 to index 3.
							newTrans.put(i + newTrans.size() + 1, nLine);

						}

						if (NumberUtil.isGreaterOrEqualTo(item.getQuantity(), scheme.getActivationAmount())) {
							BigDecimal newQuantity = div[0];

							// For get-free offers the free count becomes the number of groups, 2
							// for 6 units at activation 3. setDiscountAmount changes the scheme
							// object itself.
							if (DiscountSchemeOfferType.getType(scheme.getOfferTypeId()) == DiscountSchemeOfferType.GetNFree) {
								// override discount quantity with new quantity
								scheme.setDiscountAmount(newQuantity);
							}

							TransactionLineModel newTran = applySchemeToLine(transactionModel, item, scheme);
							if (newTran != null) {
								newLines.add(newTran);
							}
						}
						break;
					case PromoCode:
						if (item.getTransactionModel().getEnteredPromoCode().contains(scheme.getCode())) {
							TransactionLineModel newTran = applySchemeToLine(transactionModel, item, scheme);
							if (newTran != null) {
								newLines.add(newTran);
							}
						}
						break;
					case PromoCodeOnce:
						if (item.getTransactionModel().getEnteredPromoCode().contains(scheme.getCode())) {
							TransactionLineModel newTran = applySchemeToLine(transactionModel, item, scheme);
							if (newTran != null) {
								newLines.add(newTran);
							}
						}
						break;
					case AmountActivated:
						// Convert it to get free operation if amount is sufficient to activate
						DiscountSchemeOfferType offerType = DiscountSchemeOfferType.getType(scheme.getOfferTypeId());

						if (offerType == DiscountSchemeOfferType.GetNFree) {
							// if the sale price is less than activation amount nothing to be done.
							BigDecimal totalItemPrice = item.getSalePrice();

							// Gives one free unit per whole activation amount in the line's sale
							// price: 25.00 at 10.00 gives 2, and a sale price below the activation
							// amount gives nothing. The count is written into the scheme object.
							BigDecimal[] div1 = totalItemPrice.divideAndRemainder(scheme.getActivationAmount());
							if (NumberUtil.isPositive(div1[0])) {
								scheme.setDiscountAmount(div1[0]);
								TransactionLineModel newTran = applySchemeToLine(transactionModel, item, scheme);
								if (newTran != null) {
									newLines.add(newTran);
								}
							}
						}
						break;

					default:
						break;
					}
					break;

				case RangeBased: {
					// Add to Array list
					int scemeID = scheme.getDiscountSchemeId();
					if (!rangeSchemeProcesssors.containsKey(scemeID)) {
						RangeDiscountSchemeProcessor schemeProcessor = new RangeDiscountSchemeProcessor(scheme,
								transactionModel);
						rangeSchemeProcesssors.put(scemeID, schemeProcessor);
					}
					rangeSchemeProcesssors.get(scemeID).addArticle(item);
					break;
				}

				default:
					break;
				}
			}
		}

		// add new splitted lines
		if (newTrans != null) {
			for (Integer key : newTrans.keySet()) {
				transactionModel.getTransactionLineModel().add(key.intValue(), newTrans.get(key));
			}

		}
		// apply range schemes, range schemes should be applied only once. then we need
		// to loop all lines, since 1 article can be affected by more than 1 scheme,
		// best scheme to be picked.

		removeOverlappingRangeSchemes(rangeSchemeProcesssors);

		// applyDiscountScheme() runs isActivated again, so each remaining processor re-checks its
		// threshold against what the lines hold now.
		for (RangeDiscountSchemeProcessor processor : rangeSchemeProcesssors.values()) {
			processor.applyDiscountScheme();
		}

		// then add the new voucher lines
		if (newLines.size() > 0) {
			mergeNewVoucherLines(newLines);
			transactionModel.getTransactionLineModel().addAll(newLines);

		}
	}

	/**
	 * Drops processors that do not activate, then settles shared lines. A processor whose lines
	 * touch lines held by an earlier accepted processor is compared by preview saving with each
	 * distinct holder, and the first holder it beats is discarded. HashMap iteration order decides
	 * which processor counts as earlier. isActivated may strip scheme discounts from lines as it
	 * runs.
	 */
	private static void removeOverlappingRangeSchemes(
			HashMap<Integer, RangeDiscountSchemeProcessor> rangeSchemeProcesssors) {
		// final hashmap will hold the final scemes that to be applied
		HashMap<TransactionLineModel, RangeDiscountSchemeProcessor> finals = new HashMap<>();
		ArrayList<Integer> discardSchemeIds = new ArrayList<>();
		Iterator<Integer> itera = rangeSchemeProcesssors.keySet().iterator();
		while (itera.hasNext()) {
			RangeDiscountSchemeProcessor sp = rangeSchemeProcesssors.get(itera.next());
			// remove not activated
			if (!sp.isActivated()) {
				itera.remove();
				continue;
			}

			// Lines that no accepted processor holds yet are simply claimed.
			if (Collections.disjoint(sp.lines, finals.keySet())) {
				for (TransactionLineModel l : sp.lines) {
					finals.put(l, sp);
				}
			} else {
				// select the best combination from new & old
				RangeDiscountSchemeProcessor opponent = null;
				boolean remove = false;
				ArrayList<Integer> dupIds = new ArrayList<>();
				// clone to new array to remove items
				ArrayList<TransactionLineModel> newLines = (ArrayList<TransactionLineModel>) sp.lines.clone();
				for (TransactionLineModel line : newLines) {
					if (finals.containsKey(line)
							&& !dupIds.contains(finals.get(line).scheme.getDiscountSchemeId())) {
						dupIds.add(finals.get(line).scheme.getDiscountSchemeId());
						if (NumberUtil.isGreaterThan(sp.applyDiscountScheme(true),
								finals.get(line).applyDiscountScheme(true))) {
							remove = true;
							opponent = finals.get(line);
							break;
						}

					}
				}
				// Only the beaten processor is discarded, and all its lines are released,
				// including ones the winner does not hold; the winner then claims its own lines.
				if (remove) {
					discardSchemeIds.add(opponent.scheme.getDiscountSchemeId());
					// remove opponent items from final
					for (TransactionLineModel l : opponent.lines) {
						finals.remove(l);
					}
					// add sp
					for (TransactionLineModel l : sp.lines) {
						finals.put(l, sp);
					}
				}

			}
		}
		// discard the losing schemes
		for (Integer schemeTobeRemoved : discardSchemeIds) {
			rangeSchemeProcesssors.remove(schemeTobeRemoved);
		}

	}

	/**
	 * Removes the discount kinds this service creates: those with a scheme id, and those of price
	 * book, customer club or limited card type. It totals the rest into the line's calculated
	 * discount amount, rounded to cents, which is null when none remain. A discount from a return
	 * transaction is removed only on a line with a non-negative quantity; any other such discount
	 * is kept once the transaction has payments.
	 */
	private static void resetLineDiscounts(TransactionLineModel line) {
		boolean isListnerPaused = line.isListnerPaused();
		line.setListnerPaused(true);
		BigDecimal discamount = null;

		for (Iterator<TransactionLineDiscount> iterator = line.getTransactionLineDiscounts().iterator(); iterator
				.hasNext();) {
			TransactionLineDiscount disc = iterator.next();

			if (disc.getDiscountSchemeId() != null
					|| NumberUtil.equals(disc.getDiscountTypeDomainId(), DomainDataService.DISCOUNT_TYPE_PRICE_BOOK)
					|| NumberUtil.equals(disc.getDiscountTypeDomainId(), DomainDataService.DISCOUNT_TYPE_CUSTOMER_CLUB)
					|| NumberUtil.equals(disc.getDiscountTypeDomainId(), DomainDataService.DISCOUNT_TYPE_REDEEM_LIMITED_CARD)) {
				if (disc.isFromeAReturnTransaction()) {
					if (!NumberUtil.isNegative(line.getQuantity())) {
						// only reset on lines with a non-negative quantity
						iterator.remove();
					}
				} else { // not From retrun article, if already a payment is entered, do not recalculate
					if (org.apache.commons.collections4.CollectionUtils.isEmpty(line.getTransactionModel().getTransactionPayments())) {
						iterator.remove();
					}
				}

			} else {
				if (discamount == null) {
					discamount = BigDecimal.ZERO;
				}

				if (disc.getDiscountAmount() != null) {
					discamount = discamount.add(disc.getDiscountAmount());
				}
			}

		}
		if (discamount != null) {
			discamount = discamount.setScale(2, RoundingMode.HALF_UP);
		}
		line.setCalculatedDiscountAmount(discamount);
		line.calculateSalesPrice();
	}

	/**
	 * Writes one scheme's offer onto a line. It returns a new voucher line only for Voucher offers
	 * and null otherwise. A line whose quantity price is not positive gets nothing.
	 */
	private TransactionLineModel applySchemeToLine(TransactionModel transactionModel, TransactionLineModel item,
			DiscountScheme scheme) {
		DiscountSchemeOfferType offerType = DiscountSchemeOfferType.getType(scheme.getOfferTypeId());

		TransactionLineModel newTran = null;

		if (!NumberUtil.isPositive(item.getQuantityPrice())) {
			return newTran;
		}

		switch (offerType) {

		case Percentage:
			item.addTransactionLineDiscounts(
					buildDiscount(scheme.getDiscountSchemeId(), scheme.getDescription(), scheme.getDiscountPercentage(), null));
			break;

		case FixedPrice:
			// The fixed price is per unit: a unit price of 12.00 with a 10.00 fixed price on 3
			// units gives 6.00. No discount is added when the fixed price is not below the unit
			// price.
			BigDecimal disVal = item.getUnitPrice().subtract(scheme.getDiscountAmount())
					.multiply(item.getQuantity());
			if (NumberUtil.isPositive(disVal)) {
				item.addTransactionLineDiscounts(
						buildDiscount(scheme.getDiscountSchemeId(), scheme.getDescription(), null, disVal));
			}
			break;
		case Voucher:
			BigDecimal qty = BigDecimal.ONE;
			// The voucher repeats per whole group, counted by quantity, or by sale price for
			// amount activation. 45.00 at 20.00 with a 5.00 voucher gives one voucher line of
			// 10.00; other activation types give a single voucher.
			if (DiscountSchemeActivationType
					.getType(scheme.getActivationTypeId()) == DiscountSchemeActivationType.QuantityActivate) {
				qty = item.getQuantity().divide(scheme.getActivationAmount(), 0, RoundingMode.DOWN);
			} else if (DiscountSchemeActivationType
					.getType(scheme.getActivationTypeId()) == DiscountSchemeActivationType.AmountActivated) {
				qty = item.getSalePrice().divide(scheme.getActivationAmount(), 0, RoundingMode.DOWN);
			}
			newTran = createVoucherLine(transactionModel, 1, scheme,
					scheme.getDiscountAmount().multiply(qty));
			break;
		case GetNFree:
			if (scheme.getOfferArticleId() != null) {
				// check if offer article exists and add item first
				for (TransactionLineModel offerArticle : transactionModel.getTransactionLineModel()) {
					if (offerArticle.getArticleId().equals(scheme.getOfferArticleId())) {

						if (scheme.getDiscountAmount() != null
								&& offerArticle.getQuantity() != null) {
							BigDecimal amnt = NumberUtil.isGreaterThan(scheme.getDiscountAmount(),
									offerArticle.getQuantity()) ? offerArticle.getQuantity()
											: scheme.getDiscountAmount();
							addFreeArticleDiscount(offerArticle, scheme.getDiscountSchemeId(),
									scheme.getDescription(), amnt);

						}
					}
				}
			} else {
				if (scheme.getDiscountAmount() != null && item.getQuantity() != null) {

					BigDecimal amnt = NumberUtil.isGreaterThan(scheme.getDiscountAmount(), item.getQuantity())
							? item.getQuantity() : scheme.getDiscountAmount();
					addFreeArticleDiscount(item, scheme.getDiscountSchemeId(), scheme.getDescription(), amnt);

				}
			}
			break;

		default:
			break;
		}

		return newTran;

	}

	/**
	 * Values free units at the line's unit price net of its other amount discounts, with the unit
	 * price rounded to cents. A sale price of 30.00 on 3 units with a 3.00 discount is 9.00 a
	 * unit, so 2 free units give 18.00. The amount is capped at getSalesPriceIncAllDiscounts. The
	 * discount is flagged as a free-article one, so a later call does not net it out again.
	 */
	private void addFreeArticleDiscount(TransactionLineModel item, int scemeID, String desc, BigDecimal numberFreeItems)

	{
		// Zero quantity returns early, which keeps the per-unit division from dividing by zero.
		if (NumberUtil.isZero(item.getQuantity())) {
			return;
		}

		// Assume all valid discounts are included with sale price
		BigDecimal otherDiscounts = new BigDecimal(0);
		if (!CollectionUtils.isEmpty(item.getTransactionLineDiscounts())) {
			for (TransactionLineDiscount disc : item.getTransactionLineDiscounts()) {
				if (disc.getDiscountAmount() != null && !disc.isFreeArticle())// free item discounts are not subtracted
				{
					otherDiscounts = otherDiscounts.subtract(disc.getDiscountAmount());
				}
			}
		}

		// get unit sales price based on other disc
		BigDecimal unitPrice = (item.getSalePrice().add(otherDiscounts)).divide(item.getQuantity(), 2,
				RoundingMode.HALF_UP);
		BigDecimal amount = unitPrice.multiply(numberFreeItems);

		if (NumberUtil.isGreaterThan(amount, item.getSalesPriceIncAllDiscounts())) {
			amount = item.getSalesPriceIncAllDiscounts();
		}

		TransactionLineDiscount disc = buildDiscount(scemeID, desc, null, amount);
		disc.setFreeArticle(true);

		// add disc
		item.addTransactionLineDiscounts(disc, false);
	}

	/**
	 * Builds a voucher article line whose sale, unit and quantity prices all equal the amount. It
	 * carries one discount of that amount with the scheme id, which lets processDiscount remove
	 * the line on the next run and lets mergeNewVoucherLines group it.
	 */
	private TransactionLineModel createVoucherLine(TransactionModel transactionModel, int qty, DiscountScheme scheme,
			BigDecimal amount) {
		// create a voucher line carrying the scheme discount
		TransactionLineModel tl = transactionModel.getNewTransactionLine(true);
		tl.setListnerPaused(true);

		tl.setArticleId(Long.valueOf(ArticleService.VOUCHER_ARTICLE_ID));
		tl.setTaxClassId(null); // no tax
		tl.setArticleType(ArticleType.Voucher);
		if (i18NService != null)
			tl.setDescription(i18NService.getMessageForPos("PaymentType.Voucher"));

		tl.setSalePrice(amount);
		tl.setQuantity(new BigDecimal(String.valueOf(qty)));

		tl.setUnitPrice(amount);
		tl.setQuantityPrice(amount);
		tl.addTransactionLineDiscounts(buildDiscount(scheme.getDiscountSchemeId(), scheme.getDescription(), null, amount));
		tl.setListnerPaused(false);
		return tl;
	}

	/**
	 * Amounts are rounded to cents with HALF_UP, so 1.335 becomes 1.34. Percentages are stored as
	 * given, and a null amount stays null.
	 */
	private static TransactionLineDiscount buildDiscount(Integer schemeID, String desc, BigDecimal percentage,
			BigDecimal amount) {
		TransactionLineDiscount disc = new TransactionLineDiscount();
		disc.setDiscountSchemeId(schemeID);
		disc.setDiscountReasonDescription(desc);
		disc.setDiscountPercentage(percentage);
		if (amount != null) {
			amount = amount.setScale(2, RoundingMode.HALF_UP);
		}
		disc.setDiscountAmount(amount);
		return disc;

	}

	/**
	 * Spreads the transaction discount amount and the denomination rounding over line sale prices,
	 * sets the transaction total, then recomputes VAT from the adjusted lines. Nothing happens for
	 * a transaction without lines, or with neither a discount amount nor a rounding value. A
	 * percentage alone is not enough, because it is turned into an amount only further down.
	 */
	@Override
	public void distributeTransactionDiscount(TransactionModel transaction) throws TaxEngineException, SQLException {

		if (transaction.getTransactionLineModel().size() == 0) {
			return;
		}

		if (transaction.getDiscountAmount() == null && transaction.getDenominationRoundAmount() == null) {
			return;
		}

		BigDecimal totalSalesPriceAll = BigDecimal.ZERO;
		BigDecimal prepaidTotal = BigDecimal.ZERO;

		TaxTransaction taxTransaction = transaction.getTaxTransaction();
		String type = "DEFAULT";

		// reset
		for (TransactionLineModel line : transaction.getTransactionLineModel()) {

			// Do not use this Article based total
			if (line.getArticleId().longValue() == ArticleService.PREPAID_ARTICLE_ID) {
				// not discounted, but kept in the total
				if (line.getSalePrice() != null) {
					prepaidTotal = prepaidTotal.add(line.getSalePrice());
				}
			} else {

				// Sale prices are reset to exclude the transaction discount and summed. Article
				// 502 lines are neither reset nor discounted; their sale price is summed apart.
				if (line.getSalePrice() != null) {

					line.setSalePrice(line.getSalePriceExcludeTransactionDiscount());

					totalSalesPriceAll = totalSalesPriceAll.add(line.getSalePrice());
				}

			}

		}

		BigDecimal newTotal = totalSalesPriceAll;
		// A percentage discount is converted to an amount on the reset line total and written
		// straight into the property: 10 percent of 250.00 sets 25.00.
		if (transaction.getDiscountPercentage() != null) {
			BigDecimal discountToAPply = newTotal.multiply(transaction.getDiscountPercentage())
					.divide(NumberUtil.BIG_DECIMAL_HUNDRED);
			transaction.discountAmountProperty().set(discountToAPply.setScale(2, RoundingMode.HALF_UP));
		}

		BigDecimal newDiscountAmount = BigDecimal.ZERO;
		// The new total drops the discount and then the rounding amount: 100.00 of lines with a
		// 10.00 discount and 0.02 rounding gives 89.98.
		if (transaction.getDiscountAmount() != null) {
			newDiscountAmount = transaction.getDiscountAmount().subtract(newDiscountAmount);
			newTotal = newTotal.subtract(newDiscountAmount);
		}

		if (transaction.getDenominationRoundAmount() != null) {
			newTotal = newTotal.subtract(transaction.getDenominationRoundAmount());
		}

		// The stored total adds the article 502 lines and the delivery charge; newTotal itself
		// excludes both.
		transaction.setTotal(newTotal.add(prepaidTotal).add(transaction.getDelieveryCharge()));

		// if difference is greater than one cent, then redistribute the discount in to
		// all lines
		if (NumberUtil.isGreaterOrEqualTo(newTotal.subtract(totalSalesPriceAll).abs(),
				new BigDecimal("0.01"))) {
			BigDecimal totalSales = newTotal;

			for (TransactionLineModel item : transaction.getTransactionLineModel()) {
				if (item.getArticleId().longValue() == ArticleService.PREPAID_ARTICLE_ID) {
					continue;
				}
				item.setListnerPaused(true);

				BigDecimal full = item.getQuantityPrice();
				if (item.getCalculatedDiscountAmount() != null) {
					full.subtract(item.getCalculatedDiscountAmount());
				}
				// Each line but article 502 is scaled to its share of the new total, rounded to cents
				// HALF_EVEN. Lines of 60.00 and 40.00 with a 10.00 discount become 54.00 and 36.00.
				// totalSales keeps the unassigned remainder.
				item.setSalePrice(item.getSalePrice().divide(totalSalesPriceAll, 10, RoundingMode.HALF_EVEN)
						.multiply(newTotal).setScale(2, RoundingMode.HALF_EVEN));
				totalSales = totalSales.subtract(item.getSalePrice());

				item.setListnerPaused(false);
			}

			// The cent left over from rounding goes to one line, found by scanning from the end.
			// Three 10.00 lines with a 29.00 total become 9.67 each, 29.01 in sum, so the last
			// eligible line drops to 9.66.
			if (NumberUtil.isGreaterOrEqualTo(totalSales.abs(), new BigDecimal("0.01"))) {
				// adjust difference to latest article on the list
				for (int j = transaction.getTransactionLineModel().size() - 1; j >= 0; j--) {

					TransactionLineModel item = transaction.getTransactionLineModel().get(j);
					// Article 502 lines never absorb the remainder, nor, when the new total is
					// positive, lines with a non-positive sale price.
					if (item.getArticleId().longValue() == ArticleService.PREPAID_ARTICLE_ID
							|| !NumberUtil.isPositive(item.getSalePrice())
							&& (NumberUtil.isPositive(newTotal) || NumberUtil.isPositive(item.getSalePrice()))) {
						continue;
					}

					item.setListnerPaused(true);

					if (NumberUtil.isGreaterOrEqualTo(totalSales.abs(), new BigDecimal("0.01"))) {
						item.setSalePrice(item.getSalePrice().add(totalSales));
						totalSales = BigDecimal.ZERO;
					}

					item.setListnerPaused(false);
					// BigDecimal.equals checks scale, but the remainder is set to the ZERO
					// constant once it is assigned, so the scan stops right after that line.
					if (totalSales.equals(BigDecimal.ZERO)) {
						break;
					}
				}
			}
		}

		// line adjustments done, lets calculate VAT

		BigDecimal totalVat = BigDecimal.ZERO;
		// Only lines that already have a sale VAT and a tax class are recalculated and summed, and
		// the transaction tax adds the delivery VAT to that sum.
		for (TransactionLineModel tran : transaction.getTransactionLineModel()) {

			BigDecimal quantityPrice = tran.getSaleVat();
			if (quantityPrice != null) {
				if (tran.getTaxClassId() != null) {
					tran.calcVat(taxTransaction, type);
					if (tran.getSaleVat() != null) {
						totalVat = totalVat.add(tran.getSaleVat());
					}

				}
			}

		}

		transaction.setTax(totalVat.add(transaction.getDelieveryVatCharge()));

	}

	/**
	 * Splits the transaction discount between sales and VAT in proportion to their totals, and
	 * rescales both line sale prices and line VAT rather than recalculating VAT per line
	 * afterwards. VAT is recalculated on the reset lines first, so both totals exclude the
	 * transaction discount. A discount amount must be set, either directly or through a
	 * percentage.
	 */
	public void distributeTransactionDiscountOld(TransactionModel transaction) throws TaxEngineException, SQLException {

		if (transaction.getTransactionLineModel().size() == 0) {
			return;
		}

		BigDecimal totalSalesPriceAll = BigDecimal.ZERO;
		BigDecimal prepaidTotal = BigDecimal.ZERO;
		BigDecimal totalVatAll = BigDecimal.ZERO;

		TaxTransaction taxTransaction = transaction.getTaxTransaction();
		String type = "DEFAULT";

		// reset
		for (TransactionLineModel line : transaction.getTransactionLineModel()) {

			// Do not use this Article based total
			if (line.getArticleId().longValue() == ArticleService.PREPAID_ARTICLE_ID) {
				// not discounted, but kept in the total
				if (line.getSalePrice() != null) {
					prepaidTotal = prepaidTotal.add(line.getSalePrice());
				}
			} else {

				if (line.getSalePrice() != null) {
					line.setSalePrice(line.getSalePriceExcludeTransactionDiscount());
					totalSalesPriceAll = totalSalesPriceAll.add(line.getSalePrice());

				}

				if (line.getSaleVat() != null) {
					if (line.getTaxClassId() != null) {
						line.calcVat(taxTransaction, type);
					}
					if (line.getSaleVat() != null) {
						totalVatAll = totalVatAll.add(line.getSaleVat());
					}
				}
			}

		}

		BigDecimal newTotal = totalSalesPriceAll;
		BigDecimal taxTotal = totalVatAll;

		if (transaction.getDiscountPercentage() != null) {
			BigDecimal discountToAPply = newTotal.multiply(transaction.getDiscountPercentage())
					.divide(NumberUtil.BIG_DECIMAL_HUNDRED);
			transaction.discountAmountProperty().set(discountToAPply.setScale(2, RoundingMode.HALF_UP));
		}

		BigDecimal newTaxDiscount = BigDecimal.ZERO;

		// VAT's share of the discount is VAT divided by the total it belongs to. In VAT-inclusive
		// mode, 20.00 VAT inside 120.00 with a 12.00 discount takes 2.00. In exclusive mode, 20.00
		// VAT on 100.00 net takes 20/120 of the discount, also 2.00.
		if (transaction.isIncludeVatMode()) {
			if (!NumberUtil.isZero(newTotal)) {
				newTaxDiscount = taxTotal.divide(newTotal, 10, RoundingMode.HALF_EVEN).multiply(transaction.getDiscountAmount())
						.setScale(2, RoundingMode.HALF_UP);
			}

		} else {
			if (!NumberUtil.isZero(newTotal.add(taxTotal))) {
				newTaxDiscount = taxTotal.divide(newTotal.add(taxTotal), 10, RoundingMode.HALF_EVEN).multiply(transaction.getDiscountAmount())
						.setScale(2, RoundingMode.HALF_UP);
			}

		}

		BigDecimal newTaxTotal = taxTotal.subtract(newTaxDiscount);
		// Sales lose the discount minus its VAT share: in the inclusive example 120.00 becomes
		// 110.00 and VAT becomes 18.00. The stored total adds the PREPAID_ARTICLE_ID sale prices
		// and the delivery charge.
		BigDecimal newSalesTotal = newTotal.subtract(transaction.getDiscountAmount().subtract(newTaxDiscount));
		transaction.setTotal(newSalesTotal.add(prepaidTotal).add(transaction.getDelieveryCharge()));

		transaction.setTax(newTaxTotal.add(transaction.getDelieveryVatCharge()));

		// if difference is greater than one cent, then redistribute the discount in to
		// all lines
		if (NumberUtil.isGreaterOrEqualTo(newSalesTotal.subtract(totalSalesPriceAll).abs(),
				new BigDecimal("0.01"))) {
			BigDecimal totalSales = newSalesTotal;
			BigDecimal totalTax = newTaxTotal;

			for (TransactionLineModel item : transaction.getTransactionLineModel()) {
				item.setListnerPaused(true);

				// Only lines other than article 502 whose sale price has the same sign as the new
				// net total are rescaled.
				if (item.getArticleId().longValue() != ArticleService.PREPAID_ARTICLE_ID
						&& ((NumberUtil.isPositive(newSalesTotal) && NumberUtil.isPositive(item.getSalePrice()))
						|| (!NumberUtil.isPositive(newSalesTotal) && !NumberUtil.isPositive(item.getSalePrice())))) {
					BigDecimal full = item.getQuantityPrice();
					if (item.getCalculatedDiscountAmount() != null) {
						full.subtract(item.getCalculatedDiscountAmount());
					}

					item.setSalePrice(item.getSalePrice().divide(totalSalesPriceAll, 10, RoundingMode.HALF_EVEN)
							.multiply(newSalesTotal).setScale(2, RoundingMode.HALF_EVEN));
					totalSales = totalSales.subtract(item.getSalePrice());

					if (NumberUtil.isPositive(item.getSaleVat().abs())) {

						// Each rescaled line's VAT takes its share of the new VAT total, and the
						// cents left over are tracked in totalTax.
						item.setSaleVat(item.getSaleVat().divide(totalVatAll).multiply(newTaxTotal).setScale(2,
								RoundingMode.HALF_EVEN));
						totalTax = totalTax.subtract(item.getSaleVat());
					}

				}

				item.setListnerPaused(false);

			}

			// Leftover sales and VAT cents go to the last line with a matching sign. The VAT
			// leftover goes only to a line that has VAT, so the two leftovers may land on
			// different lines.
			if (NumberUtil.isGreaterOrEqualTo(totalSales.abs(), new BigDecimal("0.01"))
					|| NumberUtil.isGreaterOrEqualTo(totalTax.abs(), new BigDecimal("0.01"))) {
				// adjust difference to latest article on the list
				for (int j = transaction.getTransactionLineModel().size() - 1; j >= 0; j--) {

					TransactionLineModel item = transaction.getTransactionLineModel().get(j);
					if (item.getArticleId().longValue() != ArticleService.PREPAID_ARTICLE_ID
							&& ((NumberUtil.isPositive(newSalesTotal) && NumberUtil.isPositive(item.getSalePrice()))
							|| (!NumberUtil.isPositive(newSalesTotal) && !NumberUtil.isPositive(item.getSalePrice())))) {
						item.setListnerPaused(true);

						if (NumberUtil.isGreaterOrEqualTo(totalSales.abs(), new BigDecimal("0.01"))) {

							item.setSalePrice(item.getSalePrice().add(totalSales));
							totalSales = BigDecimal.ZERO;
						}

						if (NumberUtil.isGreaterOrEqualTo(totalTax.abs(), new BigDecimal("0.01"))
								&& NumberUtil.isPositive(item.getSaleVat().abs())) {
							item.setSaleVat(item.getSaleVat().add(totalTax));
							totalTax = BigDecimal.ZERO;
						}
						item.setListnerPaused(false);
					}
					if (totalSales.equals(BigDecimal.ZERO) && totalTax.equals(BigDecimal.ZERO)) {
						break;
					}
				}
			}

		}

	}
}
