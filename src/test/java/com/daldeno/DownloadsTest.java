/*
 * Drives downloads end to end against the mock server: from a reciter's playlist rows, from the
 * drawer's Downloads screen, and straight through the database and the downloader. Tests start the
 * app through the base class, open screens by clicking real rows and following the intents they
 * start, and poll the database, files or list children because downloads run on background
 * threads. slowServer wraps the current dispatcher to throttle bodies so a download is still
 * running when the test acts on it, and each test that uses it restores the saved dispatcher in
 * finally so later tests get full-speed responses.
 */
package com.daldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.database.LoadFeedTask;
import com.daldeno.database.mDB;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.genericclasses.downloader.DownloadError;
import com.daldeno.genericclasses.downloader.DownloadRequester;
import com.daldeno.genericclasses.downloader.DownloadStatus;
import com.daldeno.screens.download.DownloadActivity;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.reciterplaylist.ReciterPlaylistActivity;
import com.daldeno.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** A tall screen, so every drawer row is laid out. */
@Config(qualifiers = "h1000dp")
public class DownloadsTest extends AppTest {

    // The playlist row's action button downloads (after the mobile-data question), the row's
    // folder icon opens the folder, the button deletes the file, and cancels a running download.
    @Test
    public void downloadOpenFolderDeleteAndCancelFromPlaylist() {
        MainActivity main = startApp();
        RecyclerView reciters = main.findViewById(R.id.rv_reciters);
        // startApp has synced the reciters already; the wait covers the list drawing its rows from
        // the database.
        waitFor(() -> row(reciters, R.id.tv_title, "Alpha Reciter") != null);
        row(reciters, R.id.tv_title, "Alpha Reciter").performClick();
        // Clicking the row starts the playlist screen, and follow builds it from the intent the
        // main screen just started.
        ReciterPlaylistActivity list = (ReciterPlaylistActivity) follow(main).get();
        RecyclerView files = list.findViewById(R.id.rv_files);
        // Waits until both of the reciter's episodes are bound as rows before acting on them.
        waitFor(() -> files.getChildCount() == 2);

        // Robolectric's network is mobile data, so the app asks first; "No" downloads nothing.
        action(files, "Chapter Two", R.id.ib_action);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(DownloadRequester.getInstance().getRunningDownloads().isEmpty());
        action(files, "Chapter Two", R.id.ib_action);
        answer(DialogInterface.BUTTON_POSITIVE);
        // App files need no storage permission on this SDK.
        assertNull(shadowOf(list).getLastRequestedPermission());
        FeedMedia two = stored("Alpha Reciter", "Chapter Two");
        // waitFor keeps idling the main looper while polling the stored episode, so the background
        // download and its callbacks can complete.
        waitFor(() -> mDB.getDatabase(app()).getFeedMediaItem(two.feedMediaId).isDownloaded());
        FeedMedia done = mDB.getDatabase(app()).getFeedMediaItem(two.feedMediaId);
        String dir = app().getPref().getDataDirectory(app());
        // The stored file name starts with the episode id, which keeps episodes with the same file
        // name apart.
        assertEquals(dir + "/" + two.feedMediaId + "-alpha-2.mp3", done.download_url);
        // The server answers /media/ paths with 64 KiB of zeros, so this length shows the whole
        // body was written to disk.
        assertEquals(64 * 1024, new File(done.download_url).length());
        List<DownloadStatus> log = new LoadFeedTask(app(), 11, null).getDownloadLogs();
        assertEquals(1, log.size());
        assertTrue(log.get(0).isSuccessful());
        // The episode points at its log entry through downloadId.
        assertEquals(log.get(0).getId(), done.downloadId);
        // The row redraws as downloaded.
        waitFor(() -> row(files, R.id.tv_item_name, "Chapter Two")
                .findViewById(R.id.iv_file_location).getVisibility() == View.VISIBLE);

        action(files, "Chapter Two", R.id.iv_file_location);
        // The folder icon goes through a chooser, so the folder intent is the chooser's
        // EXTRA_INTENT and its data is the data directory path.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent folder = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(dir, folder.getData().toString());

        // With the file present the same button now deletes: the file is removed, and an empty
        // path with downloadId -1 marks the episode as not downloaded.
        action(files, "Chapter Two", R.id.ib_action);
        assertFalse(new File(done.download_url).exists());
        FeedMedia deleted = mDB.getDatabase(app()).getFeedMediaItem(two.feedMediaId);
        assertEquals("", deleted.download_url);
        assertEquals(-1, deleted.downloadId);
        assertEquals("Delete file from the storage", ShadowToast.getTextOfLatestToast());

        // At 1 KiB a second the 64 KiB body takes about 64 seconds, which leaves time to see the
        // cancel icon and press it while bytes are still arriving.
        Dispatcher served = slowServer();
        try {
            action(files, "Chapter One", R.id.ib_action);
            answer(DialogInterface.BUTTON_POSITIVE);
            File partial = new File(dir + "/" + stored("Alpha Reciter", "Chapter One").feedMediaId + "-alpha-1.mp3");
            // A non-empty partial file shows that the transfer has really started before it is
            // cancelled.
            waitFor(() -> partial.length() > 0);
            // While it runs, the row's button cancels.
            waitFor(() -> shadowOf(((ImageButton) row(files, R.id.tv_item_name, "Chapter One")
                    .findViewById(R.id.ib_action)).getDrawable()).getCreatedFromResId() == R.drawable.ic_cancel_download);
            int toasts = ShadowToast.shownToastCount();
            action(files, "Chapter One", R.id.ib_action);
            shadowOf(Looper.getMainLooper()).idle();
            // Cancelling removes the partial file as well as the running entry.
            assertFalse(partial.exists());
            assertTrue(DownloadRequester.getInstance().getRunningDownloads().isEmpty());
            // "Canceling the download", then "Download Cancel" from each open screen (main, playlist).
            assertEquals(3, ShadowToast.shownToastCount() - toasts);
            assertEquals("Download Cancel", ShadowToast.getTextOfLatestToast());
            log = new LoadFeedTask(app(), 11, null).getDownloadLogs();
            // The log now holds the earlier success and the cancellation, newest first.
            assertEquals(2, log.size());
            assertEquals("Chapter One", log.get(0).getTitle());
            assertEquals(DownloadError.ERROR_CANCELLED, log.get(0).getReason());
        } finally {
            server.setDispatcher(served);
        }
    }

    // The drawer's Downloads screen shows running, completed and logged downloads; tapping
    // a running one cancels it, and the menu clears the log.
    @Test
    public void downloadsScreenTabsAndClearLog() {
        MainActivity main = startApp();
        FeedMedia one = stored("Beta Reciter", "Verse One");
        FeedMedia two = stored("Beta Reciter", "Verse Two");
        // Verse One downloads at full speed before throttling starts, so it ends in the completed
        // tab, while Verse Two is still running when the screen opens.
        DownloadRequester.getInstance().download(main, one);
        waitFor(() -> one.isDownloaded());
        Dispatcher served = slowServer();
        try {
            DownloadRequester.getInstance().download(main, two);
            openDrawerItem(main, R.string.title_downloads);
            // The drawer entry starts the Downloads screen, and follow opens it from that intent.
            DownloadActivity downloads = (DownloadActivity) follow(main).get();

            RecyclerView running = downloads.findViewById(R.id.rv_downloads);
            waitFor(() -> running.getChildCount() == 1);
            assertEquals(Arrays.asList("Verse Two"), texts(running, android.R.id.text1));
            // Running rows show the title and, on the second line, the progress as a percentage.
            assertTrue(texts(running, android.R.id.text2).get(0).endsWith("%"));

            // Tab 1 holds completed downloads, whose second line is the stored file path.
            RecyclerView completed = page(downloads, 1, R.id.rv_complete);
            assertEquals(Arrays.asList("Verse One"), texts(completed, android.R.id.text1));
            assertEquals(Arrays.asList(one.download_url), texts(completed, android.R.id.text2));

            RecyclerView back = page(downloads, 0, R.id.rv_downloads);
            // A tap on a running row cancels it; the row disappears and the cancellation is
            // written to the log.
            back.getChildAt(0).performClick();
            waitFor(() -> back.getChildCount() == 0);
            RecyclerView log = page(downloads, 2, R.id.rv_download_logs);
            waitFor(() -> log.getChildCount() == 2);
            // Newest first: the cancelled Verse Two comes before the successful Verse One.
            assertEquals(Arrays.asList("Verse Two", "Verse One"), texts(log, android.R.id.text1));
            assertTrue(texts(log, android.R.id.text2).get(0).startsWith("Failed: ERROR_CANCELLED"));
            assertTrue(texts(log, android.R.id.text2).get(1).startsWith("Successful - "));

            android.view.MenuItem clear = shadowOf(downloads).getOptionsMenu().findItem(R.id.action_clear);
            assertTrue(clear.isVisible());
            // Selecting the clear item empties both the shown log and the stored one.
            downloads.onOptionsItemSelected(clear);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, log.getChildCount());
            assertTrue(new LoadFeedTask(app(), 11, null).getDownloadLogs().isEmpty());
        } finally {
            server.setDispatcher(served);
        }
    }

    // Download log rows: id 0 inserts a row and takes its id, another id updates that row; stored
    // reason codes read back as their DownloadError, unknown codes as ERROR_IO.
    @Test
    public void downloadLogInsertUpdateAndErrorCodes() {
        mDB db = mDB.getDatabase(app());
        LoadFeedTask task = new LoadFeedTask(app(), 11, null);
        assertTrue(task.getDownloadLogs().isEmpty());
        DownloadStatus status = new DownloadStatus(0, "Ep", 5, false, DownloadError.ERROR_HTTP,
                new Date(1000), "HTTP 404");
        // id 0 marks a new entry: addDownloadStatus inserts a row and writes the new id back into
        // the status object.
        long id = db.addDownloadStatus(status);
        assertTrue(id > 0);
        assertEquals(id, status.getId());
        assertEquals(DownloadError.ERROR_HTTP, task.getDownloadLogs().get(0).getReason());
        // The same id updates that row in place, so there is still one entry, now successful with
        // the later date.
        db.addDownloadStatus(new DownloadStatus(id, "Ep", 5, true, DownloadError.SUCCESS, new Date(2000), null));
        List<DownloadStatus> log = task.getDownloadLogs();
        assertEquals(1, log.size());
        assertTrue(log.get(0).isSuccessful());
        assertEquals(2000, log.get(0).getCompletionDate().getTime());
        for (DownloadError error : DownloadError.values()) {
            // Every error's code maps back to the same error.
            assertEquals(error, DownloadError.fromCode(error.getCode()));
        }
        // 99 serves as a code no error has, and it reads back as ERROR_IO.
        assertEquals(DownloadError.ERROR_IO, DownloadError.fromCode(99));
    }

    // Reciters often name their files alike (001.mp3): each episode still gets its own file.
    @Test
    public void sameFileNameFromTwoReciters() {
        mDB.getDatabase(app()).getFeedList(-1);
        // Both urls end in 001.mp3 under different folders; ids 1 and 2 give them different stored
        // names.
        FeedMedia first = episode(1, "http://127.0.0.1:8089/media/a/001.mp3");
        FeedMedia second = episode(2, "http://127.0.0.1:8089/media/b/001.mp3");
        waitFor(() -> first.isDownloaded() && second.isDownloaded());
        // Deleting the first file must leave the second in place, which could not hold if both had
        // been written to one path.
        assertTrue(AppUtils.deleteFile(first.download_url));
        assertTrue(second.isDownloaded());
    }

    private static FeedMedia episode(long id, String url) {
        // A bare episode built in memory, with an empty category list and only a file url, handed
        // straight to the requester without the mobile-data dialog.
        FeedMedia fm = new FeedMedia();
        fm.feedMediaId = id;
        fm.categories = new ArrayList<>();
        fm.file = new com.daldeno.datamodels.File();
        fm.file.url = url;
        DownloadRequester.getInstance().download(app(), fm);
        return fm;
    }

    /** Makes the server send 1 KiB a second until the returned dispatcher is set back. */
    private static Dispatcher slowServer() {
        final Dispatcher served = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Delegates to the saved dispatcher, so missing resources and serverDown still
                // answer as usual, only throttled.
                return served.dispatch(request).throttleBody(1024, 1, TimeUnit.SECONDS);
            }
        });
        return served;
    }

    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks a button of the newest dialog, then idles so its listener runs before the test
        // goes on.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void action(RecyclerView list, String title, int viewId) {
        // Finds the row by its item name and clicks a view inside it, such as the action button or
        // the folder icon.
        row(list, R.id.tv_item_name, title).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView page(DownloadActivity activity, int index, int listId) {
        TabLayout tabs = activity.findViewById(R.id.tbl_download);
        tabs.getTabAt(index).select();
        // Selecting the tab and idling one second lets the page's list be created and bound before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.findViewById(listId);
    }

    /** The episode as stored, fetching the reciter's feed first when it has none. */
    static FeedMedia stored(String reciter, String title) {
        mDB db = mDB.getDatabase(app());
        ReciterFeed feed = null;
        // No break, so the last reciter with a matching title is the one used.
        for (ReciterFeed f : db.getFeedList(-1)) {
            if (f.title.equals(reciter)) {
                feed = f;
            }
        }
        final ReciterFeed found = feed;
        // When nothing is stored yet, the app fetches the reciter's feed and the test waits until
        // its episodes are in the database.
        if (db.getFeedMediaList(found.feedId, found.type, 0).isEmpty()) {
            app().getFeedMedia(found, found.type);
            waitFor(() -> !db.getFeedMediaList(found.feedId, found.type, 0).isEmpty());
        }
        for (FeedMedia fm : db.getFeedMediaList(found.feedId, found.type, 0)) {
            if (fm.title.equals(title)) {
                return fm;
            }
        }
        // Null when no stored episode has that title.
        return null;
    }

    static void openDrawerItem(BaseActivity activity, int titleRes) {
        RecyclerView menu = activity.findViewById(R.id.rv_menus);
        // Drawer rows are matched by their shown title text.
        row(menu, android.R.id.text1, activity.getString(titleRes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            // contentEquals compares with any CharSequence, including styled text; rows without
            // that view are skipped.
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        // Null when no laid-out child matches yet, so callers can poll with waitFor until the row
        // appears.
        return null;
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are read, in their on-screen order.
            texts.add(list.getChildAt(i).<TextView>findViewById(textId).getText().toString());
        }
        return texts;
    }
}
