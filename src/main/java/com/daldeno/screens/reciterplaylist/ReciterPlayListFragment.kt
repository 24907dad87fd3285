/*
 * Shows one reciter feed's media list with player controls, and connects that list to a
 * PlaylistManager shared through MyApp. onCreate reads the feed from the arguments, then
 * onCreateView inflates the layout once and init wires the views, the row adapter and the control
 * listeners. Tapping a row or the play button loads the feed into the manager when needed,
 * registers this fragment as its listener and starts playback. The manager then calls back with
 * state, item and progress changes, which drive the buffering bar, seek bar, labels and list
 * highlight. Listener registration is tracked in isRegistered and dropped in onDestroyView, and
 * updateList re-posts itself every 500 ms while its views, adapter or feed are still null.
 */
package com.daldeno.screens.reciterplaylist

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.listener.PlaylistListener
import com.devbrackets.android.playlistcore.listener.ProgressListener
import com.daldeno.R
import com.daldeno.application.MyApp
import com.daldeno.baseclasses.BaseFragment
import com.daldeno.database.mDB
import com.daldeno.datamodels.FeedMedia
import com.daldeno.datamodels.ReciterFeed
import com.daldeno.genericclasses.downloader.DownloadRequester
import com.daldeno.genericclasses.mediaplayer.MediaItem
import com.daldeno.genericclasses.mediaplayer.MobileDownloadDialog
import com.daldeno.genericclasses.mediaplayer.PlaybackSpeedDialog
import com.daldeno.genericclasses.mediaplayer.PlaylistManager
import com.daldeno.utils.AppUtils
import com.daldeno.utils.TimeConverter

import java.util.LinkedList

/**
 * Implements the three listener interfaces so that setupPlaylistManager can register the fragment
 * itself with the shared manager.
 */
class ReciterPlayListFragment : BaseFragment(), PlaylistListener<MediaItem>, ProgressListener, PlaylistManager.OnPlayListener {
    var btnRev: ImageButton? = null
    var btnFF: ImageButton? = null
    private var btnRetry: Button? = null
    private  var btnPlayPause: ImageButton? = null
    private var pbBuffering: ProgressBar? = null
    private  var sbPosition: SeekBar? = null
    private  var tvLength: TextView? = null
    private var tvAuthor: TextView? = null
    private  var tvPosition: TextView? = null
    private var llError: LinearLayout? = null
    /**
     * Set on each item change and cleared by the first progress update with a positive duration,
     * so the seek bar maximum is set once per item.
     */
    private  var shouldSetDuration = false
    /**
     * True while the user drags the seek bar, so progress callbacks do not move the thumb under
     * the finger.
     */
    private var userInteracting = false
    /**
     * Index into the feed's media list that is handed to the manager; -1 means no row is selected.
     */
    private var selectedPosition = -1
    var adapter: PlayListAdapter? = null
    var rvFiles: RecyclerView? = null
    var reciterFeed: ReciterFeed? = null
    /**
     * Media whose download waits for the storage permission; permissionGranted starts it.
     */
    var downloadItem: FeedMedia? = null
    /**
     * Kept across view recreation so onCreateView reuses the same hierarchy and runs init only
     * once.
     */
    private var rootView: View? = null
    private var tvCurrent: TextView? = null
    var btnNextSkip: ImageButton? = null
    var btnPreSkip: ImageButton? = null
    private var tvErrorMsg: TextView? = null
    /**
     * Guards against registering the fragment with the manager twice; it is reset in
     * onDestroyView.
     */
    var isRegistered = false
    private var playlistManager: PlaylistManager? = null
    var butPlaybackSpeed: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Any exception in init, including a null feed, shows an error toast and closes the host
        // activity instead of showing a half-wired screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reciter_playlist, container, false)
            try {
                init()
                // The buffering bar stays visible until updateList or a playback callback hides
                // it.
                pbBuffering!!.visibility = View.VISIBLE
                llError!!.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.showToast(getString(R.string.error_text))
                baseActivity.finish()
            }
        }
        return rootView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateView because init dereferences reciterFeed.
        getExtras()
    }

    private fun getExtras() {
        if (arguments != null) {
            // The feed is read under the "reciter_playlist" key and stays null when that key is
            // absent.
            reciterFeed = requireArguments().getParcelable("reciter_playlist")
        }
    }

    private fun init() {
        // The manager lives in the application object, so playback outlives this fragment and may
        // currently hold another feed.
        playlistManager = MyApp.playlistManager
        llError = rootView!!.findViewById(R.id.ll_error)
        btnRetry = rootView!!.findViewById(R.id.btn_retry)
        // Retry shows the buffering bar and asks the host activity to reload its data; the cast
        // requires the host to be ReciterPlaylistActivity.
        btnRetry!!.setOnClickListener {
            pbBuffering!!.visibility = View.VISIBLE
            llError!!.visibility = View.GONE
            (baseActivity as ReciterPlaylistActivity).getDataFromDatabase()
        }
        tvAuthor = rootView!!.findViewById(R.id.tv_author)
        tvCurrent = rootView!!.findViewById(R.id.current_media)
        pbBuffering = rootView!!.findViewById(R.id.pb_buffering)
        sbPosition = rootView!!.findViewById(R.id.sb_position)
        tvLength = rootView!!.findViewById(R.id.tv_length)
        tvPosition = rootView!!.findViewById(R.id.tv_position)
        btnPlayPause = rootView!!.findViewById(R.id.btn_play_pause)
        tvAuthor!!.text = reciterFeed!!.title
        tvErrorMsg = rootView!!.findViewById(R.id.tv_error_msg)
        rvFiles = rootView!!.findViewById(R.id.rv_files)
        val layoutManager =
            LinearLayoutManager(baseActivity)
        rvFiles!!.layoutManager = layoutManager
        // The adapter starts with the feed's list; later data arrives through updateData in
        // updateList.
        val arList = reciterFeed!!.feedMedia
        adapter = PlayListAdapter(baseActivity, arList,
            object : PlayListAdapter.OnMediaItemActionListener {
                override fun onShareClick(position: Int) {
                    // Sharing happens only when the row has a non-empty web link.
                    if ( reciterFeed!!.feedMedia != null ) {
                        if (!AppUtils.isEmpty(reciterFeed!!.feedMedia[position].mediaWebLink)) {
                            AppUtils.shareIntent(
                                baseActivity,
                                "Share To / Through",
                                reciterFeed!!.feedMedia[position].mediaWebLink
                            )
                        }
                    }
                }

                override fun onMarkAsPlayedClick(position: Int) {}
                override fun onMarkAsNotPlayedClick(position: Int) {}

                override fun onActionClick(position: Int) {
                    // Picks one action by the row's state. A download in progress is cancelled,
                    // and a downloaded file is deleted unless it is playing. A downloadable item
                    // is downloaded, and any other state cancels the download.
                    if (reciterFeed!!.feedMediaPresent() && position != -1) {
                        val fm = reciterFeed!!.feedMedia[position]
                        if (DownloadRequester.getInstance().isDownloadingFile(fm)) {
                            cancelDownload(fm)
                        } else if (fm.isDownloaded) {
                            // The adapter's selected id is the playing item, so its file is never
                            // deleted while it plays.
                            if (reciterFeed!!.feedMedia[position].feedMediaId == adapter!!.getSelectedFeedMediaId()) {
                                AppUtils.showToast("Item is currently playing")
                            } else {
                                // The path and download id are cleared only when the delete
                                // succeeds, but the record is written to the database either way.
                                if (AppUtils.deleteFile(fm.download_url)) {
                                    fm.download_url = ""
                                    fm.downloadId = -1
                                    AppUtils.showToast("Delete file from the storage")
                                }
                                mDB.getDatabase(application).updateFeedMedia(fm)
                            }
                        } else if (fm.canDownload()) {
                            // When the permission check returns true the download starts at once;
                            // otherwise the item is remembered for permissionGranted.
                            if (AppUtils.requestPermission(
                                    baseActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            ) AppUtils.downloadMedia(baseActivity, fm) else downloadItem = fm
                        } else cancelDownload(fm)
                        adapter!!.notifyItemChanged(position)
                    }
                }

                override fun onFileLocation(position: Int) {
                    AppUtils.openFolder(baseActivity)
                }

                override fun onResetPlaybackPosition(position: Int) {}
                override fun onInfoClick(position: Int) {}

                @SuppressLint("Range")
                override fun onClick(position: Int) {
                    if (position != -1) {
                        val fm = reciterFeed!!.feedMedia[position]
                        // For new items status -1 becomes 4 and status 2 becomes 1, other statuses
                        // are kept, and the change is saved and redrawn.
                        if (fm.isNew) {
                            when (fm.status) {
                                -1 -> fm.status = 4
                                2 -> fm.status = 1
                            }
                            mDB.getDatabase(application).updateFeedMedia(fm)
                            adapter!!.notifyItemChanged(position)
                        }
                        // The manager's list is rebuilt only when it holds a different feed id.
                        // For example, with manager id 12 and feed id 12, nothing is reloaded.
                        setupPlaylistManager(playlistManager!!.id != reciterFeed!!.feedId)
                        // Assigned after setupPlaylistManager, which may overwrite
                        // selectedPosition with the manager's position, so the tapped row wins.
                        selectedPosition = position
                        // Forcing the start replays the row even if it is already the manager's
                        // current item.
                        startPlayback(true)
                    }
                }

                override fun onFavoriteClick(position: Int) {
                    if (position != -1) {
                        val fm = reciterFeed!!.feedMedia[position]
                        // updateFavorite returns the resulting state, so the toast and local flag
                        // change only if the stored value really flipped.
                        val oldStatus = fm.isFavorite
                        val updateFavorites = baseActivity.updateFavorite(
                            fm.feedMediaId, false,
                            !fm.isFavorite
                        )
                        if (oldStatus != updateFavorites) {
                            if (updateFavorites) {
                                AppUtils.showToast(getString(R.string.added_to_favorite_audio_text))
                            } else {
                                AppUtils.showToast(getString(R.string.removed_from_favorite_audio_text))
                            }
                            fm.isFavorite = updateFavorites
                        }
                        adapter!!.notifyItemChanged(position)
                    }
                }
            })
        rvFiles!!.adapter = adapter
        // The divider follows the list's orientation and uses the custom drawable only when the
        // resource resolves.
        val mDividerItemDecoration = DividerItemDecoration(baseActivity, layoutManager.orientation)
        val drawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.media_divider)
        if (drawable != null) mDividerItemDecoration.setDrawable(drawable)
        rvFiles!!.addItemDecoration(mDividerItemDecoration)
        setUpPlayerControlsListener()
    }

    fun cancelDownload(item: FeedMedia) {
        // The download is found by the media file's URL.
        DownloadRequester.getInstance().cancelDownload(baseActivity, item.file.url)
        AppUtils.showToast("Canceling the download")
    }

    @SuppressLint("Range")
    private fun onPlayPauseBtnClick() {
        if (reciterFeed!!.feedMediaPresent()) {
            if (pbBuffering!!.visibility == View.VISIBLE) {
                playlistManager!!.invokeStop()
            } else {
                if (playlistManager!!.id == reciterFeed!!.feedId &&
                    playlistManager!!.currentPosition != -1
                ) {
                    if (playlistManager!!.isRunning) {
                        playlistManager!!.invokePausePlay()
                    } else {
                        startPlayback(true)
                    }
                } else {
                    setupPlaylistManager(true)
                    selectedPosition = 0
                    startPlayback(true)
                }
            }
        } else playlistManager!!.invokeStop()
    }

    /**
     * Setting the maximum to 0 leaves the bar empty until the next item's duration arrives through
     * setDuration.
     */
    private fun resetProgress() {
        sbPosition!!.progress = 0
        sbPosition!!.max = 0
        sbPosition!!.secondaryProgress = 0
        tvPosition!!.text = TimeConverter.formatMs(0)
        tvLength!!.text = TimeConverter.formatMs(0)
    }

    private fun setDuration(duration: Long) {
        // The duration is in milliseconds, the same unit used for the seek bar's progress and
        // position.
        sbPosition!!.max = duration.toInt()
        tvLength!!.text = TimeConverter.formatMs(duration)
    }

    private fun setUpPlayerControlsListener() {
        btnRev = rootView!!.findViewById(R.id.btn_rev)
        btnRev!!.setOnClickListener {
            // Steps back 10 000 ms from the bar's shown progress, so 65 000 becomes 55 000; the
            // seek bar clamps its own progress to its range.
            val position = sbPosition!!.progress - 10 * 1000
            sbPosition!!.progress = position
            playlistManager!!.invokeSeekEnded(position)
        }
        btnFF = rootView!!.findViewById(R.id.btn_ff)
        btnFF!!.setOnClickListener {
            // Steps forward 10 000 ms from the shown progress; the manager is told before the bar
            // moves.
            val position = sbPosition!!.progress + 10 * 1000
            playlistManager!!.invokeSeekEnded(position)
            sbPosition!!.progress = position
        }
        btnNextSkip = rootView!!.findViewById(R.id.btn_next_skip)
        btnNextSkip!!.setOnClickListener { playlistManager!!.invokeNext() }
        btnPreSkip = rootView!!.findViewById(R.id.btn_pre_skip)
        btnPreSkip!!.setOnClickListener { playlistManager!!.invokePrevious() }
        btnPlayPause!!.setOnClickListener { onPlayPauseBtnClick() }
        sbPosition!!.setOnSeekBarChangeListener(SeekBarChanged())
        butPlaybackSpeed = rootView!!.findViewById(R.id.butPlaybackSpeed)
        butPlaybackSpeed!!.setOnClickListener { showPlayBackSpeedDialog() }
        // Falls back to 1.0 and stores "1.0" when the saved speed is not a number; for example,
        // 1.25 is shown as "1.25x".
        var speed = 1.0f
        try {
            speed = application.pref.getPlaybackSpeed()!!.toFloat()
        } catch (th: NumberFormatException) {
            application.pref.setPlaybackSpeed(speed.toString())
        }
        butPlaybackSpeed!!.text = String.format("%.2fx", speed)
        butPlaybackSpeed!!.setVisibility(View.VISIBLE)
    }

    @SuppressLint("Range")
    private fun startPlayback(forceStart: Boolean) {
        // Without forcing, playback restarts only when the selection differs from the manager's
        // current item.
        if (forceStart || playlistManager!!.currentPosition != selectedPosition) {
            playlistManager!!.currentPosition = selectedPosition
            // Called with position 0 and false after moving the manager to selectedPosition.
            playlistManager!!.play(0, false)
        }
    }

    fun notifyDataSetChanged() {
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }

    /**
     * Replays the manager's current item, state and progress into this fragment's callbacks, so a
     * newly registered view matches playback already running. STOPPED is skipped so the progress
     * is not reset.
     */
    private fun updateCurrentPlaybackInformation() {
        val currentItemChange = playlistManager!!.currentItemChange
        if (currentItemChange != null) {
            onPlaylistItemChanged(
                currentItemChange.currentItem,
                currentItemChange.hasNext, currentItemChange.hasPrevious
            )
        }
        val currentPlaybackState = playlistManager!!.currentPlaybackState
        if (currentPlaybackState != PlaybackState.STOPPED) {
            onPlaybackStateChanged(currentPlaybackState)
        }
        val currentProgress = playlistManager!!.currentProgress
        if (currentProgress != null) {
            onProgressUpdated(currentProgress)
        }
    }

    /**
     * Hides the buffering bar and sets the button icon to match whether playback is running.
     */
    private fun doneLoading(isPlaying: Boolean) {
        loadCompleted()
        updatePlayPauseImage(isPlaying)
    }

    private fun updatePlayPauseImage(isPlaying: Boolean) {
        if (isPlaying) btnPlayPause!!.setImageResource(R.drawable.ic_pause_black_32_dp) else btnPlayPause!!.setImageResource(
            R.drawable.ic_play_black_32_dp
        )
    }

    fun loadCompleted() {
        pbBuffering!!.visibility = View.INVISIBLE
    }

    fun restartLoading() {
        pbBuffering!!.isIndeterminate = true
        pbBuffering!!.visibility = View.VISIBLE
    }

    /**
     * Cycles the repeat status 0 → 1 → -1 → 0 with a toast for each step. Any other value is kept
     * as it is, but it is still pushed to the manager, and the options menu is redrawn.
     */
    fun changeRepeatStatus() {
        when (reciterFeed!!.repeatStatus) {
            1 -> {
                reciterFeed!!.repeatStatus = -1
                AppUtils.showToast(getString(R.string.repeat_off_text))
            }

            0 -> {
                reciterFeed!!.repeatStatus = 1
                AppUtils.showToast(getString(R.string.repeat_all_text))
            }

            -1 -> {
                reciterFeed!!.repeatStatus = 0
                AppUtils.showToast(getString(R.string.repeat_current_text))
            }
        }
        playlistManager!!.updateRepeatStatus(reciterFeed!!.repeatStatus)
        baseActivity.invalidateOptionsMenu()
    }

    override fun changeOrder() {}
    override fun syncFeeds() {}
    override fun submitSearchQuery(query: String) {
        // Search text only filters the adapter's rows; the manager's playlist is unchanged.
        adapter!!.getFilter().filter(query)
    }

    /**
     * While dragging, only the position label follows the thumb; the seek is sent once, on
     * release.
     */
    private inner class SeekBarChanged : SeekBar.OnSeekBarChangeListener {
        private var seekPosition = -1
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress set from code, as in onProgressUpdated, must not touch seekPosition or the
            // label.
            if (!fromUser) {
                return
            }
            seekPosition = progress
            tvPosition!!.text = TimeConverter.formatMs(progress.toLong())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            userInteracting = true
            // Starting from the current progress means a touch without movement seeks to the same
            // spot.
            seekPosition = seekBar.progress
            playlistManager!!.invokeSeekStarted()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            userInteracting = false
            playlistManager!!.invokeSeekEnded(seekPosition)
            // Reset to -1 so a stale value is not reused by the next gesture.
            seekPosition = -1
        }
    }

    /**
     * Listeners are removed but rootView is kept; clearing isRegistered lets the next
     * setupPlaylistManager register again.
     */
    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView: destroyed before $this")
        super.onDestroyView()
        playlistManager!!.unRegisterPlaylistListener(this)
        playlistManager!!.unRegisterProgressListener(this)
        playlistManager!!.setOnPlayListener(null)
        isRegistered = false
    }

    @SuppressLint("Range")
    fun setupPlaylistManager(forceReload: Boolean) {
        if (reciterFeed != null) {
            if (playlistManager!!.id == reciterFeed!!.feedId) {
                selectedPosition = playlistManager!!.currentPosition
            }
            if (forceReload) {
                val mediaItems: MutableList<MediaItem> =
                    LinkedList()
                for (fm in reciterFeed!!.feedMedia) {
                    mediaItems.add(MediaItem(reciterFeed!!, fm))
                }
                playlistManager!!.setParameters(mediaItems, selectedPosition)
                playlistManager!!.id = reciterFeed!!.feedId
            }
            // When the ids match, the fragment registers once and syncs the screen; otherwise it
            // unregisters. For example, with manager id 5, feed id 9 and no reload, isRegistered
            // ends false.
            isRegistered = if (playlistManager!!.id == reciterFeed!!.feedId) {
                if (!isRegistered) {
                    playlistManager!!.registerPlaylistListener(this)
                    playlistManager!!.registerProgressListener(this)
                    playlistManager!!.setOnPlayListener(this)
                }
                updateCurrentPlaybackInformation()
                true
            } else {
                playlistManager!!.unRegisterPlaylistListener(this)
                playlistManager!!.unRegisterProgressListener(this)
                false
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackState): Boolean {
        when (playbackState) {
            // Loading states show an indeterminate buffering bar, and play or pause hides it and
            // sets the icon. STOPPED also clears the progress display.
            PlaybackState.RETRIEVING, PlaybackState.PREPARING, PlaybackState.SEEKING -> restartLoading()
            PlaybackState.PLAYING -> doneLoading(true)
            PlaybackState.PAUSED -> doneLoading(false)
            PlaybackState.STOPPED -> {
                doneLoading(false)
                resetProgress()
            }

            else -> {}
        }
        return true
    }


    @SuppressLint("Range")
    override fun onPlaylistItemChanged(
        currentItem: MediaItem?,
        hasNext: Boolean,
        hasPrevious: Boolean
    ): Boolean {
        // Arms onProgressUpdated to set the new item's length on its next positive duration.
        shouldSetDuration = true
        btnNextSkip!!.isEnabled = hasNext
        btnPreSkip!!.isEnabled = hasPrevious

        if (currentItem != null) {
            // The row is highlighted by feedMediaId, but the position comes from the manager's
            // current index.
            adapter!!.setSelectedFeedMediaId(currentItem.feedMedia.feedMediaId)
            selectedPosition = playlistManager!!.currentPosition
            adapter!!.notifyItemChanged(selectedPosition)
            // If the item is below the last fully visible row, the list scrolls to three rows past
            // it so the rows that follow show. For example, selected 10 with last visible 7
            // scrolls to 13. Rows above are scrolled to directly, unless the index is -1.
            val layoutManager = rvFiles!!.layoutManager as LinearLayoutManager?
            if (selectedPosition > layoutManager!!.findLastCompletelyVisibleItemPosition()) rvFiles!!.smoothScrollToPosition(
                selectedPosition + 3
            ) else {
                val lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition()
                if (selectedPosition < lastVisiblePos && selectedPosition != -1) rvFiles!!.smoothScrollToPosition(
                    selectedPosition
                )
            }
            tvCurrent!!.text = currentItem.title
            tvAuthor!!.text = currentItem.artist
        }
        return true
    }


    override fun onProgressUpdated(mediaProgress: MediaProgress): Boolean {
        // The duration is taken once per item and only when positive, since it may be 0 while
        // preparing.
        if (shouldSetDuration && mediaProgress.duration > 0) {
            shouldSetDuration = false
            setDuration(mediaProgress.duration)
        }
        if (!userInteracting) {
            // The buffered part is the duration times the buffer fraction; 200 000 ms at 0.5 gives
            // 100 000.
            sbPosition!!.secondaryProgress =
                (mediaProgress.duration * mediaProgress.bufferPercentFloat).toInt()
            sbPosition!!.progress = mediaProgress.position.toInt()
            tvPosition!!.text = TimeConverter.formatMs(mediaProgress.position)
        }
        return true
    }

    override fun onStartPlayback(
        currentPlaylistItem: MediaItem?,
        positionMillis: Long,
        startPaused: Boolean
    ) {
        // The dialog decides whether to go on, and playOrNot gets true when the item is not
        // downloaded. Proceeding starts the item at positionMillis with the given paused flag,
        // while cancelling stops the manager.
        object : MobileDownloadDialog(baseActivity) {
            override fun onProceed() {
                playlistManager!!.startItemPlayback(positionMillis, startPaused)
            }

            override fun onCancel() {
                playlistManager!!.invokeStop()
            }
        }.playOrNot(!currentPlaylistItem!!.downloaded)
    }

    fun showPlayBackSpeedDialog() {
        // The chosen speed string is shown on the button as returned by the dialog.
        object : PlaybackSpeedDialog(requireContext()) {
            override fun onSpeedSet(speedStr: String?) {
                butPlaybackSpeed!!.text = speedStr
            }
        }.createNewDialog().show()
    }

    /**
     * Runs the download that waited for permission and redraws that item's row.
     */
    override fun permissionGranted() {
        if (adapter != null && downloadItem != null) {
            AppUtils.downloadMedia(baseActivity, downloadItem!!)
            adapter!!.notifyItemChanged(reciterFeed!!.feedMedia.indexOf(downloadItem))
        }
    }

    @SuppressLint("Range")
    fun updateList(feed: ReciterFeed?) {
        if (tvAuthor != null && adapter != null && feed != null) {
            tvAuthor!!.text = feed.title
            if (feed.feedMediaPresent()) {
                llError!!.visibility = View.GONE
                reciterFeed = feed
                adapter!!.updateData(feed.feedMedia, feed.type)
            } else {
                llError!!.visibility = View.VISIBLE
                val type = (baseActivity as ReciterPlaylistActivity).getType()
                if (type == 7) {
                    tvErrorMsg!!.text = baseActivity.getErrorMsg(type)
                    btnRetry!!.visibility = View.GONE
                }
            }
            // Loading ends either way; the manager is reloaded only when it already holds this
            // feed or has id -1.
            pbBuffering!!.visibility = View.INVISIBLE
            notifyDataSetChanged()
            setupPlaylistManager(
                playlistManager!!.id == feed.feedId || playlistManager!!.id == -1L
            )
        } else {
            // views or data not ready yet, retry shortly
            Handler(Looper.getMainLooper()).postDelayed({ updateList(feed) }, 500)
        }
    }

    /**
     * Tag used in the onDestroyView log line.
     */
    companion object {
        private const val TAG = "ReciterPlayListFragment"
    }
}
