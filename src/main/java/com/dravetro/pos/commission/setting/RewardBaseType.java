package com.dravetro.pos.commission.setting;

/**
 * 只在当前商场每个商品价格都一样的时候才会显得比较合理。
 */
public enum RewardBaseType {

    UNIT, // 按商品的item的percentabe计算

    /**
     * Reward uses this as its default baseType.
     */
    SALE_PRICE, // 按Sale_Price计算

    QTY_PRICE, // 按Qty_Price计算

    PROFIT, // X% of profit: Profit = salePrice_ex_GST - cost.

}
