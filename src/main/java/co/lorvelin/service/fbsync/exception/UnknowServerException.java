/*
 * Unchecked exception that reports its message under the fixed status code 530 through the shared
 * base.
 */
package co.lorvelin.service.fbsync.exception;

public class UnknowServerException extends AbstractServiceException {

	public static final short ERROR_CODE = (short) 530;

	public UnknowServerException(String message) {
		super(UnknowServerException.ERROR_CODE, message);
	}

}
