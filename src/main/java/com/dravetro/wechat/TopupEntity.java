/*
 * Jackson JSON shape for a customer's top-up, with amounts and date as strings and null fields
 * left out.
 */
package com.dravetro.wechat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TopupEntity {
	@JsonProperty("amt")
	public String amt;
	@JsonProperty("giftAmt")
	public String giftAmt;
	@JsonProperty("date")
	public String date;
	@JsonProperty("customer")
	public CustomerEntity customer;
}
