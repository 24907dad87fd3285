package com.daldeno.screens.splash;

import android.os.Bundle;

import com.daldeno.application.MyApp;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.database.mDB;
import com.daldeno.utils.AppUtils;

/**
 * Launcher: prepares the notification channel and the hourly feed update, syncs the reciter list
 * when the database holds none, then opens the main screen.
 */
public class SplashActivity extends BaseActivity {

    private static final long SPLASH_DELAY = 1000L;

    private final Runnable openMainScreen = () -> changeToMainScreen(1, true, true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeFragment(new SplashFragment(), false);
        setUpToolbar(false, false, false);

        AppUtils.createNotificationChannel(this);
        MyApp.Companion.scheduleFeedUpdate(this);
        if (mDB.getDatabase(this).getFeedList(-1).isEmpty()) {
            syncNewReciters();
        }
        handler.postDelayed(openMainScreen, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMainScreen);
        super.onDestroy();
    }

    @Override
    public void onBackListener() {
    }
}
