/*
 * Binds a tab layout whose FrameLayout root holds one required TextView, tab_text. Each inflate
 * overload builds the views, then bind checks that tab_text exists before wrapping them.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class LayoutSmartTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found below the root by id tab_text and non-null in any built instance.
   */
  @NonNull
  public final TextView tabText;

  private LayoutSmartTabBinding(@NonNull FrameLayout rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false this returns the tab root itself; addView attaches it only when
    // requested.
    View root = inflater.inflate(R.layout.layout_smart_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartTabBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.tab_text;
      TextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout throws ClassCastException here.
      return new LayoutSmartTabBinding((FrameLayout) rootView, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException whose message is the fixed prefix joined to
    // the id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
