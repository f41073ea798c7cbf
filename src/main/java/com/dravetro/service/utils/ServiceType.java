/*
 * Holds, for each remote service, the user and password for the password grant and the client id
 * and secret used in the Basic header.
 */
package com.dravetro.service.utils;

public enum ServiceType {
	  SMS("sms-user", "<SMS_PASSWORD>", "<SMS_OAUTH_CLIENT_ID>", "<SMS_OAUTH_CLIENT_SECRET>"),
	  ESB("api2", "<ESB_PASSWORD>", "<ESB_OAUTH_CLIENT_ID>", "<ESB_OAUTH_CLIENT_SECRET>");

	  public final String user;
	  public final String pw;
	  public final String oauthUser;
	  public final String oauthPw;

	  ServiceType(String user, String pw, String oauthUser, String oauthPw){
		  this.user = user;
		  this.pw = pw;
		  this.oauthUser = oauthUser;
		  this.oauthPw = oauthPw;
	  }
}
