/*
 * Writes any object to a file with Java serialization and reads it back. Both methods report I/O
 * failures only through the log: the writer returns normally after a failed write, and the reader
 * returns null both for a missing file and for an unreadable one, so callers can't tell those
 * cases apart.
 */
package co.lorvelin.pos.model.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerializeUtil {
    private static final Logger logger = LogManager.getLogger(SerializeUtil.class);

    public static void writeToFile(Object o, File file) {
        try {
            // The old file is deleted before the new stream opens, so if opening or writing then
            // fails, the earlier contents are already gone.
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsolutePath());
                            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(o);
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    public static Object readFromFile(File file) throws ClassNotFoundException {
        if (file.exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath());
                            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                // ClassNotFoundException is not caught here and reaches the caller, unlike I/O
                // errors.
                return objectInputStream.readObject();
            }
            catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return null;
    }
}
