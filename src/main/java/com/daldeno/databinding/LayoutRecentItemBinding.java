/*
 * Binds the recent-item layout, whose root is a HorizontalScrollView, to its one required
 * TextView. The inflate overloads delegate to bind, which either returns a filled binding or
 * throws naming the missing id.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class LayoutRecentItemBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final TextView tvRecentTitle;

  private LayoutRecentItemBinding(@NonNull HorizontalScrollView rootView,
      @NonNull TextView tvRecentTitle) {
    this.rootView = rootView;
    this.tvRecentTitle = tvRecentTitle;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which is what bind expects;
    // addView attaches it afterwards when requested.
    View root = inflater.inflate(R.layout.layout_recent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecentItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.tv_recent_title;
      // A null here means no view with this id was found below rootView; id keeps its value for
      // the message built below.
      TextView tvRecentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a view that is not a HorizontalScrollView.
      return new LayoutRecentItemBinding((HorizontalScrollView) rootView, tvRecentTitle);
    }
    // getResourceName yields the full package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
