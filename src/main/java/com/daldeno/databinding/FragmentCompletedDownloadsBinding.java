/*
 * Gives typed access to the fragment_completed_downloads layout, a FrameLayout root holding a
 * single RecyclerView. inflate creates the layout and passes it to bind, which finds the list by
 * ID or throws.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class FragmentCompletedDownloadsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvComplete;

  private FragmentCompletedDownloadsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvComplete) {
    this.rootView = rootView;
    this.rvComplete = rvComplete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompletedDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompletedDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from the parent but is attached only when attachToParent is
    // true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_completed_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompletedDownloadsBinding bind(@NonNull View rootView) {
    // With just one view to find, a plain if takes the place of a labeled block; the message still
    // carries the resource name of the ID.
    int id = R.id.rv_complete;
    RecyclerView rvComplete = ViewBindings.findChildViewById(rootView, id);
    if (rvComplete == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new FragmentCompletedDownloadsBinding((FrameLayout) rootView, rvComplete);
  }
}
