/*
 * Robolectric tests of the reciter playlist screen, driven from the main screen against the local
 * test server: opening a reciter fetches and stores its episodes, a heart marks an episode
 * favourite, My Audio gathers favourites, share sends a link, and feed parsing sets the stored
 * cover. The static helpers walk the window's view tree: findText finds a shown TextView by its
 * text, rowIn climbs from it to the RecyclerView child that holds it, row waits for such a row,
 * and open taps a row and takes the playlist activity it started. stored reads an episode back
 * from the database through the ReciterFeed in the playlist's intent. The tests share server and
 * serverDown with AppTest, setting serverDown before an action whose fetch must fail.
 */
package com.daldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.database.mDB;
import com.daldeno.datamodels.Feed;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.datamodels.RSSRoot;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.reciterplaylist.ReciterPlaylistActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

import java.util.Scanner;
import java.util.concurrent.TimeUnit;

public class PlaylistTest extends AppTest {

    /** The first shown TextView under root whose text is text, or null. */
    static View findText(View root, String text) {
        // contentEquals compares characters only, so styled text still matches; isShown also
        // requires every ancestor to be visible.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first in child order, so when two views show the same text the earlier child wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (RecyclerView child) that shows text, once it is shown. */
    static View row(android.app.Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // The condition's result is not kept, so rowIn runs once more to return the row it found.
        waitFor(() -> rowIn(root, text) != null);
        return rowIn(root, text);
    }

    private static View rowIn(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Recursing first lets a row inside a nested list win; only when nothing deeper
                // matched, and this view is a RecyclerView, is its direct child tested. E.g.
                // rv_files > row > TextView "Chapter One": the row is not a RecyclerView, so its
                // recursion finds nothing, then findText(row) matches at rv_files and the row is
                // returned.
                View found = rowIn(child, text);
                if (found == null && view instanceof RecyclerView && findText(child, text) != null) {
                    found = child;
                }
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row of the main screen (a reciter, or a drawer item) and opens the playlist screen. */
    static ReciterPlaylistActivity open(MainActivity main, String name) {
        row(main, name).performClick();
        // The type argument fixes the class of the activity handed back by get().
        return AppTest.<ReciterPlaylistActivity>follow(main).get();
    }

    static FeedMedia stored(ReciterPlaylistActivity list, String title) {
        // Episodes are listed by the intent's feedId and type; the first with an equal title is
        // returned, else null, so a caller's .file or .isFavorite throws if the episode is not
        // stored.
        ReciterFeed feed = list.getIntent().getParcelableExtra("reciter_playlist");
        for (FeedMedia fm : mDB.getDatabase(app()).getFeedMediaList(feed.feedId, feed.type, 0)) {
            if (fm.title.equals(title)) {
                return fm;
            }
        }
        return null;
    }

    // With no stored episodes the feed is fetched; a failed fetch shows the error view, and
    // retry fetches, stores and lists the episodes; later they show from the database alone.
    @Test
    public void openingReciterFetchesStoresAndListsEpisodes() throws Exception {
        MainActivity main = startApp();
        // Drains requests already recorded, with a zero timeout, stopping at the first null, so
        // the loop below sees only requests made by this test.
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) {
            // requests of earlier runs
        }
        // Set before opening so the screen's first feed fetch fails and the error view appears.
        serverDown = true;
        ReciterPlaylistActivity list = open(main, "Alpha Reciter");
        View error = list.findViewById(R.id.ll_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // Skips recorded requests until the feed path comes, proving the failed fetch reached the
        // server.
        while (!"/feeds/alpha.xml".equals(server.takeRequest(10, TimeUnit.SECONDS).getPath())) {
            // other requests, such as covers
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_retry).getVisibility());

        // Server back up before retry, so this fetch succeeds and its episodes are stored.
        serverDown = false;
        list.findViewById(R.id.btn_retry).performClick();
        row(list, "Chapter One");
        // The second episode is checked only after row has waited for the first one to be shown.
        assertNotNull(findText(list.getWindow().getDecorView(), "Chapter Two"));
        assertEquals(View.GONE, error.getVisibility());
        // The stored enclosure url proves the fetched episodes were written to the database, not
        // only listed.
        assertEquals("http://127.0.0.1:8089/media/alpha-1.mp3", stored(list, "Chapter One").file.url);

        // With the server failing again, two items on reopening can only come from the database.
        serverDown = true;
        ReciterPlaylistActivity again = open(main, "Alpha Reciter");
        RecyclerView files = again.findViewById(R.id.rv_files);
        waitFor(() -> files.getAdapter().getItemCount() == 2);
    }

    // The heart on an episode row stores the episode as favourite and back, each with its toast.
    @Test
    public void episodeHeartTogglesFavourite() {
        ReciterPlaylistActivity list = open(startApp(), "Alpha Reciter");
        // The first tap stores the favourite and the second clears it; each is checked by toast
        // text and by the stored flag.
        row(list, "Chapter One").findViewById(R.id.iv_fav).performClick();
        assertEquals(app().getString(R.string.added_to_favorite_audio_text), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(list, "Chapter One").isFavorite);

        row(list, "Chapter One").findViewById(R.id.iv_fav).performClick();
        assertEquals(app().getString(R.string.removed_from_favorite_audio_text), ShadowToast.getTextOfLatestToast());
        assertFalse(stored(list, "Chapter One").isFavorite);
    }

    // My Audio (drawer) lists favourite episodes of every reciter; with none it shows its own
    // empty text and no retry button.
    @Test
    public void myAudioListsFavouriteEpisodesAcrossReciters() {
        MainActivity main = startApp();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation (false) so the drawer's My Audio row is shown at once for row
        // to find.
        drawer.openDrawer(GravityCompat.START, false);
        ReciterPlaylistActivity myAudio = open(main, app().getString(R.string.my_audio_text));
        // Unlike a failed fetch, an empty favourites list shows its own message and hides
        // btn_retry.
        waitFor(() -> myAudio.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.no_audio_favorited_text),
                ((TextView) myAudio.findViewById(R.id.tv_error_msg)).getText().toString());
        assertEquals(View.GONE, myAudio.findViewById(R.id.btn_retry).getVisibility());

        // One episode from each of two reciters, so a count of 2 below shows My Audio spans
        // reciters.
        row(open(main, "Alpha Reciter"), "Chapter Two").findViewById(R.id.iv_fav).performClick();
        row(open(main, "Beta Reciter"), "Verse One").findViewById(R.id.iv_fav).performClick();
        drawer.openDrawer(GravityCompat.START, false);
        ReciterPlaylistActivity favourites = open(main, app().getString(R.string.my_audio_text));
        row(favourites, "Chapter Two");
        row(favourites, "Verse One");
        assertEquals(2, ((RecyclerView) favourites.findViewById(R.id.rv_files)).getAdapter().getItemCount());
        assertEquals(View.GONE, favourites.findViewById(R.id.ll_error).getVisibility());
    }

    // The share icon offers the episode's web link through a chooser.
    @Test
    public void shareIconOffersEpisodeLink() {
        ReciterPlaylistActivity list = open(startApp(), "Alpha Reciter");
        row(list, "Chapter Two").findViewById(R.id.iv_share).performClick();
        // The chooser is the next activity the playlist started; the send intent it wraps sits in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8089/alpha/2", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // The served feed parses into items with their enclosure; the stored cover is the last image
    // entry's href, or its url when it has none; a feed with no image keeps the stored cover.
    @Test
    public void servedFeedParsesAndCoverComesFromLastImage() throws Exception {
        startApp();
        // The \A delimiter matches only at input start, so next() returns the whole resource as
        // one token.
        String xml = new Scanner(getClass().getResourceAsStream("/server/feeds/alpha.xml"), "UTF-8")
                .useDelimiter("\\A").next();
        // The false argument reads non-strictly, so elements without a mapping are ignored rather
        // than failing the read.
        Feed channel = new Persister().read(RSSRoot.class, xml, false).feed;
        assertEquals(2, channel.items.size());
        FeedMedia first = channel.items.get(0);
        assertEquals("Chapter One", first.title);
        assertEquals("00:03:00", first.duration);
        assertEquals("http://127.0.0.1:8089/media/alpha-1.mp3", first.file.url);
        assertEquals(4096, first.file.length);

        // The test takes the first type-1 stored feed as Alpha and updates it with the parsed
        // channel.
        ReciterFeed alpha = mDB.getDatabase(app()).getFeedList(1).get(0);
        app().updateDatabaseFeedData(alpha, channel, 1);
        // The cover is alpha-large.png, the href of the last image entry.
        assertEquals("http://127.0.0.1:8089/alpha-large.png", mDB.getDatabase(app()).getFeedList(1).get(0).cover);
        assertEquals("Alpha", mDB.getDatabase(app()).getFeedList(1).get(0).author);

        // Stripping every itunes:image tag leaves only the RSS image element, so the cover falls
        // back to its url, alpha.png.
        Feed plain = new Persister().read(RSSRoot.class,
                xml.replaceAll("<itunes:image[^>]*>", ""), false).feed;
        app().updateDatabaseFeedData(alpha, plain, 1);
        assertEquals("http://127.0.0.1:8089/alpha.png", mDB.getDatabase(app()).getFeedList(1).get(0).cover);
        // Storing the same two items again still leaves two episodes, so a repeat update adds no
        // duplicates.
        assertEquals(2, mDB.getDatabase(app()).getFeedMediaList(alpha.feedId, 1, 0).size());

        // With no image entries left, the cover stays alpha.png, the value written by the previous
        // update.
        Feed bare = new Persister().read(RSSRoot.class,
                xml.replaceAll("<itunes:image[^>]*>|<image>.*</image>", ""), false).feed;
        app().updateDatabaseFeedData(alpha, bare, 1);
        assertEquals("http://127.0.0.1:8089/alpha.png", mDB.getDatabase(app()).getFeedList(1).get(0).cover);
    }
}
