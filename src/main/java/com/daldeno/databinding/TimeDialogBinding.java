/*
 * Binds the time_dialog layout, giving callers an EditText and a Spinner under a LinearLayout
 * root. Both inflate methods build the view and call bind, which looks up the two children by ID.
 * If either is missing, nothing is returned and an exception names its resource.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class TimeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etTime;

  @NonNull
  public final Spinner spTimeUnit;

  private TimeDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etTime,
      @NonNull Spinner spTimeUnit) {
    this.rootView = rootView;
    this.etTime = etTime;
    this.spTimeUnit = spTimeUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place getRoot into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // et_time is checked first, so if both views are absent the message names et_time.
      id = R.id.et_time;
      EditText etTime = ViewBindings.findChildViewById(rootView, id);
      if (etTime == null) {
        break missingId;
      }

      id = R.id.sp_time_unit;
      Spinner spTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (spTimeUnit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other type fails with a
      // ClassCastException.
      return new TimeDialogBinding((LinearLayout) rootView, etTime, spTimeUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
