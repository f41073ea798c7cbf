/*
 * The shared base of the channel configuration models, which Jackson maps under the short names
 * url and orderSendToLicense. With NON_EMPTY, a null string, an empty string, a null list or an
 * empty list is left out of the JSON output.
 */
package co.lorvelin.pos.model.channel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public abstract class AbstractChannelConfigModel {

	@JsonProperty("url")
	private String serviceEndPointUrl;
	
	@JsonProperty("orderSendToLicense")
	private List<OrderAllocateToLicenseModel> orderAllocateToLicenseModels;
	
	public String getServiceEndPointUrl() {
		return serviceEndPointUrl;
	}

	public void setServiceEndPointUrl(String serviceEndPointUrl) {
		this.serviceEndPointUrl = serviceEndPointUrl;
	}
	
	public List<OrderAllocateToLicenseModel> getOrderAllocateToLicenseModels() {
		return orderAllocateToLicenseModels;
	}

	public void setOrderAllocateToLicenseModels(List<OrderAllocateToLicenseModel> orderAllocateToLicenseModels) {
		this.orderAllocateToLicenseModels = orderAllocateToLicenseModels;
	}
}
