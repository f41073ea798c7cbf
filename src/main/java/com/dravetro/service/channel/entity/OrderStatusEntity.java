package com.dravetro.service.channel.entity;

import co.lorvelin.api.entity.Carrier;

import java.io.Serializable;

/**
 * A channel order's new status, sent over the message queue. Carrier and tracking number are only
 * given for a despatched order.
 */
public class OrderStatusEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private OrderStatus orderStatus;
	private String channelOrderRef;
	private Carrier carrier;
	private String trackingNumber;

	public OrderStatus getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(OrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getChannelOrderRef() {
		return channelOrderRef;
	}

	public void setChannelOrderRef(String channelOrderRef) {
		this.channelOrderRef = channelOrderRef;
	}

	public Carrier getCarrier() {
		return carrier;
	}

	public void setCarrier(Carrier carrier) {
		this.carrier = carrier;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
}
