/*
 * Checked engine exception that carries either a message or a wrapped cause, or neither.
 */
package co.lorvelin.pos.service.taxengine.exception;

public class TaxPersistenceException extends TaxEngineException {

  /**
   * Passes the cause to the base class so the original failure stays attached.
   */
  public TaxPersistenceException(Throwable exception) {
    super(exception);
  }

  public TaxPersistenceException(String message) {
    super(message);
  }

  public TaxPersistenceException() {
    super();
  }
}
