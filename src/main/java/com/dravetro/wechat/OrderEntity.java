/*
 * Jackson JSON shape for one order, nesting its customer, shop and lines, where null fields are
 * left out. itemsToString flattens the lines into one summary text.
 */
package com.dravetro.wechat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dravetro.wechat.promotion.ShopEntity;

import java.math.BigDecimal;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderEntity {
	@JsonProperty("id")
	public String id;
	@JsonProperty("amt")
	public String amt;
	@JsonProperty("date")
	public String date;
	@JsonProperty("customer")
	public CustomerEntity customer;
	@JsonProperty("discount")
	public BigDecimal totalDiscount;
	@JsonProperty("awardedPoint")
	public Integer loyaltyPointAwarded;
	@JsonProperty("payType")
	public String paymentType;
	@JsonProperty("payAmt")
	public String paymentAmt;
	@JsonProperty("shop")
	public ShopEntity shop;
	@JsonProperty("items")
	public List<OrderLineEntity> items;
	
	/**
	 * Builds text like Tea x2;Cake from the lines, with no trailing separator, and throws if items
	 * is null.
	 */
	public String itemsToString(){
		StringBuilder sb=new StringBuilder();
		for(OrderLineEntity item:items){
			sb.append(item.productName);
			if(item.quantity!=null){
				BigDecimal qtyAbs=item.quantity.abs();
				// A count is shown only when its absolute value exceeds one, so -3 gives x3, while
				// 1 or 0.5 adds nothing.
				if(qtyAbs.compareTo(BigDecimal.ONE)==1){
					sb.append("x").append(qtyAbs);
				}
			}
			sb.append(";");
		}
		// Drops the last separator. This is skipped when there are no lines and nothing was
		// appended.
		if(sb.length()>0&&";".equals(sb.substring(sb.length()-1, sb.length())))
			sb.delete(sb.length()-1, sb.length());
		return sb.toString();
	}
}
