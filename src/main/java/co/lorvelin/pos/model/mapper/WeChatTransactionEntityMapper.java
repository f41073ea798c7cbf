/*
 * Declares mappings that turn a POS transaction, its lines and a stored customer into WeChat
 * order, order line and customer objects. getCustomerEntity builds the customer, and
 * transactionModelToEntity then takes that customer as its second argument and attaches it to the
 * order.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.Customer;

import com.dravetro.wechat.CustomerEntity;
import com.dravetro.wechat.OrderEntity;
import com.dravetro.wechat.OrderLineEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class WeChatTransactionEntityMapper {
	public static WeChatTransactionEntityMapper INSTANCE = Mappers.getMapper(WeChatTransactionEntityMapper.class);
	
	@Mappings({
		// The header id and total become the order's id and amount; the prefix names the parameter
		// because two sources are passed.
		@Mapping(source = "tlm.transactionHdrId", target = "id"),
		@Mapping(source = "tlm.total", target = "amt"),
		@Mapping(source = "customerEntity", target = "customer")
	})
	public abstract OrderEntity transactionModelToEntity(TransactionModel tlm, CustomerEntity customerEntity);
	
	@Mappings({
		@Mapping(source = "tlm.quantity", target = "quantity"),
		@Mapping(source = "tlm.description", target = "productName"),
	})
	public abstract OrderLineEntity transactionLineModelToEntity(TransactionModel.TransactionLineModel tlm);
	
	/**
	 * The open id comes from a separate string argument, not from the customer record.
	 */
	@Mappings({
		@Mapping(source = "customer.code", target = "code"),
		@Mapping(source = "wechatOpenId", target = "openId"),
		@Mapping(source = "customer.name", target = "name")
	})
	public abstract CustomerEntity getCustomerEntity(Customer customer, String wechatOpenId);
}
