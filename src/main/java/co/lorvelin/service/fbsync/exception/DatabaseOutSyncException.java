/*
 * Unchecked exception that reports its message under the fixed status code 534 through the shared
 * base.
 */
package co.lorvelin.service.fbsync.exception;

public class DatabaseOutSyncException extends AbstractServiceException {

	public static final short ERROR_CODE = (short) 534;

	public DatabaseOutSyncException(String message) {
		super(DatabaseOutSyncException.ERROR_CODE, message);
	}

}
