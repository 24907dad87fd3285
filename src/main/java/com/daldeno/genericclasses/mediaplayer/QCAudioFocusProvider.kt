/*
 * Requests and abandons audio focus through the older AudioManager calls, registering itself as
 * the focus listener. When focus is lost for good or for a while, it pauses the playlist handler
 * if that handler is playing.
 */
package com.daldeno.genericclasses.mediaplayer

import android.content.Context
import android.media.AudioManager
import com.devbrackets.android.playlistcore.components.audiofocus.AudioFocusProvider

/**
 * Takes the audio focus for playback and pauses when another app takes it away.
 */
class QCAudioFocusProvider(context: Context) : AudioFocusProvider(context),
    AudioManager.OnAudioFocusChangeListener {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Suppress("DEPRECATION")
    override fun requestFocus(): Boolean =
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ==
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    @Suppress("DEPRECATION")
    override fun abandonFocus(): Boolean =
        audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    /**
     * A duck-only loss (AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) or regained focus changes nothing, and
     * a change that arrives before a handler is set is ignored.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        val handler = playlistHandler ?: return
        if ((focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
            && handler.isPlaying) {
            handler.pause()
        }
    }
}
