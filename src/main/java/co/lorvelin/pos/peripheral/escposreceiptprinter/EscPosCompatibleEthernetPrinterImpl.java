/*
 * Sends ESC/POS receipt output to a network printer, opening a new TCP connection for each write.
 * Text flushes can get a cut command appended, then are encoded as ISO-8859-1, or as GBK when the
 * JVM default locale language is Chinese. Images go out as raw bytes after any pending text has
 * been flushed. The cash drawer is never queried and is always reported as not closed.
 */
package co.lorvelin.pos.peripheral.escposreceiptprinter;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.print.DocFlavor;
import javax.print.PrintException;

import jssc.SerialPortException;

import org.apache.commons.lang3.StringUtils;

public class EscPosCompatibleEthernetPrinterImpl
  extends BaseEscPosPrinter
{
  private String ipAddress;
  private BlockingQueue<byte[]> pendingJobs = new LinkedBlockingQueue<>(10);
  private boolean ready = false;
  
  public EscPosCompatibleEthernetPrinterImpl(Locale locale)
    throws ReceiptPrinterInterface.PrinterUnfoundException
  {
    // Delegates with an empty address and 2 columns; no connection is attempted until something is
    // printed.
    this("", 2, "", locale);
  }
  
  public EscPosCompatibleEthernetPrinterImpl(String ipAddress, int columnsPerLine, String variableWidthFontName, Locale locale)
    throws ReceiptPrinterInterface.PrinterUnfoundException
  {
    super(columnsPerLine, variableWidthFontName, locale);
    this.ipAddress = ipAddress;
  }
  
  @Override
  final void flushBuffer(String string, boolean cutReceiptAfterFlushed)
    throws PrintException, ReceiptPrinterInterface.PrinterUnfoundException, UnsupportedEncodingException, InterruptedException
  {
    if (cutReceiptAfterFlushed) {
      string = string + CUT_RECEIPT;
    }
    String encoding = "ISO8859-1";
    // The JVM default locale picks the charset, not the locale given to the constructor: default
    // language zh gives GBK, and en gives ISO8859-1, where characters outside Latin-1 become
    // replacement bytes.
    if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
      encoding = "gbk";
    }
    byte[] buffer = string.getBytes(encoding);
    sendToSocket(buffer);
  }
  
  private void sendToSocket(byte[] buffer)
    throws PrintException
  {
    // 9100 is the raw printing port of network receipt printers
    try (Socket socket = new Socket(this.ipAddress, 9100);
         OutputStream out = socket.getOutputStream())
    {
      out.write(buffer);
      out.flush();
    }
    catch (Exception ex)
    {
      LOGGER.error(ex.getMessage(), ex);
      // Only the message is carried into the PrintException; the full exception is just logged.
      throw new PrintException(ex.getMessage());
    }
  }
  
  @Override
  protected void printImage(byte[] buffer)
    throws UnsupportedEncodingException, SerialPortException, PrintException, ReceiptPrinterInterface.PrinterUnfoundException, InterruptedException
  {
    if (StringUtils.isNotBlank(this.outputBuffer.toString())) {
      flushBuffer(this.outputBuffer.toString(), false);
    }
    DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
    sendToSocket(buffer);
  }
  
  @Override
  public boolean isCashDrawerClose()
  {
    return false;
  }
}
