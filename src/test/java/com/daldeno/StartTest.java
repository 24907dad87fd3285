/*
 * Starts the app through the startApp helper inherited from AppTest and checks the main screen it
 * reaches: a playlist manager exists, the category tabs and pager are set up, and the title
 * appears in the screen's own text view.
 */
package com.daldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.daldeno.screens.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class StartTest extends AppTest {

    // The launcher initialises the app, syncs the reciters and opens the main screen, whose
    // bar shows only the screen's own title.
    @Test
    public void launcherOpensMainScreenWithCategoryTabs() {
        MainActivity main = startApp();

        // MyApp.playlistManager is a static field, so this checks that starting the app has filled
        // it.
        assertNotNull(com.daldeno.application.MyApp.playlistManager);
        TabLayout tabs = main.findViewById(R.id.tbl_main);
        // The count is exact, so adding or removing a category tab needs this number changed.
        assertEquals(6, tabs.getTabCount());
        assertNotNull(main.<ViewPager2>findViewById(R.id.vp_categories).getAdapter());
        // The title is read from the tv_screen_title view, not from the Toolbar.
        assertEquals("Daldeno", main.<TextView>findViewById(R.id.tv_screen_title).getText().toString());
        // TextUtils.isEmpty accepts both a null and an empty title, so either passes as long as
        // the Toolbar shows no title of its own.
        assertTrue(TextUtils.isEmpty(main.<Toolbar>findViewById(R.id.toolbar).getTitle()));
    }
}
