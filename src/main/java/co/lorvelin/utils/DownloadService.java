/*
 * Contract for a multi-threaded download of a URL into a file, plus an existence check.
 */
package co.lorvelin.utils;

import java.io.File;
import java.io.IOException;

public interface DownloadService {

    void download(String url, File file, int numberOfThread) throws InterruptedException, IOException, Throwable;

    boolean exist(String url);

}
