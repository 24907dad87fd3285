// Stand-in for the playlistcore library: a small working replacement, not the real library.
package com.devbrackets.android.playlistcore.listener

import com.devbrackets.android.playlistcore.data.MediaProgress

interface ProgressListener {
    fun onProgressUpdated(mediaProgress: MediaProgress): Boolean
}
