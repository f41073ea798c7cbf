/*
 * Watches a transaction line's discount list. It recalculates the line and then the transaction
 * total only when an added or removed discount has no discount scheme id. Changes that touch only
 * scheme-based discounts trigger nothing, and no work is done while the line's listeners are
 * paused.
 */
package co.lorvelin.pos.model.transaction.listener;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;

import javafx.collections.ListChangeListener;

public final class DiscountListChangeListener extends TransactionLineListener
    implements ListChangeListener<TransactionLineDiscount> {

  public DiscountListChangeListener(TransactionModel.TransactionLineModel line) {
    super(line);
  }

  @Override
  public void onChanged(Change<? extends TransactionLineDiscount> c) {
    if (line.isListnerPaused()) return;

    boolean isRecalc = false;
    loop:
    while (c.next()) {
      if (c.wasAdded() || c.wasRemoved() || c.wasUpdated()) {
        // A change checks its added items, then its removed items; an update with no adds finds
        // an empty removed list.
        if (c.getAddedSize() > 0) {
          for (TransactionLineDiscount tld : c.getAddedSubList()) {
            if (tld.getDiscountSchemeId() == null) {
              isRecalc = true;
              // One discount without a scheme id is enough, so the rest of this change is skipped
              // and scanning moves to the next change.
              continue loop;
            }
          }
        }
        if (c.getRemovedSize() > 0) {
          for (TransactionLineDiscount tld : c.getRemoved()) {
            if (tld.getDiscountSchemeId() == null) {
              isRecalc = true;
              continue loop;
            }
          }
        }
      }
    }
    if (isRecalc) {
      // The line and then the total are recalculated at most once per notification, however many
      // changes matched.
      line.calc(false);
      line.getTransactionModel().calcTotal(false);
    }
  }
}
