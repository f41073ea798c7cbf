/*
 * Unchecked exception base that carries a short status code with its message; the constructor
 * stores the code through the public setter, so later changes go through the same path.
 */
package co.lorvelin.service.fbsync.exception;

public class AbstractServiceException extends RuntimeException {

	private short statusCode;

	public AbstractServiceException(short statusCode, String message) {
		super(message);
		setStatusCode(statusCode);
	}

	public short getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(short statusCode) {
		this.statusCode = statusCode;
	}

}
