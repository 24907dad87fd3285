/*
 * Binds the fragment_recent layout, whose RelativeLayout root holds a ProgressBar and a
 * RecyclerView, to typed final fields. Inflation produces the root, and bind resolves both
 * children by id before constructing the holder, so callers can read pbRecent and rvRecent without
 * null checks.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class FragmentRecentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbRecent;

  @NonNull
  public final RecyclerView rvRecent;

  private FragmentRecentBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pbRecent,
      @NonNull RecyclerView rvRecent) {
    this.rootView = rootView;
    this.pbRecent = pbRecent;
    this.rvRecent = rvRecent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break leaves this block with id still holding the lookup that failed; control reaches
    // the return only when both views are found.
    missingId: {
      id = R.id.pb_recent;
      ProgressBar pbRecent = ViewBindings.findChildViewById(rootView, id);
      if (pbRecent == null) {
        break missingId;
      }

      id = R.id.rv_recent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentRecentBinding((RelativeLayout) rootView, pbRecent, rvRecent);
    }
    // getResourceName gives a name of the form package:id/entry, for example one ending in
    // id/rv_recent when pb_recent was found but rv_recent was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
