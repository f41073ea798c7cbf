/*
 * Holds the two outputs of one commission calculation as public mutable fields.
 */
package com.dravetro.pos.commission.setting;

import java.math.BigDecimal;

public class CalculatedReward {

    public BigDecimal commission;

    public BigDecimal targetHitBonus;
}
