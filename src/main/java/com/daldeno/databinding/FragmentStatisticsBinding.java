/*
 * Binds the fragment_statistics layout, a LinearLayout root with a ProgressBar, a RecyclerView and
 * a TextView, to typed final fields. The inflate overloads create the tree and defer to bind. bind
 * resolves the three children by id in order and either constructs the holder or throws a
 * NullPointerException naming the first id not found.
 */
package com.daldeno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldeno.R;

public final class FragmentStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbStatistics;

  @NonNull
  public final RecyclerView rvStatistics;

  @NonNull
  public final TextView tvTotalTime;

  private FragmentStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbStatistics, @NonNull RecyclerView rvStatistics,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.pbStatistics = pbStatistics;
    this.rvStatistics = rvStatistics;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order pb_statistics, rv_statistics, tv_total_time, and each later one
    // runs only if every earlier one found its view.
    missingId: {
      id = R.id.pb_statistics;
      ProgressBar pbStatistics = ViewBindings.findChildViewById(rootView, id);
      if (pbStatistics == null) {
        break missingId;
      }

      id = R.id.rv_statistics;
      RecyclerView rvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvStatistics == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      // If both earlier views exist but tv_total_time does not, the break leaves id at
      // R.id.tv_total_time and the message ends in id/tv_total_time.
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentStatisticsBinding((LinearLayout) rootView, pbStatistics, rvStatistics,
          tvTotalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
