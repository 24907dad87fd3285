/*
 * download creates a Downloader for an episode, keys it by its file url in a map and submits it to
 * a pool; the Downloader calls onFinished from its pool thread, and onFinished posts the result to
 * the main thread. The map ties the entry points together: isDownloadingFile and
 * getRunningDownloads read it, cancelDownload removes an entry before logging the cancellation,
 * and onFinished stores a result only while the map still points to that very Downloader.
 * download, cancelDownload and each stored result send a broadcast so screens redraw.
 */
package com.daldeno.genericclasses.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.daldeno.application.MyApp;
import com.daldeno.application.SharedPrefs;
import com.daldeno.database.mDB;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.genericclasses.EventDistributor;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads episodes into the data directory, at most getConcurrentDownloads() at a time. The
 * queue, the database writes and the results are handled on the main thread.
 */
public class DownloadRequester {

    private static DownloadRequester instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // Queued and running downloads by file url; used on the main thread only.
    private final Map<String, Downloader> downloads = new LinkedHashMap<>();
    private ThreadPoolExecutor executor;
    /**
     * Application context from the latest download call; onFinished uses it to reach the database,
     * and it is always set before any result can arrive.
     */
    private Context context;

    public static synchronized DownloadRequester getInstance() {
        if (instance == null) {
            instance = new DownloadRequester();
        }
        return instance;
    }

    public void download(Context context, FeedMedia fm) {
        this.context = context.getApplicationContext();
        SharedPrefs pref = MyApp.Companion.getApp().getPref();
        String url = fm.file.url;
        // The episode id keeps alike file names of different reciters (001.mp3) apart.
        Downloader downloader = new Downloader(fm, pref.getDataDirectory(this.context) + "/"
                + fm.feedMediaId + "-" + Uri.parse(url).getLastPathSegment());
        // A second download of the same url replaces this entry, so only the newer Downloader's
        // result gets stored.
        downloads.put(url, downloader);
        downloader.future = getExecutor(pref.getConcurrentDownloads()).submit(downloader);
        EventDistributor.getInstance().sendDownloadUpdateBroadcast();
    }

    private ThreadPoolExecutor getExecutor(int threads) {
        if (executor == null) {
            // The queue is unbounded, so the pool never grows past its core size, which is why
            // core and maximum are kept equal; core threads time out, so no idle threads remain
            // after 30 seconds.
            executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        } else if (threads > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(threads);
            executor.setCorePoolSize(threads);
        } else {
            executor.setCorePoolSize(threads);
            executor.setMaximumPoolSize(threads);
        }
        return executor;
    }

    public boolean isDownloadingFile(FeedMedia fm) {
        return downloads.containsKey(fm.file.url);
    }

    public List<Downloader> getRunningDownloads() {
        return new ArrayList<>(downloads.values());
    }

    public void cancelDownload(Context context, String url) {
        // Removing the entry first makes this Downloader's later onFinished find no match and
        // store nothing, so only the cancellation below is logged.
        Downloader downloader = downloads.remove(url);
        if (downloader == null) {
            return;
        }
        downloader.cancel();
        // Deletes whatever part has been written; the Downloader deletes the file again if it was
        // still writing when it saw the flag.
        new java.io.File(downloader.getPath()).delete();
        FeedMedia fm = downloader.getFeedMedia();
        mDB.getDatabase(context).addDownloadStatus(new DownloadStatus(0, fm.title, fm.feedMediaId,
                false, DownloadError.ERROR_CANCELLED, new Date(), null));
        EventDistributor.getInstance().sendDownloadCancelBroadcast();
    }

    /**
     * Called on the download's thread; the result is stored on the main thread unless the
     * download was cancelled in between.
     */
    void onFinished(final Downloader downloader, final DownloadError error, final String detail) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FeedMedia fm = downloader.getFeedMedia();
                // Identity check: after a cancel or a newer download of the same url, the map no
                // longer holds this Downloader.
                if (downloads.get(fm.file.url) != downloader) {
                    return;
                }
                downloads.remove(fm.file.url);
                boolean success = error == DownloadError.SUCCESS;
                mDB db = mDB.getDatabase(context);
                // Id 0 asks for a new row; on success the returned row id becomes the episode's
                // downloadId.
                long logId = db.addDownloadStatus(new DownloadStatus(0, fm.title, fm.feedMediaId,
                        success, error, new Date(), detail));
                if (success) {
                    fm.download_url = downloader.getPath();
                    fm.downloadId = logId;
                    db.updateFeedMedia(fm);
                    // Screens showing the episode redraw it as downloaded.
                    EventDistributor.getInstance().sendFeedMediaUpdateBroadcast();
                }
                EventDistributor.getInstance().sendDownloadUpdateBroadcast();
            }
        });
    }
}
