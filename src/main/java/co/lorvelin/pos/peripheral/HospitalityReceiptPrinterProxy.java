/*
 * Declares the operations of the hospitality receipt printer: reporting whether a printer is
 * configured, printing a transaction in model or entity form with a named template, rebuilding the
 * printer from configuration, exposing its template file, and answering whether a transaction line
 * has already been printed.
 */
package co.lorvelin.pos.peripheral;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.peripheral.entity.TransactionEntity;
import co.lorvelin.pos.peripheral.escposreceiptprinter.ReceiptPrinterInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface HospitalityReceiptPrinterProxy {
    boolean isUsing();

    void print(TransactionModel transaction, String templateName)
                    throws FileNotFoundException, IOException, Exception;

    void print(TransactionEntity transaction, String templateName)
                    throws FileNotFoundException, IOException, Exception;

    void reload() throws ReceiptPrinterInterface.PrinterUnfoundException,
                    ReceiptPrinterInterface.PrinterUnfoundException, ReceiptPrinterInterface.PrinterUnfoundException,
                    ReceiptPrinterProxyInterface.PrinterUnfoundException;

    File getTemplateFile() throws IOException;

    boolean isLinePrinted(long id);
}
