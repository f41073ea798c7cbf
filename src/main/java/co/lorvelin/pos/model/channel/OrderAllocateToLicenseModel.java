/*
 * A JSON entry pairing a license id with an address-line-4 value, written as licenseId and
 * addrLine4. NON_EMPTY leaves out a null or empty address value.
 */
package co.lorvelin.pos.model.channel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class OrderAllocateToLicenseModel {
	
	@JsonProperty("licenseId")
	private int licenseId;
	
	@JsonProperty("addrLine4")
	private String addressLine4Value;

	public int getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
	}

	public String getAddressLine4Value() {
		return addressLine4Value;
	}

	public void setAddressLine4Value(String addressLine4Value) {
		this.addressLine4Value = addressLine4Value;
	}
	
	
}
