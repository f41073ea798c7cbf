/*
 * Prints a receipt on an ESC/POS printer by reading a text template and filling its placeholder
 * tokens from a TransactionEntity. print reads the template in a charset chosen by detectCharset
 * and handles it line by line: comment lines are skipped, QR and image tags flush buffered output
 * and print at once, and $B{RN} produces a barcode. Consecutive line-item lines are queued and
 * repeated for each transaction line, tax-rate lines are repeated for each rate, and all other
 * lines go through expandTemplate. Every printed line then passes through formatPaddedText and
 * restoreSymbols before reaching the subclass hook printText. setTemplateFile must be called
 * before print, and outputBuffer is cleared at the start of print and after each flush in the
 * middle of a receipt.
 */
package co.lorvelin.pos.peripheral.escposreceiptprinter;

import co.lorvelin.pos.peripheral.entity.ProductTaxRate;
import co.lorvelin.pos.peripheral.entity.TransactionEntity;
import co.lorvelin.pos.peripheral.entity.TransactionLineEntity;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;
import co.lorvelin.utils.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;
import javax.print.PrintException;

import jssc.SerialPortException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply the device side through printText, appendBarcodeToDocument and flushBuffer;
 * this class decides what is printed and in which order.
 */
public abstract class AbstractReceiptPrinter implements ReceiptPrinterInterface {

    protected static final Logger LOGGER = LogManager.getLogger(AbstractReceiptPrinter.class);

    /**
     * setReceiptWidth maps "58" to _58mm and any other string to _78mm.
     */
    public static enum ReceiptWidth {

        _58mm, _78mm
    };
    /**
     * Package-visible shared output. Nothing in this class appends to it; the class only clears it
     * and passes its contents to flushBuffer.
     */
    StringBuilder outputBuffer = new StringBuilder();
    private ReceiptWidth receiptWidth;
    private CashDrawerClosedListner cashDrawerListener;
    /**
     * Used only for the $B{RN} barcode in print, so it must be set before printing a template that
     * contains that tag.
     */
    protected TransactionSerialEncoderService transactionSerialEncoderService;
    private String vendorName;
    private File templateFile;
    private Locale locale;

    /**
     * Chosen by parseAlignment from the .CENTER_ALIGN and .RIGHT_ALIGN markers. A line with
     * neither marker is Left.
     */
    enum Alignment {

        Left, Center, Right
    };

    /**
     * Plain int values passed to printText; fontSizeOf picks DOUBLE_HEIGHT when a line carries
     * .FONT_SIZE(DOUBLE_HEIGHT).
     */
    static final class FontSize {

        public static final int SINGLE_HEIGHT = 1;
        public static final int DOUBLE_HEIGHT = 2;
    };

    /**
     * One queued line-item template line. Only text is read back; source is stored but never used.
     */
    private class TemplateLine {

        private String text;
        private String source;

        TemplateLine(String text, String source) {
            this.text = text;
            this.source = source;
        }

        public final String getText() {
            return text;
        }
    }

    /**
     * A leading BOM character is removed from each template line before any token checks, so a BOM
     * on the first line cannot stop startsWith("#") from matching.
     */
    public static final String UTF8_BOM = "\uFEFF";

    /**
     * When true, most money tokens are formatted with getLeastDecimalString instead of
     * getCurrencyString. The tax-rate money tokens in printTaxRates always use the currency
     * format.
     */
    private boolean hideDecimalWhenPossible;

    abstract void printText(String text, Alignment aliment, int fontSize, boolean newline) throws Exception;

    abstract void appendBarcodeToDocument(String barcodeValue, Alignment aliment);

    /**
     * print passes cut as false for flushes in the middle of a receipt and true only for the final
     * flush.
     */
    abstract void flushBuffer(String completeText, boolean cut) throws PrintException, PrinterUnfoundException, UnsupportedEncodingException, SerialPortException, InterruptedException;

    /**
     * Copies a help file from a classpath resource next to this class into formats/receipt/ under
     * the working directory, but only when that file is missing. A Chinese-language locale selects
     * a different file name. An IOException is logged and construction continues.
     */
    AbstractReceiptPrinter(String vendorName, Locale locale) {
        this.vendorName = vendorName;
        this.locale = locale;
        String languageFileName = "ESC_POS_Parameters_Help_File.txt";
        if (locale.getLanguage().equalsIgnoreCase("zh")) {
            languageFileName = "ESC_POS_\u5355\u636e\u53c2\u6570\u8bf4\u660e\u6587\u4ef6.txt";
        }

        String templateFilePath = "formats/receipt/" + languageFileName;
        File helpFile = new File(templateFilePath);
        if (!helpFile.exists()) {
            if (!helpFile.getParentFile().exists()) {
                helpFile.getParentFile().mkdirs();
            }
            try {
                FileUtils.copyInputStreamToFile(
                        getClass().getResourceAsStream(languageFileName), helpFile);
            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * A null argument throws NullPointerException, because Java's string switch calls hashCode on
     * it.
     */
    @Override
    public void setReceiptWidth(String receiptWidth) {
        switch (receiptWidth) {
            case "58":
                this.receiptWidth = ReceiptWidth._58mm;
                break;
            default:
                this.receiptWidth = ReceiptWidth._78mm;
                break;
        }
    }

    @Override
    public ReceiptWidth getReceiptWidth() {
        return receiptWidth;
    }

    @Override
    public File getTemplateFile() throws IOException {
        return templateFile;
    }

    @Override
    public void setHideDecimalWhenPossible(boolean hideDecimalWhenPossible) {
        this.hideDecimalWhenPossible = hideDecimalWhenPossible;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @Override
    public void setCashDrawerClosedListner(CashDrawerClosedListner listener) {
        this.cashDrawerListener = listener;
    }

    /**
     * Chooses the charset from the first three bytes: FF FE gives UTF-16, FE FF gives "Unicode",
     * EF BB BF gives UTF-8, and the two bytes 0x24 0x50 also give UTF-8. Anything else falls back
     * to GBK. For a file shorter than three bytes, the unread positions stay zero, so such a file
     * gets GBK.
     */
    private static String detectCharset(File file) throws FileNotFoundException, IOException {

        String charset = "GBK";
        byte[] first3Bytes = new byte[3];
        try (InputStream input = new FileInputStream(file)) {
            input.read(first3Bytes);
        }

        if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
            charset = "UTF-16";
        } else if (first3Bytes[0] == (byte) 0xFE && first3Bytes[1] == (byte) 0xFF) {
            charset = "Unicode";
        } else if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
            charset = "UTF-8";
        } else if (first3Bytes[0] == ((byte) 0x24) && first3Bytes[1] == ((byte) 0x50)) {
            charset = "UTF-8";
        }
        return charset;
    }

    @Override
    public void print(TransactionEntity transaction, String serial) throws Exception {
        String charset;
        File xml = templateFile;

        // Clears output left over from an earlier receipt, because the buffer is an instance field
        // reused across calls.
        outputBuffer.delete(0, outputBuffer.length());
        ArrayList<TemplateLine> templateLineItemQueue = new ArrayList<>();

        charset = detectCharset(xml);
        List<String> lines = FileUtils.readLines(xml, charset);
        for (String line : lines) {

            if (line.startsWith(UTF8_BOM)) {
                line = line.substring(1);
            }

            /// $P{L??}
            if (templateLineItemQueue.size() > 0 && !line.contains("$P{L")) {
                printLineItems(transaction, templateLineItemQueue);
            }

            /// $P{TTR}
            if (line.contains("$P{TTR}")) {
                printTaxRates(transaction.getTaxRateTable(), line);
                continue;
            }

            // printFormattedLine drops empty text, so a blank template line does not reach
            // printText.
            if (StringUtils.isBlank(line)) {
                printAligned("", Alignment.Left, FontSize.SINGLE_HEIGHT);
                continue;
            }

            if (line.startsWith("#")) {
                continue;
            }

            boolean printedQrCode = false;

            /// QR code
            Matcher tmpMatcher = GET_QR_CODE_URL.matcher(line);
            if (tmpMatcher.find()) {
                flushBuffer(outputBuffer.toString(), false);
                outputBuffer.delete(0, outputBuffer.length());
                printQrCode(tmpMatcher.group());
                printedQrCode = true;
            }

            /// $I{}
            if (printedQrCode == true || printImageTag(line) == true) {
                continue;
            }

            /// $P{L??}
            int fontSize;
            fontSize = fontSizeOf(line);

            // Reached only when the image pattern did not match; such $I{ lines are dropped.
            if (line.contains("$I{")) {
                continue;
            } else if (line.contains("$P{L")) {
                templateLineItemQueue.add(new TemplateLine(line, line));
                continue;
            } else if (line.contains("$B{")) {
                if (line.contains("$B{RN}")) {
                    Alignment aliment = parseAlignment(line);
                    String barcodeValue = (transaction.getTransactionType().getBarcodePrefix())
                            + getTransactionSerialEncoderService().encodeBarcode(transaction.getTransactionHdrId());
                    appendBarcodeToDocument(barcodeValue, aliment);
                }
                continue;
            }


            // Alignment is read from the expanded text, so markers that appear after substitution
            // also take effect.
            String lineToParse = expandTemplate(line, transaction, serial);
            Alignment aliment = parseAlignment(lineToParse);

            printAligned(stripAlignmentMarkers(lineToParse), aliment, fontSize);
        }

        // Covers a template that ends inside a line-item block, where no later line would trigger
        // the flush.
        if (templateLineItemQueue.size() > 0) {
            printLineItems(transaction, templateLineItemQueue);
        }

        // The only flush with cut set, so the paper is cut once at the end of each receipt.
        flushBuffer(outputBuffer.toString(), true);
    }

    /**
     * Removes at most one alignment marker, with center taking priority, which matches the
     * precedence used in parseAlignment.
     */
    private static String stripAlignmentMarkers(String lineToParse) {
        if (lineToParse.contains(".CENTER_ALIGN")) {
            lineToParse = lineToParse.replace(".CENTER_ALIGN", "");
        } else if (lineToParse.contains(".RIGHT_ALIGN")) {
            lineToParse = lineToParse.replace(".RIGHT_ALIGN", "");
        }
        if (lineToParse.contains(".FONT_SIZE(DOUBLE_HEIGHT)")) {
            lineToParse = lineToParse.replace(".FONT_SIZE(DOUBLE_HEIGHT)", "");
        }
        return lineToParse;
    }

    private static Alignment parseAlignment(String lineToParse) {
        Alignment aliment = Alignment.Left;
        if (lineToParse.contains(".CENTER_ALIGN")) {
            aliment = Alignment.Center;
        } else if (lineToParse.contains(".RIGHT_ALIGN")) {
            aliment = Alignment.Right;
        }
        return aliment;
    }

    private void printAligned(String line, Alignment aliment, int fontSize) throws Exception {
        printFormattedLine(line, aliment, fontSize, true);
    }

    /**
     * Padding runs before restoreSymbols. As a result, the fullwidth brackets substituted into
     * item descriptions are still present while widths are computed, and %BLANK% keeps its
     * seven-character width until it becomes seven spaces.
     */
    private void printFormattedLine(String line, Alignment aliment, int fontSize, boolean newline) throws Exception {
        String text = line;
        text = formatPaddedText(text);
        text = restoreSymbols(text);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(text);
        }
        if (text != null && !"".equals(text)) {
            printText(text, aliment, fontSize, newline);
        }
    }

    /**
     * For each transaction line, every queued template line is expanded in queue order. The queue
     * is cleared at the end so the next block starts empty. An empty transaction line list prints
     * nothing, but the queue is still cleared.
     */
    private void printLineItems(TransactionEntity tx, ArrayList<TemplateLine> templateLineItemQueue) throws Exception {
        for (TransactionLineEntity line : tx.getTransactionLineModel()) {
            for (TemplateLine templateLine : templateLineItemQueue) {
                Alignment aliment = parseAlignment(templateLine.getText());
                int fontSize = fontSizeOf(templateLine.getText());
                String text = stripAlignmentMarkers(templateLine.getText());

                // A null or zero discount makes the token empty; otherwise the amount is negated,
                // so a discount of 2.50 prints as -2.50.
                if (text.contains("$P{LDA}")) {
                    BigDecimal discountAmount = line.getDiscountAmount();
                    if (discountAmount == null || NumberUtil.isZero(discountAmount)) {
                        text = text.replace("$P{LDA}", "");
                    } else {
                        discountAmount = discountAmount.negate();
                        text = text.replace("$P{LDA}", hideDecimalWhenPossible
                                ? NumberUtil.getLeastDecimalString(discountAmount)
                                : NumberUtil.getCurrencyString(discountAmount));
                    }
                }
                Matcher tmpMatcher = PATTERN_LINE_DESCRIPTION.matcher(text);
                String itemDescription;
                if (tmpMatcher.find()) {
                    // The digits matched by PATTERN_TRUNCATE limit the description to that many
                    // single-width characters; without them the full description is used.
                    Matcher tempSubMatcher = PATTERN_TRUNCATE.matcher(text);
                    if (tempSubMatcher.find()) {
                        itemDescription = StringUtil.getNumOfSingleWidthCharSubString(
                                line.getDescription(),
                                Integer.parseInt(tempSubMatcher.group()));
                    } else {
                        itemDescription = line.getDescription();
                    }

                    // ASCII parentheses in the description become fullwidth forms here, and
                    // restoreSymbols turns them back after padding.
                    if (itemDescription.contains("(")) {
                        itemDescription = itemDescription.replace("(", "\uff08");
                    }
                    if (itemDescription.contains(")")) {
                        itemDescription = itemDescription.replace(")", "\uff09");
                    }
                    // quoteReplacement makes "$" and "\" in a description literal instead of group
                    // references.
                    text = tmpMatcher.replaceAll(Matcher.quoteReplacement(itemDescription));
                }

                // Quantity always uses the least-decimal form, whatever hideDecimalWhenPossible is
                // set to.
                text = text.replace("$P{LQ}", NumberUtil.getLeastDecimalString(line.getQuantity()));
                text = text.replace("$P{LQP}", hideDecimalWhenPossible
                        ? NumberUtil.getLeastDecimalString(line.getQuantityPrice())
                        : NumberUtil.getCurrencyString(line.getQuantityPrice()));

                text = text.replace("$P{LSP}", hideDecimalWhenPossible
                        ? NumberUtil.getLeastDecimalString(line.getSalePrice())
                        : NumberUtil.getCurrencyString(line.getSalePrice()));

                // With zero quantity the unit prices are left blank, because BigDecimal division
                // by zero would throw ArithmeticException.
                if (NumberUtil.isZero(line.getQuantity())) {
                    if (text.contains("$P{LUP}")) {
                        text = text.replace("$P{LUP}", "");
                    }
                    if (text.contains("$P{LUSP}")) {
                        text = text.replace("$P{LUSP}", "");
                    }
                } else {
                    if (text.contains("$P{LUP}")) {
                        // The unit price is the quantity price divided by quantity at DECIMAL64
                        // precision (16 digits): for example, 10 divided by 4 gives 2.5.
                        text = text.replace("$P{LUP}", hideDecimalWhenPossible
                                ? NumberUtil.getLeastDecimalString(line.getQuantityPrice().divide(line.getQuantity(), MathContext.DECIMAL64))
                                : NumberUtil.getCurrencyString(line.getQuantityPrice().divide(line.getQuantity(), MathContext.DECIMAL64)));
                    }

                    if (text.contains("$P{LUSP}")) {
                        text = text.replace("$P{LUSP}", hideDecimalWhenPossible
                                ? NumberUtil.getLeastDecimalString(line.getSalePrice().divide(
                                                line.getQuantity(), MathContext.DECIMAL64))
                                : NumberUtil.getCurrencyString(line.getSalePrice().divide(
                                                line.getQuantity(), MathContext.DECIMAL64)));
                    }
                }
                if (text.contains("$P{LTRS}")) {
                    text = text.replace("$P{LTRS}", line.getTaxClassSymbol());
                }

                // A null article code leaves the $P{LC} token in the text unchanged.
                if (line.getArticleCode() != null) {
                    text = text.replace("$P{LC}", line.getArticleCode());
                }

                if (text.contains("$P{LB}")) {
                    String barcode;
                    // A blank barcode becomes the seven-character %BLANK% marker, and
                    // restoreSymbols later turns it into seven spaces, so the padded column width
                    // stays the same.
                    if (StringUtils.isBlank(barcode = line.getArticleBarcode())) {
                        barcode = "%BLANK%";
                    }
                    text = text.replace("$P{LB}", barcode);
                }

                if (StringUtils.isNotBlank(text)) {
                    printFormattedLine(text, aliment, fontSize, true);
                }
            }
        }
        templateLineItemQueue.clear();
    }

    /**
     * Prints one line per rate entry, using the same template line each time; an empty list prints
     * nothing. For example, a rate of 16 produces "    16%" in place of $P{TTR}.
     */
    private void printTaxRates(List<ProductTaxRate> rateItems, String line) throws Exception {
        Alignment aliment = parseAlignment(line);
        int fontSize = fontSizeOf(line);

        for (ProductTaxRate taxRate : rateItems) {
            String text = line;

            if (line.contains("$P{TTR}")) {
                text = text.replace("$P{TTR}", "    " + NumberUtil.getLeastDecimalString(taxRate.getRate()) + "%");
            }
            if (line.contains("$P{TTN}")) {
                text = text.replace("$P{TTN}", NumberUtil.getCurrencyString(taxRate.getNettTotal()));
            }
            if (line.contains("$P{TTT}")) {
                text = text.replace("$P{TTT}", NumberUtil.getCurrencyString(taxRate.getTotalTax()));
            }
            if (line.contains("$P{TTG}")) {
                text = text.replace("$P{TTG}", NumberUtil.getCurrencyString(taxRate.getIncTaxTotal()));
            }
            if (line.contains("$P{LTRS}")) {
                text = text.replace("$P{LTRS}", taxRate.getSymbol());
            }

            //don't print empty lines
            if (StringUtils.isNotBlank(text)) {
                printFormattedLine(text, aliment, fontSize, true);
            }
        }
    }

    /**
     * Fills header, total, discount, customer, vendor and payment tokens in one line. Each token
     * is replaced only by its fixed spelling, and any token not handled here stays in the text.
     */
    private String expandTemplate(String line, TransactionEntity tx, String transactionSerial) {
        String text;

        // RN: Receipt number
        line = line.replace("$P{RN}", tx.getTransactionHdrId() + "");

        // TA: Total amount
        line = line.replace("$P{TA}", hideDecimalWhenPossible
                ? NumberUtil.getLeastDecimalString(tx.getTotal())
                : NumberUtil.getCurrencyString(tx.getTotal()));

        text = line;
        // SN: Serial number
        text = text.replace("$P{SN}", transactionSerial);

        // TT: Date Time
        text = text.replace("$P{TT}", DateUtil.formatDateTime(tx.getTransactionDate()));

        // TN: table name
        text = text.replace("$P{TN}", tx.getTable() == null ? "" : tx.getTable());

        // With no discount, $P{TSA} equals the total. Otherwise TSA is total plus discount and
        // TADA is the negated discount: a total of 90 with a discount of 10 gives TSA 100 and TADA
        // -10.
        if (tx.getDiscountAmt() == null || NumberUtil.isZero(tx.getDiscountAmt())) {
            text = text.replace("$P{TADA}", "");
            text = text.replace("$P{TSA}", hideDecimalWhenPossible
                    ? NumberUtil.getLeastDecimalString(tx.getTotal())
                    : NumberUtil.getCurrencyString(tx.getTotal()));
        } else {
            // TADA: Transaction - Additional Discount amount
            text = text.replace("$P{TADA}", hideDecimalWhenPossible
                    ? NumberUtil.getLeastDecimalString(tx.getDiscountAmt().negate())
                    : NumberUtil.getCurrencyString(tx.getDiscountAmt().negate()));
            // TSA: Transaction - Sub - total amount
            text = text.replace("$P{TSA}", hideDecimalWhenPossible
                    ? NumberUtil.getLeastDecimalString(tx.getTotal().add(tx.getDiscountAmt()))
                    : NumberUtil.getCurrencyString(tx.getTotal().add(tx.getDiscountAmt())));
        }

        // The sum of line quantity prices is computed only when needed. TQA is replaced before TDA
        // subtracts the total from the same variable; for example, lines of 60 and 50 with a total
        // of 100 give TQA 110 and TDA 10.
        if (text.contains("$P{TQA}") || text.contains("$P{TDA}")) {
            BigDecimal total = BigDecimal.ZERO;
            for (TransactionLineEntity line2 : tx.getTransactionLineModel()) {
                total = total.add(line2.getQuantityPrice());
            }

            if (text.contains("$P{TQA}")) {
                // TQA: Total qty amount
                text = text.replace("$P{TQA}", hideDecimalWhenPossible
                        ? NumberUtil.getLeastDecimalString(total)
                        : NumberUtil.getCurrencyString(total));
            }

            if (text.contains("$P{TDA}")) {
                // TDA: Total Discount amount
                total = total.subtract(tx.getTotal());
                text = text.replace("$P{TDA}", hideDecimalWhenPossible
                        ? NumberUtil.getLeastDecimalString(total)
                        : NumberUtil.getCurrencyString(total));
            }
        }

        String loyalPointCollect = "0";
        if (tx.getLoyaltyPointCollected() != null) {
            loyalPointCollect = tx.getLoyaltyPointCollected() + "";
        }
        // TLPA: Total loyalty points collected
        text = text.replace("$P{TLPA}", loyalPointCollect);

        // Every customer token becomes empty when the transaction has no customer, and each null
        // customer field also becomes empty.
        text = text.replace("$P{CN}", tx.getCustomerEntity() == null ? "" : nullToEmpty(tx.getCustomerEntity().getCustomerName()));
        text = text.replace("$P{CC}", tx.getCustomerEntity() == null ? "" : nullToEmpty(tx.getCustomerEntity().getCode()));
        text = text.replace("$P{CPH}", tx.getCustomerEntity() == null ? "" : nullToEmpty(tx.getCustomerEntity().getPhone()));

        text = text.replace("$P{CLP}", tx.getCustomerEntity() == null ? "" : nullToEmpty(tx.getCustomerEntity().getLoyalPoint()));
        text = text.replace("$P{CPB}", tx.getCustomerEntity() == null ? "" : nullToEmpty(tx.getCustomerEntity().getPrepaidBalance()));

        // V: Vendor name
        if (text.contains("$P{V}")) {
            text = text.replace("$P{V}", vendorName);
        }

        // Payment tokens are left untouched when the transaction has no payments.
        if ((text.contains("$P{TP}") || text.contains("$P{-TP}")) && tx.getTransactionPayments().size() > 0) {
            StringBuilder sb = new StringBuilder();
            BigDecimal negativeAmount = BigDecimal.ZERO;
            String paymentNotes = "";
            String negativeNotes = "";
            for (TransactionPayment p : tx.getTransactionPayments()) {
                String paymentDesc = p.getPaymentTypeDescription();
                paymentNotes = paymentDesc == null ? "" : paymentDesc;

                if (StringUtils.isNotBlank(paymentNotes)) {
                    paymentNotes = " (" + paymentNotes + ")";
                }

                //if payment total amount is negative (e.g goods return)
                if (NumberUtil.isPositive(tx.getTotal()) && NumberUtil.isPositive(p.getCurrencyRecorded()) == false) {
                    // recorded as a negative payment, printed as the change given back
                    negativeAmount = p.getCurrencyRecorded().negate();
                    negativeNotes = paymentNotes;
                    continue;
                }

                //TP (Total Payment) does not print payment type 5
                if (p.getPaymentTypeId() != null && p.getPaymentTypeId().shortValue() != (short) 5) {
                    BigDecimal amount = p.getCurrencyRecorded();
                    // The first amount goes in place of the token. Each later amount starts on a
                    // new line, indented by as many spaces as the token's column, up to 14: a
                    // token at index 10 gives 10 spaces, and one at index 20 gives 14.
                    if (sb.length() == 0) {
                        String multiPayAmount = (hideDecimalWhenPossible
                                ? NumberUtil.getLeastDecimalString(amount)
                                : NumberUtil.getCurrencyString(amount)) + paymentNotes;
                        sb.append(multiPayAmount);
                    } else {
                        String spaces = "";
                        if (text.contains("$P{TP}")) {
                            int index = text.indexOf("$P{TP}");
                            String spaces14 = "              ";
                            spaces = spaces14.substring(0, Math.min(index, spaces14.length()));
                        }

                        String multiPayAmount = (hideDecimalWhenPossible
                                ? NumberUtil.getLeastDecimalString(amount)
                                : NumberUtil.getCurrencyString(amount)) + paymentNotes;
                        sb.append("\n").append(spaces).append(multiPayAmount);
                    }
                }
            }
            text = text.replace("$P{TP}", sb.toString());
            // Only a nonzero change amount fills $P{-TP}; otherwise the token is removed.
            if (NumberUtil.isZero(negativeAmount)) {
                text = text.replace("$P{-TP}", "");
            } else {
                // The notes appended here are those of the negative payment.
                String multiPayAmount = (hideDecimalWhenPossible
                        ? NumberUtil.getLeastDecimalString(negativeAmount)
                        : NumberUtil.getCurrencyString(negativeAmount)) + negativeNotes;
                text = text.replace("$P{-TP}", multiPayAmount);
            }
        }
        return text;
    }

    private static String nullToEmpty(String t) {
        if (t == null) {
            return "";
        }
        return t;
    }

    /**
     * Only detects the double-height marker. The replace result is discarded, and marker removal
     * is done by stripAlignmentMarkers.
     */
    private static int fontSizeOf(String line) {
        int fontSize;
        if (line.contains(".FONT_SIZE(DOUBLE_HEIGHT)")) {
            fontSize = FontSize.DOUBLE_HEIGHT;
            line.replace(".FONT_SIZE(DOUBLE_HEIGHT)", "");
        } else {
            fontSize = FontSize.SINGLE_HEIGHT;
        }
        return fontSize;
    }

    /**
     * Reverses the fullwidth-bracket swap done for descriptions and expands %BLANK% into seven
     * spaces. Because this runs after formatPaddedText, the widths were computed on the
     * substituted forms.
     */
    private static String restoreSymbols(String processedText) {
        if (processedText.contains("\uff08")) {
            processedText = processedText.replace("\uff08", "(");
        }
        if (processedText.contains("\uff09")) {
            processedText = processedText.replace("\uff09", ")");
        }
        if (processedText.contains("%BLANK%")) {
            processedText = processedText.replace("%BLANK%", StringUtils.rightPad("", 7, " "));
        }
        return processedText;
    }

    /**
     * Returns true whenever the image pattern matches, even if the file is missing or cannot be
     * read, so the caller treats the line as used. Buffered text is flushed without a cut before
     * the image, so the image prints in sequence.
     */
    private boolean printImageTag(String line) throws UnsupportedEncodingException, PrintException, PrinterUnfoundException, SerialPortException, InterruptedException {
        Matcher tmpMatcher = GET_IMAGE_URL.matcher(line);
        if (tmpMatcher.find()) {
            flushBuffer(outputBuffer.toString(), false);
            outputBuffer.delete(0, outputBuffer.length());
            String imageURL = tmpMatcher.group();

            BufferedImage bufferImage;
            File imageFile = new File(imageURL);
            if (imageFile.exists()) {
                try {
                    bufferImage = ImageIO.read(imageFile);
                    printImage(bufferImage);
                } catch (IOException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs three passes in order: left padding, left padding of brace-grouped text, then right
     * padding. Each pass reads a width from the digits in its marker, then pads with 63 spaces and
     * cuts to that width. For example, width 10 with "Total" gives "Total" followed by five
     * spaces. $S{LF} becomes a newline after each pass. If a pass throws, the error is logged and
     * the text from before that pass is kept.
     */
    private static String formatPaddedText(String text) {
        String processedText = text;
        Matcher tmpMatcher;

        tmpMatcher = OPERATION_LEFT_INCLUDE_TEXT_PATTERN.matcher(processedText);
        if (tmpMatcher.find()) {
            // A fresh matcher is needed because the find() in the test above advanced the first
            // one.
            tmpMatcher = OPERATION_LEFT_INCLUDE_TEXT_PATTERN.matcher(processedText);
            try {
                StringBuffer sb = new StringBuffer();
                while (tmpMatcher.find()) {
                    String currentString = tmpMatcher.group();

                    Matcher subMatcher = OPERATION_LEFT_PATTERN.matcher(currentString);
                    // If the marker pattern does not match, group() throws IllegalStateException,
                    // and the catch below logs it.
                    subMatcher.find();
                    String leftString = subMatcher.group();

                    subMatcher = GET_DIGIT_PATTEN.matcher(leftString);
                    if (subMatcher.find()) {
                        Integer num = Integer.parseInt(subMatcher.group());
                        // The 63 filler spaces limit how far text can be padded. The cut to num
                        // single-width characters then removes the excess or truncates long text.
                        String foramttedString = currentString.replace(leftString, "") + "                                                               ";
                        foramttedString = StringUtil.getNumOfSingleWidthCharSubString(foramttedString, num);
                        // The replacement is quoted so "$" and "\" are taken literally. Any
                        // exception is logged and this pass's input is kept unchanged.
                        tmpMatcher.appendReplacement(sb, Matcher.quoteReplacement(foramttedString));
                    }
                }
                tmpMatcher.appendTail(sb);
                processedText = sb.toString();
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        processedText = StringUtils.replace(processedText, "$S{LF}", "\n");

        tmpMatcher = OPERATION_LEFT_INCLUDE_COMBINED_TEXT_PATTERN.matcher(processedText);
        if (tmpMatcher.find()) {
            tmpMatcher = OPERATION_LEFT_INCLUDE_COMBINED_TEXT_PATTERN.matcher(processedText);
            try {
                StringBuffer sb = new StringBuffer();
                while (tmpMatcher.find()) {
                    String currentString = tmpMatcher.group();

                    Matcher subMatcher = OPERATION_LEFT_PATTERN.matcher(currentString);
                    subMatcher.find();
                    String leftString = subMatcher.group();
                    subMatcher = GET_DIGIT_PATTEN.matcher(leftString);
                    if (subMatcher.find()) {
                        Integer num = Integer.parseInt(subMatcher.group());
                        String foramttedString = currentString.replace(leftString, "") + "                                                               ";
                        // Braces around the combined text are removed before the cut, so they take
                        // up no width.
                        if (foramttedString.startsWith("{")) {
                            foramttedString = foramttedString.substring(1, foramttedString.length());
                            if (foramttedString.endsWith("}")) {
                                foramttedString = foramttedString.substring(0, foramttedString.length() - 1);
                            } else {
                                // The filler spaces already follow the text here, so a closing
                                // brace is followed by a space and is turned into a blank, keeping
                                // its column.
                                foramttedString = foramttedString.replace("} ", "  ");
                            }
                        }

                        foramttedString = StringUtil.getNumOfSingleWidthCharSubString(foramttedString, num);
                        tmpMatcher.appendReplacement(sb, Matcher.quoteReplacement(foramttedString));
                    }
                }
                tmpMatcher.appendTail(sb);
                processedText = sb.toString();
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        processedText = StringUtils.replace(processedText, "$S{LF}", "\n");

        tmpMatcher = OPERATION_RIGHT_INCLUDE_TEXT_PATTERN.matcher(processedText);
        if (tmpMatcher.find()) {
            tmpMatcher = OPERATION_RIGHT_INCLUDE_TEXT_PATTERN.matcher(processedText);
            try {
                StringBuffer sb = new StringBuffer();
                while (tmpMatcher.find()) {
                    String currentString = tmpMatcher.group();

                    Matcher subMatcher = OPERATION_RIGHT_PATTERN.matcher(currentString);
                    subMatcher.find();
                    String leftString = subMatcher.group();

                    subMatcher = GET_DIGIT_PATTEN.matcher(leftString);
                    if (subMatcher.find()) {
                        Integer num = Integer.parseInt(subMatcher.group());
                        // Right alignment puts the filler first and keeps the last num
                        // single-width characters, so the text ends at the column edge.
                        String foramttedString = "                                                               " + currentString.replace(leftString, "");
                        foramttedString = StringUtil.getNumOfSingleWidthCharSubStringReverse(foramttedString, num);
                        tmpMatcher.appendReplacement(sb, Matcher.quoteReplacement(foramttedString));
                    }
                }
                tmpMatcher.appendTail(sb);
                processedText = sb.toString();
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        processedText = StringUtils.replace(processedText, "$S{LF}", "\n");

        return processedText;
    }

    /**
     * use for set template file path
     *
     * @param file
     */
    @Override
    public void setTemplateFile(File file) throws IOException {
        // print reads the file again on every call, so edits to the template take effect on the
        // next receipt without calling reload.
        this.templateFile = file;
    }

    /**
     * Does nothing, because the template is read again on each print.
     */
    @Override
    public void reload() {
    }

    public TransactionSerialEncoderService getTransactionSerialEncoderService() {
        return transactionSerialEncoderService;
    }

    public void setTransactionSerialEncoderService(TransactionSerialEncoderService transactionSerialEncoderService) {
        this.transactionSerialEncoderService = transactionSerialEncoderService;
    }
}
