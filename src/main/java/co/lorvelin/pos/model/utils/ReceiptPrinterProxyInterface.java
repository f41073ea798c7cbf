/*
 * Contract for a receipt printer proxy. It prints a transaction with a price override string,
 * opens and polls the cash drawer, registers a drawer-closed listener, reloads the printer and
 * finds the sales receipt template. Its own PrinterUnfoundException is distinct from
 * ReceiptPrinterInterface.PrinterUnfoundException, and reload declares both.
 */
package co.lorvelin.pos.model.utils;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.peripheral.escposreceiptprinter.CashDrawerClosedListner;
import co.lorvelin.pos.peripheral.escposreceiptprinter.ReceiptPrinterInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface ReceiptPrinterProxyInterface {

    void print(TransactionModel transactionModel, String priceOverride) throws FileNotFoundException, IOException, Exception;

    void openCashDrawer() throws Exception;

    boolean isCashDrawerClose() throws Exception;

    void setCashDrawerClosedListner(CashDrawerClosedListner listner);

    void reload() throws PrinterUnfoundException, ReceiptPrinterInterface.PrinterUnfoundException;
    
    File getSalesReceiptTemplateFile() throws IOException;
    
    public static class PrinterUnfoundException extends Exception {}

    public static class TimeoutException extends Exception {}

}
