/*
 * Drives an ESC/POS printer and its cash drawer over a serial port through jSSC. Each write or
 * status query opens the port, applies the baud rate with 8 data bits, 1 stop bit and no parity,
 * does its work, and closes the port in a finally block. Opening the drawer resets the poll
 * counter and the expected status. isCashDrawerClose then sends a status request, waits for a
 * reply and compares the first reply byte, in binary, with that expected status. serialEvent only
 * prints received data to standard output.
 */
package co.lorvelin.pos.peripheral.escposreceiptprinter;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

import org.apache.commons.lang3.StringUtils;

public class EscPosPrinterImpl
  extends BaseEscPosPrinter
  implements SerialPortEventListener
{
  private SerialPort serialPort;
  private Integer baudRate;
  private String expectedStatus = Integer.toBinaryString(1);
  /**
   * Counts status polls since the drawer was last opened; isCashDrawerClose stops querying once it
   * passes 20.
   */
  private int statusPollCount = 0;
  
  public EscPosPrinterImpl(String comPort, Integer baudRate, int columnsPerLine, String variableWidthFontName, Locale locale)
  {
    super(columnsPerLine, variableWidthFontName, locale);
    this.serialPort = new SerialPort(comPort);
    this.baudRate = baudRate;
  }
  
  @Override
  public void openCashDrawer()
    throws Exception
  {
    // Opens without the isOpened check that writeToPort makes.
    this.serialPort.openPort();
    try
    {
      configurePort();
      // Reset so the following status polls query the printer again, starting from the expected
      // reply "1".
      this.expectedStatus = Integer.toBinaryString(1);
      this.statusPollCount = 0;
      this.serialPort.writeBytes(DRAWER_KICK.getBytes("ISO-8859-1"));
    }
    finally
    {
      this.serialPort.closePort();
    }
  }
  
  public boolean requestStatus(int statusCodes, int[] statusCodeResponses)
    throws SerialPortException
  {
    return false;
  }
  
  public void serialEvent(SerialPortEvent event)
  {
    System.out.println(event);
    if (event.isRXCHAR()) {
      try
      {
        byte[] buffer = this.serialPort.readBytes();
        String out = new String(buffer);
        String t = "";
        for (int i = 0; i < out.length(); i++)
        {
          char c = out.charAt(i);
          t = t + Integer.toOctalString(c) + " ";
        }
        // toBinaryString sign-extends the byte, so a value such as 0x80 prints as a 32-digit
        // string.
        System.out.println("Data received:" + t + " binary:" + Integer.toBinaryString(buffer[0]));
      }
      catch (SerialPortException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  @Override
  final void flushBuffer(String string, boolean cutReceiptAfterFlushed)
    throws SerialPortException, UnsupportedEncodingException
  {
    if (cutReceiptAfterFlushed) {
      string = string + CUT_RECEIPT;
    }
    String encoding = "ISO-8859-1";
    if (Locale.getDefault().getLanguage().equals("zh")) {
      encoding = "gbk";
    }
    writeToPort(string.getBytes(encoding));
  }
  
  @Override
  protected void printImage(byte[] buffer)
    throws UnsupportedEncodingException, SerialPortException
  {
    if (StringUtils.isNotBlank(this.outputBuffer.toString())) {
      flushBuffer(this.outputBuffer.toString(), false);
    }
    writeToPort(buffer);
  }
  
  private void writeToPort(byte[] bytes)
    throws SerialPortException
  {
    // In printImage the text flush closes the port, so this call reopens it for the image bytes:
    // open, write, close, then open, write, close.
    if (!this.serialPort.isOpened()) {
      this.serialPort.openPort();
    }
    try
    {
      configurePort();
      this.serialPort.writeBytes(bytes);
    }
    finally
    {
      this.serialPort.closePort();
    }
  }
  
  @Override
  public boolean isCashDrawerClose()
    throws SerialPortException, InterruptedException
  {
    // From the 22nd call after the drawer was opened, this returns true without touching the port.
    if (this.statusPollCount > 20) {
      return true;
    }
    this.statusPollCount += 1;
    this.serialPort.openPort();
    try
    {
      configurePort();
      
      this.serialPort.writeString(REQUEST_DRAWER_KICK_STATUS);
      byte[] buffer = null;
      // Polls every 100 ms, for up to 2 s, until readBytes returns any data; no reply counts as closed.
      for (int i = 0; i < 20 && buffer == null; i++)
      {
        Thread.sleep(100L);
        buffer = this.serialPort.readBytes();
      }
      if (buffer == null) {
        return true;
      }
      // Example: reply byte 1 gives "1", which matches expectedStatus, so the drawer counts as
      // open (false). 0 gives "0" and 0x12 gives "10010", and both return true. Bytes at or above
      // 0x80 give a 32-digit sign-extended string that never matches.
      String response = Integer.toBinaryString(buffer[0]);
      if (this.expectedStatus.equals(response)) {
        return false;
      }
      return true;
    }
    finally
    {
      this.serialPort.closePort();
    }
  }
  
  private void configurePort()
    throws SerialPortException
  {
    // 8 data bits, 1 stop bit and parity 0, which is none in jSSC; baudRate must be non-null or
    // intValue throws.
    this.serialPort.setParams(this.baudRate.intValue(), 8, 1, 0);
  }
}
