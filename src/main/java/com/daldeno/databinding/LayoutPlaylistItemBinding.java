/*
 * Wraps one inflated playlist-item layout and gives typed access to its six child views under a
 * LinearLayout root. Both inflate overloads hand the new root to bind. bind looks up every
 * required child by id and builds the instance only once all are found, otherwise it throws. The
 * constructor is private, so instances come only from these static factories and every field is
 * non-null once one exists.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class LayoutPlaylistItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given view to LinearLayout,
   * so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibAction;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivFileLocation;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvNew;

  private LayoutPlaylistItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibAction,
      @NonNull ImageView ivFav, @NonNull ImageView ivFileLocation, @NonNull ImageView ivShare,
      @NonNull TextView tvItemName, @NonNull TextView tvNew) {
    this.rootView = rootView;
    this.ibAction = ibAction;
    this.ivFav = ivFav;
    this.ivFileLocation = ivFileLocation;
    this.ivShare = ivShare;
    this.tvItemName = tvItemName;
    this.tvNew = tvNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attachToRoot false makes
    // the call return the layout's own root rather than parent; addView then attaches it only when
    // asked.
    View root = inflater.inflate(R.layout.layout_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaylistItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Ids are tried in this order: if iv_fav is absent, id still holds R.id.iv_fav at the break,
      // so the message names it and the four later ids are never searched.
      id = R.id.ib_action;
      ImageButton ibAction = ViewBindings.findChildViewById(rootView, id);
      if (ibAction == null) {
        break missingId;
      }

      id = R.id.iv_fav;
      ImageView ivFav = ViewBindings.findChildViewById(rootView, id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.iv_file_location;
      ImageView ivFileLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivFileLocation == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new LayoutPlaylistItemBinding((LinearLayout) rootView, ibAction, ivFav,
          ivFileLocation, ivShare, tvItemName, tvNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
