package com.daldeno.genericclasses.mediaplayer

import android.content.Context
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.daldeno.application.MyApp
import com.daldeno.databinding.AudioControlsBinding

/**
 * Lets the user pick a playback speed from 0.50x to 2.00x in 0.05 steps. OK stores it, applies
 * it to the playing episode and reports the label, for example "1.25x".
 */
abstract class PlaybackSpeedDialog(private val context: Context) {

    abstract fun onSpeedSet(speedStr: String?)

    fun createNewDialog(): AlertDialog {
        val binding = AudioControlsBinding.inflate(LayoutInflater.from(context))
        val pref = MyApp.app!!.pref
        val current = pref.playbackSpeed?.toFloatOrNull() ?: 1f
        binding.playbackSpeed.max = (MAX_SPEED - MIN_SPEED) / STEP
        binding.playbackSpeed.progress = Math.round((current * 100 - MIN_SPEED) / STEP)
        binding.txtvPlaybackSpeed.text = label(speedAt(binding.playbackSpeed.progress))
        binding.playbackSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.txtvPlaybackSpeed.text = label(speedAt(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        return AlertDialog.Builder(context)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val speed = speedAt(binding.playbackSpeed.progress)
                pref.setPlaybackSpeed(speed.toString())
                // Without a running service the speed applies when playback starts
                (MyApp.playlistManager!!.playlistHandler as QCPlaylistHandler<*, *>?)?.setPlaybackSpeed(speed)
                onSpeedSet(label(speed))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    // Speeds are counted in hundredths, so a step gives exact values such as 0.7 rather than 0.70000005
    private fun speedAt(progress: Int) = (MIN_SPEED + progress * STEP) / 100f

    private fun label(speed: Float) = String.format("%.2fx", speed)

    companion object {
        private const val MIN_SPEED = 50
        private const val MAX_SPEED = 200
        private const val STEP = 5
    }
}
