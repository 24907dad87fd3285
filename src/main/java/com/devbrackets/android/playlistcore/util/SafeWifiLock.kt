/*
 * Wraps a full Wi-Fi lock that is created only when the app holds the WAKE_LOCK permission;
 * without that permission the lock is null and acquire, release and update do nothing.
 */
package com.devbrackets.android.playlistcore.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager

open class SafeWifiLock(context: Context) {
    protected val wifiLock: WifiManager.WifiLock?

    init {
        if (context.packageManager.checkPermission(Manifest.permission.WAKE_LOCK, context.packageName) == PackageManager.PERMISSION_GRANTED) {
            wifiLock = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "mcLock")

            // The lock is not reference counted, so a single release frees it however many times
            // it was acquired; the isHeld checks below keep repeated calls harmless.
            wifiLock?.setReferenceCounted(false)
        } else {
            wifiLock = null
        }
    }

    open fun acquire() {
        if (wifiLock != null && !wifiLock.isHeld) {
            wifiLock.acquire()
        }
    }

    open fun release() {
        if (wifiLock != null && wifiLock.isHeld) {
            wifiLock.release()
        }
    }

    /**
     * Lets callers pass a state flag directly: true takes the lock and false drops it.
     */
    open fun update(acquire: Boolean) {
        if (acquire) {
            acquire()
        }
        else {
            release()
        }
    }

}
