/*
 * Binds the fragment_settings layout, a ScrollView root, to thirteen typed child views: switches,
 * text views and LinearLayout rows. inflate creates the tree and passes its root to bind, which
 * resolves each child by id in a fixed order and stops at the first one missing. Success returns a
 * holder whose fields are final and non-null; failure throws a NullPointerException carrying the
 * resource name of that id. Adding a child takes a field, a constructor parameter and a lookup,
 * with the constructor call's argument order matching the parameter order.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its concrete ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dataDescription;

  @NonNull
  public final LinearLayout dataDirectory;

  @NonNull
  public final LinearLayout llConcurrentDownloads;

  @NonNull
  public final LinearLayout llUpdateInterval;

  /**
   * Switch fields are looked up with the Switch type, so a view with the matching id but another
   * widget type fails binding with ClassCastException.
   */
  @NonNull
  public final Switch swContinuesPlay;

  @NonNull
  public final Switch swDownloadIcon;

  @NonNull
  public final Switch swMobileUpdates;

  @NonNull
  public final Switch swNewEpisodesNotify;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvConcurrentDownloads;

  @NonNull
  public final TextView tvNegativeDownloads;

  @NonNull
  public final TextView tvPositiveDownloads;

  @NonNull
  public final TextView tvUpdateFeedDescription;

  /**
   * Thirteen of the fourteen parameters share three types, so two arguments swapped within a type
   * would still compile yet wire the wrong view to a field.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView dataDescription, @NonNull LinearLayout dataDirectory,
      @NonNull LinearLayout llConcurrentDownloads, @NonNull LinearLayout llUpdateInterval,
      @NonNull Switch swContinuesPlay, @NonNull Switch swDownloadIcon,
      @NonNull Switch swMobileUpdates, @NonNull Switch swNewEpisodesNotify,
      @NonNull TextView tvAbout, @NonNull TextView tvConcurrentDownloads,
      @NonNull TextView tvNegativeDownloads, @NonNull TextView tvPositiveDownloads,
      @NonNull TextView tvUpdateFeedDescription) {
    this.rootView = rootView;
    this.dataDescription = dataDescription;
    this.dataDirectory = dataDirectory;
    this.llConcurrentDownloads = llConcurrentDownloads;
    this.llUpdateInterval = llUpdateInterval;
    this.swContinuesPlay = swContinuesPlay;
    this.swDownloadIcon = swDownloadIcon;
    this.swMobileUpdates = swMobileUpdates;
    this.swNewEpisodesNotify = swNewEpisodesNotify;
    this.tvAbout = tvAbout;
    this.tvConcurrentDownloads = tvConcurrentDownloads;
    this.tvNegativeDownloads = tvNegativeDownloads;
    this.tvPositiveDownloads = tvPositiveDownloads;
    this.tvUpdateFeedDescription = tvUpdateFeedDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; parent, if given, only
    // supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null one throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; for example, if
    // sw_download_icon and tv_about are both absent, only sw_download_icon is reported because it
    // is checked first.
    missingId: {
      id = R.id.data_description;
      TextView dataDescription = ViewBindings.findChildViewById(rootView, id);
      if (dataDescription == null) {
        break missingId;
      }

      id = R.id.data_directory;
      LinearLayout dataDirectory = ViewBindings.findChildViewById(rootView, id);
      if (dataDirectory == null) {
        break missingId;
      }

      id = R.id.ll_concurrent_downloads;
      LinearLayout llConcurrentDownloads = ViewBindings.findChildViewById(rootView, id);
      if (llConcurrentDownloads == null) {
        break missingId;
      }

      id = R.id.ll_update_interval;
      LinearLayout llUpdateInterval = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateInterval == null) {
        break missingId;
      }

      id = R.id.sw_continues_play;
      Switch swContinuesPlay = ViewBindings.findChildViewById(rootView, id);
      if (swContinuesPlay == null) {
        break missingId;
      }

      id = R.id.sw_download_icon;
      Switch swDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (swDownloadIcon == null) {
        break missingId;
      }

      id = R.id.sw_mobile_updates;
      Switch swMobileUpdates = ViewBindings.findChildViewById(rootView, id);
      if (swMobileUpdates == null) {
        break missingId;
      }

      id = R.id.sw_new_episodes_notify;
      Switch swNewEpisodesNotify = ViewBindings.findChildViewById(rootView, id);
      if (swNewEpisodesNotify == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_concurrent_downloads;
      TextView tvConcurrentDownloads = ViewBindings.findChildViewById(rootView, id);
      if (tvConcurrentDownloads == null) {
        break missingId;
      }

      id = R.id.tv_negative_downloads;
      TextView tvNegativeDownloads = ViewBindings.findChildViewById(rootView, id);
      if (tvNegativeDownloads == null) {
        break missingId;
      }

      id = R.id.tv_positive_downloads;
      TextView tvPositiveDownloads = ViewBindings.findChildViewById(rootView, id);
      if (tvPositiveDownloads == null) {
        break missingId;
      }

      id = R.id.tv_update_feed_description;
      // This is the last lookup; passing it means all thirteen children exist, so construction
      // cannot hit a missing view.
      TextView tvUpdateFeedDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateFeedDescription == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the cast requires the layout
      // root to be a ScrollView.
      return new FragmentSettingsBinding((ScrollView) rootView, dataDescription, dataDirectory,
          llConcurrentDownloads, llUpdateInterval, swContinuesPlay, swDownloadIcon, swMobileUpdates,
          swNewEpisodesNotify, tvAbout, tvConcurrentDownloads, tvNegativeDownloads,
          tvPositiveDownloads, tvUpdateFeedDescription);
    }
    // Reached only through a break, so id is the first absent view's id, and getResourceName turns
    // it into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
