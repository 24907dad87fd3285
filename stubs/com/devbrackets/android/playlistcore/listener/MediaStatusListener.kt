// Stand-in for the playlistcore library: a small working replacement, not the real library.
// What a MediaPlayerApi reports back to its handler.
package com.devbrackets.android.playlistcore.listener

import com.devbrackets.android.playlistcore.api.MediaPlayerApi
import com.devbrackets.android.playlistcore.api.PlaylistItem

interface MediaStatusListener<I : PlaylistItem> {
    fun onPrepared(mediaPlayer: MediaPlayerApi<I>)
    fun onCompletion(mediaPlayer: MediaPlayerApi<I>)
    fun onError(mediaPlayer: MediaPlayerApi<I>)
    fun onSeekComplete(mediaPlayer: MediaPlayerApi<I>)
}
