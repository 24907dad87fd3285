// Stand-in for the playlistcore library: a small working replacement, not the real library.
package com.devbrackets.android.playlistcore.data

enum class PlaybackState {
    RETRIEVING, PREPARING, SEEKING, PLAYING, PAUSED, STOPPED, ERROR
}
