/*
 * Wraps a layout with no named children, so the binding holds only its root View, of any type.
 * bind does no lookups and only rejects a null root.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daldeno.R;

public final class LayoutVerticalListDividerBinding implements ViewBinding {
  /**
   * Declared as plain View, so bind accepts any root without a cast.
   */
  @NonNull
  private final View rootView;

  private LayoutVerticalListDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVerticalListDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVerticalListDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself; addView attaches it when requested.
    View root = inflater.inflate(R.layout.layout_vertical_list_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerticalListDividerBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message rootView instead of producing a
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutVerticalListDividerBinding(rootView);
  }
}
