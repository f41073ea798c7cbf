/*
 * Serializable category record with an id, a display name and a leaf flag, which Jackson maps to
 * the JSON fields id, name and isLeaf.
 */
package com.dravetro.service.channel.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Null or empty id and name values are left out of the serialized JSON.
 */
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class WeChatCategoryEntity implements Serializable{

	private static final long serialVersionUID = 8401209256594950527L;
	
	@JsonProperty("id")
	private String id;
	
	@JsonProperty("name")
	private String name;
	
	@JsonProperty("isLeaf")
	private boolean isLeaf=false;
	
	public String getId() {
		return id;
	}
	public void setId(String weChatCategoryId) {
		this.id = weChatCategoryId;
	}
	public String getName() {
		return name;
	}
	public void setName(String description) {
		this.name = description;
	}
	@JsonIgnore
	public boolean isLeaf() {
		return isLeaf;
	}
	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}
	
	/**
	 * Returns only the name, which is null until set.
	 */
	@Override
	public String toString() {
		return name;
	}
	
}
