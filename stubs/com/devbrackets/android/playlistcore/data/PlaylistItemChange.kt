// Stand-in for the playlistcore library: a small working replacement, not the real library.
// The last item change a manager announced.
package com.devbrackets.android.playlistcore.data

import com.devbrackets.android.playlistcore.api.PlaylistItem

class PlaylistItemChange<I : PlaylistItem>(val currentItem: I?, val hasPrevious: Boolean, val hasNext: Boolean)
