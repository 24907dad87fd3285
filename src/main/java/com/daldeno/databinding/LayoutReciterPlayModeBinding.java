/*
 * Gives typed access to a player-control layout under a LinearLayout root: five image buttons, a
 * SeekBar, a MaterialProgressBar, text views and the containers around them. bind looks up sixteen
 * children by id in a fixed order and throws on the first one missing. The seventeenth public
 * field, llPlayer, is the root itself. Both inflate overloads build the view tree and hand its
 * root to bind, so a binding exists only when every view was found.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class LayoutReciterPlayModeBinding implements ViewBinding {
  /**
   * Layout root; getRoot returns it and llPlayer refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFf;

  @NonNull
  public final ImageButton btnNextSkip;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPreSkip;

  @NonNull
  public final ImageButton btnRev;

  @NonNull
  public final TextView butPlaybackSpeed;

  @NonNull
  public final TextView currentMedia;

  /**
   * Not found by id: bind assigns the cast root, so llPlayer and getRoot() are the same view.
   */
  @NonNull
  public final LinearLayout llPlayer;

  /**
   * Type from the materialprogressbar library; the lookup result is cast to it on assignment, so a
   * view of another class under pb_buffering fails with ClassCastException.
   */
  @NonNull
  public final MaterialProgressBar pbBuffering;

  @NonNull
  public final FrameLayout rlCenter;

  @NonNull
  public final RelativeLayout rlControls;

  @NonNull
  public final SeekBar sbPosition;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvFf;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvRev;

  /**
   * Private and reached only from bind after all sixteen lookups succeed, so every argument is
   * non-null.
   */
  private LayoutReciterPlayModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFf, @NonNull ImageButton btnNextSkip,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPreSkip,
      @NonNull ImageButton btnRev, @NonNull TextView butPlaybackSpeed,
      @NonNull TextView currentMedia, @NonNull LinearLayout llPlayer,
      @NonNull MaterialProgressBar pbBuffering, @NonNull FrameLayout rlCenter,
      @NonNull RelativeLayout rlControls, @NonNull SeekBar sbPosition, @NonNull TextView tvAuthor,
      @NonNull TextView tvFf, @NonNull TextView tvLength, @NonNull TextView tvPosition,
      @NonNull TextView tvRev) {
    this.rootView = rootView;
    this.btnFf = btnFf;
    this.btnNextSkip = btnNextSkip;
    this.btnPlayPause = btnPlayPause;
    this.btnPreSkip = btnPreSkip;
    this.btnRev = btnRev;
    this.butPlaybackSpeed = butPlaybackSpeed;
    this.currentMedia = currentMedia;
    this.llPlayer = llPlayer;
    this.pbBuffering = pbBuffering;
    this.rlCenter = rlCenter;
    this.rlControls = rlControls;
    this.sbPosition = sbPosition;
    this.tvAuthor = tvAuthor;
    this.tvFf = tvFf;
    this.tvLength = tvLength;
    this.tvPosition = tvPosition;
    this.tvRev = tvRev;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReciterPlayModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReciterPlayModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of parent, which bind needs;
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_reciter_play_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReciterPlayModeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Order decides only which id is reported: if both btn_rev and tv_rev are absent, the break
      // at btn_rev leaves id as R.id.btn_rev and tv_rev is never searched.
      id = R.id.btn_ff;
      ImageButton btnFf = ViewBindings.findChildViewById(rootView, id);
      if (btnFf == null) {
        break missingId;
      }

      id = R.id.btn_next_skip;
      ImageButton btnNextSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnNextSkip == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_pre_skip;
      ImageButton btnPreSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnPreSkip == null) {
        break missingId;
      }

      id = R.id.btn_rev;
      ImageButton btnRev = ViewBindings.findChildViewById(rootView, id);
      if (btnRev == null) {
        break missingId;
      }

      id = R.id.butPlaybackSpeed;
      TextView butPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (butPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.current_media;
      TextView currentMedia = ViewBindings.findChildViewById(rootView, id);
      if (currentMedia == null) {
        break missingId;
      }

      // Cast between lookups: a root that is not a LinearLayout throws ClassCastException here
      // only if the seven ids before it were all found, and the nine after it are then not
      // searched.
      LinearLayout llPlayer = (LinearLayout) rootView;

      id = R.id.pb_buffering;
      MaterialProgressBar pbBuffering = ViewBindings.findChildViewById(rootView, id);
      if (pbBuffering == null) {
        break missingId;
      }

      id = R.id.rl_center;
      FrameLayout rlCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlCenter == null) {
        break missingId;
      }

      id = R.id.rl_controls;
      RelativeLayout rlControls = ViewBindings.findChildViewById(rootView, id);
      if (rlControls == null) {
        break missingId;
      }

      id = R.id.sb_position;
      SeekBar sbPosition = ViewBindings.findChildViewById(rootView, id);
      if (sbPosition == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_ff;
      TextView tvFf = ViewBindings.findChildViewById(rootView, id);
      if (tvFf == null) {
        break missingId;
      }

      id = R.id.tv_length;
      TextView tvLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_rev;
      TextView tvRev = ViewBindings.findChildViewById(rootView, id);
      if (tvRev == null) {
        break missingId;
      }

      // The root is cast again for rootView and also passed as llPlayer, so both fields hold one
      // view.
      return new LayoutReciterPlayModeBinding((LinearLayout) rootView, btnFf, btnNextSkip,
          btnPlayPause, btnPreSkip, btnRev, butPlaybackSpeed, currentMedia, llPlayer, pbBuffering,
          rlCenter, rlControls, sbPosition, tvAuthor, tvFf, tvLength, tvPosition, tvRev);
    }
    // id holds whichever lookup failed; getResourceName turns it into a readable
    // package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
