/*
 * Declares the commission operations callers use: loading an organisation's Setting, reading a
 * staff member's sales stats for a date range, computing a CalculatedReward for one sale, and
 * saving, pruning or clearing stored commission records.
 */
package com.dravetro.pos.commission;

import co.lorvelin.pos.persistence.dao.bean.StaffPeriodSaleStats;

import com.dravetro.pos.commission.setting.CalculatedReward;
import com.dravetro.pos.commission.setting.Setting;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface CommissionCalculator {

    void saveCommission(long orgId, Integer commssionId, long staffId, BigDecimal commission,
                        BigDecimal targetbonusIssued, BigDecimal salePriceExTax);

    void removeUnrelatedCommission(long staffId, List<Integer> commissionRelatedIds);

    void clearComission(long staffId);

    Setting getSetting(long orgId) throws IOException;

    StaffPeriodSaleStats getStaffPeriodSalesStats(long orgId, long staffId, Date startDate, Date endDate);

    /**
     * The result carries both the commission and the targetHitBonus, and IOException is declared
     * here as it is for getSetting.
     */
    CalculatedReward calcCommission(SalesEntity salesEntity, int commissionSet, long staffId) throws IOException;

    void clearExistingCommission(long orgId, long id);
}
