package co.lorvelin.service.systemmaintenance.exception;

import co.lorvelin.service.fbsync.exception.AbstractServiceException;

public class DatabaseBlockedException extends AbstractServiceException {

	/**
	 * Status code 538, the code the sync server answers for a blocked database.
	 */
	public static final short ERROR_CODE = (short) 538;

	public DatabaseBlockedException(String message) {
		super(DatabaseBlockedException.ERROR_CODE, message);
	}

}
