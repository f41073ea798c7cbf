/*
 * Jackson JSON shape for a customer's identity, contact and account figures, where null fields are
 * left out when written.
 */
package com.dravetro.wechat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CustomerEntity {
	@JsonProperty("openId")
	public String openId;
	@JsonProperty("code")
	public String code;
	@JsonProperty("name")
	public String name;
	@JsonProperty("mobile")
	public String mobile;
	@JsonProperty("balance")
	public String balance;
	/**
	 * Written under the key point, not loyaltyPoint.
	 */
	@JsonProperty("point")
	public Integer loyaltyPoint;
}
