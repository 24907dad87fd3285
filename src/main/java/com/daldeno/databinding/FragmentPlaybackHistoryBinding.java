/*
 * Binds the fragment_playback_history layout to typed fields: a FrameLayout root holding a
 * ProgressBar and a RecyclerView. Both inflate overloads create the root view and hand it to bind.
 * bind looks up each required child by id, then either builds the holder or throws a
 * NullPointerException that names the first child it could not find. The fields are final and set
 * once in the private constructor, so a holder only exists when every child was found.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class FragmentPlaybackHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar pbRecent;

  @NonNull
  public final RecyclerView rvPlaybackHistory;

  private FragmentPlaybackHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar pbRecent, @NonNull RecyclerView rvPlaybackHistory) {
    this.rootView = rootView;
    this.pbRecent = pbRecent;
    this.rvPlaybackHistory = rvPlaybackHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, which bind
    // needs; parent still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_playback_history, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pb_recent;
      ProgressBar pbRecent = ViewBindings.findChildViewById(rootView, id);
      if (pbRecent == null) {
        break missingId;
      }

      id = R.id.rv_playback_history;
      RecyclerView rvPlaybackHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaybackHistory == null) {
        break missingId;
      }

      return new FragmentPlaybackHistoryBinding((FrameLayout) rootView, pbRecent,
          rvPlaybackHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
