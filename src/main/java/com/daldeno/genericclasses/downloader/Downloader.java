/*
 * The main thread and the pool thread share cancelled, connection and progress, which is why those
 * fields are volatile. cancel raises the flag, cancels the future and disconnects. run checks the
 * flag before starting and before every read, and only a run that was not cancelled reports
 * through onFinished, so a cancelled download is logged by DownloadRequester.cancelDownload alone.
 */
package com.daldeno.genericclasses.downloader;

import com.daldeno.datamodels.FeedMedia;
import com.daldeno.genericclasses.EventDistributor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

/**
 * Downloads one episode's file to path on a pool thread and reports the result to
 * DownloadRequester. A failed or cancelled download leaves no file behind.
 */
public class Downloader implements Runnable {

    private final FeedMedia feedMedia;
    private final String path;
    private volatile int progress;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    /**
     * Set by DownloadRequester right after submit and null until then, which is why cancel checks
     * it.
     */
    Future<?> future;

    Downloader(FeedMedia feedMedia, String path) {
        this.feedMedia = feedMedia;
        this.path = path;
    }

    public FeedMedia getFeedMedia() {
        return feedMedia;
    }

    /**
     * 0..100.
     */
    public int getProgress() {
        return progress;
    }

    String getPath() {
        return path;
    }

    /**
     * Stops a queued or running download. Disconnecting also ends a read that is blocked.
     */
    void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @Override
    public void run() {
        // Covers a cancel that lands between the pool taking this task and the start of the work.
        if (cancelled) {
            return;
        }
        java.io.File file = new java.io.File(path);
        DownloadError error = DownloadError.SUCCESS;
        String detail = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(feedMedia.file.url).openConnection();
            int code = connection.getResponseCode();
            // Integer division keeps the status class: 206 / 100 = 2 passes, while 404 / 100 = 4
            // fails with the status line as detail.
            if (code / 100 != 2) {
                error = DownloadError.ERROR_HTTP;
                detail = "HTTP " + code + " " + connection.getResponseMessage();
            } else {
                long total = connection.getContentLength();
                // getContentLength gives -1 when the size is unknown; the enclosure's length then
                // serves as the total, and if that is 0 too, progress stays 0.
                if (total <= 0) {
                    total = feedMedia.file.length;
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // An update event goes out at every further 10 %.
                        int step = progress / 10;
                        // For a total of 1,000,000 bytes, done 250,000 gives 25 (step stays 2, so
                        // no event), and done 300,000 gives 30 and sends one. Math.min caps a body
                        // longer than the total at 100.
                        progress = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                        if (progress / 10 > step) {
                            EventDistributor.getInstance().sendDownloadUpdateBroadcast();
                        }
                    }
                }
            }
        } catch (IOException e) {
            error = DownloadError.ERROR_IO;
            detail = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs after try-with-resources has closed the streams, so the file is no longer open when
        // it is deleted.
        if (cancelled || error != DownloadError.SUCCESS) {
            file.delete();
        }
        if (!cancelled) {
            if (error == DownloadError.SUCCESS) {
                // Set to 100 even when an unknown size kept progress at 0 during the loop.
                progress = 100;
            }
            DownloadRequester.getInstance().onFinished(this, error, detail);
        }
    }
}
