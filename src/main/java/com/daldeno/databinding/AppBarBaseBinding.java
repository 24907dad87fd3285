/*
 * Gives typed references to the views of the app_bar_base layout: a CoordinatorLayout root holding
 * an app bar, a toolbar, a title TextView and two FrameLayout containers. inflate builds the
 * layout and hands it to bind. bind looks up each required view by ID and either returns a filled
 * binding or throws an exception naming the first ID it could not find.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.daldeno.R;

public final class AppBarBaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout flBase;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvScreenTitle;

  private AppBarBaseBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout flBase, @NonNull FrameLayout flBottom, @NonNull Toolbar toolbar,
      @NonNull TextView tvScreenTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.flBase = flBase;
    this.flBottom = flBottom;
    this.toolbar = toolbar;
    this.tvScreenTitle = tvScreenTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is done in the
    // next step. If attachToParent is true, a non-null parent is therefore needed.
    View root = inflater.inflate(R.layout.app_bar_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarBaseBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so when a lookup returns null and breaks out of
    // the block, id still names the view that is missing. Views are checked in this order, and
    // only the first missing one is reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fl_base;
      FrameLayout flBase = ViewBindings.findChildViewById(rootView, id);
      if (flBase == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_screen_title;
      TextView tvScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout; a root of another type fails here with
      // ClassCastException.
      return new AppBarBaseBinding((CoordinatorLayout) rootView, appBarLayout, flBase, flBottom,
          toolbar, tvScreenTitle);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
