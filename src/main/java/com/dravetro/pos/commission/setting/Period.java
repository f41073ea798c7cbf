/*
 * The day, week or month span that a Setting holds as its period.
 */
package com.dravetro.pos.commission.setting;

public enum Period {

    DAY,

    WEEK,

    MONTH

}
