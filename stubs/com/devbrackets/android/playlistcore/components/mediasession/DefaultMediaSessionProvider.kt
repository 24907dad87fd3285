// Stand-in for the playlistcore library: a small working replacement, not the real library.
// A media session is a host feature; this stand-in opens none.
package com.devbrackets.android.playlistcore.components.mediasession

import android.app.Service
import android.content.Context

class DefaultMediaSessionProvider(context: Context, serviceClass: Class<out Service>)
