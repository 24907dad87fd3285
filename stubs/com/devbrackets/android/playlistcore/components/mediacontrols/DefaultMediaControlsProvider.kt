// Stand-in for the playlistcore library: a small working replacement, not the real library.
// Remote media controls are a host feature; this stand-in offers none.
package com.devbrackets.android.playlistcore.components.mediacontrols

import android.content.Context

class DefaultMediaControlsProvider(context: Context)
