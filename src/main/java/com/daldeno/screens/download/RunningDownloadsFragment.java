package com.daldeno.screens.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.databinding.FragmentRunningDownloadBinding;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.downloader.DownloadRequester;
import com.daldeno.genericclasses.downloader.Downloader;
import com.daldeno.screens.TextRowAdapter;

/**
 * Running downloads with their progress; tapping one cancels it.
 */
public class RunningDownloadsFragment extends BaseFragment {

    private final TextRowAdapter<Downloader> adapter = new TextRowAdapter<>((downloader, holder) -> {
        holder.line1.setText(downloader.getFeedMedia().title);
        holder.line2.setText(getString(R.string.download_progress, downloader.getProgress()));
    }, downloader -> DownloadRequester.getInstance().cancelDownload(requireContext(), downloader.getFeedMedia().file.url));

    private final EventDistributor.EventListener downloadListener = (distributor, events) -> {
        if ((events & (EventDistributor.DOWNLOAD_UPDATE | EventDistributor.DOWNLOAD_CANCEL)) != 0) {
            load();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentRunningDownloadBinding binding = FragmentRunningDownloadBinding.inflate(inflater, container, false);
        binding.rvDownloads.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvDownloads.setAdapter(adapter);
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
        adapter.setItems(DownloadRequester.getInstance().getRunningDownloads());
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
