/*
 * WeChat channel settings that add an app id and a secret to the base url and license allocations.
 * The setter annotations give display order 0 then 1, each with its own i18n key.
 */
package co.lorvelin.pos.model.channel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WeChatConfigModel extends AbstractChannelConfigModel {

	@JsonProperty("appId")
	private String appId;
	
	@JsonProperty("secret")	
	private String secret;

	public String getAppId() {
		return appId;
	}

	@ControlFxBeanAnnotation(isVisible=true, itemI18N="WeChat.AppId", index=0)
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSecret() {
		return secret;
	}

	@ControlFxBeanAnnotation(isVisible=true, itemI18N="WeChat.Secret", index=1)
	public void setSecret(String secret) {
		this.secret = secret;
	}
	
	
}
