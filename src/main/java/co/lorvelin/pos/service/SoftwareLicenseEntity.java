/*
 * Holds one hardware address string, serialized to JSON under the key "mac".
 */
package co.lorvelin.pos.service;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SoftwareLicenseEntity {

	@JsonProperty("mac")
	private
	String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

}
