/*
 * Adapts one MediaPlayer to the playlist library's MediaPlayerApi. The library drives playback
 * through playItem, play, pause, seekTo and stop, and the player's callbacks come back through
 * this object to the MediaStatusListener. prepared guards duration, position and isPlaying, since
 * those must not be queried before preparation finishes; it is cleared whenever the player is
 * reset, released or fails. The Wi-Fi lock is updated per item, following whether the item was
 * downloaded.
 */
package com.daldeno.genericclasses.mediaplayer

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build
import android.os.PowerManager
import android.util.Log
import com.daldeno.application.MyApp
import com.devbrackets.android.playlistcore.api.MediaPlayerApi
import com.devbrackets.android.playlistcore.listener.MediaStatusListener
import com.devbrackets.android.playlistcore.util.SafeWifiLock

/**
 * Plays episodes with android.media.MediaPlayer, from a URL or a downloaded file's path.
 */
class AudioApi(private val context: Context) : MediaPlayerApi<MediaItem>,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {

    private val mediaPlayer = MediaPlayer()
    /** Keeps Wi-Fi awake while an episode streams. */
    private val wifiLock = SafeWifiLock(context)
    /**
     * Null until the library sets it; every callback uses ?., so events before then go nowhere.
     */
    private var statusListener: MediaStatusListener<MediaItem>? = null

    /** True from onPrepared until the player is reset or fails; duration and position need it. */
    private var prepared = false

    override var bufferedPercent = 0
        private set

    init {
        // A partial wake lock keeps the CPU running with the screen off while the player plays;
        // the player takes and releases it itself.
        mediaPlayer.setWakeMode(context.applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnErrorListener(this)
        mediaPlayer.setOnSeekCompleteListener(this)
        mediaPlayer.setOnBufferingUpdateListener(this)
    }

    override val isPlaying: Boolean
        get() = prepared && mediaPlayer.isPlaying
    override val currentPosition: Long
        get() = if (prepared) mediaPlayer.currentPosition.toLong() else 0
    override val duration: Long
        get() = if (prepared) mediaPlayer.duration.toLong() else 0

    /**
     * Items with a null or empty mediaUrl are left to another player.
     */
    override fun handlesItem(item: MediaItem) = !item.mediaUrl.isNullOrEmpty()

    override fun playItem(item: MediaItem) {
        prepared = false
        // A local file is buffered whole; a stream reports its buffering as it goes
        bufferedPercent = if (item.downloaded) 100 else 0
        wifiLock.update(!item.downloaded)
        // reset brings the player back to the idle state from any state, which setDataSource
        // requires.
        mediaPlayer.reset()
        try {
            mediaPlayer.setDataSource(item.mediaUrl)
            // Returns at once; preparation ends in onPrepared or onError.
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // A bad path or URL throws from setDataSource, and the listener hears it as the same
            // onError that a playback failure gives.
            Log.w(TAG, "playItem ${item.mediaUrl}: $e")
            statusListener?.onError(this)
        }
    }

    override fun play() {
        mediaPlayer.start()
        // A stored "1.5" gives 1.5f, while a null or unparsable value falls back to 1f. The speed
        // is set after start, so isPlaying is already true when setPlaybackSpeed checks it.
        val speed = (context.applicationContext as MyApp).pref.playbackSpeed?.toFloatOrNull()
        setPlaybackSpeed(speed ?: 1f)
    }

    override fun pause() {
        mediaPlayer.pause()
    }

    override fun stop() {
        wifiLock.release()
        // A player still preparing is reset, so its preparation never completes
        if (prepared) {
            mediaPlayer.stop()
        } else {
            mediaPlayer.reset()
        }
    }

    override fun reset() {
        prepared = false
        mediaPlayer.reset()
    }

    override fun release() {
        prepared = false
        wifiLock.release()
        mediaPlayer.release()
    }

    override fun seekTo(milliseconds: Long) {
        mediaPlayer.seekTo(milliseconds.toInt())
    }

    override fun setMediaStatusListener(listener: MediaStatusListener<MediaItem>) {
        statusListener = listener
    }

    /** Needs API 23. Applied only while playing, since setting it on a paused player starts it. */
    fun setPlaybackSpeed(speed: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPlaying) {
            mediaPlayer.playbackParams = PlaybackParams().setSpeed(speed)
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        prepared = true
        statusListener?.onPrepared(this)
    }

    override fun onCompletion(mp: MediaPlayer) {
        statusListener?.onCompletion(this)
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.w(TAG, "onError $what/$extra")
        prepared = false
        statusListener?.onError(this)
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true
    }

    override fun onSeekComplete(mp: MediaPlayer) {
        statusListener?.onSeekComplete(this)
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        // percent runs from 0 to 100 and tells how much of a stream has been buffered.
        bufferedPercent = percent
    }

    companion object {
        private const val TAG = "AudioApi"
    }
}
