/*
 * Sets how an entry's triggers combine, and TriggerAndReward reads a null as OR.
 */
package com.dravetro.pos.commission.setting;

public enum CombineTriggerType {
    AND, OR;
}
