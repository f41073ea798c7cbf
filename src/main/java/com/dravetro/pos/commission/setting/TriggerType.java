package com.dravetro.pos.commission.setting;

/**
 * Triggers are matched by ==; compareTo compares only limits of the same type.
 */
public enum TriggerType {

    // 如果是Stand Alone时：成交数量 作限 制的时候
    UNIT,

    AMT_EX_DISC, // 去除掉Order Line Level/ Tot level的discount后的金额

    AMT_BEFORE_DISC // 未过滤掉discount的总金额

}
