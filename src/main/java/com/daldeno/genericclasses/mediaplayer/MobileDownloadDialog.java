/*
 * Gates a download or playback action on network state and the stored mobile-data preference, and
 * reports the outcome through the subclass's onCancel or onProceed. The constructor context must
 * be an Activity, since both entry points cast it. Each check tests connectivity first. On mobile
 * data without permission, it asks for confirmation in a dialog whose switch can save the answer.
 */
package com.daldeno.genericclasses.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.daldeno.R;
import com.daldeno.application.MyApp;
import com.daldeno.utils.AppUtils;
import com.daldeno.utils.DpUtils;

public abstract class MobileDownloadDialog extends Activity {

    private static final String TAG = MobileDownloadDialog.class.getSimpleName();

    /**
     * Used for the network checks, the dialog and the casts to Activity.
     */
    private final Context context;

    protected MobileDownloadDialog(@NonNull Context context) {
        this.context = context;
    }

    public abstract void onCancel();

    public abstract void onProceed();

    /**
     * With no network it shows a toast and cancels. When not on Wi-Fi and mobile downloads are not
     * allowed, it asks. If the activity is finishing, neither callback runs.
     */
    public void downloadOrNot() {

        if (!AppUtils.isNetworkAvailable(context)) {

            AppUtils.showToast("Please verify your internet connection");

            onCancel();

            return;
        }

        Activity activity = (Activity) context;

        if (!AppUtils.isOnWifiNetwork(context) && !MyApp.Companion.getApp().getPref().canDownloadOverMobile()) {
            if (!activity.isFinishing()) {
                showDialog();
            }
        } else {
            onProceed();
        }

    }

    /**
     * When offlinePlayOnly is false, every check is skipped and it proceeds at once. When true,
     * the dialog condition tests isOnMobileNetwork rather than the absence of Wi-Fi. A finishing
     * activity then falls through to onProceed instead of doing nothing.
     */
    public void playOrNot(boolean offlinePlayOnly) {

        if (offlinePlayOnly && !AppUtils.isNetworkAvailable(context)) {

            AppUtils.showToast("Please verify your internet connection");

            onCancel();

            return;
        }

        Activity activity = (Activity) context;

        if (offlinePlayOnly && AppUtils.isOnMobileNetwork(context) && !MyApp.Companion.getApp().getPref().canDownloadOverMobile()
                && !activity.isFinishing()) {
            showDialog();
        } else {
            onProceed();
        }

    }

    private void showDialog() {

        // The switch is the dialog's custom view; its state is read only when a button is pressed.
        final SwitchCompat checkBox = new SwitchCompat(context);
        checkBox.setText(R.string.remember_my_choice);

        int padding = (int) DpUtils.convertDpToPixel(22.0, context);
        checkBox.setPadding(padding, padding, padding, padding);
        // Dismissing the dialog with back or an outside tap calls neither onProceed nor onCancel.
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(R.string.download_over_mobile_anyway)
                .setView(checkBox)
                .setPositiveButton(R.string.yes_string_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The answer is saved only when the switch is checked; otherwise it
                        // applies to this call alone.
                        if (checkBox.isChecked()) {
                            ((MyApp) context.getApplicationContext()).getPref().setDownloadedOverMobile(true);
                        }
                        onProceed();
                    }
                })
                .setNegativeButton(R.string.no_string_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (checkBox.isChecked()) {
                            ((MyApp) context.getApplicationContext()).getPref().setDownloadedOverMobile(false);
                        }
                        onCancel();
                    }
                })
                .show();
    }

}
