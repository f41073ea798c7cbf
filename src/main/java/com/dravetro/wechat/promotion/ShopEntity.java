/*
 * Jackson JSON shape for a shop's contact details, nested in orders, bookings, card events and
 * promotions.
 */
package com.dravetro.wechat.promotion;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShopEntity {
	@JsonProperty("tel")
	public String telephone;
	@JsonProperty("name")
	public String name;
	@JsonProperty("address")
	public String address;
}
