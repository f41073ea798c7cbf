/*
 * Unchecked exception that reports its message under fixed status code 532 through the shared
 * base.
 */
package co.lorvelin.service.fbsync.exception;

public class QueueIsFullException extends AbstractServiceException {

	public static final short ERROR_CODE = (short) 532;

	public QueueIsFullException(String message) {
		super(QueueIsFullException.ERROR_CODE, message);
	}

}
