/*
 * Contract for tree-shaped category nodes exposing child nodes and a leaf flag.
 */
package com.dravetro.service.channel.entity;

import java.util.List;

public interface ChannelCategoryEntityInterface<T> {
	
	
	public List<T> getChildren();
	public boolean isLeaf();
	
	

}
