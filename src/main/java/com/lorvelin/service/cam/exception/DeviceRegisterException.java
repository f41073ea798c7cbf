/*
 * Service exception for device registration failures, always carrying the fixed error code 550.
 */
package com.lorvelin.service.cam.exception;

import co.lorvelin.service.fbsync.exception.AbstractServiceException;

public class DeviceRegisterException extends AbstractServiceException{

	public static final short ERROR_CODE = 550;

	public DeviceRegisterException(String message) {
		super(ERROR_CODE, message);
	}

}
