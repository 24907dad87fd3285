// Stand-in for the playlistcore library: a small working replacement, not the real library.
// Builds the playback notification; an app supplies its channel and click intent.
package com.devbrackets.android.playlistcore.components.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.devbrackets.android.playlistcore.api.PlaylistItem
import com.devbrackets.android.playlistcore.service.BasePlaylistService

abstract class PlaylistNotificationProvider(protected val context: Context) {
    protected abstract val channelId: String
    protected abstract val clickPendingIntent: PendingIntent?

    /** The buttons send their action to serviceClass, which BasePlaylistService handles. */
    open fun buildNotification(
        item: PlaylistItem,
        playing: Boolean,
        @DrawableRes smallIcon: Int,
        serviceClass: Class<out Service>
    ): Notification {
        fun action(icon: Int, title: String, action: String) = NotificationCompat.Action(
            icon, title,
            PendingIntent.getService(context, action.hashCode(),
                Intent(context, serviceClass).setAction(action), PendingIntent.FLAG_IMMUTABLE)
        )
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setContentTitle(item.title)
            .setContentText(item.artist)
            .setContentIntent(clickPendingIntent)
            .setOnlyAlertOnce(true)
            .setOngoing(playing)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(
                if (playing) action(android.R.drawable.ic_media_pause, "Pause", BasePlaylistService.ACTION_PLAY_PAUSE)
                else action(android.R.drawable.ic_media_play, "Play", BasePlaylistService.ACTION_PLAY_PAUSE)
            )
            .addAction(action(android.R.drawable.ic_media_next, "Next", BasePlaylistService.ACTION_NEXT))
            .addAction(action(android.R.drawable.ic_menu_close_clear_cancel, "Stop", BasePlaylistService.ACTION_STOP))
            .build()
    }
}
