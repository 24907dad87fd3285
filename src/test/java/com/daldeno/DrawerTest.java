/*
 * Robolectric tests of the main screen's navigation drawer. They start the app with startApp,
 * click each drawer row and footer view, and read the intent each click queued with the shadow's
 * next started activity. checkedRows turns the drawer list into a string of X and - marks, so the
 * highlighted row is compared in one assertion. Each next() call pops one queued intent, so every
 * click that starts an activity needs exactly one read for later reads to line up.
 */
package com.daldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.screens.download.DownloadActivity;
import com.daldeno.screens.history.PlaybackHistoryActivity;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.reciterplaylist.ReciterPlaylistActivity;
import com.daldeno.screens.settings.SettingsActivity;
import com.daldeno.screens.statistics.StatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

// Tall enough to lay out all six drawer rows above the footer.
@Config(qualifiers = "h900dp")
public class DrawerTest extends AppTest {

    /**
     * Builds one character per laid-out drawer row: X where the row background is a ColorDrawable
     * of the divider colour, - otherwise, so six rows with the first highlighted give "X-----".
     * Only rows the RecyclerView has laid out are counted, which is why the class asks for a tall
     * screen. The cast throws if a row background is not a ColorDrawable.
     */
    private static String checkedRows(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.rv_menus);
        int checked = main.getColor(R.color.divider);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            rows.append(((ColorDrawable) row.getBackground()).getColor() == checked ? "X" : "-");
        }
        return rows.toString();
    }

    /**
     * Returns and removes the oldest intent the activity started that has not been read yet, or
     * null when none is queued.
     */
    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    // Each drawer row opens its screen (Home 14, My Audio 7, Recently added 13, Downloads 11,
    // History 16, Statistics 15), and the row of the shown screen is checked.
    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity main = startApp();
        assertEquals("X-----", checkedRows(main));
        RecyclerView menu = main.findViewById(R.id.rv_menus);

        // Kept so the check after the click can prove that Home swaps in a new fragment instead of
        // keeping the old one.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_base);
        menu.getChildAt(0).performClick();
        // Runs pending main-looper work, such as a queued fragment transaction, before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Home stays in this activity, so no intent is started.
        assertNull(next(main));
        assertNotSame(home, main.getSupportFragmentManager().findFragmentById(R.id.fl_base));
        menu.getChildAt(1).performClick();
        Intent myAudio = next(main);
        assertEquals(ReciterPlaylistActivity.class.getName(), myAudio.getComponent().getClassName());
        assertEquals(7, myAudio.<ReciterFeed>getParcelableExtra("reciter_playlist").type);
        menu.getChildAt(2).performClick();
        Intent recent = next(main);
        // Recently added is passed as a plain int extra; 0 is the default, so a missing extra
        // fails the check.
        assertEquals(13, recent.getIntExtra("screen_type", 0));
        // The last three rows open activities that are checked by class alone, so one loop goes
        // through rows 3 to 5 in order.
        Class<?>[] screens = {DownloadActivity.class, PlaybackHistoryActivity.class, StatisticsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.getChildAt(3 + i).performClick();
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }

        // A fresh MainActivity started with the Recently added intent shows that the highlighted
        // row follows the screen the intent asks for, here the third row.
        MainActivity recentScreen = Robolectric.buildActivity(MainActivity.class, recent).setup().get();
        assertEquals("--X---", checkedRows(recentScreen));
    }

    // The footer: settings opens its screen, share goes through a chooser, and privacy
    // policy, other apps and donate open the browser.
    @Test
    public void drawerFooterActions() {
        MainActivity main = startApp();
        main.findViewById(R.id.tv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main).getComponent().getClassName());

        main.findViewById(R.id.tv_share_this_app).performClick();
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A share goes out wrapped in a chooser, so the ACTION_SEND intent and its text are read
        // from the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        // The two arrays are paired by index: each footer view must open the URL string at the
        // same position.
        int[] links = {R.id.tv_privacy_policy, R.id.tv_other_apps, R.id.tv_donate};
        int[] urls = {R.string.privacy_policy_url, R.string.other_apps_url, R.string.donate_url};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            Intent browser = next(main);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(main.getString(urls[i]), browser.getDataString());
        }
    }
}
