/*
 * Unchecked exception that reports its message under the fixed status code 537 through the shared
 * base.
 */
package co.lorvelin.service.fbsync.exception;

public class ClientNeedUpgradeException extends AbstractServiceException {

	public static final short ERROR_CODE = (short) 537;

	public ClientNeedUpgradeException(String message) {
		super(ClientNeedUpgradeException.ERROR_CODE, message);
	}

}
