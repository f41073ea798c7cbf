/*
 * Declares the loyalty operations: points collected, redeemed, adjusted and removed per customer
 * and transaction, prepaid balance changes, customer club settings and cross-site loyalty reports.
 * The numeric code constants are shared by implementations and callers. The nested LoyaltySetting
 * bean carries the generic points rates read by getGenericLoyaltySetting and written by
 * saveLoyaltySetting. CustomerClubServiceImpl uses the club methods in order: read the customer's
 * setting, pass it to setCustomerClubUpgradeSetting, read all settings, then store the chosen list
 * class id.
 */
package co.lorvelin.pos.biz;

import co.lorvelin.api.entity.SalesTransactionEntity;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.service.dao.ObjectInUseException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.dravetro.pos.jasper.entity.crosssite.CustomerLoyaltyCrossSiteDetail;
import com.dravetro.pos.jasper.entity.crosssite.CustomerLoyaltyCrossSiteSummaryBySiteEntity;
import com.dravetro.pos.jasper.entity.crosssite.CustomerLoyaltyCrossSiteSummaryEntity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface CustomerLoyaltyService {
	
	/**
	 * Consecutive codes 1020 to 1029; as interface fields they are implicitly public, static and
	 * final.
	 */
	short POINTS_COLLECTED_ON_TRASACTION = 1020;
	short POINTS_REDEEMED_ON_TRASACTION = 1021;
	short POINTS_COLLECTED_ON_ADJUSTMENT = 1022;
	short POINTS_REDEEMED_ON_ADJUSTMENT = 1023;
	short LIMITED_ENTRY_CARD_EXTEND_VALID_TO = 1024;
	/**
	 * Unlike its neighbours this code is an int, so passing it where a short is expected, such as
	 * a transactionTypeCode argument, needs an explicit cast.
	 */
	int LIMITED_ENTRY_CARD_SALES = 1025;
	int LIMITED_ENTRY_CARD_REDEEMED = 1026;
	short PREPAID_CARD_TOP_UP = 1027;
	short PREPAID_CARD_TOP_USAGE = 1028;
	short PREPAID_CARD_GIFT_TOP_UP = 1029;

	/**
	 * A compile-time constant, so its value is built into callers when they are compiled.
	 */
	boolean REDEEM_CLOSEST_POINTS = false;

	LoyaltySetting getGenericLoyaltySetting();

	Integer getCustomerLoyaltyPoint(long customerId);

	Integer getTransactionCollectedLoyaltyPoint(long customerId, long transactionId);

	Integer handleForTransaction(SalesTransactionEntity transaction);

	void reduceLoyaltyPointForRedeemption(long customerId, long transactionId, int totalPointsRedeemed);

	void removeLoyaltyPointForVoidedTransaction(long customerId, long transactionId);

	void manualAdjustLoyaltyPoint(long customerId, int adjustedPoint, int newTotalPoint);

	boolean isEnabled();

	void saveLoyaltySetting(LoyaltySetting setting);
	
	List<CustomerClubSetting> getCustomerClubSettings();

	/**
	 * Declares Jackson's checked JsonProcessingException, so every caller has to catch or rethrow
	 * it.
	 */
	void saveCustomerClubSetting(CustomerClubSetting customerClubSetting) throws JsonProcessingException;

	void deleteCustomerClubSettings(CustomerClubSetting customerClubSetting) throws ObjectInUseException;

	void setCustomerClubSetting(long customerId, long customerClubSettingListClassId);

	/**
	 * Returns a primitive long, so unlike getCustomerClubSetting it cannot report a missing
	 * setting as null.
	 */
	long getCustomerClubSettingListClassId(long customerId);
	
	CustomerClubSetting getCustomerClubSetting(long customerId);

	BigDecimal getMaxRedeemableAmount(long customerId);

	void addPrepaidBalance(long customerId, long prepaidBalanceId, BigDecimal amount, BigDecimal actualAmount);

	void redeemPrepaidBalance(long customerId, long prepaidBalanceId, BigDecimal amount);

	void clearPrepaidBalance(long customerId, long prepaidBalanceId);

	/**
	 * The three report queries share a date range and a short transaction type code; the by-site
	 * and detail variants also take a site id, which is boxed and so may be null.
	 */
	List<CustomerLoyaltyCrossSiteSummaryEntity> getCustomerLoyaltyCrossSiteSummary(Date from, Date to,
			short transactionTypeCode);

	List<CustomerLoyaltyCrossSiteSummaryBySiteEntity> getCustomerLoyaltyCrossSiteSummaryBySite(Date from, Date to,
			Integer siteId, short transactionTypeCode);

	List<CustomerLoyaltyCrossSiteDetail> getCustomerLoyaltyCrossSiteDetail(Date from, Date to, Integer siteId,
			short transactionTypeCode);

	boolean isCustomerLoyaltyRefInUse();
	
	/**
	 * Takes the customer's current setting; CustomerClubServiceImpl calls it after
	 * getCustomerClubSetting and before getCustomerClubSettings.
	 */
	void setCustomerClubUpgradeSetting(CustomerClubSetting customerClubSetting);
	
	/**
	 * Mutable holder with no validation; every field stays null until its setter runs, and as a
	 * member of an interface the class is implicitly public.
	 */
	static class LoyaltySetting {
		private BigDecimal pointsPerYuanOnSale;
		private BigDecimal pointsPerYuanOnRedeem;
		private BigDecimal pointsToGenerateVoucher;
		
		public BigDecimal getPointsPerYuanOnSale() {
			return pointsPerYuanOnSale;
		}
		public void setPointsPerYuanOnSale(BigDecimal pointsPerYuanOnSale) {
			this.pointsPerYuanOnSale = pointsPerYuanOnSale;
		}
		public BigDecimal getPointsPerYuanOnRedeem() {
			return pointsPerYuanOnRedeem;
		}
		public void setPointsPerYuanOnRedeem(BigDecimal pointsPerYuanOnRedeem) {
			this.pointsPerYuanOnRedeem = pointsPerYuanOnRedeem;
		}
		public BigDecimal getPointsToGenerateVoucher() {
			return pointsToGenerateVoucher;
		}
		public void setPointsToGenerateVoucher(BigDecimal pointsToGenerateVoucher) {
			this.pointsToGenerateVoucher = pointsToGenerateVoucher;
		}
	}

}
