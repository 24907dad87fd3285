/*
 * Downloads page that lists episodes whose isDownloaded flag is set and reloads from the database
 * on DOWNLOAD_UPDATE events. Each row shows the title over its download_url, and a tap opens the
 * episode's reciter detail screen.
 */
package com.daldeno.screens.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldeno.database.mDB;
import com.daldeno.databinding.FragmentCompletedDownloadsBinding;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.screens.TextRowAdapter;

import java.util.ArrayList;

/**
 * Episodes whose file is on the device; tapping one opens its reciter.
 */
public class CompletedDownloadsFragment extends DownloadPageFragment<FeedMedia> {

    public CompletedDownloadsFragment() {
        super(EventDistributor.DOWNLOAD_UPDATE);
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        FragmentCompletedDownloadsBinding binding = FragmentCompletedDownloadsBinding.inflate(inflater, container, false);
        showIn(binding.rvComplete);
        return binding.getRoot();
    }

    @Override
    void load() {
        // The database list is filtered here, so entries without a downloaded file never reach the
        // adapter; when none qualify, the page shows an empty list.
        ArrayList<FeedMedia> downloaded = new ArrayList<>();
        for (FeedMedia feedMedia : mDB.getDatabase(requireContext()).getFeedMediaList(-1, 11, 0)) {
            if (feedMedia.isDownloaded()) {
                downloaded.add(feedMedia);
            }
        }
        adapter.setItems(downloaded);
    }

    @Override
    void bind(FeedMedia feedMedia, TextRowAdapter.Holder holder) {
        holder.line1.setText(feedMedia.title);
        holder.line2.setText(feedMedia.download_url);
    }

    @Override
    void onRowClick(FeedMedia feedMedia) {
        ReciterFeed feed = mDB.getDatabase(requireContext()).getReciterFeedBtMediaId(feedMedia.feedMediaId);
        // When no reciter matches the media id, the tap does nothing.
        if (feed != null) {
            baseActivity.changeToDetailScreen(feed, false);
        }
    }
}
