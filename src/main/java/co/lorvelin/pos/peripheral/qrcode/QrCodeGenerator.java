package co.lorvelin.pos.peripheral.qrcode;

import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.IOException;

/**
 * Writes an encoded QR code to an image file.
 */
public class QrCodeGenerator {

    private QrCodeGenerator() {
    }

    /**
     * Writes the matrix black on white in the given image format ("jpg", "png", ...), replacing the
     * file. An unknown format throws IOException.
     */
    public static void writeToFile(BitMatrix matrix, String format, File file) throws IOException {
        MatrixToImageWriter.writeToPath(matrix, format, file.toPath());
    }
}
