/*
 * Mirrors the shared PlaylistManager in the mini player while the fragment is resumed. Listeners
 * are registered in onResume and removed in onPause, and onResume replays the current item, state
 * and progress so the view is right at once. The binding exists from onCreateView to
 * onDestroyView, and the callbacks dereference it with !!, relying on registration falling inside
 * that span.
 */
package com.daldeno.genericclasses.mediaplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daldeno.R
import com.daldeno.application.MyApp
import com.daldeno.baseclasses.BaseFragment
import com.daldeno.databinding.FragmentMiniPlayerBinding
import com.daldeno.utils.AppUtils
import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.listener.PlaylistListener
import com.devbrackets.android.playlistcore.listener.ProgressListener

/**
 * The mini player at the bottom of the main screen: cover, reciter, episode, progress and a
 * play/pause button. A tap opens the reciter's playlist. It hides itself once playback ends.
 */
class BottomPlayerFragment : BaseFragment(), PlaylistListener<MediaItem>, ProgressListener {
    private var binding: FragmentMiniPlayerBinding? = null
    /**
     * Fetched on every use; the !! requires MyApp's manager to exist whenever the fragment touches
     * it.
     */
    private val playlistManager: PlaylistManager
        get() = MyApp.playlistManager!!

    init {
        // Search and permission results go to the screen's main fragment, never to this one
        canSetCurrentFragment = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMiniPlayerBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.btnPlayPause.setOnClickListener { playlistManager.invokePausePlay() }
        binding.root.setOnClickListener {
            // With no feed known yet, the tap does nothing.
            val feed = playlistManager.reciterFeed
            if (feed != null) {
                baseActivity.changeToDetailScreen(feed, false)
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        playlistManager.registerPlaylistListener(this)
        playlistManager.registerProgressListener(this)
        // Shows what is playing now, as the events so far went unheard
        val itemChange = playlistManager.currentItemChange
        if (itemChange != null) {
            onPlaylistItemChanged(itemChange.currentItem, itemChange.hasNext, itemChange.hasPrevious)
        }
        // Called even when there is no current item, so visibility and the button icon are set on
        // every resume.
        onPlaybackStateChanged(playlistManager.currentPlaybackState)
        val progress = playlistManager.currentProgress
        if (progress != null) {
            onProgressUpdated(progress)
        }
    }

    override fun onPause() {
        super.onPause()
        playlistManager.unRegisterPlaylistListener(this)
        playlistManager.unRegisterProgressListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are gone after onDestroyView, so the binding must not outlive them; the listeners
        // are already off, since onPause runs before this.
        binding = null
    }

    override fun onPlaylistItemChanged(currentItem: MediaItem?, hasNext: Boolean, hasPrevious: Boolean): Boolean {
        val binding = binding!!
        // A null item leaves the previous cover and text in place.
        if (currentItem != null) {
            AppUtils.loadImage(requireContext(), currentItem.reciterFeed.cover, R.drawable.ic_notification, binding.ivCover)
            binding.tvAuthor.text = currentItem.artist
            binding.tvFileName.text = currentItem.title
        }
        return true
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackState): Boolean {
        val binding = binding!!
        // Visibility follows the manager's isRunning, not the state passed in; the button shows
        // pause only for PLAYING, and play for every other state.
        binding.root.visibility = if (playlistManager.isRunning) View.VISIBLE else View.GONE
        binding.btnPlayPause.setImageResource(
            if (playbackState == PlaybackState.PLAYING) R.drawable.ic_pause_black_32_dp
            else R.drawable.ic_play_black_32_dp
        )
        return true
    }

    override fun onProgressUpdated(mediaProgress: MediaProgress): Boolean {
        val binding = binding!!
        // Max and progress use the same units; a duration of 600000 with position 150000 fills a
        // quarter of the bar.
        binding.progressbar.max = mediaProgress.duration.toInt()
        binding.progressbar.progress = mediaProgress.position.toInt()
        return true
    }

    /**
     * BaseFragment's hooks, left empty because the mini player has no list to sync, reorder or
     * search and asks for no permission.
     */
    override fun syncFeeds() {}
    override fun changeOrder() {}
    override fun submitSearchQuery(query: String) {}
    override fun permissionGranted() {}
}
