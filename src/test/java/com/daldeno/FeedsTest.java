/*
 * Robolectric tests of stored feeds and the screens built from them (Recently added, playback
 * history, statistics), the background feed update, and the duration, date and playback-status
 * helpers. Tests seed state directly in the mDB database through stored, savePlayback, addPlayed
 * or the raw SQLite delete in forget. They then drive the app and poll with waitFor until
 * background loading has put rows on screen. forget is how new episodes are made: an episode
 * deleted from the database is stored again as newly arrived the next time its feed is loaded.
 */
package com.daldeno;

import static com.daldeno.DownloadsTest.openDrawerItem;
import static com.daldeno.DownloadsTest.stored;
import static com.daldeno.DownloadsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.daldeno.database.LoadFeedTask;
import com.daldeno.database.mDB;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.datamodels.File;
import com.daldeno.datamodels.PlaybackStatus;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.datamodels.StatisticsData;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.feedupdate.FeedUpdateService;
import com.daldeno.screens.history.PlaybackHistoryActivity;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.reciterplaylist.ReciterPlaylistActivity;
import com.daldeno.screens.statistics.StatisticsActivity;
import com.daldeno.utils.AppUtils;
import com.daldeno.utils.TimeConverter;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** A tall screen, so every drawer row is laid out. */
@Config(qualifiers = "h1000dp")
public class FeedsTest extends AppTest {

    // An episode that arrives after its reciter already had episodes is listed under
    // Recently added (drawer); tapping it opens its reciter; the menu's clear empties the list.
    @Test
    public void recentlyAddedListsNewEpisodesAndClears() {
        MainActivity main = startApp();
        stored("Alpha Reciter", "Chapter One");
        // With Chapter Two deleted, the next load of the Alpha feed meets it as an episode the
        // feed did not have before.
        forget("Chapter Two");
        ReciterFeed alpha = mDB.getDatabase(app()).getFeedList(-1).get(0);
        // The reload stores the episode in the background, so the wait below polls until it
        // appears.
        app().getFeedMedia(alpha, alpha.type);
        waitFor(() -> stored("Alpha Reciter", "Chapter Two") != null);
        // The re-added episode is marked -1 while the one already there stays 0; the checks after
        // the clear are read against these starting values.
        assertEquals(-1, stored("Alpha Reciter", "Chapter Two").status);
        assertEquals(0, stored("Alpha Reciter", "Chapter One").status);

        openDrawerItem(main, R.string.title_recently_added);
        MainActivity recent = (MainActivity) follow(main).get();
        RecyclerView rows = recent.findViewById(R.id.rv_recent);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("Chapter Two"), texts(rows, R.id.tv_recent_title));
        rows.getChildAt(0).findViewById(R.id.tv_recent_title).performClick();
        assertOpensReciter(shadowOf(recent).getNextStartedActivity(), "Alpha Reciter");

        // The clear item is taken from the options menu the shadow keeps and selected the way the
        // framework does for the options panel.
        MenuItem clear = shadowOf(recent).getOptionsMenu().findItem(R.id.action_clear);
        assertTrue(clear.isVisible());
        recent.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, clear);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getChildCount());
        // The Recently added query (type 13) comes back empty too, so the clear reached the
        // database and not just the list on screen.
        assertTrue(mDB.getDatabase(app()).getFeedMediaList(-1, 13, 0).isEmpty());
        // Cleared new episodes keep a "new" status (2), the others become played (1).
        assertEquals(2, stored("Alpha Reciter", "Chapter Two").status);
        assertEquals(1, stored("Alpha Reciter", "Chapter One").status);
    }

    // The drawer's playback history lists the played episodes, longest played first;
    // tapping one opens its reciter.
    @Test
    public void playbackHistoryListsPlayedEpisodes() {
        MainActivity main = startApp();
        // Marks one episode from each of two reciters as played, so both show in the history.
        savePlayback();
        openDrawerItem(main, R.string.title_playback_history);
        PlaybackHistoryActivity history = (PlaybackHistoryActivity) follow(main).get();
        RecyclerView rows = history.findViewById(R.id.rv_playback_history);
        waitFor(() -> rows.getChildCount() == 2);
        // Chapter One, played 180 s, comes before Verse Two, played 30 s; the second row's
        // subtitle shows those 30 000 ms as 00:30.
        assertEquals(Arrays.asList("Chapter One", "Verse Two"), texts(rows, android.R.id.text1));
        assertEquals("00:30", texts(rows, android.R.id.text2).get(1));
        // The second row is Beta Reciter's episode, so tapping it must open that reciter's
        // playlist.
        rows.getChildAt(1).performClick();
        assertOpensReciter(shadowOf(history).getNextStartedActivity(), "Beta Reciter");
    }

    // The drawer's statistics show the time played per reciter, largest first, and the total.
    @Test
    public void statisticsShowTimePlayedPerReciterAndTotal() {
        MainActivity main = startApp();
        savePlayback();
        openDrawerItem(main, R.string.title_statistics);
        StatisticsActivity stats = (StatisticsActivity) follow(main).get();
        TextView total = stats.findViewById(R.id.tv_total_time);
        RecyclerView rows = stats.findViewById(R.id.rv_statistics);
        waitFor(() -> rows.getChildCount() == 2);
        // The total is 180 s + 30 s = 210 s, shown as 03:30 inside the total_time_played string.
        assertEquals(stats.getString(R.string.total_time_played, "03:30"), total.getText().toString());
        assertEquals(Arrays.asList("Alpha Reciter", "Beta Reciter"), texts(rows, R.id.tv_title));
        // Alpha's completed 180 s comes before Beta's 30 s.
        assertEquals(Arrays.asList("03:00", "00:30"), texts(rows, R.id.tv_time));
    }

    // The feed-update worker that scheduleFeedUpdate enqueued refreshes the favourite
    // reciters of every type: new episodes stored with status -1, the feed row updated, one
    // broadcast per refresh (also the second one), the notification only when the setting allows.
    @Test
    public void feedUpdateWorkerRefreshesFavourites() throws Exception {
        MainActivity main = startApp();
        mDB db = mDB.getDatabase(app());
        List<ReciterFeed> all = db.getFeedList(-1);
        // The first and third seeded reciters become favourites; only these are expected to be
        // refreshed.
        main.updateFavorite(all.get(0).feedId, true, true);
        main.updateFavorite(all.get(2).feedId, true, true);
        // The list read with 6 starts with the two reciters just made favourite, Alpha then Gamma.
        List<ReciterFeed> favourites = db.getFeedList(6);
        assertEquals("Alpha Reciter", favourites.get(0).title);
        assertEquals("Gamma Reciter", favourites.get(1).title);
        // A one-element array lets the lambda count FEED_LIST_UPDATE events, since a local
        // captured by a lambda must be effectively final.
        int[] updates = {0};
        EventDistributor.getInstance().register((EventDistributor.EventListener) (distributor, events) -> {
            if ((events & EventDistributor.FEED_LIST_UPDATE) != 0) {
                updates[0]++;
            }
        });
        // The enqueued work is looked up by its unique name; runWorker needs its id and tags to
        // build the worker by hand.
        WorkInfo work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("feed_update_quran").get().get(0);
        assertTrue(work.getTags().contains(FeedUpdateService.class.getName()));
        NotificationManager notifications = app().getSystemService(NotificationManager.class);

        // On mobile data the worker refreshes only when the setting allows it.
        runWorker(work);
        // Nothing is expected to happen, so instead of waiting for a condition the test lets one
        // second pass, then checks that no episode was stored.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Alpha's episodes are still missing because updating over mobile data has not been
        // allowed yet.
        assertTrue(db.getFeedMediaList(all.get(0).feedId, 1, 0).isEmpty());
        app().getPref().setUpdateOverMobile(true);
        app().getPref().setNotifyNewEpisodes(false);
        runWorker(work);
        // The wait covers the broadcast and two stored episodes for each favourite, each read with
        // the type passed for that reciter.
        waitFor(() -> updates[0] > 0 && db.getFeedMediaList(all.get(2).feedId, 2, 0).size() == 2
                && db.getFeedMediaList(all.get(0).feedId, 1, 0).size() == 2);
        // Delivers any broadcast still queued, so a count of one shows this refresh sent exactly
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updates[0]);
        // The refresh also rewrites the feed row: Alpha's author and episode count now come from
        // the fetched feed.
        assertEquals("Alpha", db.getFeedList(6).get(0).author);
        assertEquals(2, db.getFeedList(6).get(0).count);
        // New-episode notifications were turned off, so none is posted.
        assertEquals(0, shadowOf(notifications).size());

        // Deleting Chapter Two again gives the next run exactly one new episode for the
        // notification to report.
        forget("Chapter Two");
        app().getPref().setNotifyNewEpisodes(true);
        runWorker(work);
        // This is the second run that refreshes, so the counter reaches 2.
        waitFor(() -> updates[0] == 2);
        assertEquals(-1, stored("Alpha Reciter", "Chapter Two").status);
        assertEquals(0, stored("Alpha Reciter", "Chapter One").status);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New episodes from Alpha",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // Statistics: played seconds summed per feed (a completed episode counts its duration once), feeds
    // of type 4 or without durations left out, largest first.
    @Test
    public void statisticsRules() {
        // Called only for its effect on the database before addPlayed inserts into it; the
        // returned list is not used.
        mDB.getDatabase(app()).getFeedList(-1);
        // Four has type 4 and Silent has no duration, so both are left out. Small has 90 500 ms
        // played of an hour and counts 90 s.
        addPlayed("Four", 4, "10:00", 300_000, false);
        addPlayed("Silent", 1, "", 100_000, false);
        addPlayed("Small", 1, "01:00:00", 90_500, false);
        // Big is completed, with 600 000 ms played of a 10:00 duration, and counts 600 s, not 1
        // 200.
        addPlayed("Big", 2, "10:00", 600_000, true);
        // Loads the statistics directly, without a screen, using type 15, the type of the drawer's
        // Statistics row.
        StatisticsData data = new LoadFeedTask(app(), 15, null).getStatistics();
        assertEquals(2, data.feedTime.size());
        assertEquals("Big", data.feedTime.get(0).feed.title);
        assertEquals(600, data.feedTime.get(0).timePlayed);
        assertEquals(90, data.feedTime.get(1).timePlayed);
        // 600 + 90 = 690 s; the feeds left out add nothing to the total either.
        assertEquals(690, data.totalPlayed);
    }

    // Durations, RSS dates and the playback status thresholds.
    @Test
    public void durationDateAndPlaybackStatusRules() {
        // Three parts are hours, minutes and seconds: 1×3600 + 2×60 + 3 = 3723 s. Two parts are
        // minutes and seconds, a lone number is seconds, and text that does not parse gives 0.
        assertEquals(3_723_000, TimeConverter.durationStringLongToMs("01:02:03"));
        assertEquals(123_000, TimeConverter.durationStringLongToMs("02:03"));
        assertEquals(75_000, TimeConverter.durationStringLongToMs("75"));
        assertEquals(0, TimeConverter.durationStringLongToMs("n/a"));
        // formatMs drops the leading zero of the hours and cuts off the milliseconds, so 123 999
        // ms shows as 02:03.
        assertEquals("1:02:03", TimeConverter.formatMs(3_723_000));
        assertEquals("02:03", TimeConverter.formatMs(123_999));

        // The converted time is in the default zone, so it is pinned to UTC here and the old zone
        // is restored in finally for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2024-12-02 10:00:00", AppUtils.rsstoSqLiteDate("Mon, 02 Dec 2024 10:00:00 +0000"));
            // A +0200 offset is moved two hours back to UTC, a GMT zone name counts as no offset,
            // and a string already in SQLite form passes through unchanged.
            assertEquals("2024-12-02 08:00:00", AppUtils.rsstoSqLiteDate("Mon, 02 Dec 2024 10:00:00 +0200"));
            assertEquals("2024-12-02 10:00:00", AppUtils.rsstoSqLiteDate("Mon, 02 Dec 2024 10:00:00 GMT"));
            assertEquals("2024-12-02 10:00:00", AppUtils.rsstoSqLiteDate("2024-12-02 10:00:00"));
        } finally {
            TimeZone.setDefault(zone);
        }

        // With a 05:00 duration (300 000 ms), 290 000 ms played is still in progress and 291 000
        // ms counts as completed, so the threshold lies between 10 s and 9 s before the end.
        FeedMedia media = new FeedMedia();
        media.duration = "05:00";
        assertEquals(PlaybackStatus.NOT_STARTED, media.getPlaybackStatus());
        media.playedDuration = 290_000;
        assertEquals(PlaybackStatus.IN_PROGRESS, media.getPlaybackStatus());
        media.playedDuration = 291_000;
        assertEquals(PlaybackStatus.COMPLETED, media.getPlaybackStatus());
    }

    /** Played state as the player saves it: Chapter One (3:00) completed at its end, Verse Two played 30 s. */
    private static void savePlayback() {
        // Both episodes get status 1, but only Chapter One gets a completion date.
        FeedMedia one = stored("Alpha Reciter", "Chapter One");
        one.status = 1;
        one.playbackCompletionDate = new Date();
        one.playedDuration = 180_000;
        mDB.getDatabase(app()).updateFeedMedia(one);
        FeedMedia two = stored("Beta Reciter", "Verse Two");
        two.status = 1;
        two.playedDuration = 30_000;
        mDB.getDatabase(app()).updateFeedMedia(two);
    }

    /**
     * Inserts a one-episode feed of the given type, then sets its played time and completion,
     * since inserting stores no playback state. Feeds are found again by title, so titles must be
     * unique within a test.
     */
    private static void addPlayed(String title, int type, String duration, long playedMs, boolean completed) {
        mDB db = mDB.getDatabase(app());
        ReciterFeed feed = new ReciterFeed();
        feed.title = title;
        feed.type = type;
        feed.feedUrl = "http://127.0.0.1:8089/feeds/" + title;
        db.insertFeeds(Collections.singletonList(feed));
        // The stored copy, which carries the feedId, is found by title; if titles repeat, the last
        // match wins.
        for (ReciterFeed stored : db.getFeedList(-1)) {
            if (stored.title.equals(title)) {
                feed = stored;
            }
        }
        FeedMedia media = new FeedMedia();
        media.title = title;
        media.mediaWebLink = feed.feedUrl;
        media.duration = duration;
        media.categories = Collections.emptyList();
        media.file = new File();
        db.insertFeedItem(feed, Collections.singletonList(media), type);
        // Re-reads the episode so the update goes to the stored row with its database id.
        media = db.getFeedMediaList(feed.feedId, type, 0).get(0);
        media.playedDuration = playedMs;
        media.playbackCompletionDate = completed ? new Date() : null;
        db.updateFeedMedia(media);
    }

    /** Removes an episode from the database, as if the feed had not had it before. */
    private static void forget(String title) {
        // Deletes through SQLite directly, bypassing the app's database layer; every episode with
        // this title is removed.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(app().getDatabasePath("DaldeNo.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        sql.delete("FeedMedia", "title=?", new String[]{title});
        sql.close();
    }

    /**
     * Builds the feed-update worker from the enqueued work's id and tags, with empty input and
     * Runnable::run as executor, then runs doWork synchronously on the test thread; any result
     * other than success fails the test.
     */
    private static void runWorker(WorkInfo work) {
        WorkerFactory factory = WorkerFactory.getDefaultWorkerFactory();
        WorkerParameters params = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, factory, null, null);
        Worker worker = (Worker) factory.createWorkerWithDefaultFallback(app(),
                FeedUpdateService.class.getName(), params);
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
    }

    private static void assertOpensReciter(Intent intent, String title) {
        assertEquals(ReciterPlaylistActivity.class.getName(), intent.getComponent().getClassName());
        // The playlist screen gets its reciter as a parcelled ReciterFeed under reciter_playlist.
        assertEquals(title, intent.<ReciterFeed>getParcelableExtra("reciter_playlist").title);
    }
}
