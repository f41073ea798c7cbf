/*
 * Fixed set of order states; declaration order sets each constant's ordinal.
 */
package com.dravetro.service.channel.entity;

public enum OrderStatus {
	
	ALLOCATED,
	PICKED,
	PACKED,
	DESPATCHED,
	CANCELLED

}
