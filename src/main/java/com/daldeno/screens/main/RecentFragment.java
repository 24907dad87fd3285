/*
 * Lists the media records that the database returns for screen type 13 and lets the user search
 * them by title, clear them, or open their reciter. onCreateView reads the full list into items on
 * the calling thread and then calls submitSearchQuery(""), which rebuilds shown. The adapter reads
 * only shown. Any change to items therefore has to be followed by submitSearchQuery, or the rows
 * go stale. Tapping a title looks up the reciter feed that owns the media and hands it to the
 * activity's detail screen.
 */
package com.daldeno.screens.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.database.mDB;
import com.daldeno.databinding.FragmentRecentBinding;
import com.daldeno.databinding.LayoutRecentItemBinding;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.datamodels.ReciterFeed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Recently added episodes (screen type 13); the clear menu item marks them as seen.
 */
public class RecentFragment extends BaseFragment {

    /**
     * Assigned in onCreateView and never cleared, so it keeps pointing at the latest view.
     */
    private FragmentRecentBinding binding;
    /**
     * Full list as read from the database; replaced rather than edited, both on load and on clear.
     */
    private ArrayList<FeedMedia> items = new ArrayList<>();
    /**
     * Filtered subset of items that the adapter shows; rebuilt as a new list on every search.
     */
    private ArrayList<FeedMedia> shown = new ArrayList<>();
    private final RecentAdapter adapter = new RecentAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecentBinding.inflate(inflater, container, false);
        binding.rvRecent.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRecent.setAdapter(adapter);
        // The read runs synchronously here, so the list is complete before the progress bar is
        // hidden on the next line.
        items = mDB.getDatabase(requireContext()).getFeedMediaList(-1, 13, 0);
        binding.pbRecent.setVisibility(View.GONE);
        // An empty query matches every item with a non-null title, because contains("") is true;
        // items whose title is null never appear, whatever the query.
        submitSearchQuery("");
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Only makes an existing item visible; findItem returns null when the menu lacks that id,
        // so the clear item must already be in the menu.
        menu.findItem(R.id.action_clear).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_clear) {
            // The stored log is cleared first, then the local list is emptied without re-reading
            // the database, and the empty list is pushed through the filter so the rows disappear.
            mDB.getDatabase(requireContext()).clearRecentAddedLog();
            items = new ArrayList<>();
            submitSearchQuery("");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openReciter(FeedMedia feedMedia) {
        // Looks the reciter up by the media id; a null result (no owning feed) leaves the screen
        // unchanged.
        ReciterFeed feed = mDB.getDatabase(requireContext()).getReciterFeedBtMediaId(feedMedia.feedMediaId);
        if (feed != null) {
            baseActivity.changeToDetailScreen(feed, false);
        }
    }

    @Override
    public void submitSearchQuery(String query) {
        // Lowercasing with Locale.ROOT on both sides keeps matching independent of the device
        // language; for example, "AL" and "Al-Fatiha" match in every locale.
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        shown = new ArrayList<>();
        for (FeedMedia feedMedia : items) {
            if (feedMedia.title != null && feedMedia.title.toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                shown.add(feedMedia);
            }
        }
        // A full redraw, since shown was replaced by a new list and individual changes are not
        // tracked.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void syncFeeds() {
    }

    @Override
    public void changeOrder() {
    }

    @Override
    public void permissionGranted() {
    }

    private class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final LayoutRecentItemBinding row;

            /**
             * Each holder wires its click once; the listener resolves the row's current position
             * at tap time, so recycled holders open the feed now shown in them.
             */
            Holder(LayoutRecentItemBinding row) {
                super(row.getRoot());
                this.row = row;
                // The row root scrolls sideways, so the title takes the tap.
                row.tvRecentTitle.setOnClickListener(v -> openReciter(shown.get(getBindingAdapterPosition())));
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutRecentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Only the title is bound; a null title never reaches here because the filter drops
            // it.
            holder.row.tvRecentTitle.setText(shown.get(position).title);
        }

        @Override
        public int getItemCount() {
            // The row count follows the filtered list, so it is 0 after a clear or when nothing
            // matches.
            return shown.size();
        }
    }
}
