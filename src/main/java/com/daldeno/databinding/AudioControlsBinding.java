/*
 * Gives typed access to the audio_controls layout: a LinearLayout root with a playback-speed
 * SeekBar and a TextView. inflate creates the layout and passes it to bind. bind finds both views
 * by ID and throws a NullPointerException naming the first one that is absent.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class AudioControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar playbackSpeed;

  @NonNull
  public final TextView txtvPlaybackSpeed;

  private AudioControlsBinding(@NonNull LinearLayout rootView, @NonNull SeekBar playbackSpeed,
      @NonNull TextView txtvPlaybackSpeed) {
    this.rootView = rootView;
    this.playbackSpeed = playbackSpeed;
    this.txtvPlaybackSpeed = txtvPlaybackSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but is not attached; it is added by
    // hand only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.audio_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioControlsBinding bind(@NonNull View rootView) {
    int id;
    // If the SeekBar lookup fails, id still holds R.id.playback_speed when the block is left, so
    // that is the name reported. The TextView is looked up only after the SeekBar has been found.
    missingId: {
      id = R.id.playback_speed;
      SeekBar playbackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeed == null) {
        break missingId;
      }

      id = R.id.txtvPlaybackSpeed;
      TextView txtvPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtvPlaybackSpeed == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the layout's top element is one.
      return new AudioControlsBinding((LinearLayout) rootView, playbackSpeed, txtvPlaybackSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
