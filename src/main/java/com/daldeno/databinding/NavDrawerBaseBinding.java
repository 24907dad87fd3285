/*
 * Holds direct references to the views of the nav_drawer_base layout so callers avoid repeated
 * lookups. Both inflate methods build the layout and pass its root to bind, and bind can also wrap
 * a view inflated elsewhere. bind finds eight required children by ID and hands them to the
 * private constructor. If any child is absent, no binding is made and an exception names the first
 * missing ID.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class NavDrawerBaseBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot: the RelativeLayout that every public view field sits
   * under.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final RecyclerView rvMenus;

  @NonNull
  public final TextView tvDonate;

  @NonNull
  public final TextView tvOtherApps;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvShareThisApp;

  @NonNull
  public final TextView tvSyncReciters;

  private NavDrawerBaseBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llFooter,
      @NonNull RecyclerView rvMenus, @NonNull TextView tvDonate, @NonNull TextView tvOtherApps,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvSettings,
      @NonNull TextView tvShareThisApp, @NonNull TextView tvSyncReciters) {
    this.rootView = rootView;
    this.llFooter = llFooter;
    this.rvMenus = rvMenus;
    this.tvDonate = tvDonate;
    this.tvOtherApps = tvOtherApps;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSettings = tvSettings;
    this.tvShareThisApp = tvShareThisApp;
    this.tvSyncReciters = tvSyncReciters;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavDrawerBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view in the next step still lets the parent supply layout
    // params during inflation. bind then receives the layout's own root rather than the parent,
    // which is what the inflater would return if it attached the view itself.
    View root = inflater.inflate(R.layout.nav_drawer_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavDrawerBaseBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; the return inside
    // it runs only when all eight views are found.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found.
      id = R.id.ll_footer;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.rv_menus;
      RecyclerView rvMenus = ViewBindings.findChildViewById(rootView, id);
      if (rvMenus == null) {
        break missingId;
      }

      id = R.id.tv_donate;
      TextView tvDonate = ViewBindings.findChildViewById(rootView, id);
      if (tvDonate == null) {
        break missingId;
      }

      id = R.id.tv_other_apps;
      TextView tvOtherApps = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherApps == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tv_share_this_app;
      TextView tvShareThisApp = ViewBindings.findChildViewById(rootView, id);
      if (tvShareThisApp == null) {
        break missingId;
      }

      id = R.id.tv_sync_reciters;
      TextView tvSyncReciters = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncReciters == null) {
        break missingId;
      }

      // The root itself is cast, so binding a view whose root is not a RelativeLayout fails here
      // with a ClassCastException.
      return new NavDrawerBaseBinding((RelativeLayout) rootView, llFooter, rvMenus, tvDonate,
          tvOtherApps, tvPrivacyPolicy, tvSettings, tvShareThisApp, tvSyncReciters);
    }
    // Turns the numeric ID into its resource name for the message; the failure is reported as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
