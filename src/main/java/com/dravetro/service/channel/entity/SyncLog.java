/*
 * Mutable holder for one sync log entry: its kind, a date value and a message, read and set
 * through plain accessors.
 */
package com.dravetro.service.channel.entity;

public class SyncLog {
	
	private SyncLogType syncLogType;
	/**
	 * A primitive long, so an unset date reads as 0, not null.
	 */
	private long logDate;
	private String msg;
	public SyncLogType getSyncLogType() {
		return syncLogType;
	}
	public void setSyncLogType(SyncLogType syncLogType) {
		this.syncLogType = syncLogType;
	}
	public long getLogDate() {
		return logDate;
	}
	public void setLogDate(long logDate) {
		this.logDate = logDate;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	

}
