package com.daldeno.genericclasses.mediaplayer

import android.app.Application
import com.daldeno.datamodels.ReciterFeed
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager

/**
 * The app's playlist: one reciter's episodes, played by MediaService.
 */
class PlaylistManager(application: Application) :
    BasePlaylistManager<MediaItem>(application, MediaService::class.java) {

    interface OnPlayListener {
        fun onStartPlayback(currentPlaylistItem: MediaItem?, positionMillis: Long, startPaused: Boolean)
    }

    private var onPlayListener: OnPlayListener? = null

    /** Kept here too, so a status chosen before the service runs reaches its handler. */
    private var repeatStatus = -1

    /** The feed of the current item, or null when no item is selected. */
    val reciterFeed: ReciterFeed?
        get() = currentItem?.reciterFeed

    /** True while an item is loaded and neither stopped nor failed. */
    val isRunning: Boolean
        get() = currentItem != null &&
                currentPlaybackState != PlaybackState.STOPPED &&
                currentPlaybackState != PlaybackState.ERROR

    fun setParameters(mediaItems: List<MediaItem>, position: Int) {
        items.clear()
        items.addAll(mediaItems)
        currentPosition = position
    }

    fun setOnPlayListener(listener: OnPlayListener?) {
        onPlayListener = listener
    }

    /**
     * Called by the handler once the item is chosen. A listener (the playlist screen) may ask the
     * user first and then calls startItemPlayback; without one playback starts at once.
     */
    fun onStartItemPlayback(currentPlaylistItem: MediaItem?, positionMillis: Long, startPaused: Boolean) {
        val listener = onPlayListener
        if (listener != null) {
            listener.onStartPlayback(currentPlaylistItem, positionMillis, startPaused)
        } else {
            startItemPlayback(positionMillis, startPaused)
        }
    }

    fun startItemPlayback(positionMillis: Long, startPaused: Boolean) {
        val handler = playlistHandler as QCPlaylistHandler<*, *>
        handler.setRepeatStatus(repeatStatus)
        handler.onPlay(positionMillis, startPaused)
    }

    fun updateRepeatStatus(repeatStatus: Int) {
        this.repeatStatus = repeatStatus
        (playlistHandler as QCPlaylistHandler<*, *>?)?.setRepeatStatus(repeatStatus)
    }
}
