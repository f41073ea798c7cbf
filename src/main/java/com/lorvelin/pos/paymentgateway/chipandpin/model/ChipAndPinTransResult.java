package com.lorvelin.pos.paymentgateway.chipandpin.model;

/**
 * A terminal reply: its code and message, whether the request must be sent again, and for
 * transactions the transaction details.
 */
public class ChipAndPinTransResult {

    private int resultCode;
    private String message;
    private boolean retry;
    private TransactionResult transactionResult;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public TransactionResult getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(TransactionResult transactionResult) {
        this.transactionResult = transactionResult;
    }
}
