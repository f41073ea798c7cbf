/*
 * Moves a customer up club tiers based on period sales and then period top-up totals.
 * validateCustomerClubSetting reads the customer's current setting and the full list of settings
 * from CustomerLoyaltyService, climbs tiers with findNextClubSetting, and writes back only the
 * last tier reached. The top-up pass starts from the tier the sales pass reached, so its result
 * replaces the sales result whenever the top-up total reaches at least one further top-up
 * threshold.
 */
package co.lorvelin.pos.biz;

import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerLoyaltyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CustomerClubServiceImpl implements CustomerClubService {
	
	@Inject CustomerLoyaltyService customerLoyaltyService;
	@Inject CustomerLoyaltyMapper customerLoyaltyMapper;
	@Inject CustomerMapper customerMapper;
	
	@Override
	public void validateCustomerClubSetting(long customerId) {
		// On a null result the method returns before any lookup or write.
		if (customerLoyaltyMapper.useUpgradableCustomerClub()==null) {
			return;
		}
		CustomerClubSetting currentSetting = customerLoyaltyService.getCustomerClubSetting(customerId);
		customerLoyaltyService.setCustomerClubUpgradeSetting(currentSetting);
		List<CustomerClubSetting> clubSettings = customerLoyaltyService.getCustomerClubSettings();
		
		CustomerClubSetting loopSetting; 
		CustomerClubSetting gotSetting; 
		// the setting the customer qualifies for, null when no upgrade applies
		CustomerClubSetting upgradedSetting = null;
		boolean upgraded;
		// amount based
		gotSetting = findNextClubSetting(clubSettings, currentSetting, true);
		// Null here means no setting has a sale threshold above the current one, so the sales
		// query is skipped.
		if (gotSetting!=null) {
			// get this customer period sales amount
			BigDecimal customerPeriodPales = customerMapper.selectPeriodTotalSales(customerId, null);  
			loopSetting = gotSetting;
			upgraded = false;
			// Climbs one tier per pass while sales reach the tier's threshold; that threshold is
			// never null because findNextClubSetting only returns settings that have one. Example:
			// thresholds 1000, 5000 and 10000, current 1000, sales 6000: 5000 is reached and 10000
			// is not, so 5000 is kept. A null sales total ends the loop at once.
			while (loopSetting!=null && customerPeriodPales!=null
					&& NumberUtil.isGreaterOrEqualTo(customerPeriodPales, loopSetting.getSaleUpgradeThreshold())) {
				gotSetting = loopSetting;
				loopSetting = findNextClubSetting(clubSettings, loopSetting, true);
				upgraded = true;
			}
			if (upgraded)
				upgradedSetting = gotSetting;
		}
		// topup based looping
		gotSetting = findNextClubSetting(clubSettings, upgradedSetting==null ? currentSetting : upgradedSetting, false);
		// Starting above the sales-pass tier means a top-up tier is only chosen if its top-up
		// threshold exceeds that tier's top-up threshold, or zero when that tier has none.
		if (gotSetting!=null) {
			// get this customer period topup amount
			BigDecimal customerPeriodTopup = customerMapper.selectPeriodTopupAmount(customerId, null);  
			loopSetting = gotSetting;
			upgraded = false;
			while (loopSetting!=null && customerPeriodTopup!=null
					&& NumberUtil.isGreaterOrEqualTo(customerPeriodTopup, loopSetting.getTopUpgradeThreshold())) {
				gotSetting = loopSetting;
				loopSetting = findNextClubSetting(clubSettings, loopSetting, false);
				upgraded = true;
			}
			if (upgraded)
				upgradedSetting = gotSetting;
		}
		// Writes only when either pass climbed, storing the chosen setting's list class id.
		if (upgradedSetting!=null)
			customerLoyaltyService.setCustomerClubSetting(customerId, upgradedSetting.getListClassId());
	}
	
	/**
	 * Returns the setting whose threshold of the chosen kind is the smallest one strictly above
	 * the current setting's. A null current setting or threshold gives a minimum of zero, so only
	 * positive thresholds qualify. Settings without that threshold are skipped, ties keep the
	 * first in list order, and an empty list gives null.
	 */
	private static CustomerClubSetting findNextClubSetting(List<CustomerClubSetting> clubSettings, CustomerClubSetting currentSetting, boolean isSaleBased) {
		CustomerClubSetting next = null;
		for (CustomerClubSetting setting : clubSettings) {
			if (isSaleBased) {
				BigDecimal minThreshold = BigDecimal.ZERO;
				if (currentSetting!=null && currentSetting.getSaleUpgradeThreshold()!=null)
					minThreshold = currentSetting.getSaleUpgradeThreshold();
				if (setting.getSaleUpgradeThreshold()!=null && NumberUtil.isGreaterThan(setting.getSaleUpgradeThreshold(), minThreshold) && (next==null || NumberUtil.isGreaterThan(next.getSaleUpgradeThreshold(), setting.getSaleUpgradeThreshold())))
					next = setting;
			} else {
				BigDecimal minThreshold = BigDecimal.ZERO;
				if (currentSetting!=null && currentSetting.getTopUpgradeThreshold()!=null)
					minThreshold = currentSetting.getTopUpgradeThreshold();
				if (setting.getTopUpgradeThreshold()!=null && NumberUtil.isGreaterThan(setting.getTopUpgradeThreshold(), minThreshold) && (next==null || NumberUtil.isGreaterThan(next.getTopUpgradeThreshold(), setting.getTopUpgradeThreshold())))
					next = setting;
			}
		}
		return next;
	}
	
}
