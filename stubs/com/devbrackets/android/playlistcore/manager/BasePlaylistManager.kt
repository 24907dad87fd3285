// Stand-in for the playlistcore library: a small working replacement, not the real library.
// Holds the playlist and its position, passes the app's commands to the handler of the playlist
// service, and hands the handler's item, state and progress changes to the registered listeners.
package com.devbrackets.android.playlistcore.manager

import android.app.Application
import android.app.Service
import android.content.Intent
import com.devbrackets.android.playlistcore.api.PlaylistItem
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler
import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.data.PlaylistItemChange
import com.devbrackets.android.playlistcore.listener.PlaybackStatusListener
import com.devbrackets.android.playlistcore.listener.PlaylistListener
import com.devbrackets.android.playlistcore.listener.ProgressListener

abstract class BasePlaylistManager<I : PlaylistItem>(
    protected val application: Application,
    protected val mediaServiceClass: Class<out Service>
) {
    protected val items = mutableListOf<I>()
    private val playlistListeners = mutableListOf<PlaylistListener<I>>()
    private val progressListeners = mutableListOf<ProgressListener>()

    /** A play request made before the service's handler was attached: position and paused flag. */
    private var pendingPlay: Pair<Long, Boolean>? = null

    /** Set by the playlist service while it runs; a pending play request runs on attach. */
    var playlistHandler: PlaylistHandler<I>? = null
        set(value) {
            field = value
            val request = pendingPlay
            if (value != null && request != null) {
                pendingPlay = null
                value.startItemPlayback(request.first, request.second)
            }
        }

    /** Identifies the loaded playlist; -1 when none. */
    var id = -1L
    var currentPosition = -1
    var playbackStatusListener: PlaybackStatusListener<I>? = null

    var currentPlaybackState = PlaybackState.STOPPED
        private set
    var currentItemChange: PlaylistItemChange<I>? = null
        private set
    var currentProgress: MediaProgress? = null
        private set

    val itemCount: Int
        get() = items.size
    val currentItem: I?
        get() = getItem(currentPosition)
    val isNextAvailable: Boolean
        get() = currentPosition + 1 < itemCount
    val isPreviousAvailable: Boolean
        get() = currentPosition > 0

    fun getItem(position: Int): I? = items.getOrNull(position)

    fun next(): I? {
        if (isNextAvailable) {
            currentPosition++
        }
        return currentItem
    }

    fun previous(): I? {
        if (isPreviousAvailable) {
            currentPosition--
        }
        return currentItem
    }

    /** Plays the current item; starts the playlist service first when it is not running. */
    fun play(seekPosition: Long, startPaused: Boolean) {
        val handler = playlistHandler
        if (handler != null) {
            handler.startItemPlayback(seekPosition, startPaused)
        } else {
            pendingPlay = Pair(seekPosition, startPaused)
            application.startService(Intent(application, mediaServiceClass))
        }
    }

    fun invokeStop() {
        playlistHandler?.stop()
    }

    fun invokeNext() {
        playlistHandler?.next()
    }

    fun invokePrevious() {
        playlistHandler?.previous()
    }

    fun invokePausePlay() {
        playlistHandler?.togglePlayPause()
    }

    fun invokeSeekStarted() {
        playlistHandler?.startSeek()
    }

    fun invokeSeekEnded(seekPosition: Int) {
        playlistHandler?.seek(seekPosition.toLong())
    }

    fun registerPlaylistListener(listener: PlaylistListener<I>) {
        playlistListeners.add(listener)
    }

    fun unRegisterPlaylistListener(listener: PlaylistListener<I>) {
        playlistListeners.remove(listener)
    }

    fun registerProgressListener(listener: ProgressListener) {
        progressListeners.add(listener)
    }

    fun unRegisterProgressListener(listener: ProgressListener) {
        progressListeners.remove(listener)
    }

    // Called by the handler; listeners may unregister while they are told, hence the copies.

    fun onPlaylistItemChanged(currentItem: I?, hasNext: Boolean, hasPrevious: Boolean) {
        currentItemChange = PlaylistItemChange(currentItem, hasPrevious, hasNext)
        playlistListeners.toList().forEach { it.onPlaylistItemChanged(currentItem, hasNext, hasPrevious) }
    }

    fun onPlaybackStateChanged(state: PlaybackState) {
        currentPlaybackState = state
        playlistListeners.toList().forEach { it.onPlaybackStateChanged(state) }
    }

    fun onProgressUpdated(progress: MediaProgress) {
        currentProgress = progress
        progressListeners.toList().forEach { it.onProgressUpdated(progress) }
    }
}
