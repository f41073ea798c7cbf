package com.dravetro.service.channel.entity;

import java.io.Serializable;

/**
 * A product action sent to a channel over the message queue, with the product data it concerns.
 */
public class ActionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Action action;
	private int channelId;
	private Object data;

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
