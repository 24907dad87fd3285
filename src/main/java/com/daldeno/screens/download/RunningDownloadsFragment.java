/*
 * Downloads page for running downloads, taken from the requester's current list and reloaded on
 * update and cancel events. Each row shows the episode title and a progress string, and a tap
 * cancels that download by its file URL.
 */
package com.daldeno.screens.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldeno.R;
import com.daldeno.databinding.FragmentRunningDownloadBinding;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.downloader.DownloadRequester;
import com.daldeno.genericclasses.downloader.Downloader;
import com.daldeno.screens.TextRowAdapter;

/**
 * Running downloads with their progress; tapping one cancels it.
 */
public class RunningDownloadsFragment extends DownloadPageFragment<Downloader> {

    public RunningDownloadsFragment() {
        super(EventDistributor.DOWNLOAD_UPDATE | EventDistributor.DOWNLOAD_CANCEL);
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        FragmentRunningDownloadBinding binding = FragmentRunningDownloadBinding.inflate(inflater, container, false);
        showIn(binding.rvDownloads);
        return binding.getRoot();
    }

    @Override
    void load() {
        adapter.setItems(DownloadRequester.getInstance().getRunningDownloads());
    }

    @Override
    void bind(Downloader downloader, TextRowAdapter.Holder holder) {
        holder.line1.setText(downloader.getFeedMedia().title);
        // download_progress is formatted with the downloader's progress value as its only
        // argument.
        holder.line2.setText(getString(R.string.download_progress, downloader.getProgress()));
    }

    @Override
    void onRowClick(Downloader downloader) {
        // The download is identified by its media file's URL, and the tapped row stays until an
        // update or cancel event reloads the list.
        DownloadRequester.getInstance().cancelDownload(requireContext(), downloader.getFeedMedia().file.url);
    }
}
