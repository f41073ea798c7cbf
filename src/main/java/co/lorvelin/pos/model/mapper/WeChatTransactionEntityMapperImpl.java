/*
 * Fills the WeChat objects by assigning their public fields directly. The order takes its id and
 * amount as text from the transaction header id and total. Each line carries description and
 * quantity. The customer is filled from the stored Customer plus an open id.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.Customer;

import com.dravetro.wechat.CustomerEntity;
import com.dravetro.wechat.OrderEntity;
import com.dravetro.wechat.OrderLineEntity;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named
public class WeChatTransactionEntityMapperImpl extends WeChatTransactionEntityMapper {

  @Override
  public OrderEntity transactionModelToEntity(TransactionModel tlm, CustomerEntity customerEntity) {
    // Null only when both inputs are null. With only a customer, the order has just that customer
    // set and no id or amount.
    if (tlm == null && customerEntity == null) {
      return null;
    }

    OrderEntity orderEntity = new OrderEntity();

    if (tlm != null) {
      if (tlm.getTotal() != null) {
        // amt receives the total's toString() text, and id receives the header id as decimal text
        // through String.valueOf.
        orderEntity.amt = tlm.getTotal().toString();
      }
      if (tlm.getTransactionHdrId() != null) {
        orderEntity.id = String.valueOf(tlm.getTransactionHdrId());
      }
    }
    if (customerEntity != null) {
      orderEntity.customer = customerEntity;
    }

    return orderEntity;
  }

  @Override
  public OrderLineEntity transactionLineModelToEntity(TransactionModel.TransactionLineModel tlm) {
    // A null line yields null; otherwise only product name and quantity are set.
    if (tlm == null) {
      return null;
    }

    OrderLineEntity orderLineEntity = new OrderLineEntity();

    orderLineEntity.productName = tlm.getDescription();
    orderLineEntity.quantity = tlm.getQuantity();

    return orderLineEntity;
  }

  @Override
  public CustomerEntity getCustomerEntity(Customer customer, String wechatOpenId) {
    // Null only when both inputs are null. An open id alone still yields a customer with just
    // openId set.
    if (customer == null && wechatOpenId == null) {
      return null;
    }

    CustomerEntity customerEntity = new CustomerEntity();

    if (customer != null) {
      customerEntity.name = customer.getName();
      customerEntity.code = customer.getCode();
      // The mobile number is copied from the customer as well as name and code.
      customerEntity.mobile = customer.getMobile();
    }
    if (wechatOpenId != null) {
      customerEntity.openId = wechatOpenId;
    }

    return customerEntity;
  }

}
