/*
 * Declares a callback that loads a transaction given its id.
 */
package co.lorvelin.pos.ui.till.event;

public interface LoadTransactionEvent {

    void loadTransaction(long transacitonId);
}
