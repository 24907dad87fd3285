/*
 * Binds a statistics list row: a RelativeLayout root with a cover image and two text views for
 * time and title. Both inflate overloads inflate the row and pass its root to bind. bind looks up
 * the three ids in order and throws on the first absent one.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class LayoutStatisticsListItemBinding implements ViewBinding {
  /**
   * Row root returned by getRoot; bind casts to RelativeLayout, so another root type gives
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private LayoutStatisticsListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCover, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStatisticsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStatisticsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row root because attachToRoot is false; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_statistics_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStatisticsListItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // If iv_cover is found but tv_time is not, the break leaves id = R.id.tv_time and tv_title
      // is never searched.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view.
      return new LayoutStatisticsListItemBinding((RelativeLayout) rootView, ivCover, tvTime,
          tvTitle);
    }
    // getResourceName gives the package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
