/*
 * Hospitality channel settings that hold the sites they apply to in two forms. One is an
 * observable Site list for the UI, which Jackson ignores. The other is a list of integer ids,
 * written to JSON as appliedToSites. Nothing here keeps the two lists in step.
 */
package co.lorvelin.pos.model.channel;

import co.lorvelin.pos.persistence.mybatis.model.Site;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class HospitalityConfigModel extends AbstractChannelConfigModel {

	@JsonIgnore
	private ObservableList<Site> appliedToSites = FXCollections.observableArrayList();
	
	public ObservableList<Site> getAppliedToSites() {
		return this.appliedToSites;
	}
	@ControlFxBeanAnnotation(isVisible=true, itemI18N="key.shop", index=0)
	public void setAppliedToSites(ObservableList<Site> appliedToSites) {
		this.appliedToSites = appliedToSites;
	}
	
	@JsonProperty(value = "appliedToSites")
	private List<Integer> siteIds = new ArrayList<>();
	
	/**
	 * JsonIgnore on these accessors stops Jackson from mapping a separate sitesIds property, so
	 * the annotated field is the only JSON path for the ids.
	 */
	@JsonIgnore
	public List<Integer> getSitesIds() {
		return siteIds;
	}
	
	@JsonIgnore
	public void setSitesIds(List<Integer> siteIds) {
		this.siteIds = siteIds;
	}
}
