package com.daldeno.screens.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daldeno.baseclasses.BaseFragment;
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
public class CompletedDownloadsFragment extends BaseFragment {

    private final TextRowAdapter<FeedMedia> adapter = new TextRowAdapter<>((feedMedia, holder) -> {
        holder.line1.setText(feedMedia.title);
        holder.line2.setText(feedMedia.download_url);
    }, this::openReciter);

    private final EventDistributor.EventListener downloadListener = (distributor, events) -> {
        if ((events & EventDistributor.DOWNLOAD_UPDATE) != 0) {
            load();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCompletedDownloadsBinding binding = FragmentCompletedDownloadsBinding.inflate(inflater, container, false);
        binding.rvComplete.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvComplete.setAdapter(adapter);
        EventDistributor.getInstance().register(downloadListener);
        load();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventDistributor.getInstance().unregister(downloadListener);
        super.onDestroyView();
    }

    private void load() {
        ArrayList<FeedMedia> downloaded = new ArrayList<>();
        for (FeedMedia feedMedia : mDB.getDatabase(requireContext()).getFeedMediaList(-1, 11, 0)) {
            if (feedMedia.isDownloaded()) {
                downloaded.add(feedMedia);
            }
        }
        adapter.setItems(downloaded);
    }

    private void openReciter(FeedMedia feedMedia) {
        ReciterFeed feed = mDB.getDatabase(requireContext()).getReciterFeedBtMediaId(feedMedia.feedMediaId);
        if (feed != null) {
            baseActivity.changeToDetailScreen(feed, false);
        }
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
