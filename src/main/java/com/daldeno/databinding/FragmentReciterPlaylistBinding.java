/*
 * Binds the fragment_reciter_playlist layout: a RelativeLayout root, a RecyclerView, and a nested
 * binding built over the view with id ll_player. bind finds ll_player, wraps it with
 * LayoutReciterPlayModeBinding.bind, then finds the RecyclerView. A missing top-level view ends in
 * a NullPointerException naming its id. Callers reach the nested layout's views through llPlayer
 * rather than through this class.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class FragmentReciterPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutReciterPlayModeBinding llPlayer;

  @NonNull
  public final RecyclerView rvFiles;

  private FragmentReciterPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutReciterPlayModeBinding llPlayer, @NonNull RecyclerView rvFiles) {
    this.rootView = rootView;
    this.llPlayer = llPlayer;
    this.rvFiles = rvFiles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReciterPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReciterPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reciter_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReciterPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_player;
      // Fetched as a plain View because it is not stored itself; only the nested binding made from
      // it is.
      View llPlayer = ViewBindings.findChildViewById(rootView, id);
      if (llPlayer == null) {
        break missingId;
      }
      // This runs before rv_files is looked up, so a failure inside the nested bind surfaces
      // before a missing rv_files would be reported.
      LayoutReciterPlayModeBinding binding_llPlayer = LayoutReciterPlayModeBinding.bind(llPlayer);

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      // binding_llPlayer, not the raw view, goes into the llPlayer field.
      return new FragmentReciterPlaylistBinding((RelativeLayout) rootView, binding_llPlayer,
          rvFiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
