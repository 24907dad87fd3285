/*
 * Shows a reciter's episode rows from either the full list or a title-filtered subset. items holds
 * the full list and shown holds what the RecyclerView displays. They are the same object when no
 * filter applies, which fullPosition checks by reference. getFilter matches titles off the main
 * thread and swaps shown in publishResults. updateData replaces both lists and re-runs the last
 * query. Row clicks are turned into full-list indexes before they reach the listener.
 */
package com.daldeno.screens.reciterplaylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.databinding.LayoutPlaylistItemBinding;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.genericclasses.downloader.DownloadRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Episode rows of a reciter. Positions given to the listener index the full list, also while a
 * search filter shows only part of it.
 */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.Holder> implements Filterable {

    /**
     * Every position passed here indexes the full list and is -1 when the tapped row is no longer
     * in the adapter.
     */
    public interface OnMediaItemActionListener {
        void onShareClick(int position);

        void onMarkAsPlayedClick(int position);

        void onMarkAsNotPlayedClick(int position);

        void onActionClick(int position);

        void onFileLocation(int position);

        void onResetPlaybackPosition(int position);

        void onInfoClick(int position);

        void onClick(int position);

        void onFavoriteClick(int position);
    }

    private final BaseActivity activity;
    private final OnMediaItemActionListener listener;
    private List<FeedMedia> items;
    private List<FeedMedia> shown;
    /**
     * Last published filter text; set only in publishResults, and used by updateData to refilter
     * new data.
     */
    private CharSequence query = "";
    /**
     * Id of the highlighted row; -1 until setSelectedFeedMediaId is called.
     */
    private long selectedFeedMediaId = -1;

    public PlayListAdapter(BaseActivity activity, ArrayList<FeedMedia> items, OnMediaItemActionListener listener) {
        this.activity = activity;
        this.items = items;
        this.shown = items;
        this.listener = listener;
    }

    /**
     * Both lists point at the new data at once, so the full list shows briefly until the re-run
     * filter publishes its subset.
     */
    public void updateData(ArrayList<FeedMedia> list, int type) {
        items = list;
        shown = list;
        notifyDataSetChanged();
        if (query.length() > 0) {
            getFilter().filter(query);
        }
    }

    public long getSelectedFeedMediaId() {
        return selectedFeedMediaId;
    }

    public void setSelectedFeedMediaId(long feedMediaId) {
        // Redraws only when the selection really changes, so repeated calls with the same id cost
        // nothing.
        if (selectedFeedMediaId != feedMediaId) {
            selectedFeedMediaId = feedMediaId;
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String lowerQuery = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                // The full list is captured once, so a swap by updateData during filtering does
                // not mix two lists in one result.
                List<FeedMedia> all = items;
                List<FeedMedia> result = new ArrayList<>();
                for (FeedMedia fm : all) {
                    if (fm.title != null && fm.title.toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                        result.add(fm);
                    }
                }
                FilterResults results = new FilterResults();
                // An empty query returns items itself, not a copy, which makes shown == items
                // again. count is always the number of matches; for an empty query that is the
                // number of non-null titles, not the list size.
                results.values = lowerQuery.isEmpty() ? all : result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null constraint is stored as "", so updateData then skips refiltering.
                query = constraint == null ? "" : constraint;
                shown = (List<FeedMedia>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutPlaylistItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FeedMedia fm = shown.get(position);
        LayoutPlaylistItemBinding row = holder.row;
        row.tvItemName.setText(fm.title);
        // The new badge, heart, file-location icon and action icon are all recomputed on every
        // bind, so recycled rows never carry old state.
        row.tvNew.setVisibility(fm.isNew() ? View.VISIBLE : View.GONE);
        row.ivFav.setImageResource(fm.isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        boolean downloaded = fm.isDownloaded();
        row.ivFileLocation.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        // An active download takes precedence: a file that is downloading shows cancel even if a
        // copy is also present; otherwise a downloaded file shows delete, and anything else shows
        // download.
        if (DownloadRequester.getInstance().isDownloadingFile(fm)) {
            row.ibAction.setImageResource(R.drawable.ic_cancel_download);
        } else if (downloaded) {
            row.ibAction.setImageResource(R.drawable.ic_delete);
        } else {
            row.ibAction.setImageResource(R.drawable.ic_download);
        }
        // The action button's visibility follows the preference each time a row binds, so a
        // settings change shows once rows redraw.
        row.ibAction.setVisibility(activity.getMyApplication().getPref().isShowDownloadIcon() ? View.VISIBLE : View.GONE);
        // The playing row's name is highlighted; the row keeps its touch background.
        row.tvItemName.setTextColor(ContextCompat.getColor(activity,
                fm.feedMediaId == selectedFeedMediaId ? R.color.holo_light_blue : R.color.text_primary));
    }

    @Override
    public int getItemCount() {
        // Guards a null list, which the constructor or updateData could pass in.
        return shown == null ? 0 : shown.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final LayoutPlaylistItemBinding row;

        Holder(LayoutPlaylistItemBinding row) {
            super(row.getRoot());
            this.row = row;
            row.getRoot().setOnClickListener(v -> listener.onClick(fullPosition()));
            row.ivFav.setOnClickListener(v -> listener.onFavoriteClick(fullPosition()));
            row.ivShare.setOnClickListener(v -> listener.onShareClick(fullPosition()));
            row.ivFileLocation.setOnClickListener(v -> listener.onFileLocation(fullPosition()));
            row.ibAction.setOnClickListener(v -> listener.onActionClick(fullPosition()));
        }

        /** The row's index in the full list, or -1 when the row is gone. */
        private int fullPosition() {
            int position = getBindingAdapterPosition();
            // Maps the visible row to the full list through indexOf; for example, with items
            // [A,B,C,D] filtered to [B,D], tapping position 1 gives D, which returns 3.
            int full = position == RecyclerView.NO_POSITION ? -1 : items.indexOf(shown.get(position));
            // A reference comparison: it is true only while a filter has replaced shown with its
            // own list.
            if (shown != items && position != RecyclerView.NO_POSITION) {
                // The listener redraws by full index; the filtered row needs its own redraw.
                notifyItemChanged(position);
            }
            return full;
        }
    }
}
