// Stand-in for the playlistcore library: a small working replacement, not the real library.
// Asks the system for audio focus; the handler it serves is set when the handler is built.
package com.devbrackets.android.playlistcore.components.audiofocus

import android.content.Context
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler

abstract class AudioFocusProvider(protected val context: Context) {
    var playlistHandler: PlaylistHandler<*>? = null

    abstract fun requestFocus(): Boolean
    abstract fun abandonFocus(): Boolean
}
