/*
 * Jackson JSON shape for a promotion code, its valid period and shop, with null fields left out.
 */
package com.dravetro.wechat.promotion;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dravetro.wechat.CustomerEntity;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PromotionEntity {
	@JsonProperty("name")
	public String promoName;
	@JsonProperty("code")
	public String promoCode;
	@JsonProperty("validPeriod")
	public String validPeriod;
	/**
	 * One promotion can list many customers.
	 */
	@JsonProperty("customers")
	public List<CustomerEntity> customers;
	@JsonProperty("shop")
	public ShopEntity shop;
}
