package com.daldeno.screens.download;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.database.LoadFeedTask;
import com.daldeno.databinding.FragmentDownloadLogBinding;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.downloader.DownloadStatus;
import com.daldeno.screens.TextRowAdapter;

/**
 * The download log: title, result with its reason, and date.
 */
public class DownloadLogFragment extends BaseFragment {

    private final TextRowAdapter<DownloadStatus> adapter = new TextRowAdapter<>((status, holder) -> {
        holder.line1.setText(status.getTitle());
        String result = status.isSuccessful() ? getString(R.string.download_log_success)
                : getString(R.string.download_log_failed, status.getReason(),
                        status.getReasonDetailed() != null ? status.getReasonDetailed() : "");
        holder.line2.setText(result + " - "
                + DateFormat.getDateFormat(requireContext()).format(status.getCompletionDate()) + " "
                + DateFormat.getTimeFormat(requireContext()).format(status.getCompletionDate()));
    }, status -> { });

    private final EventDistributor.EventListener downloadListener = (distributor, events) -> {
        if ((events & (EventDistributor.DOWNLOAD_UPDATE | EventDistributor.DOWNLOAD_CANCEL)) != 0) {
            load();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentDownloadLogBinding binding = FragmentDownloadLogBinding.inflate(inflater, container, false);
        binding.rvDownloadLogs.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvDownloadLogs.setAdapter(adapter);
        EventDistributor.getInstance().register(downloadListener);
        load();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventDistributor.getInstance().unregister(downloadListener);
        super.onDestroyView();
    }

    void load() {
        adapter.setItems(new LoadFeedTask(requireContext(), 11, null).getDownloadLogs());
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
