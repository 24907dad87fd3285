/*
 * Gives typed access to the fragment_download_log layout: a FrameLayout root with one RecyclerView
 * for the log entries. inflate builds the layout and hands it to bind, which returns the binding
 * or throws when the list is absent.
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

public final class FragmentDownloadLogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvDownloadLogs;

  private FragmentDownloadLogBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvDownloadLogs) {
    this.rootView = rootView;
    this.rvDownloadLogs = rvDownloadLogs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; adding the root to it happens below when
    // requested, so a null parent cannot be combined with a true flag.
    View root = inflater.inflate(R.layout.fragment_download_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadLogBinding bind(@NonNull View rootView) {
    // A single required view, so a missing ID is reported right here rather than by breaking out
    // of a labeled block.
    int id = R.id.rv_download_logs;
    RecyclerView rvDownloadLogs = ViewBindings.findChildViewById(rootView, id);
    if (rvDownloadLogs == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to FrameLayout, the type this layout's top element must have.
    return new FragmentDownloadLogBinding((FrameLayout) rootView, rvDownloadLogs);
  }
}
