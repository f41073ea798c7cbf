/*
 * Fills TradingStatement report rows, either from a flat statement bean or from a transaction
 * header, one line and a payment description. Each method creates a fresh entity and copies fields
 * into it. Ids are turned into text with String.valueOf only when they are non-null, so a missing
 * id stays unset rather than becoming the text null. The two methods share no state and can be
 * called in any order.
 */
package co.lorvelin.pos.jasper.mapper;

import co.lorvelin.pos.persistence.dao.bean.TranactionDetailStatement;
import co.lorvelin.pos.persistence.dao.bean.TransactionDetail;
import co.lorvelin.pos.persistence.dao.bean.TransactionLineDetail;

import com.dravetro.pos.jasper.entity.reportcenter.general.TradingStatement;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Injected as one shared instance; it has no fields, so one object serves all callers.
 */
@Singleton
@Named
public class TradingStatementEntityMapperImpl extends TradingStatementEntityMapper {

    public TradingStatement toEntity(TranactionDetailStatement bean) {
        if ( bean == null ) {
            return null;
        }

        TradingStatement tradingStatement = new TradingStatement();

        tradingStatement.setProductDesc( bean.getProductDesc() );
        tradingStatement.setTotal( bean.getTotal() );
        // String.valueOf on a null object returns the text null, so this check leaves the target
        // id unset instead; an id of 42 becomes the text 42.
        if ( bean.getTransactionLineId() != null ) {
            tradingStatement.setTransactionLineId( String.valueOf( bean.getTransactionLineId() ) );
        }
        tradingStatement.setGender( bean.getGender() );
        tradingStatement.setSalePrice( bean.getSalePrice() );
        tradingStatement.setQty( bean.getQty() );
        tradingStatement.setCustomerCode( bean.getCustomerCode() );
        tradingStatement.setDiscount( bean.getDiscount() );
        tradingStatement.setTransactionDate( bean.getTransactionDate() );
        if ( bean.getTransactionId() != null ) {
            tradingStatement.setTransactionId( String.valueOf( bean.getTransactionId() ) );
        }
        tradingStatement.setCustomerName( bean.getCustomerName() );

        return tradingStatement;
    }

    public TradingStatement transactionDetailToEntity(TransactionDetail transactionDetail, TransactionLineDetail line, String paymentDescription) {
        // Null is returned only when all three arguments are null; any one non-null argument still
        // produces an entity, with the other parts left unset.
        if ( transactionDetail == null && line == null && paymentDescription == null ) {
            return null;
        }

        TradingStatement tradingStatement = new TradingStatement();

        if ( transactionDetail != null ) {
            // Customer fields are read through the nested customer. If the header has no customer,
            // gender, mobile, code and name all resolve to null and are skipped, leaving those
            // target fields unset.
            String tmpGender = transactionDetail == null ? null : transactionDetail.getCustomer() == null ? null : transactionDetail.getCustomer().getGender();
            if ( tmpGender != null ) {
                tradingStatement.setGender( tmpGender );
            }
            String tmpMobile = transactionDetail == null ? null : transactionDetail.getCustomer() == null ? null : transactionDetail.getCustomer().getMobile();
            if ( tmpMobile != null ) {
                tradingStatement.setMobile( tmpMobile );
            }
            String tmpCustomerCode = transactionDetail == null ? null : transactionDetail.getCustomer() == null ? null : transactionDetail.getCustomer().getCode();
            if ( tmpCustomerCode != null ) {
                tradingStatement.setCustomerCode( tmpCustomerCode );
            }
            tradingStatement.setTransactionDate( transactionDetail.getTransactionDate() );
            if ( transactionDetail.getTransactionHdrId() != null ) {
                tradingStatement.setTransactionId( String.valueOf( transactionDetail.getTransactionHdrId() ) );
            }
            String tmpCustomerName = transactionDetail == null ? null : transactionDetail.getCustomer() == null ? null : transactionDetail.getCustomer().getName();
            if ( tmpCustomerName != null ) {
                tradingStatement.setCustomerName( tmpCustomerName );
            }
            tradingStatement.setTotal( transactionDetail.getTotal() );
            tradingStatement.setShipping( transactionDetail.getShippingCost() );
        }
        if ( line != null ) {
            tradingStatement.setSalePrice( line.getSalePrice() );
            tradingStatement.setDiscount( line.getDiscount() );
            tradingStatement.setProductDesc( line.getProductDesc() );
            tradingStatement.setProductCode( line.getArticleCode() );
            tradingStatement.setQty( line.getQuantity() );
            // The line id is copied here even though the declared mappings do not list it, and it
            // reaches the target as text only when present.
            if ( line.getTransactionLineId() != null ) {
                tradingStatement.setTransactionLineId( String.valueOf( line.getTransactionLineId() ) );
            }
        }
        // A null payment description leaves paymentDesc unset; any non-null value, even an empty
        // one, is copied.
        if ( paymentDescription != null ) {
            tradingStatement.setPaymentDesc( paymentDescription );
        }

        return tradingStatement;
    }
}
