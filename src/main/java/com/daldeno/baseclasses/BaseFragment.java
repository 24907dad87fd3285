/*
 * Base class for the app's fragments. onCreate caches the host activity, the application object
 * and a main-thread handler. onResume refills any reference that is still null and, while
 * canSetCurrentFragment is true, registers the fragment with the activity as its current fragment.
 * Subclasses must implement the four abstract callbacks at the end.
 */
package com.daldeno.baseclasses;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.daldeno.application.MyApp;

public abstract class BaseFragment extends Fragment
{
    protected BaseActivity baseActivity;
    /**
     * Static, so a single value is shared by every instance of every subclass; onResume restores
     * it if it is null.
     */
    protected static MyApp application;
    protected Handler handler;
    /**
     * A subclass sets this false before onResume runs to keep itself from being registered as the
     * activity's current fragment.
     */
    protected boolean canSetCurrentFragment = true;

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View models created through the default factory receive no creation extras.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The host must be a BaseActivity; any other activity fails this cast with
        // ClassCastException.
        baseActivity = (BaseActivity) getActivity();
        application = (MyApp) baseActivity.getApplication();

        // Runnables posted to this handler run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (baseActivity == null)
            baseActivity = (BaseActivity) getActivity();
        if (application == null)
            application = (MyApp) baseActivity.getApplication();

        if (canSetCurrentFragment)
            baseActivity.setCurrentFragment(this);
    }

    public abstract void syncFeeds();
    public abstract void changeOrder();
    public abstract void submitSearchQuery(String query);
    public abstract void permissionGranted();
}
