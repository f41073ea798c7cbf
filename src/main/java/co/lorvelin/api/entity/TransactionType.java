package co.lorvelin.api.entity;

/**
 * Transaction types known to the API. The till's stock transfer requests and till corrections and
 * declarations have no type of their own here.
 */
public enum TransactionType {
    SALES,
    SALES_ORDER,
    PURCHASE_ORDER,
    STOCK_TRANSFER,
    CUSTOMER_STORAGE,
    SHOPPING_BASKET
}
