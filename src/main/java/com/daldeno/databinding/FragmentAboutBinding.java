/*
 * Gives typed access to the fragment_about layout: a ScrollView root with five LinearLayout rows
 * and two TextViews. inflate builds the layout and delegates to bind. bind checks the seven views
 * in a fixed order and fails on the first ID it cannot find.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llFacebook;

  @NonNull
  public final LinearLayout llInstagram;

  @NonNull
  public final LinearLayout llTelegraph;

  @NonNull
  public final LinearLayout llTwitter;

  @NonNull
  public final LinearLayout llYoutube;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvVersion;

  private FragmentAboutBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llFacebook,
      @NonNull LinearLayout llInstagram, @NonNull LinearLayout llTelegraph,
      @NonNull LinearLayout llTwitter, @NonNull LinearLayout llYoutube,
      @NonNull TextView tvContact, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.llFacebook = llFacebook;
    this.llInstagram = llInstagram;
    this.llTelegraph = llTelegraph;
    this.llTwitter = llTwitter;
    this.llYoutube = llYoutube;
    this.tvContact = tvContact;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the root; addView below does the
    // attaching only on request, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if ll_twitter is absent, the facebook, instagram and telegraph lookups succeed,
    // then id becomes R.id.ll_twitter and its lookup returns null. The block is left, and the
    // message names ll_twitter. The youtube, contact and version views are never searched.
    missingId: {
      id = R.id.ll_facebook;
      LinearLayout llFacebook = ViewBindings.findChildViewById(rootView, id);
      if (llFacebook == null) {
        break missingId;
      }

      id = R.id.ll_instagram;
      LinearLayout llInstagram = ViewBindings.findChildViewById(rootView, id);
      if (llInstagram == null) {
        break missingId;
      }

      id = R.id.ll_telegraph;
      LinearLayout llTelegraph = ViewBindings.findChildViewById(rootView, id);
      if (llTelegraph == null) {
        break missingId;
      }

      id = R.id.ll_twitter;
      LinearLayout llTwitter = ViewBindings.findChildViewById(rootView, id);
      if (llTwitter == null) {
        break missingId;
      }

      id = R.id.ll_youtube;
      LinearLayout llYoutube = ViewBindings.findChildViewById(rootView, id);
      if (llYoutube == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root must be a ScrollView or the cast
      // throws.
      return new FragmentAboutBinding((ScrollView) rootView, llFacebook, llInstagram, llTelegraph,
          llTwitter, llYoutube, tvContact, tvVersion);
    }
    // id holds whichever ID failed last; getResourceName converts it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
