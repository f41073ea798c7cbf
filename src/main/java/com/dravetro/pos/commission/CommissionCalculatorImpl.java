/*
 * Calculates a staff member's commission and target bonus for one sales line against a tiered
 * scheme stored as JSON, and stores, clears or prunes the per-line commission rows. calcCommission
 * loads the Setting through getSetting, appends a catch-all copy of the last tier and reads the
 * staff's period stats. It then splits the line into portions that each fall inside one tier:
 * findRewardLevel and findNextLevelReward pick the tiers, calcReward prices each portion, and the
 * running stats and the line's remaining amounts are advanced after every pass. The
 * StaffPeriodSaleStats object and the Setting's bonusIssued flags are shared mutable state across
 * passes, so each tier is chosen from stats that already include earlier portions. Commission rows
 * are AttributeValue records keyed by attribute header id and transaction line id.
 */
package com.dravetro.pos.commission;

import co.lorvelin.pos.persistence.dao.bean.StaffPeriodSaleStats;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.BlobStorageMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValueExample;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.commission.setting.CalculatedReward;
import com.dravetro.pos.commission.setting.CombineTriggerType;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;
import com.dravetro.pos.commission.setting.Trigger;
import com.dravetro.pos.commission.setting.TriggerAndReward;
import com.dravetro.pos.commission.setting.TriggerType;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

/**
 * calcCommission writes nothing to the database but mutates the SalesEntity passed to it;
 * saveCommission and the clear methods do the storage.
 */
public class CommissionCalculatorImpl implements CommissionCalculator {

    @Inject
    TransactionLineMapper transactionLineMapper;
    @Inject
    EntityRelationMapper entityRelationMapper;
    @Inject
    BlobStorageMapper blobStorageMapper;
    /**
     * Parses the stored scheme and deep-copies the last tier through a serialize and deserialize
     * round trip.
     */
    @Inject
    JacksonJsonSerializer jacksonJsonSerializer;
    /**
     * Holds the commission rows: header id, line id as object id, staff id as int value and the
     * three decimal amounts.
     */
    @Inject
    AttributeValueMapper attributeValueMapper;
    /**
     * Used only to build the localized message when a scheme cannot be loaded.
     */
    @Inject
    I18NService i18nService;
    @Inject
    ArticleMapper articleMapper;
    private static final Logger LOGGER = LogManager.getLogger(CommissionCalculatorImpl.class);

    @Override
    public void clearExistingCommission(long transactionLineId, long attribHdrId) {
        // The header id is narrowed to int here and in saveCommission, so it must fit that range.
        AttributeValueExample avExample = new AttributeValueExample();
        avExample.createCriteria()
            .andAttributeHdrIdEqualTo((int) attribHdrId)
            .andObjectIdEqualTo(transactionLineId);
        // Counting first means the delete runs only when matching rows exist.
        if (attributeValueMapper.countByExample(avExample) > 0) {
            attributeValueMapper.deleteByExample(avExample);
        }

    }

    /**
     * Inserts one new row and removes nothing itself, so an earlier row for the same line and
     * header stays unless a clear method runs first. staffId is unboxed and must not be null.
     */
    @Override
    public void saveCommission(long transactionLineId, Integer staffId,
        long attribHdrId, BigDecimal commission, BigDecimal bonus, BigDecimal personalSalesPercentage) {

        AttributeValue av = new AttributeValue();
        av.setAttributeHdrId((int) attribHdrId);
        av.setObjectId(transactionLineId);
        av.setIntValue((long) staffId);
        // A zero or null amount leaves its decimal column unset, so a zero commission is stored as
        // no value rather than 0.
        if (commission != null && !NumberUtil.isZero(commission)) {
            av.setDecimalValue(commission);
        }
        if (bonus != null && !NumberUtil.isZero(bonus)) {
            av.setDecimalValue1(bonus);
        }
        if (personalSalesPercentage != null && !NumberUtil.isZero(personalSalesPercentage)) {
            av.setDecimalValue2(personalSalesPercentage);
        }
        attributeValueMapper.insert(av);
    }

    /**
     * Package-level setter that lets code in this package supply the serializer without injection.
     */
    void setJacksonJsonSerializer(JacksonJsonSerializer jacksonJsonSerializer) {
        this.jacksonJsonSerializer = jacksonJsonSerializer;
    }

    /**
     * Returns the summed reward for the line, or null when the loop never runs, for example with a
     * zero quantity. The line's quantity, sale price and quantity price are reduced toward zero as
     * portions are rewarded.
     */
    @Override
    public CalculatedReward calcCommission(SalesEntity tl, int staffId, long attribHdrId) throws IOException {

        Setting setting = getSetting(attribHdrId);
        // A missing setting, or one without any tiers, cannot be calculated and is reported as an
        // IOException with a localized message.
        if(setting == null || setting.getTriggerAndRewards() == null) {
            throw new IOException(i18nService.getMessageForPos(
                "Commission.Ex3"));
        }
        // append a copy of the last trigger and reward with a Double.MAX_VALUE upper limit. This is to make sure we get a reward
        String lastTriggerString = jacksonJsonSerializer.serialize(
            setting.getTriggerAndRewards().get(setting.getTriggerAndRewards().size() - 1));
        // The JSON round trip yields an independent copy, so raising its limit leaves the real
        // last tier alone; getSetting parses a fresh Setting per call, so the appended tier lives
        // only in this calculation.
        TriggerAndReward capTrigger = jacksonJsonSerializer.deserialize(TriggerAndReward.class,
            lastTriggerString);
        // A last tier without triggers already matches everything in findRewardLevel, so no cap
        // tier is added then; only the copy's first trigger gets the huge limit.
        if(capTrigger.getTriggers() != null) { 
            capTrigger.getTriggers().get(0).setUpperLimit((new BigDecimal(Double.MAX_VALUE)));
            setting.getTriggerAndRewards().add(capTrigger);
        }
        // Retrieve staff's sales stats from DB
        StaffPeriodSaleStats staffPeriodSaleStats = getStaffPeriodSalesStats(attribHdrId, staffId, getFromDate(setting), new Date());

        // With both unit price and quantity price zero or null, the loop's price test would fail
        // at once; the tiny quantity price lets a line with no price still be rewarded on its
        // quantity.
        if ((tl.getUnitPrice() == null || NumberUtil.isZero(tl.getUnitPrice())) && (tl.getQuantityPrice() == null || NumberUtil.isZero(tl.getQuantityPrice()))) {
            // pass dummy quantity price, so program can enter the loop below.
            tl.setQuantityPrice(new BigDecimal("0.001"));
        }

        // Loop through Commission scheme, and calc as we iterate through
        CalculatedReward finalCalculatedReward = null;
        // Each pass rewards one portion and subtracts it from tl. Example: qty 10 at sale price
        // 100, 7 units already sold, UNIT limits 12 then 20: the first pass takes 5 units for
        // 50.00 at the first tier, the second takes the other 5 at the next.
        while(!NumberUtil.isZero(tl.getQuantity()) &&
            (!NumberUtil.isZero(tl.getSalePrice()) || !NumberUtil.isZero(tl.getQuantityPrice()))) {
            // Both are recomputed from the updated stats every pass, so a portion that reaches a
            // limit moves the next pass up one tier.
            TriggerAndReward triggerAndReward = findRewardLevel(setting, staffPeriodSaleStats);
            TriggerAndReward nextLevel = findNextLevelReward(setting, staffPeriodSaleStats);

            SalesEntity tlToCalc = new SalesEntity();
            tlToCalc.setArticleId(tl.getArticleId());
            tlToCalc.setLimitedCardIncludedProduct(tl.isLimitedCardIncludedProduct());
            // The top tier, or a tier with nothing above it, takes the whole remainder in one
            // pass.
            if(triggerAndReward.isTopLevelReward() ||nextLevel == null) {
                tlToCalc.setQuantity(tl.getQuantity());
                tlToCalc.setSalePrice(tl.getSalePrice());
                tlToCalc.setQuantityPrice(tl.getQuantityPrice());
            } else {
            // For multiple triggers, only use the triggers that specify upper limit (not more than value set)
            if(!triggerAndReward.isTopLevelReward() && nextLevel != null) {
                // Each trigger overwrites the portion fields it sets, so with several triggers the
                // last one in the list decides those fields.
                for(Trigger trigger: triggerAndReward.getTriggers()) {
                    Trigger nextLvlTrigger = locateSameTypeTrigger(trigger, nextLevel);
                    BigDecimal nextLevelLimit;
                    if(nextLvlTrigger == null)  {
                        // The tier has no trigger of this type, so there is no limit from it to cap this pass.
                        nextLevelLimit = new BigDecimal("99999999999");
                    } else {
                        nextLevelLimit = nextLvlTrigger.getUpperLimit();
                    }

                    switch(trigger.getType()) {
                        case UNIT:
                            // UNIT cuts the portion at this tier's limit, or else at the next
                            // tier's limit, leaving the units past the boundary for the next pass.
                            if(NumberUtil.isGreaterThan(staffPeriodSaleStats.qty.add(tl.getQuantity()),
                                trigger.getUpperLimit())) {
                                // trigger set, set the quantity and quantityprice we are using for calc reward
                                tlToCalc.setQuantity(trigger.getUpperLimit().subtract(staffPeriodSaleStats.qty));
                            } else if(NumberUtil.isGreaterThan(staffPeriodSaleStats.qty.add(tl.getQuantity()),
                                nextLevelLimit)) {
                                // trigger for the next level is set, see if it lies between s, set the quantity and quantityprice we are using for calc reward
                                tlToCalc.setQuantity(nextLevelLimit.subtract(staffPeriodSaleStats.qty));
                            } else {
                                tlToCalc.setQuantity(tl.getQuantity());
                            }
                            // calc sales and quantity prices based on number of items
                            tlToCalc.setSalePrice(tlToCalc.getQuantity()
                                .multiply(tl.getSalePrice().divide(tl.getQuantity(), 2, RoundingMode.HALF_UP)));
                            // Prices are taken per unit rounded to two places, so a portion can
                            // differ by cents from an exact share: 100.00 over 3 units is 33.33
                            // each.
                            tlToCalc.setQuantityPrice(tlToCalc.getQuantity()
                                .multiply(tl.getQuantityPrice().divide(tl.getQuantity(), 2, RoundingMode.HALF_UP)));
                            break;
                        // Amount triggers cut by sale and quantity price and leave the portion's
                        // quantity as an earlier UNIT trigger set it or as the new SalesEntity
                        // holds it; the next tier's limit is tested before this tier's.
                        case AMT_EX_DISC:
                            if(NumberUtil.isGreaterThan(staffPeriodSaleStats.salePrice.add(tl.getSalePrice()),
                                nextLevelLimit)) {
                                // trigger for the next level is set, see if it lies between s, set the quantity and quantityprice we are using for calc reward
                                // proportionate quantity and quantity prices to be applied.
                                tlToCalc.setSalePrice(nextLevelLimit.subtract(staffPeriodSaleStats.salePrice));
                                // Quantity price is cut against the period quantity-price total
                                // even though the test used sale price.
                                tlToCalc.setQuantityPrice(nextLevelLimit.subtract(staffPeriodSaleStats.qtyPrice));
                                break;
                            }
                            if(NumberUtil.isGreaterThan(staffPeriodSaleStats.salePrice.add(tl.getSalePrice()),
                                trigger.getUpperLimit())) {
                                // trigger set, set the quantity and quantityprice we are using for calc reward
                                // set reward%, set upper limit. Calc reward before moving to next.
                                tlToCalc.setSalePrice(trigger.getUpperLimit().subtract(staffPeriodSaleStats.salePrice));
                                tlToCalc.setQuantityPrice(trigger.getUpperLimit().subtract(staffPeriodSaleStats.qtyPrice));
                                break;
                            }
                            // The line stays within both limits, so the whole remaining amounts
                            // are used.
                            tlToCalc.setSalePrice(tl.getSalePrice());
                            tlToCalc.setQuantityPrice(tl.getQuantityPrice());
                                break;
                        // Same shape as AMT_EX_DISC, but both limits are tested against
                        // quantity-price totals.
                        case AMT_BEFORE_DISC:
                            if(NumberUtil.isGreaterThan(staffPeriodSaleStats.qtyPrice.add(tl.getQuantityPrice()),
                                nextLevelLimit)) {
                                // trigger for the next level is set, see if it lies between s, set the quantity and quantityprice we are using for calc reward
                                // proportionate quantity and quantity prices to be applied.
                                tlToCalc.setSalePrice(nextLevelLimit.subtract(staffPeriodSaleStats.salePrice));
                                tlToCalc.setQuantityPrice(nextLevelLimit.subtract(staffPeriodSaleStats.qtyPrice));
                                break;
                            }
                            if(NumberUtil.isGreaterThan(staffPeriodSaleStats.qtyPrice.add(tl.getQuantityPrice()),
                                trigger.getUpperLimit())) {
                                // trigger set, set the quantity and quantityprice we are using for calc reward
                                // set reward%, set upper limit. Calc reward before moving to next.
                                tlToCalc.setSalePrice(trigger.getUpperLimit().subtract(staffPeriodSaleStats.salePrice));
                                tlToCalc.setQuantityPrice(trigger.getUpperLimit().subtract(staffPeriodSaleStats.qtyPrice));
                                break;
                            }
                            tlToCalc.setSalePrice(tl.getSalePrice());
                            tlToCalc.setQuantityPrice(tl.getQuantityPrice());
                            break;
                    }
                }
            }
            }
            // Prices the portion with the current tier; calcReward may also set bonusIssued flags
            // on this tier or the next.
            CalculatedReward calculatedReward = calcReward(tlToCalc, triggerAndReward, nextLevel, staffPeriodSaleStats);
            // A null portion field changes neither the stats nor the line, so the loop then
            // depends on the other fields reaching zero.
            if(tlToCalc.getQuantity() != null) {
                staffPeriodSaleStats.qty = staffPeriodSaleStats.qty.add(tlToCalc.getQuantity());
                tl.setQuantity(tl.getQuantity().subtract(tlToCalc.getQuantity()));
            }
            if(tlToCalc.getSalePrice() != null) { 
                staffPeriodSaleStats.salePrice = staffPeriodSaleStats.salePrice.add(tlToCalc.getSalePrice());
                tl.setSalePrice(tl.getSalePrice().subtract(tlToCalc.getSalePrice()));
            }
            if(tlToCalc.getQuantityPrice() != null) {
                // A null period quantity-price total stays null, while the line's quantity price
                // is still reduced.
                if(staffPeriodSaleStats.qtyPrice != null) {
                    staffPeriodSaleStats.qtyPrice = staffPeriodSaleStats.qtyPrice.add(tlToCalc.getQuantityPrice());
                }
            tl.setQuantityPrice(tl.getQuantityPrice().subtract(tlToCalc.getQuantityPrice()));
            }

            // The first pass's reward object becomes the running total; later passes add their
            // commission and bonus to it.
            if(finalCalculatedReward == null) {
                finalCalculatedReward = calculatedReward;
            } else {
                if(calculatedReward.commission != null) { 
                    finalCalculatedReward.commission = finalCalculatedReward.commission.add(calculatedReward.commission);
                }
                if(calculatedReward.targetHitBonus != null) {
                    finalCalculatedReward.targetHitBonus = finalCalculatedReward.targetHitBonus.add(calculatedReward.targetHitBonus);
                }
            }
        }

        // No negative commission while a positive quantity remains
        if(finalCalculatedReward != null && NumberUtil.isPositive(tl.getQuantity())
               &&  NumberUtil.isNegative(finalCalculatedReward.commission)) {
            // Reached when the prices ran out before the quantity did; example: 2 units left and a
            // summed commission of -3.00 gives 0.
            finalCalculatedReward.commission = BigDecimal.ZERO;
        }

        return finalCalculatedReward;
    }

    /**
     * Returns the first trigger in the tier with the same type, or null when there is none or no
     * trigger list; null makes calcCommission use a large fixed limit.
     */
    private Trigger locateSameTypeTrigger(Trigger exampleTrigger, TriggerAndReward triggerAndReward) {
        if(triggerAndReward.getTriggers() != null) {
            for(Trigger trigger: triggerAndReward.getTriggers()) {
                if(trigger.getType() == exampleTrigger.getType()) {
                    return trigger;
                }
            }
        }
        return null;
    }
    
    /**
     * Follows the first relation of classification 3029 from the attribute header to a blob and
     * parses its text as the scheme JSON. Returns null when no relation or blob exists; each call
     * yields a newly parsed Setting.
     */
    @Override
    public Setting getSetting(long attribHdrId) throws IOException {
        EntityRelationExample erExample = new EntityRelationExample();
        erExample.createCriteria()
                .andEntityId1EqualTo(attribHdrId)
                .andEntityRelationClsfnIdEqualTo(new Short("3029"));
        List<EntityRelation> relations = entityRelationMapper.selectByExample(erExample);
        if (relations.size() > 0) {
            BlobStorageWithBLOBs bs = blobStorageMapper.selectTextBlobByPrimaryKey(relations.get(0).getEntityId2());
            if (bs == null) {
                return null;
            }
            return (Setting) jacksonJsonSerializer.deserialize(Setting.class, bs.getTextBlob());
        } else {
            return null;
        }
    }

    /**
     * Period totals of quantity, sale price and quantity price for the staff member and header,
     * returned from the mapper as is.
     */
    @Override
    public StaffPeriodSaleStats getStaffPeriodSalesStats(long attribHdrId, long staffId, Date from, Date to) {
        return transactionLineMapper.selectStaffPeriodSaleStats(staffId, attribHdrId, from, to);
    }

    /**
     * Cost for PROFIT rewards: price of the first vendor article row, zero when there is none or
     * its price is null.
     */
    private BigDecimal getCostAmount(long articleId) {
        List<Article> articles = articleMapper.selectVendorArticleByArticleId(articleId);
        if(articles.size() > 0) {
            Article article = articles.get(0);
            if(article.getPrice() == null) {
                return BigDecimal.ZERO;
            }
            return article.getPrice();
        }
        return BigDecimal.ZERO;
    }

    /**
     * Only MONTH gives a start date; any other period yields null as the lower bound passed to the
     * stats query.
     */
    Date getFromDate(Setting setting) {
        switch(setting.getPeriod()) {
            case MONTH: 
                // The period starts at midnight on the 1st of the current month.
                return DateUtil.getDate(LocalDate.now().withDayOfMonth(1));
            default:
                return null;
        }
    }

    /**
     * Returns the first tier whose triggers the period stats have not yet met, or the last tier if
     * all are met. Example: UNIT limits 10 and 20 with 15 units sold: the first is met, so the
     * second is current.
     */
    TriggerAndReward findRewardLevel(Setting setting, StaffPeriodSaleStats staffPeriodSaleStats) {
        for (TriggerAndReward targetAndReward: setting.getTriggerAndRewards()) {
            if(targetAndReward.getTriggers() == null) {
                // this is the highest tier.
                return targetAndReward;
            }
            // AND starts from true, OR starts from false
            boolean allTargetsHit = targetAndReward.getTriggers().size() <= 1
                || targetAndReward.getCombineTriggerType() == CombineTriggerType.AND;
            // Example for OR with limits of 10 units and 500 sale price: 12 units and 300 sold
            // meets the tier.
            for(Trigger trigger: targetAndReward.getTriggers()) {
                // A zero line makes targetHit compare the period totals alone.
                SalesEntity dummyLine = new SalesEntity();
                dummyLine.setQuantity(BigDecimal.ZERO);
                dummyLine.setQuantityPrice(BigDecimal.ZERO);
                dummyLine.setSalePrice(BigDecimal.ZERO);
                boolean targetHit = targetHit(trigger, staffPeriodSaleStats, dummyLine);
                if(targetAndReward.getTriggers().size() == 1 || targetAndReward.getCombineTriggerType() == CombineTriggerType.AND) {
                    allTargetsHit = allTargetsHit && targetHit;
                } else {
                    allTargetsHit = allTargetsHit || targetHit;
                }
            }
            if(!allTargetsHit) {
                return targetAndReward;
            }
        }
        return setting.getTriggerAndRewards().get(setting.getTriggerAndRewards().size() - 1);
    }

    /**
     * Returns the tier after the current one, or null when the current one is last. With three
     * tiers, index 1 gives the element at index 2, and index 2 gives null.
     */
    TriggerAndReward findNextLevelReward(Setting setting, StaffPeriodSaleStats staffPeriodSaleStats) {
        TriggerAndReward rewardLevel = findRewardLevel(setting, staffPeriodSaleStats);
        int index = setting.getTriggerAndRewards().indexOf(rewardLevel);
        if(index <= setting.getTriggerAndRewards().size() - 2) {
            return setting.getTriggerAndRewards().get(index + 1);
        } else {
            // This is the end level
            return null;
        }
    }
    
    /**
     * Prices one portion with a tier's reward and pays any not-yet-issued target bonus of that
     * tier or the next; both amounts end rounded to two places, HALF_UP.
     */
    CalculatedReward calcReward(
        SalesEntity tl, TriggerAndReward triggerAndReward, TriggerAndReward nextLevel, StaffPeriodSaleStats staffPeriodSaleStats) {
        CalculatedReward calculatedReward = new CalculatedReward();
        
        // Non-unit rewards are a percentage of the chosen price base
        if(triggerAndReward.getReward().getBaseType() != RewardBaseType.UNIT) {
            RewardBaseType rewardType = triggerAndReward.getReward().getBaseType();
            // limited-card items are rewarded on quantity price
            if(tl.isLimitedCardIncludedProduct() && 
                (rewardType == RewardBaseType.SALE_PRICE || rewardType == RewardBaseType.PROFIT)) {
                    rewardType = RewardBaseType.QTY_PRICE;
            }
            // Percentage rewards are base times percentage over 100: sale price 50.00 at 5 gives
            // 2.50. Dividing by 100 always terminates, so the unscaled divide cannot throw. A base
            // type the switch does not list sets no commission.
            switch(rewardType) {
                case SALE_PRICE:
                    calculatedReward.commission = tl.getSalePrice()
                        .multiply(triggerAndReward.getReward().getPercentage())
                        .divide(NumberUtil.BIG_DECIMAL_HUNDRED);
                    break;
                case QTY_PRICE:
                    calculatedReward.commission = tl.getQuantityPrice()
                    .multiply(triggerAndReward.getReward().getPercentage())
                    .divide(NumberUtil.BIG_DECIMAL_HUNDRED);
                    break;
                // PROFIT subtracts getCostAmount from the portion's sale price, so a cost above it
                // gives a negative commission.
                case PROFIT:
                    BigDecimal cost = getCostAmount(tl.getArticleId());
                    calculatedReward.commission = tl.getSalePrice().subtract(cost)
                        .multiply(triggerAndReward.getReward().getPercentage())
                        .divide(NumberUtil.BIG_DECIMAL_HUNDRED);
                    break;
            }
        } else {
            // UNIT rewards treat the percentage field as an amount per unit: 5 units at 2 gives
            // 10.00.
            if(tl.getQuantity() != null && triggerAndReward.getReward().getPercentage() != null) {
                calculatedReward.commission =
                    tl.getQuantity().multiply(triggerAndReward.getReward().getPercentage());
            } else {
                // fall back to the flat reward value when quantity or percentage is missing
                calculatedReward.commission = triggerAndReward.getReward().getPercentage();
            }
        }

        // The bonus test adds this portion to the stats, so a portion that crosses the limit earns
        // it; the flag then stops later passes on the same Setting from paying it again.
        if(triggerAndReward.getReward().getTargetBonus() != null && triggerAndReward.getTriggers() != null) {
            if (!triggerAndReward.getReward().isBonusIssued()) {
                boolean allTargetsHit = triggerAndReward.getTriggers().size() <= 1
                    || triggerAndReward.getCombineTriggerType() == CombineTriggerType.AND;
                for(Trigger trigger: triggerAndReward.getTriggers()) {
                    boolean targetHit = targetHit(trigger, staffPeriodSaleStats, tl);
                    if(triggerAndReward.getTriggers().size() == 1 || triggerAndReward.getCombineTriggerType() == CombineTriggerType.AND) {
                        allTargetsHit = allTargetsHit && targetHit;
                    } else {
                        allTargetsHit = allTargetsHit || targetHit;
                    }
                }
                if(allTargetsHit) {
                    calculatedReward.targetHitBonus = triggerAndReward.getReward().getTargetBonus();
                    triggerAndReward.getReward().setBonusIssued(true);
                }
            }
        }
        // The bonus of the next level is also checked, as this line may reach its target
        if(nextLevel != null && nextLevel.getReward().getTargetBonus() != null && nextLevel.getTriggers() != null) {
            if (!nextLevel.getReward().isBonusIssued()) {
                boolean allTargetsHit = nextLevel.getTriggers().size() <= 1
                    || nextLevel.getCombineTriggerType() == CombineTriggerType.AND;
                for(Trigger trigger: nextLevel.getTriggers()) {
                    boolean targetHit = targetHit(trigger, staffPeriodSaleStats, tl);
                    if(nextLevel.getTriggers().size() == 1 || nextLevel.getCombineTriggerType() == CombineTriggerType.AND) {
                        allTargetsHit = allTargetsHit && targetHit;
                    } else {
                        allTargetsHit = allTargetsHit || targetHit;
                    }
                }
                if(allTargetsHit) {
                    calculatedReward.targetHitBonus = NumberUtil.addBigDecimal(false,
                        calculatedReward.targetHitBonus, nextLevel.getReward().getTargetBonus());
                    nextLevel.getReward().setBonusIssued(true);
                }
            }
        }

        if(calculatedReward.targetHitBonus == null) {
            // This ensures target hit data entered where previously null
            calculatedReward.targetHitBonus = BigDecimal.ZERO;
        }

        // Commission can stay null, for a UNIT reward without a percentage or an unlisted base
        // type, so only a non-null value is rounded.
        if(calculatedReward.commission != null) {
            calculatedReward.commission = calculatedReward.commission.setScale(2, RoundingMode.HALF_UP);
        }
        calculatedReward.targetHitBonus = calculatedReward.targetHitBonus.setScale(2, RoundingMode.HALF_UP);
        return calculatedReward;
    }

    /**
     * Met when the period total plus the line's amount for the trigger's type reaches the upper
     * limit: 8 units sold plus 2 against a limit of 10 is met. No limit means never met; any other
     * type compares zero.
     */
    boolean targetHit(Trigger trigger, StaffPeriodSaleStats staffPeriodSaleStats, SalesEntity tl) {
        BigDecimal total = BigDecimal.ZERO;
        if(trigger.getType() == TriggerType.UNIT) {
            total = staffPeriodSaleStats.qty.add(tl.getQuantity());
        } else if (trigger.getType() == TriggerType.AMT_EX_DISC) {
            total = staffPeriodSaleStats.salePrice.add(tl.getSalePrice());
        } else if (trigger.getType() == TriggerType.AMT_BEFORE_DISC) {
            total = staffPeriodSaleStats.qtyPrice.add(tl.getQuantityPrice());
        }
        if(trigger != null && trigger.getUpperLimit() != null) {
            return NumberUtil.isGreaterOrEqualTo(total, trigger.getUpperLimit());
        }
        return false;
    }

    /**
     * Delegates to the mapper's staff-commission clearing for the line inside a Spring
     * transaction.
     */
    @Override
    @Transactional
    public void clearComission(long transactionLineId) {
        attributeValueMapper.clearStaffCommission(transactionLineId);
    }

    /**
     * Passes the processed header ids to the mapper's delete for this line; a null or empty list
     * skips the call, so nothing is deleted then.
     */
    @Override
    public void removeUnrelatedCommission(long transactionLineId,
        List<Integer> commissionAttribHdrIdProcessed) {
        if(CollectionUtils.isNotEmpty(commissionAttribHdrIdProcessed)) {
            attributeValueMapper.deleteNotRelatedCommissionRecord(transactionLineId, commissionAttribHdrIdProcessed);
        }
    }
}
