/*
 * Base class that stores the transaction line given at construction in a protected field, so
 * listener subclasses can check its pause flag and recalculate it.
 */
package co.lorvelin.pos.model.transaction.listener;

import co.lorvelin.pos.model.transaction.TransactionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class TransactionLineListener<T> {

  private static final Logger logger =
      LogManager.getLogger(TransactionLineListener.class);
  protected TransactionModel.TransactionLineModel line;

  public TransactionLineListener(TransactionModel.TransactionLineModel line) {
    this.line = line;
  }
}
