/*
 * Tests CommissionCalculatorImpl without a database. A subclass returns a fixed monthly setting
 * and fixed period totals instead of loading them. Helpers build tiers, each with optional
 * triggers and a reward, plus a sales line. Each test then checks the commission and target bonus
 * for one line against known period totals: a line split across tiers, one line passing two amount
 * targets, and each kind of reward base.
 */
package com.dravetro.pos.commission;

import static org.junit.jupiter.api.Assertions.assertEquals;

import co.lorvelin.pos.persistence.dao.bean.StaffPeriodSaleStats;
import co.lorvelin.service.utils.JacksonJsonSerializerImpl;

import com.dravetro.pos.commission.setting.CalculatedReward;
import com.dravetro.pos.commission.setting.Period;
import com.dravetro.pos.commission.setting.Reward;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;
import com.dravetro.pos.commission.setting.Trigger;
import com.dravetro.pos.commission.setting.TriggerAndReward;
import com.dravetro.pos.commission.setting.TriggerType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The calculator on a setting and period totals as the database would hand them over.
 */
class CommissionCalculatorImplTest {

    /**
     * When unitLimit is null the triggers are left as the constructor set them, so the tier has no
     * unit trigger. Tests that need an amount limit add it afterwards.
     */
    private static TriggerAndReward tier(BigDecimal unitLimit, RewardBaseType base, String percentage, String bonus) {
        TriggerAndReward tier = new TriggerAndReward();
        if (unitLimit != null) {
            Trigger trigger = new Trigger();
            trigger.setType(TriggerType.UNIT);
            trigger.setUpperLimit(unitLimit);
            tier.setTriggers(new ArrayList<>());
            tier.getTriggers().add(trigger);
        }
        Reward reward = new Reward();
        reward.setBaseType(base);
        reward.setPercentage(new BigDecimal(percentage));
        reward.setTargetBonus(bonus == null ? null : new BigDecimal(bonus));
        tier.setReward(reward);
        return tier;
    }

    /**
     * The quantity and amount are the totals already sold in the period before the line. The
     * amount serves as both the period sale price and the quantity price.
     */
    private static CommissionCalculatorImpl calculator(String periodQty, String periodAmount, TriggerAndReward... tiers) {
        Setting setting = new Setting();
        setting.setPeriod(Period.MONTH);
        setting.setTriggerAndRewards(new ArrayList<>());
        for (TriggerAndReward tier : tiers) {
            setting.getTriggerAndRewards().add(tier);
        }
        // The two overrides replace the lookups of setting and period totals, so the arguments
        // they receive are ignored.
        CommissionCalculatorImpl calculator = new CommissionCalculatorImpl() {
            @Override
            public Setting getSetting(long attribHdrId) {
                return setting;
            }

            @Override
            public StaffPeriodSaleStats getStaffPeriodSalesStats(long attribHdrId, long staffId, Date from, Date to) {
                StaffPeriodSaleStats stats = new StaffPeriodSaleStats();
                stats.qty = new BigDecimal(periodQty);
                stats.salePrice = new BigDecimal(periodAmount);
                stats.qtyPrice = new BigDecimal(periodAmount);
                return stats;
            }
        };
        // The calculator needs a JSON serializer set before calcCommission is called.
        calculator.setJacksonJsonSerializer(new JacksonJsonSerializerImpl());
        return calculator;
    }

    /**
     * The unit price is qtyPrice divided by qty and must be an exact decimal, since
     * BigDecimal.divide without rounding throws on a repeating result. For example, 30 / 3 gives
     * 10.
     */
    private static SalesEntity line(String qty, String qtyPrice, String salePrice) {
        SalesEntity line = new SalesEntity();
        line.setArticleId(1L);
        line.setQuantity(new BigDecimal(qty));
        // Only qty values that divide qtyPrice exactly can be used here.
        line.setUnitPrice(new BigDecimal(qtyPrice).divide(new BigDecimal(qty)));
        line.setQuantityPrice(new BigDecimal(qtyPrice));
        line.setSalePrice(new BigDecimal(salePrice));
        return line;
    }

    @Test
    void lineCrossingATierIsSplitAndTheTargetBonusPaid() throws IOException {
        // 8 units sold this month, tier 1 up to 10 units at 5%, above it 10%: of 4 units at 10.00,
        // 2 earn 5% (1.00) and 2 earn 10% (2.00); reaching 10 units pays the 50.00 bonus.
        CommissionCalculatorImpl calculator = calculator("8", "80",
                tier(new BigDecimal("10"), RewardBaseType.SALE_PRICE, "5", "50"),
                tier(null, RewardBaseType.SALE_PRICE, "10", null));

        CalculatedReward reward = calculator.calcCommission(line("4", "40", "40"), 7, 3);

        // Expected values have scale 2, and assertEquals on BigDecimal checks the scale too.
        assertEquals(new BigDecimal("3.00"), reward.commission);
        assertEquals(new BigDecimal("50.00"), reward.targetHitBonus);
    }

    @Test
    void oneSliceReachingTwoTiersPaysBothBonuses() throws IOException {
        // 50.00 sold this month; tier 1 up to 100.00 pays a 10.00 bonus, tier 2 up to 200.00 a
        // 20.00 bonus. A 300.00 line passes both targets, so both bonuses are paid.
        TriggerAndReward tier1 = tier(null, RewardBaseType.SALE_PRICE, "5", "10");
        tier1.addTrigger(amountTrigger("100"));
        TriggerAndReward tier2 = tier(null, RewardBaseType.SALE_PRICE, "5", "20");
        tier2.addTrigger(amountTrigger("200"));
        CommissionCalculatorImpl calculator = calculator("0", "50", tier1, tier2,
                tier(null, RewardBaseType.SALE_PRICE, "5", null));

        // 10.00 + 20.00 = 30.00. The line's own commission is not asserted here.
        assertEquals(new BigDecimal("30.00"), calculator.calcCommission(line("1", "300", "300"), 7, 3).targetHitBonus);
    }

    private static Trigger amountTrigger(String limit) {
        Trigger trigger = new Trigger();
        trigger.setType(TriggerType.AMT_EX_DISC);
        trigger.setUpperLimit(new BigDecimal(limit));
        return trigger;
    }

    @Test
    void rewardBases() throws IOException {
        // Per unit: 3 units at 2.5 each.
        CalculatedReward perUnit = calculator("0", "0", tier(null, RewardBaseType.UNIT, "2.5", null))
                .calcCommission(line("3", "30", "27"), 7, 3);
        // 3 units × 2.5 = 7.50. There is no target bonus, so the bonus is zero with scale 2, not
        // null.
        assertEquals(new BigDecimal("7.50"), perUnit.commission);
        assertEquals(new BigDecimal("0.00"), perUnit.targetHitBonus);

        // Sale price after discount, 10% of 27.00; a product included in a limited-entry card is
        // paid on its quantity price instead (10% of 30.00).
        assertEquals(new BigDecimal("2.70"), calculator("0", "0", tier(null, RewardBaseType.SALE_PRICE, "10", null))
                .calcCommission(line("3", "30", "27"), 7, 3).commission);
        SalesEntity cardLine = line("3", "30", "27");
        cardLine.setLimitedCardIncludedProduct(true);
        assertEquals(new BigDecimal("3.00"), calculator("0", "0", tier(null, RewardBaseType.SALE_PRICE, "10", null))
                .calcCommission(cardLine, 7, 3).commission);
    }
}
