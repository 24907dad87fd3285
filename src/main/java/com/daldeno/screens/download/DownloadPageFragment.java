/*
 * Base for the downloads pages: a subclass inflates its layout, hands its list to showIn, fills
 * rows in bind and handles taps in onRowClick. This class owns one TextRowAdapter. It calls load
 * when the view is created and whenever a matching download event arrives. The search, sync and
 * ordering hooks do nothing.
 */
package com.daldeno.screens.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.screens.TextRowAdapter;

/**
 * A page of the downloads screen: a list of text rows that reloads on the given download events.
 */
abstract class DownloadPageFragment<T> extends BaseFragment {

    /**
     * Method references to the abstract bind and onRowClick, so each row runs the subclass's
     * overrides.
     */
    final TextRowAdapter<T> adapter = new TextRowAdapter<>(this::bind, this::onRowClick);
    private final EventDistributor.EventListener downloadListener;

    DownloadPageFragment(int reloadEvents) {
        downloadListener = (distributor, events) -> {
            // reloadEvents is a bit mask: for example, DOWNLOAD_UPDATE | DOWNLOAD_CANCEL matches
            // an event set that holds either flag.
            if ((events & reloadEvents) != 0) {
                load();
            }
        };
    }

    /** Inflates the page and returns its root; the page's list is handed to {@link #showIn}. */
    abstract View createView(LayoutInflater inflater, ViewGroup container);

    abstract void load();

    abstract void bind(T item, TextRowAdapter.Holder holder);

    abstract void onRowClick(T item);

    void showIn(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, container);
        // Registered along with the view and removed in onDestroyView, so events do not reload a
        // page that has no view.
        EventDistributor.getInstance().register(downloadListener);
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventDistributor.getInstance().unregister(downloadListener);
        super.onDestroyView();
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
