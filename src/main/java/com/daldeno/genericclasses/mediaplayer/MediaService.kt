/*
 * Hands the playlist library its service parts: the app-wide playlist manager, a notification icon
 * through a small image provider, and a handler that plays items through an AudioApi player.
 */
package com.daldeno.genericclasses.mediaplayer

import com.daldeno.R
import com.daldeno.application.MyApp
import com.devbrackets.android.playlistcore.components.image.ImageProvider
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler
import com.devbrackets.android.playlistcore.service.BasePlaylistService

/**
 * The playlist service: plays MyApp.playlistManager's items through a QCPlaylistHandler.
 */
class MediaService : BasePlaylistService<MediaItem, PlaylistManager>() {
    /**
     * The getter throws if MyApp.playlistManager is still null when the service reads it.
     */
    override val playlistManager: PlaylistManager
        get() = MyApp.playlistManager!!

    private val imageProvider = object : ImageProvider<MediaItem> {
        override val notificationIconRes = R.drawable.ic_notification
    }

    override fun newPlaylistHandler(): PlaylistHandler<MediaItem> {
        val handler = QCPlaylistHandler(this, MediaService::class.java, playlistManager, imageProvider, null)
        // AudioApi is added before the handler is returned, so the handler never leaves this
        // method without that player in its list.
        handler.mediaPlayers.add(AudioApi(this))
        return handler
    }
}
