/*
 * Robolectric tests of the settings screen, the about screen and push messages. switches renders
 * the four SWITCHES in order as "true"/"false" words, dialog casts the latest shown dialog to
 * AlertDialog, and push clears notifications, hands a RemoteMessage to a freshly created
 * PushNotificationReceiver, and returns the intent saved in the posted notification's content
 * PendingIntent, or null when nothing was posted. Settings are checked both in SharedPrefs and on
 * a reopened screen; push results are checked through that saved intent and the activity it
 * starts.
 */
package com.daldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldeno.application.SharedPrefs;
import com.daldeno.genericclasses.feedupdate.PushNotificationReceiver;
import com.daldeno.screens.about.AboutActivity;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.settings.SettingsActivity;
import com.daldeno.screens.splash.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Map;

public class SettingsAboutPushTest extends AppTest {

    /**
     * The order here fixes the word order of switches and of the SharedPrefs assertion below.
     */
    private static final int[] SWITCHES = {R.id.sw_continues_play, R.id.sw_download_icon,
            R.id.sw_mobile_updates, R.id.sw_new_episodes_notify};

    private static String switches(SettingsActivity settings) {
        StringBuilder states = new StringBuilder();
        for (int id : SWITCHES) {
            states.append(settings.<Switch>findViewById(id).isChecked()).append(' ');
        }
        return states.toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Switches and values are stored in SharedPrefs and shown again on reopening; a new data
    // folder restarts the app on the next resume.
    @Test
    public void settingsAreStoredAndReadBack() {
        MainActivity main = startApp();
        main.findViewById(R.id.tv_settings).performClick();
        SettingsActivity settings = AppTest.<SettingsActivity>follow(main).get();
        // Default states, one word per switch in SWITCHES order.
        assertEquals("true true false true ", switches(settings));
        for (int id : SWITCHES) {
            // One click per switch flips each default, so true true false true becomes false false
            // true false.
            settings.findViewById(id).performClick();
        }
        for (int i = 0; i < 4; i++) {
            // Four taps leave concurrent downloads at 5, as asserted below.
            settings.findViewById(R.id.tv_positive_downloads).performClick();
        }
        settings.findViewById(R.id.ll_update_interval).performClick();
        // Choosing list position 3 stores an interval of 8, shown as "Every 8 hours" on reopening.
        dialog().getListView().performItemClick(null, 3, 3);

        SharedPrefs prefs = new SharedPrefs(app());
        assertEquals("false false true false 5 8", prefs.isContinuesPlayback() + " " + prefs.isShowDownloadIcon()
                + " " + prefs.canUpdateOverMobile() + " " + prefs.notifyNewEpisodes() + " "
                + prefs.getConcurrentDownloads() + " " + prefs.getUpdateInterval());

        // A new SettingsActivity reads the stored values back, proving they persisted beyond the
        // first screen.
        ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = again.get();
        assertEquals("false false true false ", switches(settings));
        assertEquals("5", settings.<TextView>findViewById(R.id.tv_concurrent_downloads).getText().toString());
        assertEquals("Every 8 hours",
                settings.<TextView>findViewById(R.id.tv_update_feed_description).getText().toString());

        settings.findViewById(R.id.data_directory).performClick();
        ((EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).setText("/tmp/t1-data");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work posted by the positive button before the stored folder is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/tmp/t1-data", prefs.getDataDirectory(app()));
        assertTrue(app().isRestartApp());
        // The restart flag acts on resume: pausing and resuming the settings screen starts
        // SplashActivity.
        again.pause().resume();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    // The version, five social links in the browser, and the contact email in a mail chooser.
    @Test
    public void aboutScreenLinks() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.tv_settings).performClick();
        SettingsActivity settings = AppTest.<SettingsActivity>follow(main).get();
        settings.findViewById(R.id.tv_about).performClick();
        AboutActivity about = AppTest.<AboutActivity>follow(settings).get();
        assertEquals(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName,
                about.<TextView>findViewById(R.id.tv_version).getText().toString());

        // rows and links are paired by index, so each row's click must view its own link string.
        int[] rows = {R.id.ll_facebook, R.id.ll_twitter, R.id.ll_instagram, R.id.ll_youtube, R.id.ll_telegraph};
        int[] links = {R.string.facebook_link, R.string.twitter_link, R.string.instagram_link,
                R.string.youtube_link, R.string.telegraph_link};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent browser = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(about.getString(links[i]), browser.getDataString());
        }

        TextView contact = about.findViewById(R.id.tv_contact);
        Spanned text = (Spanned) contact.getText();
        // The first clickable span must cover exactly the contact email text.
        ClickableSpan email = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(about.getString(R.string.contact_email),
                text.subSequence(text.getSpanStart(email), text.getSpanEnd(email)).toString());
        email.onClick(contact);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + about.getString(R.string.contact_email), mail.getDataString());
    }

    private static Intent push(Map<String, String> data, String title, String body) {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // cancelAll empties the manager so notification id 0 can only come from this message.
        manager.cancelAll();
        Robolectric.buildService(PushNotificationReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification(title, body)));
        Notification shown = shadowOf(manager).getNotification(0);
        // Null when no notification was posted, as for a body in another language.
        return shown == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
    }

    // A pushed url posts a notification that views it; a body posts one that opens the main
    // screen, which shows the message in a dialog.
    @Test
    public void pushMessagesPostNotifications() {
        startApp();
        // A url in the data gives a notification that views that url.
        Intent view = push(Map.of("url", "https://example.com/news"), "News", "Read");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        // Empty data gives a notification that opens MainActivity; starting it with that intent
        // shows title and body in a dialog.
        Intent open = push(Map.of(), "Hello", "Welcome");
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertEquals("Hello", dialog().<TextView>findViewById(R.id.alertTitle).getText().toString());
        assertEquals("Welcome", dialog().<TextView>findViewById(android.R.id.message).getText().toString());
    }

    // Rules: market urls stay, others without http get http://; a body is dropped unless in
    // the device's language; a url reaching the main screen opens it.
    @Test
    public void pushUrlAndLanguageRules() {
        startApp();
        assertEquals("market://details?id=x",
                push(Map.of("url", "market://details?id=x"), "T", "B").getDataString());
        assertEquals("http://example.com/p",
                push(Map.of("url", "example.com/p"), "T", "B").getDataString());
        // xx_XX differs from the device language, so no notification is posted and push returns
        // null.
        assertNull(push(Map.of("language", "xx_XX"), "T", "B"));
        String device = Locale.getDefault().toString();
        // Locale.toString gives e.g. "en_US"; with that language the body reaches the intent's
        // "body" extra.
        assertEquals("B", push(Map.of("language", device), "T", "B").getStringExtra("body"));

        // A url extra reaching MainActivity is prefixed the same way and viewed at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("url", "example.com/q")).setup().get();
        assertEquals("http://example.com/q", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
