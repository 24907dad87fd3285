/*
 * Gives typed access to the fragment_download_tabs layout: a LinearLayout root with a TabLayout
 * and a ViewPager2. inflate builds the layout and delegates to bind. bind looks up the tabs first,
 * then the pager, and throws a NullPointerException naming the first ID that is missing.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.daldeno.R;

public final class FragmentDownloadTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tblDownload;

  @NonNull
  public final ViewPager2 vpDownload;

  private FragmentDownloadTabsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tblDownload, @NonNull ViewPager2 vpDownload) {
    this.rootView = rootView;
    this.tblDownload = tblDownload;
    this.vpDownload = vpDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params but the root is attached only by the addView below; a true
    // flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadTabsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found. If
    // tbl_download is missing, the pager is never searched.
    missingId: {
      id = R.id.tbl_download;
      TabLayout tblDownload = ViewBindings.findChildViewById(rootView, id);
      if (tblDownload == null) {
        break missingId;
      }

      id = R.id.vp_download;
      ViewPager2 vpDownload = ViewBindings.findChildViewById(rootView, id);
      if (vpDownload == null) {
        break missingId;
      }

      // Both views were found; the cast requires the root to be a LinearLayout.
      return new FragmentDownloadTabsBinding((LinearLayout) rootView, tblDownload, vpDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
