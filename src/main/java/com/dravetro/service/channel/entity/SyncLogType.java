/*
 * Distinguishes the two kinds of sync log entry, ARTICLE and QTY.
 */
package com.dravetro.service.channel.entity;

public enum SyncLogType 
{
	ARTICLE,
	QTY
}
