/*
 * Prints ESC/POS output through a Java Print Service printer found by name. The constructor looks
 * the printer up once and keeps the first match. Each flush can append a cut command, encodes the
 * text as ISO-8859-1 (GBK when the JVM default language is Chinese) and submits the bytes as an
 * AUTOSENSE byte-array document. Images are submitted the same way after any pending text. If no
 * service was resolved, the print throws PrinterNotExistException.
 */
package co.lorvelin.pos.peripheral.escposreceiptprinter;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.PrinterName;

import jssc.SerialPortException;

import org.apache.commons.lang3.StringUtils;

public class EscPosCompatibleWindowsPrinterImpl
  extends BaseEscPosPrinter
{
  private String printerName;
  private PrintService printService;
  private BlockingQueue<Doc> docQueue = new LinkedBlockingQueue<>(10);
  private boolean ready = false;
  
  public EscPosCompatibleWindowsPrinterImpl(Locale locale)
    throws ReceiptPrinterInterface.PrinterUnfoundException
  {
    // A blank name skips the lookup and leaves printService null, so every later print throws
    // PrinterNotExistException.
    this("", 2, "", locale);
  }
  
  public EscPosCompatibleWindowsPrinterImpl(String printerName, int columnsPerLine, String variableWidthFontName, Locale locale)
    throws ReceiptPrinterInterface.PrinterUnfoundException
  {
    super(columnsPerLine, variableWidthFontName, locale);
    this.printerName = printerName;
    if ((this.printService == null) && (StringUtils.isNotBlank(printerName)))
    {
      HashAttributeSet attributeSet = new HashAttributeSet();
      attributeSet.add(new PrinterName(printerName, null));
      // Services are matched by the PrinterName attribute; when several match, the first one
      // returned is used.
      PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, attributeSet);
      if (printServices.length == 0) {
        // A missing printer makes construction fail rather than the first print.
        throw new ReceiptPrinterInterface.PrinterUnfoundException();
      }
      this.printService = printServices[0];
    }
  }
  
  @Override
  final void flushBuffer(String string, boolean cutReceiptAfterFlushed)
    throws PrintException, ReceiptPrinterInterface.PrinterUnfoundException, UnsupportedEncodingException, InterruptedException
  {
    if (cutReceiptAfterFlushed) {
      string = string + CUT_RECEIPT;
    }
    String encoding = "ISO8859-1";
    // The JVM default locale, not the constructor's locale, chooses GBK for zh and ISO8859-1 for
    // any other language.
    if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
      encoding = "gbk";
    }
    printBytes(string.getBytes(encoding));
  }
  
  @Override
  protected void printImage(byte[] buffer)
    throws UnsupportedEncodingException, SerialPortException, PrintException, ReceiptPrinterInterface.PrinterUnfoundException, InterruptedException
  {
    // Pending text is printed as its own job before the image job, so it appears above the image.
    // With no service resolved, that flush (or else printBytes) throws PrinterNotExistException.
    if (StringUtils.isNotBlank(this.outputBuffer.toString())) {
      flushBuffer(this.outputBuffer.toString(), false);
    }
    printBytes(buffer);
  }
  
  private void printBytes(byte[] bytes)
    throws PrintException
  {
    // Nothing is sent when no service was resolved.
    if (this.printService == null) {
      throw new PrinterNotExistException();
    }
    DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
    SimpleDoc doc = new SimpleDoc(bytes, flavor, null);
    // Every call creates its own print job, so a text flush followed by an image becomes two jobs
    // in that order; null attributes leave job settings to the service.
    DocPrintJob job = this.printService.createPrintJob();
    job.print(doc, null);
  }
  
  @Override
  public boolean isCashDrawerClose()
  {
    return false;
  }
}
