/*
 * Gives typed access to the fragment_main layout: a LinearLayout root with a TabLayout and a
 * ViewPager2 for categories. inflate creates the layout and passes it to bind. bind finds both
 * views by ID or throws, naming the first one that is missing.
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

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tblMain;

  @NonNull
  public final ViewPager2 vpCategories;

  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tblMain,
      @NonNull ViewPager2 vpCategories) {
    this.rootView = rootView;
    this.tblMain = tblMain;
    this.vpCategories = vpCategories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout params and added to it only when
    // attachToParent is true; that path requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // The tab layout is checked before the pager. Because id is assigned before each lookup, the
    // exception names whichever of the two was missing first.
    missingId: {
      id = R.id.tbl_main;
      TabLayout tblMain = ViewBindings.findChildViewById(rootView, id);
      if (tblMain == null) {
        break missingId;
      }

      id = R.id.vp_categories;
      ViewPager2 vpCategories = ViewBindings.findChildViewById(rootView, id);
      if (vpCategories == null) {
        break missingId;
      }

      // The cast assumes the root element of fragment_main is a LinearLayout.
      return new FragmentMainBinding((LinearLayout) rootView, tblMain, vpCategories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
