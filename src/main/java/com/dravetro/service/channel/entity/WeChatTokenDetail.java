package com.dravetro.service.channel.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

/**
 * A WeChat access token from the channel service and the time it stops being valid.
 */
public class WeChatTokenDetail {

	private String token;
	private Date expireTime;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * A token without an expiry time counts as expired.
	 */
	@JsonIgnore
	public boolean isExpired() {
		return expireTime == null || !expireTime.after(new Date());
	}
}
