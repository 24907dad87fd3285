// Stand-in for the playlistcore library: a small working replacement, not the real library.
package com.devbrackets.android.playlistcore.components.image

import androidx.annotation.DrawableRes
import com.devbrackets.android.playlistcore.api.PlaylistItem

interface ImageProvider<I : PlaylistItem> {
    /** Small icon of the playback notification. */
    @get:DrawableRes
    val notificationIconRes: Int
}
