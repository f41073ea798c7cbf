/*
 * Declares a single no-argument callback, closed(), for drawer-closed notifications.
 */
package co.lorvelin.pos.peripheral.escposreceiptprinter;

public interface CashDrawerClosedListner
{
        void closed();
}
