package co.lorvelin.pos.peripheral.escposreceiptprinter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.peripheral.entity.ProductTaxRate;
import co.lorvelin.pos.peripheral.entity.TransactionEntity;
import co.lorvelin.pos.peripheral.entity.TransactionLineEntity;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.TransactionSerialEncoderServiceImpl;
import co.lorvelin.stubs.PrinterStub;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.print.PrintServiceLookup;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class EscPosReceiptTest {

    /** The ESC/POS engine with its output kept instead of sent to a device. */
    static class KeptPrinter extends BaseEscPosPrinter {
        final StringBuilder sent = new StringBuilder();

        KeptPrinter(Locale locale) {
            super(2, "Test Shop", locale);
            setTransactionSerialEncoderService(new TransactionSerialEncoderServiceImpl());
        }

        @Override
        void flushBuffer(String text, boolean cut) {
            sent.append(text).append(cut ? CUT_RECEIPT : "");
        }

        @Override
        protected void printImage(byte[] bytes) {
            sent.append(new String(bytes, StandardCharsets.ISO_8859_1));
        }

        @Override
        public boolean isCashDrawerClose() {
            return false;
        }
    }

    @TempDir
    Path dir;

    // the printer constructor copies its help file to formats/receipt in the working directory
    private static boolean formatsExisted;

    @BeforeAll
    static void noteFormats() {
        formatsExisted = new File("formats").exists();
    }

    @AfterAll
    static void dropFormats() throws Exception {
        if (!formatsExisted) {
            FileUtils.deleteDirectory(new File("formats"));
        }
    }

    private String print(String template, Locale locale, long receiptNumber) throws Exception {
        return print(template, locale, sale(receiptNumber));
    }

    private String print(String template, Locale locale, TransactionEntity tx) throws Exception {
        KeptPrinter printer = new KeptPrinter(locale);
        File file = dir.resolve(template).toFile();
        try (InputStream in = getClass().getResourceAsStream(template)) {
            Files.copy(in, file.toPath());
        }
        printer.setTemplateFile(file);
        printer.print(tx, "Alice");
        return printer.sent.toString();
    }

    private static TransactionEntity sale(long receiptNumber) {
        TransactionEntity tx = new TransactionEntity();
        tx.setTransactionHdrId(receiptNumber);
        tx.setTransactionDate(new Date(0));
        tx.setTable("T5");
        tx.addTransactionLineModel(line("Coca Cola (can)", "2", "3.00", "3.00", null));
        tx.addTransactionLineModel(line("Burger", "1", "8.50", "7.50", "1.00"));
        tx.setTotal(new BigDecimal("10.50"));
        ProductTaxRate rate = new ProductTaxRate();
        rate.setSymbol("A");
        rate.setRate(new BigDecimal("20"));
        rate.setIncTaxTotal(new BigDecimal("10.50"));
        rate.setTotalTax(new BigDecimal("1.75"));
        tx.setTaxRateTable(Arrays.asList(rate));
        tx.setTransactionPayments(Arrays.asList(payment("20.00"), payment("-9.50")));
        return tx;
    }

    private static TransactionLineEntity line(String description, String quantity, String quantityPrice, String salePrice, String discount) {
        TransactionLineEntity line = new TransactionLineEntity();
        line.setDescription(description);
        line.setQuantity(new BigDecimal(quantity));
        line.setQuantityPrice(new BigDecimal(quantityPrice));
        line.setSalePrice(new BigDecimal(salePrice));
        line.setDiscountAmount(discount == null ? null : new BigDecimal(discount));
        return line;
    }

    private static TransactionPayment payment(String amount) {
        TransactionPayment payment = new TransactionPayment();
        payment.setPaymentTypeId(PaymentType.CASH.getId());
        payment.setCurrencyRecorded(new BigDecimal(amount));
        payment.setPaymentTypeDescription("Cash");
        return payment;
    }

    /** The printed lines without the alignment, font and cut commands. */
    private static String text(String sent) {
        return sent.replaceAll("\u001b[a!].|\u001c!.|\u001dV..", "");
    }

    /** Reads back the Code 128 data sent with GS k 73: set B bytes are characters, set C bytes digit pairs. */
    private static String barcode(String sent) {
        int at = sent.indexOf("\u001dk\u0049");
        String data = sent.substring(at + 4, at + 4 + sent.charAt(at + 3));
        StringBuilder out = new StringBuilder();
        boolean setC = false;
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) == '{') {
                setC = data.charAt(++i) == 'C';
            } else {
                out.append(setC ? String.format("%02d", (int) data.charAt(i)) : String.valueOf(data.charAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    void saleReceiptFillsTokensInColumns() throws Exception {
        String sent = print("ESC_POS_Sale_Receipt.txt", Locale.ENGLISH, 1005);
        String text = text(sent);
        assertTrue(text.startsWith("Test Shop\nReceipt No: 1005\nDate: " + DateUtil.formatDateTime(new Date(0)) + "\nStaff: Alice\n"), text);
        assertTrue(text.contains(String.format("%-24s%6s%9s%9s\n", "Coca Cola (can)", "2", "1.50", "3.00")), text);
        assertTrue(text.contains(String.format("%-24s%6s%9s%9s\n-1.00\n", "Burger", "1", "8.50", "8.50")), text);
        assertTrue(text.contains(String.format("A     %6s%12s%12s%12s\n", "20%", "8.75", "1.75", "10.50")), text);
        assertTrue(text.contains(String.format("Subtotal: %38s\nDiscount: %38s\n", "11.50", "1.00")), text);
        assertTrue(sent.contains(String.format("\u001b!0\u001c!\u000cTOTAL %18s\n", "10.50")), sent);
        assertTrue(text.contains("Payment:      20.00 (Cash)\nChange:       9.50 (Cash)\n"), text);
        assertTrue(sent.contains("\u001ba\u0001\u001b!\u0000\u001c!\u0000Thank you\n"), sent);
        assertTrue(sent.endsWith(BaseEscPosPrinter.CUT_RECEIPT), sent);
    }

    @Test
    void aDollarSignInADescriptionIsPrintedInItsColumn() throws Exception {
        TransactionEntity tx = sale(1005);
        tx.addTransactionLineModel(line("Gift card $10", "1", "10.00", "10.00", null));
        String text = text(print("ESC_POS_Sale_Receipt.txt", Locale.ENGLISH, tx));
        assertTrue(text.contains(String.format("%-24s%6s%9s%9s\n", "Gift card $10", "1", "10.00", "10.00")), text);
    }

    @Test
    void receiptBarcodeCarriesTheReceiptNumber() throws Exception {
        assertEquals("R1005", barcode(print("ESC_POS_Sale_Receipt.txt", Locale.ENGLISH, 1005)));
        assertEquals("R10051", barcode(print("ESC_POS_Sale_Receipt_58mm.txt", Locale.ENGLISH, 10051)));
    }

    @Test
    void everyTemplateFitsItsPaper() throws Exception {
        for (String name : new String[] {"ESC_POS_Sale_Receipt", "ESC_POS_Kitchen_Receipt", "ESC_POS_\u9500\u552e\u5355\u636e\u6a21\u677f", "ESC_POS_\u53a8\u6253\u5355\u636e\u6a21\u677f"}) {
            for (String width : new String[] {"", "_58mm"}) {
                String sent = print(name + width + ".txt", name.contains("Receipt") ? Locale.ENGLISH : Locale.CHINA, 1005);
                assertTrue(sent.contains("1005"), name + width);
                for (String line : sent.split("\n")) {
                    if (!line.contains("\u001dk")) {
                        int columns = StringUtil.getNumOfSingleWidthChar(text(line)) * (line.contains("\u001b!0") ? 2 : 1);
                        assertTrue(columns <= (width.isEmpty() ? 48 : 32), name + width + ": " + line);
                    }
                }
            }
        }
    }

    @Test
    void drawerKickAndCutBytes() throws Exception {
        KeptPrinter printer = new KeptPrinter(Locale.ENGLISH);
        printer.openCashDrawer();
        assertArrayEquals(new byte[] {27, 'p', 0, 25, (byte) 250, 29, 'V', 66, 0},
                printer.sent.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The system printer subclass: a raw job through CUPS' RECEIPT queue to the printer on 127.0.0.2:9100 (stubs/cups.sh). */
    @Test
    @Timeout(120)
    void systemPrinterSendsTheReceiptThroughItsQueue() throws Exception {
        Assumptions.assumeTrue(Arrays.stream(PrintServiceLookup.lookupPrintServices(null, null)).anyMatch(s -> s.getName().equals("RECEIPT")),
                "no CUPS RECEIPT queue: stubs/cups.sh sets it up");
        PrinterStub device;
        try {
            device = new PrinterStub("127.0.0.2", 9100, dir.resolve("receipt.bin").toFile(), 3000);
        } catch (BindException e) {
            Assumptions.abort("127.0.0.2:9100 is held by a running printer stand-in");
            return;
        }
        try {
            EscPosCompatibleWindowsPrinterImpl printer = new EscPosCompatibleWindowsPrinterImpl("RECEIPT", 2, "Test Shop", Locale.ENGLISH);
            printer.setTransactionSerialEncoderService(new TransactionSerialEncoderServiceImpl());
            File file = dir.resolve("ESC_POS_Sale_Receipt.txt").toFile();
            try (InputStream in = getClass().getResourceAsStream("ESC_POS_Sale_Receipt.txt")) {
                Files.copy(in, file.toPath());
            }
            printer.setTemplateFile(file);
            printer.print(sale(1005), "Alice");
            String sent = "";
            while (!sent.endsWith(BaseEscPosPrinter.CUT_RECEIPT)) {
                Thread.sleep(200);
                sent = new String(device.received(), StandardCharsets.ISO_8859_1);
            }
            assertTrue(text(sent).startsWith("Test Shop\nReceipt No: 1005\n"), sent);
        } finally {
            device.stop();
        }
    }
}
