package com.daldeno;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.screens.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The README's start command: the host's part only. Robolectric creates MyApp, the launcher
 * (SplashActivity) runs, and the example follows the app to the main screen and prints it.
 * A tall screen, so that the drawer lays out all its rows.
 */
@Config(qualifiers = "h900dp")
public class StartExample extends AppTest {

    @Test
    public void start() {
        MainActivity main = startApp();
        RecyclerView reciters = main.findViewById(R.id.rv_reciters);
        waitFor(() -> reciters.getChildCount() > 0);

        System.out.println("Screen: " + main.<TextView>findViewById(R.id.tv_screen_title).getText());
        TabLayout tabs = main.findViewById(R.id.tbl_main);
        StringBuilder line = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            line.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        System.out.println(line);
        System.out.println("Reciters: " + texts(reciters, R.id.tv_title));
        System.out.println("Drawer: " + texts(main.findViewById(R.id.rv_menus), android.R.id.text1));
    }

    private static String texts(RecyclerView list, int textId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(textId);
            if (text != null) {
                out.append(out.length() > 0 ? ", " : "").append(text.getText());
            }
        }
        return out.toString();
    }
}
