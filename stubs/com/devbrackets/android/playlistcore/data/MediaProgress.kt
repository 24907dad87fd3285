// Stand-in for the playlistcore library: a small working replacement, not the real library.
package com.devbrackets.android.playlistcore.data

/** Position and duration in milliseconds; bufferPercent is 0..100. */
class MediaProgress(val position: Long, val bufferPercent: Int, val duration: Long) {
    val bufferPercentFloat: Float
        get() = bufferPercent / 100f
}
