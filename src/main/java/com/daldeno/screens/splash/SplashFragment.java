/*
 * Gives the launcher screen its view by inflating the splash layout; the feed sync, ordering,
 * search and permission callbacks the base fragment declares do nothing here.
 */
package com.daldeno.screens.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.databinding.FragmentSplashBinding;

public class SplashFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false keeps inflate from attaching the root, because the fragment manager adds the
        // returned view to the container itself.
        return FragmentSplashBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void syncFeeds() {
    }

    @Override
    public void changeOrder() {
    }

    @Override
    public void submitSearchQuery(String query) {
    }

    @Override
    public void permissionGranted() {
    }
}
