/*
 * Jackson JSON shape for a customer using a limited-entry card at a shop, with null fields left
 * out.
 */
package com.dravetro.wechat.limitedentrycard;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dravetro.wechat.CustomerEntity;
import com.dravetro.wechat.promotion.ShopEntity;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class LimitedEntryCardRedeemEntity {
	/**
	 * Written under the key name.
	 */
	@JsonProperty("name")
	public String cardName;
	/**
	 * Used and left counts are both strings, not numbers.
	 */
	@JsonProperty("usedTimes")
	public String usedTimes;
	@JsonProperty("leftTimes")
	public String leftTimes;
	@JsonProperty("date")
	public String date;
	@JsonProperty("customer")
	public CustomerEntity customer;
	@JsonProperty("shop")
	public ShopEntity shop;
}
