/*
 * Supplies the playback notification's settings to the playlist library: a channel id read from
 * resources and a tap intent that opens MainActivity. On Android 8.0 and later, constructing the
 * provider also registers that channel at low importance.
 */
package com.daldeno.genericclasses.mediaplayer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.daldeno.R
import com.daldeno.screens.main.MainActivity
import com.devbrackets.android.playlistcore.components.notification.PlaylistNotificationProvider

/**
 * The playback notification: on its own quiet channel, and a tap opens the main screen, where the
 * mini player shows the current episode.
 */
class NotificationProvider(context: Context) : PlaylistNotificationProvider(context) {
    override val channelId: String = context.getString(R.string.playback_channel_id)

    /**
     * Being a getter, each read builds the PendingIntent again; FLAG_UPDATE_CURRENT replaces the
     * extras of a matching existing one, and FLAG_IMMUTABLE satisfies the mutability flag that
     * Android 12 targets require.
     */
    override val clickPendingIntent: PendingIntent
        get() = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                context.getString(R.string.playback_channel_name), NotificationManager.IMPORTANCE_LOW)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }
}
