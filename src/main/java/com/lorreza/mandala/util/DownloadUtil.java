/*
 * Fetches a URL with HttpURLConnection on a new thread and reports through OnDownloadListener,
 * whose callbacks all run on that worker thread. A status outside 200 to 299, a timeout, a stream
 * error or a failed rename ends in onDownloadFailed after the part file is deleted. Only a
 * completed rename leads to onDownloadSuccess with the final file.
 */
package com.lorreza.mandala.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on a worker thread. The file is written beside its target and moved there
 * only when complete, so a failed download leaves the old file as it was.
 */
public class DownloadUtil {

    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        new Thread() {
            @Override
            public void run() {
                File file = new File(saveDir, fileName);
                File part = new File(saveDir, fileName + ".part");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and each read give up after ten seconds without progress; the
                    // resulting exception is reported as a failure.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    long total = connection.getContentLengthLong();
                    // The save folder is created only after a good status code and before the part
                    // file is opened.
                    FileUtil.mkDirs(saveDir);
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            if (total > 0) {
                                // The product is taken in long before the cast, so large files
                                // cannot overflow: 3,000 of 12,000 bytes gives 25. When the length
                                // is unknown, reported as -1, no progress is sent.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    part.delete();
                    listener.onDownloadFailed(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
