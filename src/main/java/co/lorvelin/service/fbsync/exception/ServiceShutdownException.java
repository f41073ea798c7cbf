/*
 * Unchecked exception that reports its message under the fixed status code 535 through the shared
 * base.
 */
package co.lorvelin.service.fbsync.exception;

public class ServiceShutdownException extends AbstractServiceException {

	public static final short ERROR_CODE = (short) 535;

	public ServiceShutdownException(String message) {
		super(ServiceShutdownException.ERROR_CODE, message);
	}

}
