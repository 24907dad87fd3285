/*
 * Robolectric tests of audio playback through the app's playlist manager: tapping a playlist
 * episode, the player controls, completion and repeat rules, offline and Wi-Fi handling, playback
 * speed, the mini player and the sleep timer. Playback runs on Robolectric's ShadowMediaPlayer.
 * registerMedia gives both Alpha episodes a 60 s length before each test, and SpeedShadow records
 * the last speed set. Playback time passes only when the main looper is idled, so idle(61) plays a
 * 60 s episode to its end.
 */
package com.daldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldeno.application.MyApp;
import com.daldeno.database.mDB;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.mediaplayer.MediaService;
import com.daldeno.genericclasses.mediaplayer.QCPlaylistHandler;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.reciterplaylist.ReciterPlaylistActivity;
import com.devbrackets.android.playlistcore.data.PlaybackState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Every test here uses SpeedShadow in place of the usual MediaPlayer shadow, so the speed the app
 * sets can be checked.
 */
@Config(shadows = PlaybackTest.SpeedShadow.class)
public class PlaybackTest extends AppTest {

    /** The host's MediaPlayer, also remembering the speed the app sets (the host ignores it). */
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        /**
         * Static so tests can read it without the shadow instance; reset to 0 before each test, so
         * a nonzero value proves a speed was set.
         */
        static float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Only records the speed; the base shadow's handling of the call is not invoked.
            speed = params.getSpeed();
        }
    }

    /**
     * Set by tap once a click has queued a service start; stays null until then, and
     * miniPlayerShowsWhilePlaying reads its foreground notification.
     */
    private MediaService service;

    @Before
    public void registerMedia() {
        SpeedShadow.speed = 0;
        // Both episode streams get a 60 000 ms length and no preparation delay, so each ends after
        // 60 s of looper time.
        for (int i = 1; i <= 2; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8089/media/alpha-" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    private static PlaybackState state() {
        return MyApp.playlistManager.getCurrentPlaybackState();
    }

    private static int playing() {
        // Zero-based index of the playing item: after tapping Chapter Two it is 0, and the next
        // item, Chapter One, is 1.
        return MyApp.playlistManager.getCurrentPosition();
    }

    private static long position() {
        // Reads the position straight from the handler's media player, so seeks are checked
        // against the player rather than the seek bar.
        return ((QCPlaylistHandler<?, ?>) MyApp.playlistManager.getPlaylistHandler()).getCurrentMediaPlayer().getCurrentPosition();
    }

    private static void idle(int seconds) {
        // Advances the main looper clock by the given seconds and runs everything scheduled in
        // that span; the tests rely on it to make playback time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void press(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so state can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an episode: the host creates the playlist service when the app starts it, and the
     * mobile-data question is answered Yes, remembered, the first time. */
    private void tap(ReciterPlaylistActivity list, String episode) {
        PlaylistTest.row(list, episode).performClick();
        Intent start = shadowOf(app()).getNextStartedService();
        // When the click queued no service start, the service built earlier is kept.
        if (start != null) {
            service = Robolectric.buildService(MediaService.class, start).create().get();
        }
        // After Yes is remembered, canDownloadOverMobile returns true and later taps skip this
        // branch.
        if (!app().getPref().canDownloadOverMobile()) {
            AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
            PlaylistTest.findText(question.getWindow().getDecorView(), app().getString(R.string.remember_my_choice)).performClick();
            question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> state() == PlaybackState.PLAYING);
    }

    private ReciterPlaylistActivity play(String episode) {
        ReciterPlaylistActivity list = PlaylistTest.open(startApp(), "Alpha Reciter");
        tap(list, episode);
        return list;
    }

    // A tapped episode plays; the seek bar, -10 s / +10 s, play/pause and next / previous act
    // on the player, and pausing saves the played time and status to the episode.
    @Test
    public void tappedEpisodePlaysAndControlsActOnPlayer() {
        ReciterPlaylistActivity list = play("Chapter Two");
        TextView current = list.findViewById(R.id.current_media);
        assertEquals("Chapter Two", current.getText().toString());
        // The stream keeps Wi-Fi awake.
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // One Wi-Fi lock is held while streaming; the invokeStop at the end must bring the count
        // back to zero.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        idle(5);
        SeekBar bar = list.findViewById(R.id.sb_position);
        assertEquals(60_000, bar.getMax());
        int at = bar.getProgress();
        // After 5 s of looper time the bar has moved at least 4 s, which leaves room for start-up.
        assertTrue(at >= 4_000);

        press(list, R.id.btn_ff);
        // Positions are compared within 100 ms, so playback progress during the press does not
        // fail the check.
        assertEquals(at + 10_000, position(), 100);
        press(list, R.id.btn_rev);
        assertEquals(at, position(), 100);
        // Calls the seek bar's listener directly, as a user drag would: start, move to 30 s,
        // release.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 30_000, true);
        drag.onStopTrackingTouch(bar);
        // The seek is applied on release; the wait lets playback resume before the position is
        // read.
        waitFor(() -> state() == PlaybackState.PLAYING);
        assertEquals(30_000, position(), 100);

        press(list, R.id.btn_play_pause);
        assertEquals(PlaybackState.PAUSED, state());
        FeedMedia saved = PlaylistTest.stored(list, "Chapter Two");
        assertEquals(30_000, saved.playedDuration, 100);
        assertEquals(1, saved.status);
        press(list, R.id.btn_play_pause);
        assertEquals(PlaybackState.PLAYING, state());

        // Next moves from Chapter Two to Chapter One and previous moves back; each is awaited
        // until the title shows and playback runs.
        press(list, R.id.btn_next_skip);
        waitFor(() -> state() == PlaybackState.PLAYING && "Chapter One".contentEquals(current.getText()));
        press(list, R.id.btn_pre_skip);
        waitFor(() -> state() == PlaybackState.PLAYING && "Chapter Two".contentEquals(current.getText()));
        MyApp.playlistManager.invokeStop();
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
    }

    // Rules (QCPlaylistHandler): an ended episode is saved with its completion date; with
    // continuous playback the next one follows and the last one stops; a new episode (-1) is saved
    // as 4, others as 1; continuous playback off stops; the menu's repeat current replays the
    // episode, repeat all moves on and wraps to the first.
    @Test
    public void completionFollowsContinuousPlaybackAndRepeat() {
        ReciterPlaylistActivity list = PlaylistTest.open(startApp(), "Alpha Reciter");
        PlaylistTest.row(list, "Chapter One");
        FeedMedia fresh = PlaylistTest.stored(list, "Chapter One");
        // Marks Chapter One new, then broadcasts so the list reloads and shows its new badge.
        fresh.status = -1;
        mDB.getDatabase(app()).updateFeedMedia(fresh);
        EventDistributor.getInstance().sendFeedMediaUpdateBroadcast();
        waitFor(() -> PlaylistTest.row(list, "Chapter One").findViewById(R.id.tv_new).isShown());

        tap(list, "Chapter Two");
        // 61 s passes Chapter Two's 60 s end; with continuous playback on, Chapter One at index 1
        // is now playing.
        idle(61);
        assertEquals(1, playing());
        assertEquals(PlaybackState.PLAYING, state());
        FeedMedia ended = PlaylistTest.stored(list, "Chapter Two");
        assertNotNull(ended.playbackCompletionDate);
        // A finished episode keeps its full 60 000 ms as played.
        assertEquals(60_000, ended.playedDuration);
        assertEquals(1, ended.status);
        // Pausing saves Chapter One, which was new (-1), as status 4 while it is unfinished.
        press(list, R.id.btn_play_pause);
        assertEquals(4, PlaylistTest.stored(list, "Chapter One").status);
        press(list, R.id.btn_play_pause);
        // Chapter One ends, playback stops with no item after it, and its status becomes 1.
        idle(61);
        assertEquals(PlaybackState.STOPPED, state());
        assertEquals(1, PlaylistTest.stored(list, "Chapter One").status);

        app().getPref().setContinuesPlayback(false);
        tap(list, "Chapter Two");
        idle(61);
        // With continuous playback off, the end of Chapter Two stops playback and the index stays
        // at 0.
        assertEquals(PlaybackState.STOPPED, state());
        assertEquals(0, playing());

        app().getPref().setContinuesPlayback(true);
        // Each selection of the repeat item moves to another mode: here the first gives repeat
        // current, the next repeat all.
        repeat(list, R.string.repeat_current_text);
        tap(list, "Chapter Two");
        idle(61);
        // Repeat current replays Chapter Two, so the index is still 0 after it ends.
        assertEquals(PlaybackState.PLAYING, state());
        assertEquals(0, playing());
        repeat(list, R.string.repeat_all_text);
        // With repeat all, 60 s moves from Chapter Two to Chapter One, and another 60 s wraps back
        // to index 0 and keeps playing.
        idle(60);
        assertEquals(1, playing());
        idle(60);
        assertEquals(0, playing());
        assertEquals(PlaybackState.PLAYING, state());
    }

    /**
     * Selects the repeat item, then checks that the toast and, after one second of looper time,
     * the item's new title both match the given string.
     */
    private static void repeat(ReciterPlaylistActivity list, int toast) {
        list.onOptionsItemSelected(shadowOf(list).getOptionsMenu().findItem(R.id.action_repeat));
        assertEquals(app().getString(toast), ShadowToast.getTextOfLatestToast());
        idle(1);
        assertEquals(app().getString(toast),
                shadowOf(list).getOptionsMenu().findItem(R.id.action_repeat).getTitle().toString());
    }

    // MobileDownloadDialog.playOrNot: offline, a tapped episode is not played and a toast says
    // why; on Wi-Fi it plays without the mobile-data question.
    @Test
    public void offlineTapWarnsAndWifiPlaysWithoutAsking() {
        ReciterPlaylistActivity list = PlaylistTest.open(startApp(), "Alpha Reciter");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means the device is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        PlaylistTest.row(list, "Chapter Two").performClick();
        // The service is created from the queued start intent, as tap does, so the app can try to
        // play and react to being offline.
        Robolectric.buildService(MediaService.class, shadowOf(app()).getNextStartedService()).create();
        idle(1);
        assertEquals("Please verify your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(PlaybackState.STOPPED, state());
        // Offline, no mobile-data question is shown.
        assertNull(ShadowDialog.getLatestDialog());

        // A connected Wi-Fi network; playback must start with no dialog shown first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PlaylistTest.row(list, "Chapter Two").performClick();
        waitFor(() -> state() == PlaybackState.PLAYING);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // The speed dialog stores the chosen speed, applies it to the playing episode and labels
    // the button; the next episode starts at that speed.
    @Test
    public void speedDialogStoresAndAppliesSpeed() {
        ReciterPlaylistActivity list = play("Chapter Two");
        TextView label = list.findViewById(R.id.butPlaybackSpeed);
        assertEquals("1.00x", label.getText().toString());
        label.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's own label reads 1.50x with the slider at progress 20.
        dialog.<SeekBar>findViewById(R.id.playback_speed).setProgress(20);
        assertEquals("1.50x", dialog.<TextView>findViewById(R.id.txtvPlaybackSpeed).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference keeps the speed as the string 1.5, while the button shows two decimals.
        assertEquals("1.5", app().getPref().getPlaybackSpeed());
        assertEquals("1.50x", label.getText().toString());
        assertEquals(1.5f, SpeedShadow.speed, 0);

        // Reset so the next check proves that the new episode set the speed again, rather than
        // showing a leftover value.
        SpeedShadow.speed = 0;
        press(list, R.id.btn_next_skip);
        waitFor(() -> state() == PlaybackState.PLAYING && playing() == 1);
        assertEquals(1.5f, SpeedShadow.speed, 0);
    }

    // While an episode plays the main screen (opened from the playback notification) shows
    // the mini player with it; its button pauses and plays; it goes once playback ends.
    @Test
    public void miniPlayerShowsWhilePlaying() {
        MainActivity main = startApp();
        // The mini player is hidden before anything plays.
        assertEquals(View.GONE, main.findViewById(R.id.fl_bottom).getVisibility());
        tap(PlaylistTest.open(main, "Alpha Reciter"), "Chapter One");

        // service was set by tap; the notification's content intent is used to bring the main
        // screen back.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity back = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        View mini = back.findViewById(R.id.fl_bottom);
        assertEquals(View.VISIBLE, mini.getVisibility());
        waitFor(() -> PlaylistTest.findText(mini, "Chapter One") != null);
        press(back, R.id.btn_play_pause);
        assertEquals(PlaybackState.PAUSED, state());
        press(back, R.id.btn_play_pause);
        assertEquals(PlaybackState.PLAYING, state());
        ((android.view.ViewGroup) mini).getChildAt(0).performClick();
        assertEquals(ReciterPlaylistActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());

        // After 61 s, past the 60 s length, playback has stopped and the mini player no longer
        // shows the file name.
        idle(61);
        assertEquals(PlaybackState.STOPPED, state());
        assertFalse(mini.findViewById(R.id.tv_file_name).isShown());
    }

    // The sleep timer (playlist menu) stops playback after the chosen time; Undo on its
    // snackbar cancels it.
    @Test
    public void sleepTimerStopsPlaybackAndUndoCancelsIt() {
        // The controller is kept so the main screen can be closed below.
        ActivityController<MainActivity> main = startMain();
        ReciterPlaylistActivity list = PlaylistTest.open(main.get(), "Alpha Reciter");
        // Closed, so only this screen shows the snackbar: one queued behind the main screen's is
        // held only weakly and a garbage collection can drop it.
        main.pause().stop().destroy();
        tap(list, "Chapter Two");
        View screen = list.getWindow().getDecorView();
        // The first timer is cancelled with Undo, so playback still runs 21 s later.
        sleepTimer(list);
        waitFor(() -> PlaylistTest.findText(screen, "Undo") != null);
        PlaylistTest.findText(screen, "Undo").performClick();
        idle(21);
        assertEquals(PlaybackState.PLAYING, state());

        // A second 20 s timer is left running and stops playback once 21 s have passed.
        sleepTimer(list);
        waitFor(() -> PlaylistTest.findText(screen, "Playback stops in 20 Seconds") != null);
        idle(21);
        assertEquals(PlaybackState.STOPPED, state());
    }

    /**
     * Fills the sleep timer dialog with 20 and the third spinner unit, which the snackbar text
     * reads as Seconds, then confirms with the positive button.
     */
    private static void sleepTimer(ReciterPlaylistActivity list) {
        list.onOptionsItemSelected(shadowOf(list).getOptionsMenu().findItem(R.id.action_sleep_timer));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(R.id.et_time).setText("20");
        dialog.<Spinner>findViewById(R.id.sp_time_unit).setSelection(2);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
