/*
 * Jackson JSON shape for one order line: a product name and a decimal quantity that may be null.
 */
package com.dravetro.wechat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderLineEntity {
	@JsonProperty("product")
	public String productName;
	@JsonProperty("qty")
	public BigDecimal quantity;
}
