/*
 * Jackson JSON shape for a booking event at a shop, naming the staff member, time and customer,
 * with null fields left out.
 */
package com.dravetro.wechat.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dravetro.wechat.CustomerEntity;
import com.dravetro.wechat.promotion.ShopEntity;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BookingData {
	@JsonProperty("event")
	public String event;
	@JsonProperty("time")
	public String time;
	@JsonProperty("shop")
	public ShopEntity shop;
	@JsonProperty("staff")
	public String staff;
	@JsonProperty("customer")
	public CustomerEntity customer;
	/**
	 * Free remark text written under the key wechatMsgRemark.
	 */
	@JsonProperty("wechatMsgRemark")
	public String wechatMsgRemark;
}
