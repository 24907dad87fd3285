/*
 * Shows one reciter's episodes through a hosted ReciterPlayListFragment, together with playback
 * menus. The feed arrives as the "reciter_playlist" intent extra and is passed to the fragment
 * under the same key. loadFromDatabase reads episodes on a shared single-thread executor, posts
 * the result back through handler, and hands the feed to the fragment. The first load may trigger
 * one network fetch. An event listener reloads on feed or media updates and redraws rows on
 * download changes. The menu offers repeat mode, a sleep timer and an info dialog.
 */
package com.daldeno.screens.reciterplaylist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.daldeno.R;
import com.daldeno.application.MyApp;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.database.mDB;
import com.daldeno.databinding.TimeDialogBinding;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.events.MessageEvent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A reciter's episodes (or My Audio, type 7) with the player. Episodes come from the database;
 * when none are stored the feed is fetched once, and the list reloads on the update event.
 */
public class ReciterPlaylistActivity extends BaseActivity {

    /**
     * Static, so database reads from every instance of this screen run one at a time in submission
     * order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /** Sleep timer units in spinner order: minutes, hours, seconds. */
    private static final long[] UNIT_MILLIS = {60_000L, 3_600_000L, 1_000L};

    /**
     * Read from the intent in onCreate; later code dereferences it without a null check, so the
     * extra must be present.
     */
    private ReciterFeed feed;
    /**
     * Created in onCreate; the event listener and menu use it right after registration.
     */
    private ReciterPlayListFragment fragment;

    private final EventDistributor.EventListener feedListener = (distributor, events) -> {
        // Reloads with fetchIfEmpty false, so an empty result after an update never starts another
        // fetch and cannot loop.
        if ((events & (EventDistributor.FEED_LIST_UPDATE | EventDistributor.FEED_MEDIA_UPDATE)) != 0) {
            loadFromDatabase(false);
        } else if ((events & (EventDistributor.DOWNLOAD_UPDATE | EventDistributor.DOWNLOAD_CANCEL)) != 0) {
            // A download started or stopped: the rows redraw their action button.
            fragment.notifyDataSetChanged();
        }
    };

    /** The sleep timer's end; it stays queued on the main looper after this screen closes. */
    private final Runnable stopPlayback = () -> MyApp.playlistManager.invokeStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feed = getIntent().getParcelableExtra("reciter_playlist");
        fragment = new ReciterPlayListFragment();
        Bundle args = new Bundle();
        args.putParcelable("reciter_playlist", feed);
        fragment.setArguments(args);
        // The fragment is attached before the toolbar is set up and before the first load, which
        // calls fragment.updateList.
        changeFragment(fragment, false);
        setUpToolbar(false, true, true);
        setTitle(feed.title);
        // Registered before the first load, so an update sent while that load runs is not missed.
        EventDistributor.getInstance().register(feedListener);
        getDataFromDatabase();
    }

    @Override
    protected void onDestroy() {
        EventDistributor.getInstance().unregister(feedListener);
        super.onDestroy();
    }

    public int getType() {
        // Type 7 marks My Audio, which loadFromDatabase never fetches from the network.
        return feed.type;
    }

    /** First load and the retry button: reads the database and fetches the feed if it is empty. */
    public void getDataFromDatabase() {
        loadFromDatabase(true);
    }

    private void loadFromDatabase(final boolean fetchIfEmpty) {
        // The database handle is taken on the main thread; only the query runs on the executor.
        final mDB db = mDB.getDatabase(this);
        EXECUTOR.execute(() -> {
            final ArrayList<FeedMedia> list = db.getFeedMediaList(feed.feedId, feed.type, 0);
            handler.post(() -> {
                // The result is posted to the main thread and dropped if the activity has since
                // been destroyed, so a destroyed screen's fragment is never updated.
                if (isDestroyed()) {
                    return;
                }
                // The list is stored on the feed object before the fragment gets it, so the
                // fragment reads it from the feed.
                feed.feedMedia = list;
                fragment.updateList(feed);
                // Fetches only when all three hold: nothing is stored, the type is not 7, and the
                // load is the first or a retry.
                if (list.isEmpty() && feed.type != 7 && fetchIfEmpty) {
                    // MyApp broadcasts the feed update when this one response is stored.
                    application.setResponseReceived(0);
                    application.setSendEvent(1);
                    application.getFeedMedia(feed, feed.type);
                }
            });
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Prefers the fragment's copy of the feed, where the repeat status changes, and falls back
        // to the intent's feed before the fragment has one.
        ReciterFeed shown = fragment.getReciterFeed() != null ? fragment.getReciterFeed() : feed;
        MenuItem repeat = menu.findItem(R.id.action_repeat);
        repeat.setVisible(true);
        // Label by status: 1 shows repeat-all, 0 shows repeat-current, and any other value shows
        // repeat-off.
        if (shown.repeatStatus == 1) {
            repeat.setTitle(R.string.repeat_all_text);
        } else if (shown.repeatStatus == 0) {
            repeat.setTitle(R.string.repeat_current_text);
        } else {
            repeat.setTitle(R.string.repeat_off_text);
        }
        menu.findItem(R.id.action_sleep_timer).setVisible(true);
        menu.findItem(R.id.action_info).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_repeat) {
            // The fragment changes the status; the menu label is rebuilt the next time
            // onCreateOptionsMenu runs.
            fragment.changeRepeatStatus();
            return true;
        } else if (id == R.id.action_sleep_timer) {
            showSleepTimerDialog();
            return true;
        } else if (id == R.id.action_info) {
            // A null description is shown as an empty string.
            showInfoDialog(feed.title, feed.cover, feed.description != null ? feed.description : "");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSleepTimerDialog() {
        final TimeDialogBinding binding = TimeDialogBinding.inflate(getLayoutInflater());
        final String[] units = getResources().getStringArray(R.array.sleep_time_units);
        binding.spTimeUnit.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, units));
        new AlertDialog.Builder(this)
                .setTitle(R.string.menu_sleep_timer)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String time = binding.etTime.getText().toString().trim();
                    // A blank entry closes the dialog without changing any timer already set.
                    if (time.isEmpty()) {
                        return;
                    }
                    int unit = binding.spTimeUnit.getSelectedItemPosition();
                    // Any pending stop is removed first, so only one timer is ever queued and the
                    // newest one wins.
                    handler.removeCallbacks(stopPlayback);
                    // Delay is the number times the unit's milliseconds; for example, "15" with
                    // unit index 0 (minutes) gives 15 × 60000 = 900000 ms.
                    handler.postDelayed(stopPlayback, Long.parseLong(time) * UNIT_MILLIS[unit]);
                    // The message repeats the text as typed, with the unit label at the same index
                    // as the spinner choice.
                    String message = getString(R.string.sleep_timer_set, time + " " + units[unit]);
                    // The event carries a cancel action that removes the queued stop from the same
                    // handler.
                    EventDistributor.getInstance().sendSleepTimeEvent(new MessageEvent(message,
                            () -> handler.removeCallbacks(stopPlayback), EventDistributor.SLEEP_TIME));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onBackListener() {
    }
}
