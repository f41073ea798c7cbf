/*
 * Describes the reward paid once an entry's triggers are met: a multiplier or constant amount, an
 * optional constant target bonus, and the price base that a percentage applies to.
 */
package com.dravetro.pos.commission.setting;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

/**
 * A null amount or targetBonus is left out of the JSON, bonusIssued is never serialised, and
 * baseType stays SALE_PRICE when the JSON omits it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Reward {

    // 当用于计算提成时作乘数，用于计算 targetBonus 时作为constant
    private BigDecimal amount;

    // 审核时，可选择填写的一项。这个字段永远是 constant
    private BigDecimal targetBonus;

    /**
     * 表示期间内的commission已满足目标奖励时的处理, 满足则为true。
     */
    @JsonIgnore
    private boolean bonusIssued = false;

    // 用于在percentage的时候 确定 baseAmount是销售x单位时的总价还是每个单位的价格
    private RewardBaseType baseType = RewardBaseType.SALE_PRICE;

    /**
     * The amount field is exposed only through the percentage accessors, so JSON names this
     * property percentage.
     */
    public BigDecimal getPercentage() {
        return amount;
    }

    public void setPercentage(BigDecimal percentage) {
        this.amount = percentage;
    }

    /**
     * @return the commissionRewardBaseType
     */
    public RewardBaseType getBaseType() {
        return baseType;
    }

    /**
     * @param commissionRewardBaseType the commissionRewardBaseType to set
     */
    public void setBaseType(RewardBaseType commissionRewardBaseType) {
        this.baseType = commissionRewardBaseType;
    }

    public BigDecimal getTargetBonus() {
        return targetBonus;
    }

    public void setTargetBonus(BigDecimal targetBonus) {
        this.targetBonus = targetBonus;
    }

    public boolean isBonusIssued() {
        return bonusIssued;
    }

    public void setBonusIssued(boolean bonusIssued) {
        this.bonusIssued = bonusIssued;
    }
}
