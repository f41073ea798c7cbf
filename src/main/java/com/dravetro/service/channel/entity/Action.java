package com.dravetro.service.channel.entity;

/**
 * Describes the activity that needs to be carried out on Channel on a pos side product
 * 
 *
 */

public enum  Action {
	
	/**
	 * Only creating and deleting a product are modelled; there is no update value.
	 */
	CREATE_PRODUCT,
	DELETE_PRODUCT

}
