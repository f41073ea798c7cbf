/*
 * Reports whether the working directory path contains "workspace", and gives the OS name.
 */
package co.lorvelin.utils;

import java.io.File;

public class DevUtil {
    public static boolean isDevMode() {
        // The match is case-sensitive and may fall anywhere in the path.
        return new File("").getAbsolutePath().contains("workspace");
    }

    public static String getOsName() {
        return System.getProperty("os.name");
    }
}
