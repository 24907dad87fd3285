/*
 * Downloads the reciter list as JSON, stores it and tells listening screens that the feed list
 * changed. sync checks connectivity first and returns with a toast when offline; otherwise the
 * request runs asynchronously and its callbacks, delivered on the main thread, report the outcome
 * with a toast. Both success and failure end in a toast, so the user always gets an answer once a
 * request is sent.
 */
package com.daldeno.webservices;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.database.mDB;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.utils.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the reciter list from the server and adds the reciters that are new to the database.
 */
public class SyncReciters {

    public void sync(final BaseActivity activity) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToast(activity.getString(R.string.sync_no_network_text));
            return;
        }
        ServiceGenerator.createJSONService(ApiMethods.class).getReciters()
                .enqueue(new Callback<List<ReciterFeed>>() {
                    @Override
                    public void onResponse(Call<List<ReciterFeed>> call, Response<List<ReciterFeed>> response) {
                        List<ReciterFeed> reciters = response.body();
                        if (response.isSuccessful() && reciters != null) {
                            // The application context ties the database to the app rather than to
                            // the activity, which may already be gone when the response arrives.
                            mDB.getDatabase(activity.getApplicationContext()).insertFeeds(reciters);
                            // The broadcast lets open screens reload their reciter lists from the
                            // database.
                            EventDistributor.getInstance().sendFeedUpdateBroadcast();
                            AppUtils.showToast(activity.getString(R.string.sync_done_text));
                        } else {
                            // A non-2xx status or a missing body counts as failure, and nothing is
                            // stored.
                            AppUtils.showToast(activity.getString(R.string.sync_failed_text));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ReciterFeed>> call, Throwable t) {
                        // Retrofit calls this both for network errors and for a body that cannot
                        // be read as JSON.
                        AppUtils.showToast(activity.getString(R.string.sync_failed_text));
                    }
                });
    }
}
