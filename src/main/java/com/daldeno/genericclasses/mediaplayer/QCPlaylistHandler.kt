/*
 * Plays a playlist on top of the library's default handler, adding a custom notification provider
 * and audio-focus provider, and saves listening progress for the current item's feed media.
 * updateFeedMediaStatus writes that progress to the database and sends a broadcast each time
 * playback pauses, stops or completes. onCompletion chooses the next step from a
 * continuous-playback preference and the repeatStatus set by setRepeatStatus. startItemPlayback
 * swaps in the next playable item, or falls back to next or stop when there is none. Several
 * methods cast the manager to PlaylistManager, so the manager must be one.
 */
package com.daldeno.genericclasses.mediaplayer

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import com.devbrackets.android.playlistcore.api.MediaPlayerApi
import com.devbrackets.android.playlistcore.api.PlaylistItem
import com.devbrackets.android.playlistcore.components.image.ImageProvider
import com.devbrackets.android.playlistcore.components.mediacontrols.DefaultMediaControlsProvider
import com.devbrackets.android.playlistcore.components.mediasession.DefaultMediaSessionProvider
import com.devbrackets.android.playlistcore.components.playlisthandler.DefaultPlaylistHandler
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager
import com.daldeno.application.MyApp
import com.daldeno.database.mDB
import com.daldeno.genericclasses.EventDistributor
import java.util.Date

class QCPlaylistHandler<I : PlaylistItem, M : BasePlaylistManager<I>>(
    context: Context,
    serviceClass: Class<out Service>,
    playlistManager: M,
    imageProvider: ImageProvider<in I>,
    listener: DefaultPlaylistHandler.Listener<I>?
) : DefaultPlaylistHandler<I, M>(
    context,
    serviceClass,
    playlistManager,
    imageProvider,
    NotificationProvider(context),
    DefaultMediaSessionProvider(context, serviceClass),
    DefaultMediaControlsProvider(context),
    QCAudioFocusProvider(context),
    listener) {

    /**
     * -1 means no repeat status is set. In onCompletion, 1 plays the next item (wrapping to the
     * first), 0 replays the current one, and any other value stops.
     */
    private var repeatStatus = -1

    @SuppressLint("Range")
    private fun updateFeedMediaStatus(isCompletedPlaying: Boolean) {
        // The feed media is reached through the PlaylistManager's items, so the generic manager is
        // cast here.
        val playlistManager = playlistManager as PlaylistManager
        val currentPosition = playlistManager.currentPosition
        // Nothing is saved when no item is selected or no player exists, because the played
        // duration is read from the player.
        if (currentPosition != -1 && playlistManager.getItem(currentPosition) != null && currentMediaPlayer != null) {
            val feedMedia = playlistManager.getItem(currentPosition)!!.feedMedia
            feedMedia.playedDuration = currentMediaPlayer!!.currentPosition
            if (isCompletedPlaying) {
                feedMedia.playbackCompletionDate = Date()
            }
            // Only a status of -1 becomes 4; any other value, including 4, is overwritten with 1
            // on every save.
            feedMedia.status =
                if (feedMedia.status == -1)
                    4
                else
                    1
            // The media is stored before the broadcast is sent, so anything that reacts to the
            // broadcast by reading the database finds the new values.
            mDB.getDatabase(context).updateFeedMedia(feedMedia)
            EventDistributor.getInstance().sendFeedMediaUpdateBroadcast()
        }
    }

    @SuppressLint("Range")
    override fun onCompletion(mediaPlayer: MediaPlayerApi<I>) {
        val isContinuesPlayback =
            (context.applicationContext as MyApp).pref.isContinuesPlayback
        val playlistManager = playlistManager as PlaylistManager
        // Progress is saved with a completion date before any switch, while currentPosition still
        // points at the finished item.
        updateFeedMediaStatus(true)
        // Continuous playback applies only when no repeat status is set, so a set repeatStatus
        // takes precedence. With continuous playback off and no repeat status, the else branch
        // stops.
        if (isContinuesPlayback && repeatStatus == -1) {
            if (playlistManager.isNextAvailable) {
                super.onCompletion(mediaPlayer)
            } else {
                stop()
            }
        } else {
            when (repeatStatus) {
                1 -> {
                    // Moves on to the next item; past the last one it wraps to the first.
                    playlistManager.currentPosition++
                    if (playlistManager.currentPosition >= playlistManager.itemCount) {
                        playlistManager.currentPosition = 0
                    }
                    startItemPlayback(0L, false)
                }
                // The position is left unchanged and playback restarts at 0 ms.
                0 -> startItemPlayback(
                    0L,
                    false
                )
                else -> {
                    stop()
                }
            }
        }
    }

    /**
     * Restarts the current item on the current player at positionMillis, optionally paused. The
     * item change is announced before play is called.
     */
    fun onPlay(positionMillis: Long, startPaused: Boolean) {
        setSeekToPosition(positionMillis)
        setStartPaused(startPaused)
        mediaItemChanged(currentPlaylistItem)
        play(currentMediaPlayer, currentPlaylistItem)
    }

    /**
     * Does nothing when no player exists. The player must be an AudioApi for the speed to be
     * applied.
     */
    fun setPlaybackSpeed(speed: Float) {
        if (currentMediaPlayer != null) {
            (currentMediaPlayer as AudioApi).setPlaybackSpeed(speed)
        }
    }

    override fun updateMediaControls() {
        try {
            super.updateMediaControls()
        } catch (e: RuntimeException) {
            // Failures while updating the media controls are ignored
        }
    }

    /**
     * Pausing or stopping saves progress without a completion date. Other states only go to the
     * base handler.
     */
    override fun setPlaybackState(state: PlaybackState) {
        super.setPlaybackState(state)
        when (state) {
            PlaybackState.PAUSED,
            PlaybackState.STOPPED -> updateFeedMediaStatus(false)
            else -> {
            }
        }
    }

    /**
     * Takes effect at the next onCompletion, and -1 restores the continuous-playback behavior.
     */
    fun setRepeatStatus(repeatStatus: Int) {
        this.repeatStatus = repeatStatus
    }

    /**
     * The listener hears that the outgoing item ended before currentPlaylistItem is replaced by
     * nextPlayableItem.
     */
    override fun startItemPlayback(positionMillis: Long, startPaused: Boolean) {
        if (playlistManager.playbackStatusListener != null) {
            playlistManager.playbackStatusListener!!.onItemPlaybackEnded(currentPlaylistItem)
        }
        currentPlaylistItem = nextPlayableItem
        val playlistManager = playlistManager as PlaylistManager
        if (currentPlaylistItem != null) {
            updateCurrentMediaPlayer(currentPlaylistItem!!)
            playlistManager.onStartItemPlayback(
                currentPlaylistItem as MediaItem?,
                positionMillis,
                startPaused
            )
        } else {
            // When no playable item is found, next is tried if one is available; otherwise
            // playback stops.
            if (playlistManager.isNextAvailable) {
                next()
            } else {
                stop()
            }
        }
    }
}
