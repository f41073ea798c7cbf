/*
 * Unchecked exception that reports its message under the fixed status code 531 through the shared
 * base.
 */
package co.lorvelin.service.fbsync.exception;

public class DatabaseConnectException extends AbstractServiceException {

	public static final short ERROR_CODE = (short) 531;

	public DatabaseConnectException(String message) {
		super(DatabaseConnectException.ERROR_CODE, message);
	}

}
