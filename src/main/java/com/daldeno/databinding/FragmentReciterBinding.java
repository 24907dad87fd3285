/*
 * Binds the fragment_reciter layout, a RelativeLayout root with a ProgressBar and a RecyclerView,
 * to typed final fields. inflate builds the view tree and bind checks for each child in turn,
 * returning a complete holder or throwing with the name of the missing id.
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

public final class FragmentReciterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbReciter;

  @NonNull
  public final RecyclerView rvReciters;

  private FragmentReciterBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pbReciter,
      @NonNull RecyclerView rvReciters) {
    this.rootView = rootView;
    this.pbReciter = pbReciter;
    this.rvReciters = rvReciters;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReciterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReciterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reciter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReciterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pb_reciter;
      // findChildViewById returns null when no view under rootView has the id; a view that has the
      // id but is not a ProgressBar makes this assignment throw ClassCastException instead of
      // taking the break.
      ProgressBar pbReciter = ViewBindings.findChildViewById(rootView, id);
      if (pbReciter == null) {
        break missingId;
      }

      id = R.id.rv_reciters;
      RecyclerView rvReciters = ViewBindings.findChildViewById(rootView, id);
      if (rvReciters == null) {
        break missingId;
      }

      return new FragmentReciterBinding((RelativeLayout) rootView, pbReciter, rvReciters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is reported even if both views are absent, because pb_reciter is checked first
    // and its break skips the rv_reciters lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
