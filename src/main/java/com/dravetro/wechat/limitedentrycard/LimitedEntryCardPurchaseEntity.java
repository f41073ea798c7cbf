/*
 * Jackson JSON shape for a customer buying a limited-entry card at a shop, with null fields left
 * out.
 */
package com.dravetro.wechat.limitedentrycard;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dravetro.wechat.CustomerEntity;
import com.dravetro.wechat.promotion.ShopEntity;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class LimitedEntryCardPurchaseEntity {
	/**
	 * Written under the key name.
	 */
	@JsonProperty("name")
	public String cardName;
	/**
	 * The remaining count is a string, not a number.
	 */
	@JsonProperty("leftTimes")
	public String leftTimes;
	@JsonProperty("date")
	public String date;
	@JsonProperty("customer")
	public CustomerEntity customer;
	@JsonProperty("shop")
	public ShopEntity shop;
}
