package com.daldeno.genericclasses.feedupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daldeno.application.MyApp;
import com.daldeno.utils.AppUtils;

/**
 * The periodic job that refreshes the favourite feeds. On mobile data it runs only when the
 * settings allow updates over mobile.
 */
public class FeedUpdateService extends Worker {

    public FeedUpdateService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        final MyApp app = MyApp.Companion.getApp();
        if (AppUtils.isOnMobileNetwork(app) && !app.getPref().canUpdateOverMobile()) {
            return Result.success();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.refreshFavouriteFeeds();
            }
        });
        return Result.success();
    }
}
