/*
 * Robolectric tests of the main screen's reciter list: category tabs, syncing reciters from the
 * test server into the database, favourite hearts, live search, the long-press info dialog, and
 * equality of ReciterFeed. list finds the current ViewPager2 page's fragment by its "f" tag under
 * the fragment in fl_base, rows turns that page's laid-out rows into "text;" pieces, and
 * assertRows polls until they match. feeds renders the stored feeds of one type as one string, so
 * database state is checked with a single assertEquals.
 */
package com.daldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daldeno.database.mDB;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.splash.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RecitersTest extends AppTest {

    /** The shown page's list (null before it exists). */
    static RecyclerView list(MainActivity main) {
        ViewPager2 pager = main.findViewById(R.id.vp_categories);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which
        // matches the current position as long as item ids are positions.
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fl_base)
                .getChildFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
        // Null before the page fragment or its view exists, so rows returns "" instead of
        // throwing.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv_reciters);
    }

    /** Its rows' titles or empty text, each followed by ';'. */
    static String rows(MainActivity main) {
        RecyclerView list = list(main);
        StringBuilder shown = new StringBuilder();
        // Counts only laid-out children, not the adapter's items, so the text is what is on
        // screen.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // An empty page's single row has no tv_title but section_text, giving e.g. the
            // no-favourites message followed by ';'.
            if (title == null) {
                title = list.getChildAt(i).findViewById(R.id.section_text);
            }
            shown.append(title.getText()).append(';');
        }
        return shown.toString();
    }

    static void assertRows(MainActivity main, String expected) {
        try {
            waitFor(() -> {
                // Each poll first runs 50 ms of main-looper work, so posted list updates such as
                // search filtering are applied before rows are read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return expected.equals(rows(main));
            });
        } catch (AssertionError e) {
            // When waitFor gives up with an AssertionError, the comparison is repeated so the
            // failure shows expected versus actual row text.
            assertEquals(expected, rows(main));
        }
    }

    static String feeds(int type) {
        StringBuilder text = new StringBuilder();
        for (ReciterFeed feed : mDB.getDatabase(app()).getFeedList(type)) {
            text.append(feed.title).append(' ').append(feed.type).append(feed.isFavorite ? " fav" : "")
                    .append(' ').append(feed.feedUrl).append(';');
        }
        return text.toString();
    }

    // A tab per category type and favourites; each page lists its type or its empty text;
    // screen_type picks the page.
    @Test
    public void mainScreenListsRecitersByTypeInTabs() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.tbl_main);
        // The favourites tab is checked at index 5, the last one this test selects.
        assertEquals("Favourites", tabs.getTabAt(5).getText());
        assertRows(main, "Alpha Reciter;Beta Reciter;");
        tabs.getTabAt(1).select();
        assertRows(main, "Gamma Reciter;");
        tabs.getTabAt(2).select();
        assertRows(main, main.getString(R.string.not_found_any_reciter) + ";");
        tabs.getTabAt(5).select();
        assertRows(main, main.getString(R.string.no_reciters_favorited_text) + ";");

        // screen_type 2 opens on the page that tab 1 shows above, the one listing Gamma Reciter.
        MainActivity second = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra("screen_type", 2)).setup().get();
        assertRows(second, "Gamma Reciter;");
    }

    // The server's list is stored; a second sync adds only the missing reciter, stored rows
    // stay as they are.
    @Test
    public void syncStoresRecitersAndAddsOnlyNewOnes() {
        MainActivity main = startApp();
        // Snapshot after the startup sync: the assertion expects all three reciters, Alpha and
        // Beta of type 1 and then Gamma of type 2.
        String url = "http://127.0.0.1:8089/feeds/", stored = feeds(-1);
        assertEquals("Alpha Reciter 1 " + url + "alpha.xml;Beta Reciter 1 " + url + "beta.xml;Gamma Reciter 2 "
                + url + "gamma.xml;", stored);
        // Alpha becomes favourite before the sync, so the expected text below proves the sync
        // keeps its stored row.
        mDB.getDatabase(main).updateFavorite(mDB.getDatabase(main).getFeedList(1).get(0).feedId, true, true);
        // Deletes Gamma straight from the Feeds table of the database file, so Gamma is the only
        // reciter missing from storage; try-with-resources closes the handle.
        try (SQLiteDatabase raw = SQLiteDatabase.openDatabase(main.getDatabasePath("DaldeNo.db").getPath(), null, 0)) {
            raw.delete("Feeds", "title=?", new String[]{"Gamma Reciter"});
        }

        main.findViewById(R.id.tv_sync_reciters).performClick();
        waitFor(() -> feeds(-1).contains("Gamma"));
        // The result differs from the snapshot only by Alpha's fav, so Gamma came back with its
        // type and url in its place and Alpha was not overwritten.
        assertEquals(stored.replace("1 " + url + "alpha", "1 fav " + url + "alpha"), feeds(-1));
        assertEquals(main.getString(R.string.sync_done_text), ShadowToast.getTextOfLatestToast());
    }

    // Error paths: without a network, or when the server fails, a toast and no reciter.
    @Test
    public void syncWithoutNetworkOrServerStoresNothing() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored for the second half of the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without a network the toast is checked at once, with no waiting; startApp is not called,
        // so no sync has stored anything yet.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(app().getString(R.string.sync_no_network_text), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        serverDown = true;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With the server failing, the toast comes only after the attempt, hence the wait; the
        // empty feeds text shows nothing was stored.
        waitFor(() -> app().getString(R.string.sync_failed_text).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", feeds(-1));
    }

    // The heart on a reciter row stores the favourite with a toast; the favourites page follows.
    @Test
    public void heartFavouritesReciter() {
        MainActivity main = startApp();
        assertRows(main, "Alpha Reciter;Beta Reciter;");
        // Child 1 is Beta; once favourite it moves first, as the next assertRows expects.
        list(main).getChildAt(1).findViewById(R.id.iv_fav).performClick();
        assertEquals(main.getString(R.string.reciter_added_to_favorites), ShadowToast.getTextOfLatestToast());
        // Only Beta, flagged fav, is listed for type 6 after the tap.
        assertEquals("Beta Reciter 1 fav http://127.0.0.1:8089/feeds/beta.xml;", feeds(6));
        assertRows(main, "Beta Reciter;Alpha Reciter;");

        main.<TabLayout>findViewById(R.id.tbl_main).getTabAt(5).select();
        assertRows(main, "Beta Reciter;");
        // Removing the only favourite on the favourites page leaves just its empty message.
        list(main).getChildAt(0).findViewById(R.id.iv_fav).performClick();
        assertEquals(main.getString(R.string.reciter_removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals("", feeds(6));
        assertRows(main, main.getString(R.string.no_reciters_favorited_text) + ";");
    }

    // Typing in the search box filters the shown page; a page shown later gets the query too.
    @Test
    public void searchFiltersCurrentPageLive() {
        MainActivity main = startApp();
        assertRows(main, "Alpha Reciter;Beta Reciter;");
        // The search action is expanded so its SearchView exists; setQuery with false filters as
        // typed without submitting.
        android.view.MenuItem item = main.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        search.setQuery("BET", false);
        assertRows(main, "Beta Reciter;");
        // The page shown later gets "BET" too, so Gamma's page shows the not-found text; "gam"
        // then matching Gamma shows case does not matter.
        main.<TabLayout>findViewById(R.id.tbl_main).getTabAt(1).select();
        assertRows(main, main.getString(R.string.not_found_any_reciter) + ";");
        search.setQuery("gam", false);
        assertRows(main, "Gamma Reciter;");
    }

    // A long press on a reciter shows layout_info: title, fetched HTML description, live link.
    @Test
    public void infoDialogShowsHtmlDescriptionWithLiveLink() {
        MainActivity main = startApp();
        assertRows(main, "Alpha Reciter;Beta Reciter;");
        list(main).getChildAt(0).performClick();
        // Opening Alpha fetches its feed; follow is called only for that side effect.
        follow(main); // opening the reciter fetches its feed; the main list reloads with it
        // The long press is repeated on each poll, since the description can appear only after the
        // fetched feed reloads the list.
        waitFor(() -> {
            list(main).getChildAt(0).performLongClick();
            return ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.tv_description).length() > 0;
        });
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Alpha Reciter", dialog.<TextView>findViewById(R.id.tv_info_title).getText().toString());
        TextView description = dialog.findViewById(R.id.tv_description);
        assertEquals("Recitations by Alpha", description.getText().toString());
        assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);
        // The first URLSpan is clicked directly; the browser intent is read from the application's
        // shadow.
        URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
        links[0].onClick(description);
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8089/alpha", browser.getDataString());
    }

    // Reciters are the same feed when their feed urls match: in hashed sets too, never with null,
    // another type or a feed without a url.
    @Test
    public void recitersAreTheSameFeedByUrl() {
        // none never gets a feedUrl, so its equals must fail both ways against one.
        ReciterFeed one = new ReciterFeed(), same = new ReciterFeed(), none = new ReciterFeed();
        one.feedUrl = "http://127.0.0.1:8089/feeds/alpha.xml";
        same.feedUrl = one.feedUrl;
        same.title = "Other";
        // one and same differ in title but share a url, so the set keeps one: equals and hashCode
        // go by the url.
        assertEquals(1, new java.util.HashSet<>(java.util.Arrays.asList(one, same)).size());
        // One combined check: any true branch, such as comparing with the bare url string, fails
        // the test.
        assertFalse(one.equals(null) || one.equals(one.feedUrl) || none.equals(one) || one.equals(none));
    }
}
