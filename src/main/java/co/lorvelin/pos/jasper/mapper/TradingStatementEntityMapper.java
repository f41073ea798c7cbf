/*
 * Converts two kinds of input into a TradingStatement report row: a flat TranactionDetailStatement
 * bean, or a transaction header combined with one of its lines and a payment description. The
 * implementing subclass turns ids into text with String.valueOf and reads customer fields through
 * the header's nested customer.
 */
package co.lorvelin.pos.jasper.mapper;

import co.lorvelin.pos.persistence.dao.bean.TranactionDetailStatement;
import co.lorvelin.pos.persistence.dao.bean.TransactionDetail;
import co.lorvelin.pos.persistence.dao.bean.TransactionLineDetail;

import com.dravetro.pos.jasper.entity.reportcenter.general.TradingStatement;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class TradingStatementEntityMapper {

	/**
	 * Mappers.getMapper resolves this to the subclass named with the Impl suffix.
	 */
	public static TradingStatementEntityMapper INSTANCE = Mappers.getMapper(TradingStatementEntityMapper.class);
	
	/**
	 * Field names match between the flat bean and the statement; transactionId and
	 * transactionLineId are held as text on the target.
	 */
	@Mappings({
	        @Mapping(source="transactionId", target="transactionId"),
	        @Mapping(source="transactionLineId", target="transactionLineId"),
	        @Mapping(source="transactionDate", target="transactionDate"),
	        @Mapping(source="customerCode", target="customerCode"),
	        @Mapping(source="customerName", target="customerName"),
	        @Mapping(source="qty", target="qty"),
	        @Mapping(source="gender", target="gender"),
	        @Mapping(source="total", target="total"),
	        @Mapping(source="productDesc", target="productDesc"),
	        @Mapping(source="salePrice", target="salePrice"),
	        @Mapping(source="discount", target="discount")
	})
	public abstract TradingStatement toEntity(TranactionDetailStatement bean);
	
	
	@Mappings(
	{
	        // Fields come from three sources: header values and the nested customer from
	        // transactionDetail, product values from line, and paymentDesc from the String
	        // parameter. Two are renamed, shippingCost to shipping and articleCode to productCode.
	        @Mapping(source="transactionDetail.transactionHdrId", target="transactionId"),
	        @Mapping(source="transactionDetail.transactionDate", target="transactionDate"),
	        @Mapping(source="transactionDetail.total", target="total"),
	        @Mapping(source="transactionDetail.shippingCost", target="shipping"),
	        @Mapping(source="paymentDescription", target="paymentDesc"),
	        @Mapping(source="transactionDetail.customer.code", target="customerCode"),
	        @Mapping(source="transactionDetail.customer.name", target="customerName"),
	        @Mapping(source="transactionDetail.customer.mobile", target="mobile"),
	        @Mapping(source="transactionDetail.customer.gender", target="gender"),
	        @Mapping(source="line.quantity", target="qty"),
	        @Mapping(source="line.articleCode", target="productCode"),
	        @Mapping(source="line.productDesc", target="productDesc"),
	        @Mapping(source="line.salePrice", target="salePrice"),
	        @Mapping(source="line.discount", target="discount")
	}
	)
	public abstract TradingStatement transactionDetailToEntity(TransactionDetail transactionDetail, TransactionLineDetail line, String paymentDescription );	
	
}
