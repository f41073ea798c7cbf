/*
 * Defines one threshold as a measure type and its upper limit. TriggerAndReward.compareTo orders
 * entries by the limits of the first trigger type that both entries share.
 */
package com.dravetro.pos.commission.setting;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Trigger {

    private BigDecimal upperLimit;

    private TriggerType type;

    public BigDecimal getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(BigDecimal upperLimit) {
        this.upperLimit = upperLimit;
    }

    public TriggerType getType() {
        return type;
    }

    public void setType(TriggerType type) {
        this.type = type;
    }
}
