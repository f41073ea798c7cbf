/*
 * Unchecked exception that reports its message under the fixed status code 536 through the shared
 * base.
 */
package co.lorvelin.service.fbsync.exception;

public class LicenseNotFoundException extends AbstractServiceException {

	public static final short ERROR_CODE = (short) 536;

	public LicenseNotFoundException(String message) {
		super(LicenseNotFoundException.ERROR_CODE, message);
	}

}
