/*
 * Gives typed access to the fragment_mini_player layout: a FrameLayout root with a play/pause
 * ImageView, a cover image, a MaterialProgressBar and two TextViews. inflate builds the layout and
 * hands it to bind. bind checks the five views in order and throws a NullPointerException naming
 * the first ID it cannot find, so a binding is returned only when all five views exist.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;
import com.daldeno.genericclasses.widgets.SquareHeightImageView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final SquareHeightImageView ivCover;

  @NonNull
  public final MaterialProgressBar progressbar;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvFileName;

  private FragmentMiniPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnPlayPause, @NonNull SquareHeightImageView ivCover,
      @NonNull MaterialProgressBar progressbar, @NonNull TextView tvAuthor,
      @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.ivCover = ivCover;
    this.progressbar = progressbar;
    this.tvAuthor = tvAuthor;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, but the root is attached only when
    // attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiniPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if the progressbar view is absent, the btn_play_pause and iv_cover lookups
    // succeed, then id becomes R.id.progressbar and its lookup returns null. The block is exited,
    // and the message names progressbar. tv_author and tv_file_name are never searched.
    missingId: {
      id = R.id.btn_play_pause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // The view under this ID must be a SquareHeightImageView; findChildViewById's generic return
      // is assigned to that type without a check here.
      SquareHeightImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.progressbar;
      MaterialProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded. The root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new FragmentMiniPlayerBinding((FrameLayout) rootView, btnPlayPause, ivCover,
          progressbar, tvAuthor, tvFileName);
    }
    // getResourceName converts the failing numeric ID into its resource name so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
