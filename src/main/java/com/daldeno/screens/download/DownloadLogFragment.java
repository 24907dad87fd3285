/*
 * Download log page that loads its entries through LoadFeedTask and reloads on update or cancel
 * events. Each row shows the title, then either the success text or the failure text with its
 * reasons, followed by the completion date and time. Tapping a row does nothing.
 */
package com.daldeno.screens.download;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldeno.R;
import com.daldeno.database.LoadFeedTask;
import com.daldeno.databinding.FragmentDownloadLogBinding;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.downloader.DownloadStatus;
import com.daldeno.screens.TextRowAdapter;

/**
 * The download log: title, result with its reason, and date.
 */
public class DownloadLogFragment extends DownloadPageFragment<DownloadStatus> {

    public DownloadLogFragment() {
        super(EventDistributor.DOWNLOAD_UPDATE | EventDistributor.DOWNLOAD_CANCEL);
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        FragmentDownloadLogBinding binding = FragmentDownloadLogBinding.inflate(inflater, container, false);
        showIn(binding.rvDownloadLogs);
        return binding.getRoot();
    }

    @Override
    void load() {
        adapter.setItems(new LoadFeedTask(requireContext(), 11, null).getDownloadLogs());
    }

    @Override
    void bind(DownloadStatus status, TextRowAdapter.Holder holder) {
        holder.line1.setText(status.getTitle());
        // The failure string receives two arguments, the reason and the detailed reason, with a
        // null detail passed as an empty string so that the format does not print null.
        String result = status.isSuccessful() ? getString(R.string.download_log_success)
                : getString(R.string.download_log_failed, status.getReason(),
                        status.getReasonDetailed() != null ? status.getReasonDetailed() : "");
        // Date and time follow the device's locale and its 12- or 24-hour setting.
        holder.line2.setText(result + " - "
                + DateFormat.getDateFormat(requireContext()).format(status.getCompletionDate()) + " "
                + DateFormat.getTimeFormat(requireContext()).format(status.getCompletionDate()));
    }

    @Override
    void onRowClick(DownloadStatus status) {
    }
}
