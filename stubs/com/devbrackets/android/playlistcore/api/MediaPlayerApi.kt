// Stand-in for the playlistcore library: a small working replacement, not the real library.
// The player abstraction that a playlist handler drives.
package com.devbrackets.android.playlistcore.api

import com.devbrackets.android.playlistcore.listener.MediaStatusListener

interface MediaPlayerApi<I : PlaylistItem> {
    val isPlaying: Boolean

    /** Positions and durations are in milliseconds. */
    val currentPosition: Long
    val duration: Long
    val bufferedPercent: Int

    fun handlesItem(item: I): Boolean

    /** Loads the item and prepares it; the status listener hears onPrepared when it is ready. */
    fun playItem(item: I)

    fun play()
    fun pause()
    fun stop()
    fun reset()
    fun release()
    fun seekTo(milliseconds: Long)
    fun setMediaStatusListener(listener: MediaStatusListener<I>)
}
