// Stand-in for the playlistcore library: a small working replacement, not the real library.
// Drives the current MediaPlayerApi through prepare, play, pause, seek, next, previous and
// completion, reports state and a progress tick every second to the manager, and keeps the
// service in the foreground with a notification while an item is loaded. Subclasses decide how
// an item's playback starts (startItemPlayback).
package com.devbrackets.android.playlistcore.components.playlisthandler

import android.app.Service
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.app.ServiceCompat
import com.devbrackets.android.playlistcore.api.MediaPlayerApi
import com.devbrackets.android.playlistcore.api.PlaylistItem
import com.devbrackets.android.playlistcore.components.audiofocus.AudioFocusProvider
import com.devbrackets.android.playlistcore.components.image.ImageProvider
import com.devbrackets.android.playlistcore.components.mediacontrols.DefaultMediaControlsProvider
import com.devbrackets.android.playlistcore.components.mediasession.DefaultMediaSessionProvider
import com.devbrackets.android.playlistcore.components.notification.PlaylistNotificationProvider
import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.listener.MediaStatusListener
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager

abstract class DefaultPlaylistHandler<I : PlaylistItem, M : BasePlaylistManager<I>>(
    /** The service the handler lives in. */
    protected val context: Context,
    protected val serviceClass: Class<out Service>,
    protected val playlistManager: M,
    protected val imageProvider: ImageProvider<in I>,
    protected val notificationProvider: PlaylistNotificationProvider,
    mediaSessionProvider: DefaultMediaSessionProvider,
    mediaControlsProvider: DefaultMediaControlsProvider,
    protected val audioFocusProvider: AudioFocusProvider,
    protected val listener: Listener<I>?
) : PlaylistHandler<I>(), MediaStatusListener<I> {

    interface Listener<I : PlaylistItem> {
        fun onMediaPlayerChanged(oldPlayer: MediaPlayerApi<I>?, newPlayer: MediaPlayerApi<I>?)
    }

    var currentMediaPlayer: MediaPlayerApi<I>? = null
        protected set
    var currentPlaylistItem: I? = null
        protected set

    /** The manager's current item when some player can play it. */
    protected val nextPlayableItem: I?
        get() = playlistManager.currentItem?.takeIf { item -> mediaPlayers.any { it.handlesItem(item) } }

    // Applied once the next prepared item is ready
    private var pendingSeekPosition = -1L
    private var pendingStartPaused = false

    private val progressHandler = Handler(Looper.getMainLooper())
    private val progressTick = object : Runnable {
        override fun run() {
            publishProgress()
            progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    init {
        audioFocusProvider.playlistHandler = this
    }

    override val isPlaying: Boolean
        get() = currentMediaPlayer?.isPlaying == true

    fun setSeekToPosition(positionMillis: Long) {
        pendingSeekPosition = positionMillis
    }

    fun setStartPaused(startPaused: Boolean) {
        pendingStartPaused = startPaused
    }

    protected fun updateCurrentMediaPlayer(item: I) {
        val player = mediaPlayers.firstOrNull { it.handlesItem(item) }
        if (player !== currentMediaPlayer) {
            currentMediaPlayer?.stop()
            player?.setMediaStatusListener(this)
            listener?.onMediaPlayerChanged(currentMediaPlayer, player)
            currentMediaPlayer = player
        }
    }

    protected fun mediaItemChanged(item: I?) {
        playlistManager.onPlaylistItemChanged(item, playlistManager.isNextAvailable, playlistManager.isPreviousAvailable)
        updateMediaControls()
    }

    /** Loads the item into the player; onPrepared starts it. */
    protected fun play(mediaPlayer: MediaPlayerApi<I>?, item: I?) {
        if (mediaPlayer == null || item == null) {
            return
        }
        setPlaybackState(PlaybackState.PREPARING)
        mediaPlayer.playItem(item)
    }

    override fun play() {
        val player = currentMediaPlayer ?: return
        audioFocusProvider.requestFocus()
        player.play()
        setPlaybackState(PlaybackState.PLAYING)
    }

    override fun pause() {
        currentMediaPlayer?.pause()
        setPlaybackState(PlaybackState.PAUSED)
    }

    override fun togglePlayPause() {
        when (playlistManager.currentPlaybackState) {
            PlaybackState.PLAYING -> pause()
            PlaybackState.PAUSED -> play()
            else -> {
            }
        }
    }

    override fun stop() {
        if (playlistManager.currentPlaybackState == PlaybackState.STOPPED) {
            return
        }
        // The state goes first, so its listeners still read the player's position
        setPlaybackState(PlaybackState.STOPPED)
        currentMediaPlayer?.stop()
        audioFocusProvider.abandonFocus()
    }

    override fun next() {
        playlistManager.next()
        startItemPlayback(0, false)
    }

    override fun previous() {
        playlistManager.previous()
        startItemPlayback(0, false)
    }

    override fun startSeek() {
        progressHandler.removeCallbacks(progressTick)
    }

    override fun seek(positionMillis: Long) {
        val player = currentMediaPlayer ?: return
        when (playlistManager.currentPlaybackState) {
            PlaybackState.PLAYING, PlaybackState.PAUSED, PlaybackState.SEEKING -> {
                setPlaybackState(PlaybackState.SEEKING)
                player.seekTo(positionMillis.coerceAtLeast(0))
            }
            else -> {
            }
        }
    }

    override fun release() {
        stop()
        progressHandler.removeCallbacks(progressTick)
        mediaPlayers.forEach { it.release() }
        mediaPlayers.clear()
        currentMediaPlayer = null
    }

    override fun onPrepared(mediaPlayer: MediaPlayerApi<I>) {
        if (pendingSeekPosition > 0) {
            mediaPlayer.seekTo(pendingSeekPosition)
        }
        pendingSeekPosition = -1
        if (pendingStartPaused) {
            pendingStartPaused = false
            setPlaybackState(PlaybackState.PAUSED)
        } else {
            play()
        }
        publishProgress()
    }

    override fun onCompletion(mediaPlayer: MediaPlayerApi<I>) {
        if (playlistManager.isNextAvailable) {
            next()
        } else {
            stop()
        }
    }

    override fun onError(mediaPlayer: MediaPlayerApi<I>) {
        mediaPlayer.reset()
        setPlaybackState(PlaybackState.ERROR)
    }

    override fun onSeekComplete(mediaPlayer: MediaPlayerApi<I>) {
        // Seeks made while preparing an item leave the state alone
        if (playlistManager.currentPlaybackState == PlaybackState.SEEKING) {
            setPlaybackState(if (mediaPlayer.isPlaying) PlaybackState.PLAYING else PlaybackState.PAUSED)
            publishProgress()
        }
    }

    open fun setPlaybackState(state: PlaybackState) {
        playlistManager.onPlaybackStateChanged(state)
        progressHandler.removeCallbacks(progressTick)
        if (state == PlaybackState.PLAYING) {
            progressHandler.post(progressTick)
        }
        updateMediaControls()
    }

    /** Shows the notification while an item is loaded, and removes it once playback ends. */
    open fun updateMediaControls() {
        // The media session and media controls providers passed to the constructor are never kept
        // or used in this class, so only the notification is updated here, unlike the library's
        // handler, which also updates the media session and remote controls from them.
        val service = context as Service
        val item = currentPlaylistItem
        val state = playlistManager.currentPlaybackState
        if (item == null || state == PlaybackState.STOPPED || state == PlaybackState.ERROR) {
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        } else {
            service.startForeground(NOTIFICATION_ID, notificationProvider.buildNotification(
                item, state == PlaybackState.PLAYING, imageProvider.notificationIconRes, serviceClass))
        }
    }

    private fun publishProgress() {
        val player = currentMediaPlayer ?: return
        playlistManager.onProgressUpdated(MediaProgress(player.currentPosition, player.bufferedPercent, player.duration))
    }

    companion object {
        const val NOTIFICATION_ID = 1564
        private const val PROGRESS_INTERVAL_MS = 1000L
    }
}
