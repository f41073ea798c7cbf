/*
 * Declares the operations a receipt printer offers: printing a transaction through a template,
 * cash drawer control, paper cutting, image and QR printing, template file and receipt width
 * settings. It also fixes the template syntax as constants: $P{...} value placeholders, the $B{RN}
 * barcode token, $I{...} images, $QR{...} QR content, the $S{LF} static token, and .LEFT(n),
 * .RIGHT(n), alignment and font-size operations. Two nested checked exceptions report a printer
 * that cannot be found and a timeout.
 */
package co.lorvelin.pos.peripheral.escposreceiptprinter;

import co.lorvelin.pos.peripheral.entity.TransactionEntity;

import com.google.zxing.WriterException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import javax.print.PrintException;

import jssc.SerialPortException;

public abstract interface ReceiptPrinterInterface
{
  public static final String TOKEN_VENDOR_NAME = "$P{V}";
  public static final String TOKEN_RECEIPT_NUMBER = "$P{RN}";
  public static final String TOKEN_TABLE_NUMBER = "$P{TN}";
  public static final String TOKEN_RECEIPT_NUMBER_BARCODE = "$B{RN}";
  public static final String TOKEN_CUSTOMER_NAME = "$P{CN}";
  public static final String TOKEN_CUSTOMER_CODE = "$P{CC}";
  public static final String TOKEN_CUSTOMER_PHONE = "$P{CPH}";
  public static final String TOKEN_CUSTOMER_LOYALTY_POINT = "$P{CLP}";
  public static final String TOKEN_CUSTOMER_PREPAID_BALANCE = "$P{CPB}";
  /**
   * Interface fields are implicitly public static final, so this and the other unmarked patterns
   * are public too. This pattern matches a whole token such as "$P{LD,12}", while PATTERN_TRUNCATE
   * uses a lookbehind and a lookahead to match only the "12" inside it.
   */
  static final Pattern PATTERN_LINE_DESCRIPTION = Pattern.compile("\\$P\\{LD\\,\\d+\\}");
  static final Pattern PATTERN_TRUNCATE = Pattern.compile("(?<=\\$P\\{LD\\,)\\d+(?=\\})");
  public static final String TOKEN_LINE_QUANTITY = "$P{LQ}";
  public static final String TOKEN_LINE_PRODUCE_CODE = "$P{LC}";
  public static final String TOKEN_LINE_PRODUCE_BARCODE = "$P{LB}";
  public static final String TOKEN_LINE_PRODUCE_TAX_RATE_SYMBOL = "$P{LTRS}";
  public static final String TOKEN_LINE_PRODUCE_UNIT_PRICE = "$P{LUP}";
  public static final String TOKEN_LINE_PRODUCE_UNIT_PRICE_AFTER_DISCOUNT = "$P{LUSP}";
  public static final String TOKEN_LINE_QUANTITY_PRICE = "$P{LQP}";
  public static final String TOKEN_LINE_SALES_PRICE = "$P{LSP}";
  public static final String TOKEN_LINE_DISCOUNT_AMOUNT = "$P{LDA}";
  public static final String TOKEN_TAX_TABLE_RATE = "$P{TTR}";
  public static final String TOKEN_TAX_TABLE_NETT = "$P{TTN}";
  public static final String TOKEN_TAX_TABLE_TAX = "$P{TTT}";
  public static final String TOKEN_TAX_TABLE_GROSS = "$P{TTG}";
  public static final String TOKEN_TRANSACTION_AMOUNT_BEFORE_ANY_DISCOUNT = "$P{TQA}";
  public static final String TOKEN_TOTAL_DISCOUNT = "$P{TDA}";
  public static final String TOKEN_TRANSACTION_AMOUNT_BEFORE_TRANSACTION_DISCOUNT = "$P{TSA}";
  public static final String TOKEN_TRANSACTION_AMOUNT_AFTER_DISCOUNT = "$P{TA}";
  public static final String TOKEN_TRANSACTION_AMOUNT_DISCOUNT_AMOUNT = "$P{TADA}";
  public static final String TOKEN_TRANSACTION_PAYMENT = "$P{TP}";
  public static final String TOKEN_TRANSACTION_PAYMENT_CHANGE = "$P{-TP}";
  public static final String TOKEN_TRANSACTION_LOYALTY_POINT_AWARDED = "$P{TLPA}";
  public static final String TOKEN_STAFF_NAME = "$P{SN}";
  public static final String TOKEN_TRANSACTION_TIME = "$P{TT}";
  /**
   * From "$I{logo.png}" this matches just "logo.png", and the content cannot contain a closing
   * brace; GET_QR_CODE_URL works the same way on "$QR{...}".
   */
  public static final Pattern GET_IMAGE_URL = Pattern.compile("(?<=\\$I\\{)[^\\}]+(?=\\})");
  public static final Pattern GET_QR_CODE_URL = Pattern.compile("(?<=\\$QR\\{)[^\\}]+(?=\\})");
  public static final String TOKEN_FONT_DOUBLE_HEIGHT_PATTERN = ".FONT_SIZE(DOUBLE_HEIGHT)";
  public static final String TOKEN_ALIGN_CENTER_PATTERN = ".CENTER_ALIGN";
  public static final String TOKEN_ALIGN_RIGHT_PATTERN = ".RIGHT_ALIGN";
  /**
   * In these regexes the dot before LEFT or RIGHT is unescaped and matches any character. On "A
   * B.LEFT(3)" this pattern matches the whole text, since only ')' ends the text part.
   * OPERATION_LEFT_INCLUDE_TEXT_PATTERN also stops at spaces and braces, so it matches
   * "B.LEFT(3)".
   */
  public static final Pattern OPERATION_LEFT_INCLUDE_COMBINED_TEXT_PATTERN = Pattern.compile("[^\\)]+.LEFT\\(\\d+\\)");
  public static final Pattern OPERATION_LEFT_INCLUDE_TEXT_PATTERN = Pattern.compile("[^ \\)\\}]+.LEFT\\(\\d+\\)");
  static final Pattern OPERATION_LEFT_PATTERN = Pattern.compile(".LEFT\\(\\d+\\)");
  /**
   * The star lets the text before the operation be empty, so ".RIGHT(4)" on its own matches; the
   * LEFT variant needs at least one character there.
   */
  public static final Pattern OPERATION_RIGHT_INCLUDE_TEXT_PATTERN = Pattern.compile("[^ \\)\\}]*.RIGHT\\(\\d+\\)");
  static final Pattern OPERATION_RIGHT_PATTERN = Pattern.compile(".RIGHT\\(\\d+\\)");
  /**
   * Pulls the count out of an operation, for example "12" from ".LEFT(12)".
   */
  static final Pattern GET_DIGIT_PATTEN = Pattern.compile("\\d+");
  public static final String STATIC_TOKEN_LF = "$S{LF}";
  
  public abstract void setReceiptWidth(String receiptWidth);
  
  public abstract AbstractReceiptPrinter.ReceiptWidth getReceiptWidth();
  
  public abstract void setHideDecimalWhenPossible(boolean hideDecimalWhenPossible);
  
  public abstract void print(TransactionEntity transaction, String template)
    throws FileNotFoundException, IOException, Exception;
  
  public abstract void openCashDrawer()
    throws Exception;
  
  public abstract boolean isCashDrawerClose()
    throws Exception;
  
  public abstract void setCashDrawerClosedListner(CashDrawerClosedListner listener);
  
  public abstract void cutPaper();
  
  public abstract void reload()
    throws ReceiptPrinterInterface.PrinterUnfoundException;
  
  public abstract void setTemplateFile(File templateFile)
    throws IOException;
  
  public abstract File getTemplateFile()
    throws IOException;
  
  public abstract void printImage(BufferedImage image)
    throws UnsupportedEncodingException, SerialPortException, PrintException, PrinterUnfoundException, InterruptedException;
  
  public abstract void printQrCode(String content)
    throws UnsupportedEncodingException, SerialPortException, PrintException, PrinterUnfoundException, WriterException, IOException, InterruptedException;
  
  /**
   * Checked and carries no message; the Windows implementation throws it from its constructor when
   * no print service matches the given name.
   */
  public static class PrinterUnfoundException
    extends Exception
  {}
  
  /**
   * This nested type is not java.util.concurrent.TimeoutException; unqualified uses inside this
   * interface resolve to this one.
   */
  public static class TimeoutException
    extends Exception
  {}
}
