/*
 * Abstract checked base for the tax engine's exceptions, so callers can catch every engine failure
 * through one type.
 */
package co.lorvelin.pos.service.taxengine.exception;

public abstract class TaxEngineException extends Exception {

  public TaxEngineException() {
  }

  /**
   * Wraps a lower-level cause so its stack trace is kept.
   */
  public TaxEngineException(Throwable exception) {
    super(exception);
  }

  public TaxEngineException(String message) {
    super(message);
  }
}
