/*
 * Static helpers shared across screens for connectivity, text checks, RSS dates, images,
 * notifications, outgoing intents, files and permissions. Image loading is the one part with
 * shared state: a two-thread pool fetches bitmaps, a main-looper handler delivers them, and a weak
 * map from view to its latest url lets a recycled view ignore an image it no longer wants.
 * informAboutNewMedia creates the notification channel itself before posting, so it works even
 * when the launcher has not run in the process.
 */
package com.daldeno.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.daldeno.R;
import com.daldeno.application.MyApp;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.genericclasses.downloader.DownloadRequester;
import com.daldeno.genericclasses.mediaplayer.MobileDownloadDialog;
import com.daldeno.screens.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();
    private static final int NEW_MEDIA_NOTIFICATION_ID = 1;

    /**
     * Two core and two maximum threads with an unbounded queue: extra requests wait in the queue
     * instead of adding threads, and idle threads end after 30 seconds once core timeout is
     * allowed below.
     */
    private static final ThreadPoolExecutor imageExecutor = new ThreadPoolExecutor(2, 2, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Finished bitmaps are posted here because an ImageView may only be changed on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The url each view waits for, so a recycled view keeps only its latest image.
    private static final Map<ImageView, String> pendingImages = new WeakHashMap<>();

    static {
        // Without this the two core threads would stay alive for the life of the process even when
        // no image is loading.
        imageExecutor.allowCoreThreadTimeOut(true);
    }

    public static void showToast(String message) {
        // The application context lets any caller show a toast without holding an activity.
        Toast.makeText(MyApp.Companion.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view in the focused window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives null, so the callers below need
        // only a null check.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return activeNetwork(context) != null;
    }

    public static boolean isOnWifiNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi and mobile are checked separately, so a connection of another type makes both of
        // these false while isNetworkAvailable is still true.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isOnMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * An RSS (RFC 822) date such as "Mon, 02 Jan 2023 10:00:00 +0000" to "2023-01-02 10:00:00" in
     * the device's time zone. Anything else, a date already in that form included, comes back
     * unchanged.
     */
    public static String rsstoSqLiteDate(String rssDate) {
        // Null and empty input return before parsing, so null never reaches trim.
        if (isEmpty(rssDate)) {
            return rssDate;
        }
        try {
            // Locale.US makes the English day and month names parse and keeps the output digits
            // ASCII whatever the device language is.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(rssDate.trim()));
        } catch (ParseException e) {
            // parse reads from the start of the trimmed text, so text after a valid date is
            // ignored, while any text that does not start with one lands here.
            return rssDate;
        }
    }

    /**
     * Shows the placeholder, then the image at url once it has been fetched.
     */
    public static void loadImage(Context context, final String url, int placeholderRes, final ImageView imageView) {
        // The placeholder and the url are recorded before any early return, so a recycled view
        // drops its old bitmap at once and an empty url also makes a load still running for this
        // view be ignored.
        imageView.setImageResource(placeholderRes);
        pendingImages.put(imageView, url);
        if (isEmpty(url)) {
            return;
        }
        imageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The connection is disconnected in the finally block whether the stream
                    // opened, decoded or threw.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        // decodeStream gives null for data that is not an image; the check below
                        // then keeps the placeholder.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked at delivery on the main thread: if the view has been bound
                            // to another url since, this older bitmap is dropped. url is not empty
                            // here, so equals needs no null guard.
                            if (bitmap != null && url.equals(pendingImages.get(imageView))) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A network error is only logged; the view keeps its placeholder.
                    Log.w(TAG, "loadImage " + url + ": " + e);
                }
            }
        });
    }

    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26; on older systems notifications need none, so nothing is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    context.getString(R.string.notify_channel_id),
                    context.getString(R.string.notify_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static void informAboutNewMedia(String author) {
        Context context = MyApp.Companion.getApp();
        createNotificationChannel(context);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP brings an existing main screen forward and closes the screens above it;
        // UPDATE_CURRENT with request code 0 makes each notification replace the previous intent's
        // extras, and IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                context.getString(R.string.notify_channel_id))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("New episodes from " + author)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each new notification replaces the one before, so only the latest
        // author is shown.
        manager.notify(NEW_MEDIA_NOTIFICATION_ID, builder.build());
    }

    public static void sendEmail(Activity activity, String chooserTitle, String email, String subject) {
        // ACTION_SENDTO with a mailto uri limits the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void openBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareIntent(Activity activity, String chooserTitle, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static boolean deleteFile(String path) {
        // Returns false when the file is missing or cannot be removed; those cases throw nothing.
        return new java.io.File(path).delete();
    }

    /**
     * True when the permission is held or not needed (app files need no storage permission from
     * API 29 on); otherwise asks for it and returns false.
     */
    public static boolean requestPermission(Activity activity, String permission) {
        // For example, on API 29 a WRITE_EXTERNAL_STORAGE check returns true without calling
        // checkSelfPermission; every other permission still goes through the check below.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The user's answer arrives later through the activity's permission result callback with
        // BaseActivity.REQUEST_CODE; false tells the caller to wait for it.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, BaseActivity.REQUEST_CODE);
        return false;
    }

    public static void downloadMedia(final Activity activity, final FeedMedia fm) {
        // downloadOrNot lets the dialog decide whether to ask about mobile data; only onProceed
        // starts the download, and cancelling leaves everything as it was.
        new MobileDownloadDialog(activity) {
            @Override
            public void onProceed() {
                DownloadRequester.getInstance().download(activity, fm);
            }

            @Override
            public void onCancel() {
            }
        }.downloadOrNot();
    }

    public static void openFolder(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The data directory path is passed as a uri with the folder mime type, and the chooser
        // lets the user pick an app that can show it.
        intent.setDataAndType(Uri.parse(MyApp.Companion.getApp().getPref().getDataDirectory(activity)),
                "resource/folder");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_folder_text)));
    }
}
