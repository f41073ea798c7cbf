/*
 * Downloads a URL into a local file by splitting its length into byte ranges, one per pool thread.
 * Each range is fetched with an HTTP Range request and written at its offset through
 * RandomAccessFile. Each part records its next byte position in a progress file in a
 * downloader-cache folder beside the target, so a later call for the same file resumes from there.
 * The cache is deleted once every part finishes. A failed part shuts down the pool and its cause
 * is rethrown. The pool is an instance field shared with stopDownload, so a second download on the
 * same instance replaces it.
 */
package co.lorvelin.utils;

import co.lorvelin.utils.retryer.Retryer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Retry
 * Stop Download
 * Resume Download
 */
public class DownloadServiceImpl implements DownloadService {

    /**
     * Set anew by each download call. stopDownload throws NullPointerException if no download has
     * started.
     */
    private ExecutorService executorService;

    private static final Logger LOGGER = LogManager.getLogger(DownloadServiceImpl.class);

    @Override
    public void download(String fileUrl, File tartgetFile, int numberOfThread) throws Throwable {
        // numberOfThread must be positive, or newFixedThreadPool throws IllegalArgumentException.
        // The same count sets how many parts the file is split into.
        this.executorService = Executors.newFixedThreadPool(numberOfThread);

        URL url = new URL(fileUrl);
        HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
        httpConnection.setRequestMethod("GET");
        httpConnection.setConnectTimeout(30 * 1000);
        httpConnection.setReadTimeout(30 * 1000);
        // getResponseCode sends the request. The size comes from Content-Length and is -1 when the
        // server omits it.
        int responseCode = httpConnection.getResponseCode();
        // get file size
        long fileSize = httpConnection.getContentLengthLong();

        // disconnect to get a new connection
        httpConnection.disconnect();

        // Any status other than 200 returns quietly without writing anything.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // check file if exits and create it with length if not
            if (!tartgetFile.exists()) {
                // Sizing the file first lets each part seek to its own offset and write on its
                // own. A file that already exists is left as it is, so its bytes can be resumed.
                try (RandomAccessFile file = new RandomAccessFile(tartgetFile, "rwd")) {
                    file.setLength(fileSize);
                }
            }

            // Integer division leaves the remainder to the last part. For example, 1000 bytes over
            // 3 threads gives the parts 0-332, 333-665 and 666-999.
            long partSize = fileSize / numberOfThread;

            // create cache folder to track task progress
            String fileKey = tartgetFile.getName().replace(".", "_");
            // Progress is kept per target name, with dots replaced, so a.zip uses
            // downloader-cache/a_zip.
            String absoluteFilePath = tartgetFile.getAbsoluteFile().getParentFile().getAbsolutePath();
            File cacheFolder = new File(absoluteFilePath + "/downloader-cache");
            File folder = new File(cacheFolder.getAbsolutePath() + "/" + fileKey);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            List<Future> futures = new ArrayList<>();
            // Part i stores its progress as progress-i. A resumed download only matches its saved
            // positions when numberOfThread is the same as in the earlier run.
            for (int i = 0; i < numberOfThread; i++) {
                long start = i * partSize;
                long end = (i + 1) * partSize - 1;
                if (i == numberOfThread - 1) {
                    end = fileSize - 1; // handle the last part
                }
                PartDownloadTask partDownloadTask = new PartDownloadTask(i, tartgetFile, fileUrl, start, end, folder);
                Future future = executorService.submit(partDownloadTask);
                futures.add(future);
            }

            // Waits in the order parts were submitted. The first failure found interrupts the
            // other parts, and its cause is thrown in place of the ExecutionException wrapper.
            for (Future future : futures) {
                try {
                    future.get();
                } catch (ExecutionException e) {
                    stopDownload();
                    throw e.getCause();
                }
            }
            // By now every future has completed, so awaitTermination returns quickly. The cache is
            // removed only if the pool ended within the wait.
            executorService.shutdown();
            boolean finished = executorService.awaitTermination(1, TimeUnit.DAYS);
            if (finished) {
                // 完成所有下载任务后清理缓存
                try {
                    // Removes the whole downloader-cache folder, not only this file's subfolder. A
                    // failure here is ignored.
                    FileUtils.deleteDirectory(cacheFolder);
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
    }

    public void stopDownload() {
        // Interrupts the running parts. Each one stops at its next check between 1 KB reads and
        // keeps its progress file for a later resume.
        this.executorService.shutdownNow();
    }

    /**
     * Fetches one inclusive byte range, start to end, and writes it at the same offset in the
     * target. start is moved forward from the progress file at the start of every attempt.
     */
    static class PartDownloadTask implements Callable {
        private String url;
        private long   start;
        private long   end;
        private File   file;
        private File   cacheDir;
        private int    index;
        private static final Logger LOGGER = LogManager.getLogger(PartDownloadTask.class);

        PartDownloadTask(int index, File file, String url, long start, long end, File cacheDir) {
            this.index = index;
            this.url = url;
            this.start = start;
            this.end = end;
            this.file = file;
            this.cacheDir = cacheDir;
        }

        @Override
        public Object call() throws Exception {
            Retryer<Boolean> retryer = new Retryer<Boolean>(10)
                .setIntervalUnit(Retryer.INTERVAL.SECOND)
                .setNumberOfRetry(30)
                .retryIfExceptionOfType(ConnectionClosedException.class);

            retryer.call(new Callable<Boolean>() {
                private Boolean doDownload() throws Exception {
                    // Update start position
                    File progressFile = new File(cacheDir.getAbsolutePath() + "/progress-" + index + ".txt");
                    // Every attempt, retries included, reads the saved position again, so a retry
                    // resumes instead of restarting the range. The file holds the absolute offset
                    // of the next byte: start 333 plus 200 bytes read is saved as 533.
                    if (progressFile.exists()) {
                        start = Long.parseLong(FileUtils.readFileToString(progressFile));
                    }
                    // A saved position past end means this range is already complete, so no
                    // request is sent.
                    if (start > end) {
                        return true;
                    }

                    try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
                        HttpGet httpGet = new HttpGet(url);
                        // HTTP range ends are inclusive, so bytes=333-665 asks for exactly the 333
                        // bytes of this part.
                        httpGet.addHeader("Range", "bytes=" + (start + "-" + end));
                        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
                            int responseCode = response.getStatusLine().getStatusCode();
                            // Only 206 is accepted. A server that ignores Range and answers 200
                            // with the whole body fails the part rather than writing over other
                            // ranges.
                            if (responseCode != HttpStatus.SC_PARTIAL_CONTENT) {
                                LOGGER.error("Download file part failed with status code: " + responseCode);
                                throw new Exception("HTTP error: " + responseCode);
                            }

                            long readLen = 0;

                            try (BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());
                                 RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                                // start may be a resumed offset, so seeking there puts the bytes
                                // where they belong in the file.
                                raf.seek(start);

                                int length;
                                byte[] bytes = new byte[1024];

                                // Checking the interrupt flag between reads lets shutdownNow end
                                // the loop. The part then still returns true.
                                while (!Thread.currentThread().isInterrupted()) {
                                    if ((length = bis.read(bytes)) == -1) {
                                        break;
                                    }
                                    raf.write(bytes, 0, length);

                                    // The progress file is rewritten after every chunk. A stop
                                    // between the write and this update only means that chunk is
                                    // fetched again.
                                    readLen += length;

                                    // Update track progress
                                    FileUtils.writeStringToFile(progressFile, String.valueOf(start + readLen), false);
                                }
                            }

                            return true;
                        }
                    } catch (IOException e) {
                        // Logged, then rethrown so the Retryer and the caller's future both see
                        // it.
                        LOGGER.error(e.getMessage(), e);
                        throw e;
                    }
                }

                @Override
                public Boolean call() throws Exception {
                    return doDownload();
                }
            });

            // The result is not used. Success or failure reaches download only through the future.
            return null;
        }
    }

    @Override
    public boolean exist(String fileUrl) {
        HttpURLConnection httpConnection = null;
        try {
            URL url = new URL(fileUrl);
            httpConnection = (HttpURLConnection)url.openConnection();
            // HEAD avoids fetching the body. Only exactly 200 counts as present, and any
            // exception, including a malformed URL, gives false.
            httpConnection.setRequestMethod("HEAD");
            int responseCode = httpConnection.getResponseCode();
            return responseCode == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }
}
