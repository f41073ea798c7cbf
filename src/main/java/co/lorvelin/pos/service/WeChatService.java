/*
 * Declares outbound WeChat calls for sales transactions, customer top-ups with a bonus, and
 * limited-entry card redemption and purchase; each method returns void, so callers get no result
 * back.
 */
package co.lorvelin.pos.service;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.transaction.TransactionModel;

import java.math.BigDecimal;

public interface WeChatService {
    
    public void sendTransaction(PaymentType paymentType, BigDecimal amount,
            TransactionModel hdr);
    
    public void sendTopup(long customerId, BigDecimal amount, BigDecimal bonus);
    
    public void redeemLimitedEntryCard(long customerId, int cardId,
            int useQuantity, long cardCodeId, String cardCode);
    
    public void purchaseLimitedEntryCard(long txNo, int cardId);
    
    
}
