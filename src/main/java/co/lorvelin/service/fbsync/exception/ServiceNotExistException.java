/*
 * Unchecked exception carrying status code 404; that constant needs no cast because it fits in a
 * short.
 */
package co.lorvelin.service.fbsync.exception;

public class ServiceNotExistException extends AbstractServiceException {

	public static final short ERROR_CODE = 404;

	public ServiceNotExistException(String message) {
		super(ServiceNotExistException.ERROR_CODE, message);
	}

}
