// Stand-in for the playlistcore library: a small working replacement, not the real library.
// What a playlist manager, its service and the audio focus ask of a handler.
package com.devbrackets.android.playlistcore.components.playlisthandler

import com.devbrackets.android.playlistcore.api.MediaPlayerApi
import com.devbrackets.android.playlistcore.api.PlaylistItem

abstract class PlaylistHandler<I : PlaylistItem> {
    /** The players to choose from; the first that handles an item plays it. */
    val mediaPlayers = mutableListOf<MediaPlayerApi<I>>()

    abstract val isPlaying: Boolean

    abstract fun play()
    abstract fun pause()
    abstract fun togglePlayPause()
    abstract fun stop()
    abstract fun next()
    abstract fun previous()
    abstract fun startSeek()
    abstract fun seek(positionMillis: Long)

    /** Plays the manager's current item from positionMillis. */
    abstract fun startItemPlayback(positionMillis: Long, startPaused: Boolean)

    abstract fun release()
}
