/*
 * Recalculates a transaction line whenever its quantity property takes a different value, skipping
 * the work while the line's listeners are paused.
 */
package co.lorvelin.pos.model.transaction.listener;

import co.lorvelin.pos.model.transaction.TransactionModel;

import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public final class QuantityChangeListener implements ChangeListener<BigDecimal> {

  private TransactionModel.TransactionLineModel line;

  public QuantityChangeListener(TransactionModel.TransactionLineModel line) {
    this.line = line;

  }

  @Override
  public void changed(ObservableValue<? extends BigDecimal> observable,
      BigDecimal oldValue, BigDecimal newValue) {

    if (line.isListnerPaused()) return;

    // Scale counts here too: a quantity moving from 2 to 2.0 is unequal and recalculates, and null
    // replacing a value also recalculates.
    if ((newValue != null && !newValue.equals(oldValue)) || (newValue == null
        && oldValue != null)) {
      line.calc();
    }
  }
}
