/*
 * Checks that QR codes for table ordering still decode after two output steps. The first test
 * writes a ZXing bit matrix to a JPEG through QrCodeGenerator.writeToFile and reads the file back.
 * The second passes the rendered image through LogoConfig and decodes it in memory. Both encode at
 * error-correction level H and decode with QRCodeReader over a HybridBinarizer, so a pass means
 * JPEG compression, or the logo drawn onto the symbol, left enough modules for error correction to
 * recover the exact text. The logo test relies on an icons folder in the working directory, which
 * it creates and then deletes.
 */
package co.lorvelin.pos.peripheral.qrcode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QrCodeGeneratorTest {

    @Test
    void tableCodeWrittenAsJpgDecodesToItsUrl(@TempDir Path dir) throws Exception {
        // Encoded as the hospitality table menu does it.
        String contents = "http://localhost/order?company=%E5%BA%97&siteId=3&tableId=12";
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // Level H recovers the largest share of damaged modules, which gives the lossy JPEG
        // artefacts room.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The contents are plain ASCII with percent escapes, so the decoded text must equal the
        // input character for character.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 1 narrows the quiet zone to one module, so the symbol fills more of the 400
        // by 400 pixels.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, 400, 400, hints);
        // The name holds a space, so the test also covers writing to such a path.
        File file = dir.resolve("Table 12.jpg").toFile();

        QrCodeGenerator.writeToFile(matrix, "jpg", file);

        // The image is read back from disk rather than rendered from the matrix, so what gets
        // decoded is the compressed JPEG pixels.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(file))));
        assertEquals(contents, new QRCodeReader().decode(bitmap).getText());
    }

    @Test
    void logoFromTheWorkingDirectorysIconsLeavesTheCodeReadable() throws Exception {
        // the program runs in a copy of app/, whose icons hold its logo
        File icons = new File("icons");
        // LogoConfig is given only the image, so the icons folder must exist in the working
        // directory while it runs; finally removes the copy even when decoding fails.
        FileUtils.copyDirectory(new File("app/icons"), icons);
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // No margin or charset hint here, so ZXing's default quiet zone applies; level H
            // covers the modules the logo hides.
            BitMatrix matrix = new MultiFormatWriter().encode("Table 12", BarcodeFormat.QR_CODE, 400, 400, hints);

            // MatrixToImageWriter turns the matrix into a black-and-white image, and the image
            // LogoConfig returns is decoded straight from memory.
            BufferedImage image = new LogoConfig().LogoMatrix(MatrixToImageWriter.toBufferedImage(matrix));

            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
            assertEquals("Table 12", new QRCodeReader().decode(bitmap).getText());
        } finally {
            FileUtils.deleteDirectory(icons);
        }
    }
}
