package com.dravetro.pos.commission.setting;

/**
 * 当多名员工共同完成一个销售时，提成要如何分成。
 */
public enum CommissionSplitType {
    // 即不对提成进行拆分. staff1/ staff2 拿到一样的提成
    NONE,

    // staff1/ staff2 按照正常的提成计算，然后均分其中较低的那个
    AMOUNT,

    // staff1/ staff2 各拿50%的提成
    PERCENTAGE;
}
