/*
 * Gives screens access to mDB reads. getFeedList runs its query on whichever thread calls it, then
 * posts the outcome, either the list or the thrown exception, to the listener through a
 * main-looper Handler, so listener calls always happen on the main thread. getStatistics and
 * getDownloadLogs return straight to the caller, with no posting and no catching.
 */
package com.daldeno.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.datamodels.StatisticsData;
import com.daldeno.genericclasses.downloader.DownloadStatus;

import java.util.ArrayList;

/**
 * Reads from mDB on the calling thread and hands the feed list to the main thread.
 */
public class LoadFeedTask {

    public interface OnPublishFeed {
        void onError(Throwable cause);

        void onPublishData(ArrayList<ReciterFeed> feedList);
    }

    private final Context context;
    private final int type;
    private final OnPublishFeed listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadFeedTask(Context context, int type, OnPublishFeed listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    public void getFeedList() {
        try {
            // type goes to the database query unchanged; feedList is final so the posted Runnable
            // can capture it.
            final ArrayList<ReciterFeed> feedList = mDB.getDatabase(context).getFeedList(type);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPublishData(feedList);
                }
            });
        } catch (final Exception e) {
            // Any Exception from the read reaches onError, and in that case no list is published.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
    }

    public StatisticsData getStatistics() {
        return mDB.getDatabase(context).getStatistics();
    }

    public ArrayList<DownloadStatus> getDownloadLogs() {
        return mDB.getDatabase(context).getDownloadLogs();
    }
}
