/*
 * Turns Firebase Cloud Messaging messages into a system notification, an activity start or an
 * in-app dialog. Both entry points read the same keys, and a non-empty url always wins: it becomes
 * an ACTION_VIEW intent. Without a url, a non-empty body is used only when the optional language
 * value equals the device's default locale string. onMessageReceived takes title and body from the
 * notification payload and passes them, with the data map, to handleForeground, which posts
 * notification 0. handleBackgroundToForeground is static and reads every value from a Bundle, then
 * starts the url intent or shows an AlertDialog on the given context.
 */
package com.daldeno.genericclasses.feedupdate;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.daldeno.R;
import com.daldeno.screens.main.MainActivity;

import java.util.Locale;
import java.util.Map;

public class PushNotificationReceiver extends FirebaseMessagingService {

    private static final String TAG = PushNotificationReceiver.class.getCanonicalName();

    /**
     * Key names are read from the data map or Bundle; TITLE and BODY also name the extras put on
     * the MainActivity intent.
     */
    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String URL = "url";
    public static final String MARKET = "market";
    public static final String NAME = "name";
    public static final String SURA = "sura";
    public static final String AYAH = "ayah";
    public static final String RECITER_ID = "reciter_id";
    public static final String LANGUAGE = "language";
    public static final String CANCELLABLE = "cancellable";

    /**
     * Posts at most one notification. It returns without posting when there is neither a url nor a
     * body, or when the language filter rejects the body. For data-only messages body and title
     * are null, so only a url can produce a notification.
     */
    private void handleForeground(String body, String title, Map<String, String> data) {

        Intent intent = null;

        String url = data.get(URL);
        String language = data.get(LANGUAGE);

        if (url != null && !url.isEmpty()) {

            if (url.contains(MARKET))
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            else if (!url.contains("http"))
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
            else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        } else if (!TextUtils.isEmpty(body)) {

            // The filter covers body messages only; url messages ignore it.
            // Locale.getDefault().toString() gives forms like "en_US", so a value of "en" does not
            // match and the message is dropped without notice.
            if (language != null && !language.isEmpty()) {

                if (!language.equals(Locale.getDefault().toString()))
                    return;

            }

            // CLEAR_TOP reuses an existing MainActivity and clears the activities above it, so the
            // extras reach that instance.
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(TITLE,title);
            intent.putExtra(BODY,body);

        }

        if (intent != null) {
            // Request code 0 and notification ID 0 are fixed, so each new message replaces the
            // previous notification. FLAG_ONE_SHOT lets the PendingIntent fire only once;
            // FLAG_IMMUTABLE is required when targeting Android 12 or later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id comes from a string resource. On Android 8 and later the notification
            // is shown only if a channel with that id exists. Auto-cancel removes it once it is
            // tapped.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, getString(R.string.notify_channel_id))
                            .setSmallIcon(R.drawable.ic_qc_logo)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages carry no notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String body = notification != null ? notification.getBody() : null;
        String title = notification != null ? notification.getTitle() : null;

        // Runs for every message, so a data-only message that carries a url still produces a
        // notification.
        handleForeground(body, title, remoteMessage.getData());
    }

    /**
     * Here title and body come from the Bundle, not from a notification payload. Both paths need
     * context to be an Activity: one shows a dialog on it, and the other starts an intent that has
     * no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void handleBackgroundToForeground(Context context, Bundle data) {

        Intent intent = null;

        String title = data.getString(TITLE);
        String body = data.getString(BODY);
        String url = data.getString(URL);
        String language = data.getString(LANGUAGE);

        if (url != null && !url.isEmpty()) {

            if (url.contains(MARKET))
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            else if (!url.contains("http"))
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
            else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        } else if (!TextUtils.isEmpty(body)) {

            if (language != null && !language.isEmpty()) {

                if (!language.equals(Locale.getDefault().toString()))
                    return;

            }

            // A body message shows a dialog instead, so intent stays null and nothing is launched
            // below. The empty Okay listener still lets the button close the dialog.
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(body)
                    .setCancelable(true)
                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

}
