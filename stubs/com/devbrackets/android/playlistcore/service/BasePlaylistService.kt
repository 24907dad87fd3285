// Stand-in for the playlistcore library: a small working replacement, not the real library.
// The service that plays a playlist: it builds the handler, attaches it to the manager, runs the
// notification's actions and releases the players when it is destroyed.
package com.devbrackets.android.playlistcore.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.devbrackets.android.playlistcore.api.PlaylistItem
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager

abstract class BasePlaylistService<I : PlaylistItem, M : BasePlaylistManager<I>> : Service() {
    protected abstract val playlistManager: M
    protected lateinit var playlistHandler: PlaylistHandler<I>

    protected abstract fun newPlaylistHandler(): PlaylistHandler<I>

    override fun onCreate() {
        super.onCreate()
        playlistHandler = newPlaylistHandler()
        playlistManager.playlistHandler = playlistHandler
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PLAY_PAUSE -> playlistHandler.togglePlayPause()
            ACTION_NEXT -> playlistHandler.next()
            ACTION_STOP -> playlistHandler.stop()
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        playlistHandler.release()
        playlistManager.playlistHandler = null
        super.onDestroy()
    }

    companion object {
        const val ACTION_PLAY_PAUSE = "playlistcore.action.PLAY_PAUSE"
        const val ACTION_NEXT = "playlistcore.action.NEXT"
        const val ACTION_STOP = "playlistcore.action.STOP"
    }
}
