/*
 * Binds the reciter_section_div layout, exposing its root plus a TextView and a View found by ID.
 * inflate creates the layout and hands its root to bind, and bind can also wrap a view inflated
 * elsewhere. A missing child stops binding with an exception that names its resource ID.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class ReciterSectionDivBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final TextView sectionText;

  @NonNull
  public final View view;

  private ReciterSectionDivBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout2, @NonNull TextView sectionText, @NonNull View view) {
    this.rootView = rootView;
    this.linearLayout2 = linearLayout2;
    this.sectionText = sectionText;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReciterSectionDivBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReciterSectionDivBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the returned view; attaching, when asked, happens in
    // the next step.
    View root = inflater.inflate(R.layout.reciter_section_div, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReciterSectionDivBinding bind(@NonNull View rootView) {
    int id;
    // Any break from this block skips the constructor and falls through to the exception below.
    missingId: {
      // linearLayout2 is not looked up: it is the root view itself cast to ConstraintLayout, so it
      // and getRoot return the same object.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      // id tracks the current lookup so that the error path can name whichever view was absent.
      id = R.id.section_text;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ReciterSectionDivBinding((ConstraintLayout) rootView, linearLayout2, sectionText,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
