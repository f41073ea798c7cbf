/*
 * Builds ESC/POS command streams for a receipt printer: aligned and sized text, Code128 barcodes,
 * paper cuts, a cash drawer kick, raster images and QR codes. Text, barcode and cut commands are
 * appended to the inherited outputBuffer, while the drawer kick goes straight to flushBuffer.
 * Images are converted into one byte array of 24-row bit-image bands and handed to the abstract
 * printImage(byte[]) that a subclass implements. QR codes take the same image path after being
 * rendered into a BufferedImage.
 */
package co.lorvelin.pos.peripheral.escposreceiptprinter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.print.PrintException;

import jssc.SerialPortException;

import org.apache.commons.lang3.ArrayUtils;

public abstract class BaseEscPosPrinter extends AbstractReceiptPrinter {

        /**
         * Each command is held as a String of chars so it can be appended to outputBuffer
         * interleaved with ordinary receipt text.
         */
        public static final String SET_PERIPHERAL_DEVICE = String.valueOf(new char[]{27, '='});
        public static final String PERIPERAL_DEVICE_PRINTER = String.valueOf(new char[]{1});

        public static final String DRAWER_KICK = String.valueOf(
                new char[]{27, 'p', 0, 25, (char) 250}
        );

        public static final String FONT_POSITION_LEFT = String.valueOf(new char[]{27, 'a', 0});
        public static final String FONT_POSITION_CENTRE = String.valueOf(new char[]{27, 'a', 1});
        public static final String FONT_POSITION_RIGHT = String.valueOf(new char[]{27, 'a', 2});
        public static final String FONT_SMOOTHING = String.valueOf(new char[]{29, 'b', 1});
        public static final String FONT_CANCEL_SMOOTHING = String.valueOf(new char[]{29, 'b', 0});
        public static final String FONT_SIZE_9x9 = String.valueOf(new char[]{27, '!', 0});
        public static final String FONT_SIZE_7x9 = String.valueOf(new char[]{27, '!', 1});
        public static final String FONT_DOUBLE_HEIGHT_DOUBLE_WIDTH_PRINTING = String.valueOf(new char[]{27, '!', 48});
        public static final String FONT_XPRINTER_REGULAR = String.valueOf(new char[]{28, '!', 0});
        public static final String FONT_XPRINTER_DOUBLE_HEIGHT_AND_WIDTH_CHINESE = String.valueOf(new char[]{28, '!', 12});

        public static final String CUT_RECEIPT = String.valueOf(new char[]{29, 'V', 66, 0});
        public static final String LINE_FEED = "\n";

        public static final String SET_BAR_CODE_MODE_USER_DEFINED = String.valueOf(new char[]{27, 'W', 0, 2, (char) 226, 0, 'F', 0, '8', 1});

        public static final String SET_BAR_CODE_HEIGHT = String.valueOf(new char[]{29, 'h'});
        public static final String SET_BAR_CODE_WIDTH = String.valueOf(new char[]{29, 'w'});
        public static final String BAR_CODE_NON_HRI = String.valueOf(new char[]{29, 'H', 0});

        public static final String SELECT_HRI_POSITION_CENTRE = String.valueOf(new char[]{29, 'H', 2});
        public static final String SELECT_HRI_FONT_SMALL = String.valueOf(new char[]{29, 'f', 1});

        public static final String PRINT_BAR_CODE_CODE39_STRING_START = String.valueOf(new char[]{29, 'k', 4});
        /**
         * When used, this start is followed by a one-char data length, as written in
         * appendBarcodeToDocument, rather than ending in a terminator.
         */
        public static final String PRINT_BAR_CODE_CODE128_STRING_START = String.valueOf(new char[]{29, 'k', 73});
        public static final String PRINT_BAR_CODE_STRING_END = String.valueOf(new char[]{0});

        public static final String PRINT_BAR_CODE = String.valueOf(new char[]{27, 12});

        public static String SERIAL_DRAWER_KICK = "";

        public static final String REQUEST_DRAWER_KICK_STATUS = String.valueOf(new char[]{29, 'r', 2});
        public static final String REQUEST_PRINTER_STATUS = String.valueOf(new char[]{16, 4, 1});

        public static final int REQUEST_TYPE_OUTSTANDING_NONE = 0;
        public static final int REQUEST_TYPE_OUTSTANDING_DRAWER_KICKED = 1;
        public static final int REQUEST_TYPE_OUTSTANDING_PRINTER_STATUS = 2;
        public static final int REQUEST_TYPE_OUTSTANDING_PRINTER_ERROR_STATUS = 3;

        private int requestTypeOutstanding = REQUEST_TYPE_OUTSTANDING_NONE;
        private int barCodeHeight = 1;
        private int barCodeWidth = 2;

        /**
         * Matches the leading run of non-digit characters, which appendBarcodeToDocument sends in
         * code set B before switching to C.
         */
        private static Pattern barCodePattern = Pattern.compile("^\\D+");
        /**
         * Opens each 24-row image band; two width bytes and the packed column data follow it.
         */
        private static byte[] bitImageModeBytes = new byte[]{27, '*', 33};
        /**
         * Reset command written once at the start of each image stream.
         */
        private static final byte[] printerInitBytes = new byte[]{27, '@'};

        /**
         * Package-private, so only subclasses in this package construct it; barCodeWidth is later
         * sent as a raw char after SET_BAR_CODE_WIDTH.
         */
        BaseEscPosPrinter(int barCodeWidth, String encodingName, Locale locale) {
                super(encodingName, locale);
                this.barCodeWidth = barCodeWidth;
        }

        /**
         * Appends the specified string to the output document (buffered) with the
         * specified font settings.
         * <p>
         *
         * @param text           of the receipt part
         * @param alignment      enum value
         * @param fontSize       enum value
         * @param appendLineFeed
         */
        @Override
        final void printText(
                final String text,
                final Alignment alignment,
                final int fontSize,
                final boolean appendLineFeed) throws Exception {
                // Alignment is re-sent on each call with a recognised alignment, so a fragment
                // does not silently inherit the previous one.
                appendAlignment(alignment);
                // Both commands of the matching pair are written; any value other than
                // SINGLE_HEIGHT selects the double-height, double-width pair.
                if (fontSize == FontSize.SINGLE_HEIGHT) {
                        outputBuffer.append(this.FONT_SIZE_9x9);
                        outputBuffer.append(this.FONT_XPRINTER_REGULAR);
                } else {
                        outputBuffer.append(this.FONT_DOUBLE_HEIGHT_DOUBLE_WIDTH_PRINTING);
                        outputBuffer.append(this.FONT_XPRINTER_DOUBLE_HEIGHT_AND_WIDTH_CHINESE);
                }
                outputBuffer.append(text);

                // Without the line feed, the next printText call continues on the same printed
                // line.
                if (appendLineFeed) {
                        outputBuffer.append(LINE_FEED);
                }
        }

        /**
         * Appends the specified string to the output document (buffered) as a
         * barcode.
         * <p>
         *
         * @param barcode   the string to be encoded as barcode
         * @param alignment enum value
         */
        @Override
        public void appendBarcodeToDocument(final String barcode, final Alignment alignment) {
                // Writes alignment, height and width settings, then the Code128 start, a length
                // count and the data split into a code set B prefix and code set C digit pairs.
                appendAlignment(alignment);
                outputBuffer.append(SET_BAR_CODE_HEIGHT + 1);
                outputBuffer.append(SET_BAR_CODE_WIDTH + (char) this.barCodeWidth);
                outputBuffer.append(PRINT_BAR_CODE_CODE128_STRING_START);

                // The barcode must begin with at least one non-digit; otherwise FNC2 stays null
                // and the replace and length calls below throw.
                Matcher matcher = barCodePattern.matcher(barcode);
                String FNC2 = null;
                if (matcher.find()) {
                        FNC2 = matcher.group(0);
                }

                String barCodeString = barcode.replace(FNC2, "");
                // The digits left after the prefix become two-digit values for code set C; they
                // must be non-empty and all digits, or parseInt or list.get below throws.
                List<Integer> list = stripAlignmentMarkers(barCodeString);

                // The count equals the chars written after it: {B (2) + prefix + {C (2) + one per
                // pair, plus 2 when an odd trailing digit needs its own {B. For "AB12345": 2+2+3+2
                // = 9, then odd gives 9-1+2+1 = 11, matching {B AB {C 12 34 {B 5.
                int valueOfN = FNC2.length() + 2 + list.size() + 2;
                int last = list.get(list.size() - 1);
                if (barCodeString.length() % 2 == 1) {
                        valueOfN = valueOfN - 1 + 2 + 1;
                }
                outputBuffer.append(String.valueOf((char) valueOfN));
                outputBuffer.append("{B");
                outputBuffer.append(FNC2);
                outputBuffer.append("{C");
                // Every pair except the last is written as one raw char in code set C.
                for (int i = 0; i < list.size() - 1; i++) {
                        outputBuffer.append(String.valueOf((char) (int) list.get(i)));
                }
                // An odd-length digit string ends in a lone digit, which code set C cannot hold,
                // so the code switches back to B and sends its ASCII character, e.g. 5 + 48 gives
                // '5'.
                if (barCodeString.length() % 2 == 1) {
                        outputBuffer.append("{B");
                        outputBuffer.append(String.valueOf((char) (last + 48)));

                } else {
                        // Even length: the last entry is a full pair and goes out like the others.
                        outputBuffer.append(String.valueOf((char) last));
                }
        }

        /**
         * Walks the string two chars at a time and parses each chunk; Math.min lets a final
         * one-digit chunk through, so "12345" gives [12, 34, 5], and "07" parses to 7, still one
         * code set C value.
         */
        private static List<Integer> stripAlignmentMarkers(String barCodeDataString) {
                List<Integer> list = new ArrayList<Integer>();
                int len = barCodeDataString.length();
                for (int i = 0; i < len; i += 2) {
                        list.add(Integer.parseInt(barCodeDataString.substring(i, Math.min(len, i + 2))));
                }
                return list;
        }

        /**
         * Writes nothing for any other value, including null, so the printer keeps whatever
         * alignment was last sent.
         */
        private void appendAlignment(final Alignment alignment) {
                if (alignment == Alignment.Left) {
                        outputBuffer.append(FONT_POSITION_LEFT);
                } else if (alignment == Alignment.Center) {
                        outputBuffer.append(FONT_POSITION_CENTRE);
                } else if (alignment == Alignment.Right) {
                        outputBuffer.append(FONT_POSITION_RIGHT);
                }
        }

        @Override
        public void openCashDrawer() throws Exception {
                // The kick sequence is passed to flushBuffer directly instead of being queued in
                // outputBuffer with receipt content.
                flushBuffer(DRAWER_KICK, true);

        }

        @Override
        public void cutPaper() {
                // Only queues the cut in outputBuffer; nothing is sent by this call.
                outputBuffer.append(CUT_RECEIPT);
        }

        /**
         * Receives the finished image byte stream; printImage(BufferedImage) calls it exactly once
         * per image with the reset and every band included.
         */
        protected abstract void printImage(byte[] bytes) throws UnsupportedEncodingException, SerialPortException, PrintException, ReceiptPrinterInterface.PrinterUnfoundException, InterruptedException;


        /**
         * The following method prints image using ESC/POS
         */
        @Override
        public void printImage(final BufferedImage inputBufferedImage) throws UnsupportedEncodingException, SerialPortException, PrintException, ReceiptPrinterInterface.PrinterUnfoundException, InterruptedException {
                BufferedImage processedImage = inputBufferedImage;
                int pixelArray[][];
                // Every pixel's packed ARGB value is copied into a row-major [y][x] array before
                // encoding, so later lookups index rows first.
                int w = processedImage.getWidth();
                int h = processedImage.getHeight();
                pixelArray = new int[h][w];
                for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                                pixelArray[y][x] = processedImage.getRGB(x, y);
                        }
                }
                int[][] pixels = pixelArray;
                byte[] byteArray = new byte[0];
                // The stream starts with a printer reset, followed by one band for each 24 rows of
                // pixels.
                byteArray = ArrayUtils.addAll(byteArray, BaseEscPosPrinter.printerInitBytes);
                int offset = 0;

                // A 300-row image gives bands at offsets 0, 24, …, 288, i.e. 13 bands; rows past
                // the image in the last band stay blank.
                while (offset < pixels.length) {
                        byteArray = ArrayUtils.addAll(byteArray, BaseEscPosPrinter.bitImageModeBytes);
                        // Band width as two bytes, low byte first: a width of 300 gives 0x2C then
                        // 0x01.
                        byteArray = ArrayUtils.addAll(byteArray, new byte[]{
                                (byte) (0xff & pixels[offset].length),
                                (byte) ((0xff00 & pixels[offset].length) >> 8)
                        });
                        for (int x = 0; x < pixels[offset].length; x++) {

                                byte[] builtSlice;
                                // pack 24 vertical pixels into 3 bytes; an opaque dark pixel sets its bit
                                byte slice[] = new byte[3];
                                // Each of the three bytes covers 8 consecutive rows, with the top
                                // row in the most significant bit via the shift 7 - bt.
                                for (int b = offset, sliceIndex = 0; b < offset + 24 && sliceIndex < 3; b += 8, sliceIndex++) {
                                        byte aSlice = 0;
                                        boolean bit;
                                        for (int bt = 0; bt < 8; bt++) {
                                                int i = b + bt;

                                                // Rows beyond the image height leave their bits
                                                // clear, which pads the final band.
                                                if (i < pixels.length) {

                                                        boolean alphaMax;
                                                        int col = pixels[i][x];
                                                        int alpha = col >>> 24;
                                                        // Alpha must be exactly 255; any partly transparent
                                                        // pixel stays blank whatever its colour.
                                                        alphaMax = alpha == 255;
                                                        boolean colorweight;
                                                        // Uses the 0.299/0.587/0.114 luma weights; pure red
                                                        // gives about 76, below 127, so it prints, while
                                                        // white gives 255 and does not.
                                                        int grey = (int) (0.299 * ((col >> 16) & 0xff) + 0.587 * ((col >> 8) & 0xff) + 0.114 * ((col) & 0xff));
                                                        colorweight = grey < 127;
                                                        if ((colorweight && alphaMax) ? true : false) {
                                                                bit = true;
                                                                aSlice |= (bit ? 1 : 0) << (7 - bt);
                                                        }


                                                }
                                        }
                                        slice[sliceIndex] = aSlice;
                                }


                                builtSlice = ArrayUtils.addAll(byteArray, slice);
                                byteArray = builtSlice;
                        }

                        byte[] newLineBytes = LINE_FEED.getBytes();
                        // A line feed after each band moves the paper on before the next 24 rows
                        // are sent.
                        byteArray = ArrayUtils.addAll(byteArray, newLineBytes);

                        offset += 24;
                }
                printImage(byteArray);
        }


        @Override
        public void printQrCode(String transactionHistoryUrl) throws SerialPortException, PrintException, ReceiptPrinterInterface.PrinterUnfoundException, WriterException, IOException, InterruptedException {
                // The QR code is printed as a raster image through printImage rather than with a
                // printer-side QR command.
                printImage(encodeQrCodeImage(transactionHistoryUrl, 300, 300));
        }

        private static BufferedImage encodeQrCodeImage(String barcodeInput, int width, int height) throws WriterException, IOException {
                BufferedImage bufferedImage;
                QRCodeWriter qe = new QRCodeWriter();
                BitMatrix bitMatrix = qe.encode(barcodeInput, BarcodeFormat.QR_CODE, 300, 300);

                // The BitMatrix is written as PNG into memory and read back through ImageIO to
                // obtain a BufferedImage that printImage can scan; try-with-resources closes both
                // streams.
                try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                        MatrixToImageWriter.writeToStream(bitMatrix, "PNG", bos);
                        byte[] toByteArray = bos.toByteArray();
                        try (ByteArrayInputStream bais = new ByteArrayInputStream(toByteArray)) {
                                bufferedImage = ImageIO.read(bais);
                        }
                }

                return bufferedImage;
        }
}
