/*
 * Shows total and per-reciter listening time. onCreate inflates the layout into the base frame,
 * then a shared single-thread executor runs the statistics query through LoadFeedTask and posts
 * the result back through the base class's handler. show fills the total label, gives the
 * per-reciter list to a RecyclerView adapter and hides the progress bar. Stored times are seconds,
 * so each is multiplied by 1000 before formatMs turns it into text.
 */
package com.daldeno.screens.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.database.LoadFeedTask;
import com.daldeno.databinding.FragmentStatisticsBinding;
import com.daldeno.databinding.LayoutStatisticsListItemBinding;
import com.daldeno.datamodels.StatisticsData;
import com.daldeno.datamodels.StatisticsItem;
import com.daldeno.utils.AppUtils;
import com.daldeno.utils.TimeConverter;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Time played per reciter and in total (times from the database are seconds).
 */
public class StatisticsActivity extends BaseActivity {

    /**
     * Static, so one worker thread serves every instance of this screen and queued queries run one
     * after another; the thread stays alive after the activity is gone.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private FragmentStatisticsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true attaches the inflated layout to baseFrame at once, so its root is never added a
        // second time.
        binding = FragmentStatisticsBinding.inflate(getLayoutInflater(), baseFrame, true);
        binding.rvStatistics.setLayoutManager(new LinearLayoutManager(this));
        setUpToolbar(false, true, true);
        setTitle(getString(R.string.title_statistics));
        setMenu(false);

        // The task is built here; only its query runs on the executor thread.
        final LoadFeedTask task = new LoadFeedTask(getApplicationContext(), 15, null);
        EXECUTOR.execute(() -> {
            final StatisticsData data = task.getStatistics();
            handler.post(() -> {
                // If the screen was closed while the query ran, the activity is destroyed and its
                // views are left alone.
                if (!isDestroyed()) {
                    show(data);
                }
            });
        });
    }

    private void show(StatisticsData data) {
        // totalPlayed is in seconds and formatMs expects milliseconds, e.g. 3725 s gives 3725000
        // ms and the text "1:02:05".
        binding.tvTotalTime.setText(getString(R.string.total_time_played, TimeConverter.formatMs(data.totalPlayed * 1000)));
        binding.rvStatistics.setAdapter(new StatisticsAdapter(data.feedTime));
        binding.pbStatistics.setVisibility(View.GONE);
    }

    @Override
    public void onBackListener() {
    }

    /**
     * Binds each StatisticsItem to one row; the list is used as given, with no copy.
     */
    private static class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.Holder> {
        private final List<StatisticsItem> items;

        StatisticsAdapter(List<StatisticsItem> items) {
            this.items = items;
        }

        static class Holder extends RecyclerView.ViewHolder {
            final LayoutStatisticsListItemBinding row;

            Holder(LayoutStatisticsListItemBinding row) {
                super(row.getRoot());
                this.row = row;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutStatisticsListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            StatisticsItem item = items.get(position);
            holder.row.tvTitle.setText(item.feed.title);
            // Per-reciter time is also seconds and is converted the same way as the total.
            holder.row.tvTime.setText(TimeConverter.formatMs(item.timePlayed * 1000));
            // The notification icon is the placeholder and stays when the cover is empty or cannot
            // be fetched; loadImage also drops a late image if this row has since been bound to
            // another cover.
            AppUtils.loadImage(holder.row.getRoot().getContext(), item.feed.cover, R.drawable.ic_notification, holder.row.ivCover);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
