/*
 * Playback event callbacks for items of type I; every method has an empty default, so implementers
 * override only the events they need.
 */
package com.devbrackets.android.playlistcore.listener

import com.devbrackets.android.playlistcore.api.PlaylistItem

interface PlaybackStatusListener<I : PlaylistItem> {
    fun onMediaPlaybackStarted(item: I, currentPosition: Long, duration: Long) {}
    fun onPlaylistEnded() {}
    fun onItemPlaybackEnded(item: I?) {}
}
