/*
 * Unchecked exception with no fields; the Windows implementation throws it when printing without a
 * resolved print service.
 */
package co.lorvelin.pos.peripheral.escposreceiptprinter;

public class PrinterNotExistException
  extends RuntimeException
{}
