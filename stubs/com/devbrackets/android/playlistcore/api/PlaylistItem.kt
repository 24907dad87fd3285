// Stand-in for the playlistcore library: a small working replacement, not the real library.
// One entry of a playlist.
package com.devbrackets.android.playlistcore.api

interface PlaylistItem {
    val title: String?
    val artist: String?

    /** Where the player reads the media from: a URL or a local file path. */
    val mediaUrl: String?
    val downloaded: Boolean
}
