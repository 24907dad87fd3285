package com.daldeno.screens.main;

import android.content.Intent;
import android.os.Bundle;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.genericclasses.feedupdate.PushNotificationReceiver;

/**
 * Main screen: the reciter tabs, or the recently added list for screen type 13.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenType = getIntent().getIntExtra("screen_type", 1);
        if (screenType == 13) {
            changeFragment(new RecentFragment(), false);
            setTitle(getString(R.string.title_recently_added));
        } else {
            changeFragment(MainFragment.newInstance(screenType), false);
            setTitle(getString(R.string.app_name));
        }
        setUpToolbar(true, true, false);
        highlightDrawerItem(screenType);
        handlePushExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushExtras(intent);
    }

    /**
     * A tapped push message arrives here with its payload in the extras.
     */
    private void handlePushExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && (extras.containsKey(PushNotificationReceiver.BODY)
                || extras.containsKey(PushNotificationReceiver.URL))) {
            PushNotificationReceiver.handleBackgroundToForeground(this, extras);
            // Handled once: a recreated activity does not show the message again.
            intent.removeExtra(PushNotificationReceiver.BODY);
            intent.removeExtra(PushNotificationReceiver.URL);
        }
    }

    @Override
    public void onBackListener() {
    }
}
