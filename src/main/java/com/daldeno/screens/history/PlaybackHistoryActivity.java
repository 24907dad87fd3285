/*
 * Playback history screen that reads one list of episodes from the database in onCreate. Each
 * title is shown over either its completion date or its played time, and a tap opens the episode's
 * reciter. The list is not reloaded while the screen stays open.
 */
package com.daldeno.screens.history;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.database.mDB;
import com.daldeno.databinding.FragmentPlaybackHistoryBinding;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.screens.TextRowAdapter;
import com.daldeno.utils.TimeConverter;

/**
 * Recently played episodes (screen type 16); tapping one opens its reciter.
 */
public class PlaybackHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentPlaybackHistoryBinding binding = FragmentPlaybackHistoryBinding.inflate(getLayoutInflater(), baseFrame, true);
        TextRowAdapter<FeedMedia> adapter = new TextRowAdapter<>((feedMedia, holder) -> {
            holder.line1.setText(feedMedia.title);
            // Completed episodes show when they were finished, the others how far they were played.
            holder.line2.setText(feedMedia.playbackCompletionDate != null
                    ? DateFormat.getDateFormat(this).format(feedMedia.playbackCompletionDate)
                    : TimeConverter.formatMs(feedMedia.playedDuration));
        }, this::openReciter);
        binding.rvPlaybackHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPlaybackHistory.setAdapter(adapter);
        // The list loads synchronously on the main thread, so pbRecent can be hidden right after
        // it is set.
        adapter.setItems(mDB.getDatabase(this).getFeedMediaList(-1, 16, 0));
        binding.pbRecent.setVisibility(View.GONE);
        setUpToolbar(false, true, true);
        setTitle(getString(R.string.title_playback_history));
        setMenu(false);
    }

    private void openReciter(FeedMedia feedMedia) {
        // When no reciter matches the media id, the tap leads nowhere.
        ReciterFeed feed = mDB.getDatabase(this).getReciterFeedBtMediaId(feedMedia.feedMediaId);
        if (feed != null) {
            changeToDetailScreen(feed, false);
        }
    }

    @Override
    public void onBackListener() {
    }
}
