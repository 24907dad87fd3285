/*
 * Lets the user change playback, download, update and storage preferences. Four switches and their
 * change listeners map one-to-one onto SharedPrefs setters. The concurrent-download counter reads
 * the stored value on every tap and clamps it to 1–5. The update-interval dialog offers fixed hour
 * values, stores the choice and reschedules feed updates. The data-directory dialog stores a new
 * path and marks the app for restart.
 */
package com.daldeno.screens.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.daldeno.R;
import com.daldeno.application.MyApp;
import com.daldeno.application.SharedPrefs;
import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.databinding.FragmentSettingsBinding;

/**
 * Every value is read from SharedPrefs when the screen opens and stored as soon as it changes.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * Choices in dialog order; the index the dialog returns maps straight into this array.
     */
    private static final int[] UPDATE_HOURS = {1, 2, 4, 8, 12, 24};
    private static final int MIN_DOWNLOADS = 1;
    /**
     * Inclusive bounds that setConcurrentDownloads clamps to.
     */
    private static final int MAX_DOWNLOADS = 5;

    private FragmentSettingsBinding binding;
    private SharedPrefs prefs;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        prefs = application.getPref();

        // Each switch is set before its listener is attached, so showing the stored value does not
        // write it back.
        binding.swContinuesPlay.setChecked(prefs.isContinuesPlayback());
        binding.swContinuesPlay.setOnCheckedChangeListener((view, checked) -> prefs.setContinuesPlayback(checked));
        binding.swDownloadIcon.setChecked(prefs.isShowDownloadIcon());
        binding.swDownloadIcon.setOnCheckedChangeListener((view, checked) -> prefs.setShowDownloadIcon(checked));
        binding.swMobileUpdates.setChecked(prefs.canUpdateOverMobile());
        binding.swMobileUpdates.setOnCheckedChangeListener((view, checked) -> prefs.setUpdateOverMobile(checked));
        binding.swNewEpisodesNotify.setChecked(prefs.notifyNewEpisodes());
        binding.swNewEpisodesNotify.setOnCheckedChangeListener((view, checked) -> prefs.setNotifyNewEpisodes(checked));

        binding.tvConcurrentDownloads.setText(String.valueOf(prefs.getConcurrentDownloads()));
        // Both buttons start from the stored count, not the shown text, so the two always agree.
        binding.tvNegativeDownloads.setOnClickListener(v -> setConcurrentDownloads(prefs.getConcurrentDownloads() - 1));
        binding.tvPositiveDownloads.setOnClickListener(v -> setConcurrentDownloads(prefs.getConcurrentDownloads() + 1));

        // Uses the same format string as the dialog labels, so the description matches what was
        // picked.
        binding.tvUpdateFeedDescription.setText(getString(R.string.update_interval_value, prefs.getUpdateInterval()));
        binding.llUpdateInterval.setOnClickListener(v -> showUpdateIntervalDialog());

        binding.dataDescription.setText(prefs.getDataDirectory(requireContext()));
        binding.dataDirectory.setOnClickListener(v -> showDataDirectoryDialog());

        binding.tvAbout.setOnClickListener(v -> baseActivity.changeToAboutScreen());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super; the dialogs' callbacks use binding, so they assume the view still
        // exists when they run.
        binding = null;
    }

    private void setConcurrentDownloads(int count) {
        // Clamps to 1–5; for example, a plus at 5 gives 6, which is stored back as 5, and a minus
        // at 1 stays 1.
        count = Math.max(MIN_DOWNLOADS, Math.min(MAX_DOWNLOADS, count));
        prefs.setConcurrentDownloads(count);
        binding.tvConcurrentDownloads.setText(String.valueOf(count));
    }

    private void showUpdateIntervalDialog() {
        String[] labels = new String[UPDATE_HOURS.length];
        for (int i = 0; i < UPDATE_HOURS.length; i++) {
            labels[i] = getString(R.string.update_interval_value, UPDATE_HOURS[i]);
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_update_interval)
                .setItems(labels, (dialog, which) -> {
                    prefs.setUpdateInterval(UPDATE_HOURS[which]);
                    // Rescheduled only after the new interval is stored, so the schedule uses the
                    // new value.
                    MyApp.Companion.scheduleFeedUpdate(requireContext());
                    binding.tvUpdateFeedDescription.setText(labels[which]);
                })
                .show();
    }

    /** A new download folder takes effect after the app restarts (BaseActivity.onResume). */
    private void showDataDirectoryDialog() {
        final EditText input = new EditText(requireContext());
        final String current = prefs.getDataDirectory(requireContext());
        input.setText(current);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_data_directory)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String path = input.getText().toString().trim();
                    // A blank or unchanged path is ignored, so the restart flag is set only for a
                    // real change.
                    if (!path.isEmpty() && !path.equals(current)) {
                        prefs.setDataDirectory(path);
                        binding.dataDescription.setText(path);
                        // The flag is what makes the app restart; until then, downloads keep using
                        // the old folder.
                        application.setRestartApp(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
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
