/*
 * Unchecked exception with an optional message; callers need not declare it.
 */
package co.lorvelin.utils.retryer;

public class RetryerInterrupted  extends RuntimeException {

	public RetryerInterrupted () {}

	public RetryerInterrupted (String message) {
		super (message);
	}
}
