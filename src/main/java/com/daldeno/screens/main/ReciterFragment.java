/*
 * Shows one page of reciter feeds for a given type, loaded in the background and filtered by the
 * current search text. load() runs a LoadFeedTask on a single executor shared by every page. The
 * task reports back through onPublishData or onError, and both go through showList. showList
 * filters feeds by query and passes the result to the adapter. The page listens for
 * FEED_LIST_UPDATE while its view exists and reloads on each one. A favourite toggle sends that
 * same broadcast, so every open page, including this one, reloads.
 */
package com.daldeno.screens.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.database.LoadFeedTask;
import com.daldeno.databinding.FragmentReciterBinding;
import com.daldeno.databinding.LayoutReciterItemBinding;
import com.daldeno.databinding.ReciterSectionDivBinding;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.utils.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One page of MainFragment: the reciters of one type (6 = favourites of every type).
 */
public class ReciterFragment extends BaseFragment implements LoadFeedTask.OnPublishFeed {

    /**
     * Static, so all pages share one worker thread and their loads run one at a time in the order
     * submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * View types: ROW for a reciter, EMPTY for the single placeholder row shown when the filtered
     * list is empty.
     */
    private static final int ROW = 0;
    private static final int EMPTY = 1;

    private FragmentReciterBinding binding;
    private final ReciterAdapter adapter = new ReciterAdapter();
    /**
     * Read from the arguments in onCreateView; load() and the empty-row text depend on it.
     */
    private int type;
    private ArrayList<ReciterFeed> feeds = new ArrayList<>();
    /**
     * Last search text; kept so that every later showList, including after a reload, applies it
     * again.
     */
    private String query = "";
    /**
     * False until the first result or error arrives. It decides whether the progress bar shows and
     * whether an empty list yields the placeholder row.
     */
    private boolean loaded = false;

    /**
     * Reacts only when the FEED_LIST_UPDATE bit is set; an event mask that has only other bits is
     * ignored.
     */
    private final EventDistributor.EventListener feedListener = (distributor, events) -> {
        if ((events & EventDistributor.FEED_LIST_UPDATE) != 0) {
            load();
        }
    };

    public ReciterFragment() {
        // MainFragment stays the activity's current fragment and forwards search here.
        canSetCurrentFragment = false;
    }

    /**
     * The type travels in the arguments bundle, which the framework restores when it recreates the
     * fragment; the no-argument constructor alone would leave it unset.
     */
    public static ReciterFragment newInstance(int type) {
        ReciterFragment fragment = new ReciterFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was built without newInstance.
        type = requireArguments().getInt("type");
        binding = FragmentReciterBinding.inflate(inflater, container, false);
        binding.rvReciters.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvReciters.setAdapter(adapter);
        // When the fragment instance already holds loaded data from an earlier view, the new view
        // skips the spinner.
        binding.pbReciter.setVisibility(loaded ? View.GONE : View.VISIBLE);
        // Registered here and unregistered in onDestroyView, so reloads are tied to the lifetime
        // of the view, not the fragment.
        EventDistributor.getInstance().register(feedListener);
        load();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventDistributor.getInstance().unregister(feedListener);
        // A null binding is how showList tells that the view is gone; results that arrive after
        // this are dropped.
        binding = null;
        super.onDestroyView();
    }

    /** Reads this page's reciters off the main thread; onPublishData shows them. */
    void load() {
        // The task gets the application context, so it does not hold this fragment's activity.
        final LoadFeedTask task = new LoadFeedTask(requireContext().getApplicationContext(), type, this);
        EXECUTOR.execute(task::getFeedList);
    }

    @Override
    public void onPublishData(ArrayList<ReciterFeed> feedList) {
        // The list is kept as given; showList builds its own filtered copy, so feeds itself is
        // never reordered or trimmed here.
        feeds = feedList;
        showList();
    }

    @Override
    public void onError(Throwable cause) {
        // A failed load shows as an empty list, so the user sees the page's empty-text row instead
        // of a spinner that never ends.
        cause.printStackTrace();
        feeds = new ArrayList<>();
        showList();
    }

    private void showList() {
        // Results that land after onDestroyView are discarded; feeds is still updated, so the next
        // view shows them.
        if (binding == null) {
            return;
        }
        // Set before the adapter is updated, so getItemCount returns 1, not 0, for an empty result
        // and the empty row appears.
        loaded = true;
        binding.pbReciter.setVisibility(View.GONE);
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        ArrayList<ReciterFeed> shown = new ArrayList<>();
        for (ReciterFeed feed : feeds) {
            // Case-insensitive substring match; for example, query "sud" keeps "Al-Sudais" and
            // drops "Al-Husary", and a feed with a null title is always left out.
            if (feed.title != null && feed.title.toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                shown.add(feed);
            }
        }
        adapter.setFeeds(shown);
    }

    private void toggleFavorite(ReciterFeed feed) {
        // Asks for the opposite of the current state; the activity returns the state that actually
        // took effect, and the toast and local flag change only if that differs from before.
        boolean favorite = baseActivity.updateFavorite(feed.feedId, true, !feed.isFavorite);
        if (favorite != feed.isFavorite) {
            feed.isFavorite = favorite;
            AppUtils.showToast(getString(favorite ? R.string.reciter_added_to_favorites
                    : R.string.reciter_removed_from_favorites));
        }
        // Redraws every row even when the state did not change, so the heart icon always reflects
        // the flag.
        adapter.notifyDataSetChanged();
        // Every page reloads, so the favourites page follows.
        EventDistributor.getInstance().sendFeedUpdateBroadcast();
    }

    private void showInfo(ReciterFeed feed) {
        // A null description is replaced by an empty string before it reaches the dialog.
        baseActivity.showInfoDialog(feed.title, feed.cover,
                feed.description != null ? feed.description : "");
    }

    @Override
    public void syncFeeds() {
        // A sync request only re-reads through load(); it does not contact the network from here.
        load();
    }

    @Override
    public void changeOrder() {
    }

    @Override
    public void submitSearchQuery(String query) {
        // Stored even before the first load finishes; showList picks it up once data arrives, so
        // no query is lost.
        this.query = query;
        if (loaded) {
            showList();
        }
    }

    @Override
    public void permissionGranted() {
    }

    /**
     * Reciter rows; an empty list shows one section row with the page's empty text.
     */
    private class ReciterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced wholesale by setFeeds; never edited in place.
         */
        private ArrayList<ReciterFeed> shown = new ArrayList<>();

        void setFeeds(ArrayList<ReciterFeed> shown) {
            this.shown = shown;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // When the list is empty, every position is EMPTY, and getItemCount then allows only
            // position 0.
            return shown.isEmpty() ? EMPTY : ROW;
        }

        @Override
        public int getItemCount() {
            // Examples: empty and not yet loaded gives 0 rows, so only the spinner shows; empty
            // after loading gives 1 placeholder row; three matches give 3 rows.
            return shown.isEmpty() ? (loaded ? 1 : 0) : shown.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == EMPTY) {
                ReciterSectionDivBinding empty = ReciterSectionDivBinding.inflate(inflater, parent, false);
                // The text comes from the activity for this page's type and is set once when the
                // holder is created.
                empty.sectionText.setText(baseActivity.getErrorMsg(type));
                // RecyclerView.ViewHolder is abstract, so the placeholder uses an empty anonymous
                // subclass.
                return new RecyclerView.ViewHolder(empty.getRoot()) {
                };
            }
            return new RowHolder(LayoutReciterItemBinding.inflate(inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only reciter rows bind data; the placeholder keeps the text set at creation.
            if (holder instanceof RowHolder) {
                ((RowHolder) holder).bind(shown.get(position));
            }
        }

        private class RowHolder extends RecyclerView.ViewHolder {
            private final LayoutReciterItemBinding row;
            /**
             * Rebound on every bind; the listeners created once in the constructor read this
             * field, so they act on whichever feed the holder currently shows.
             */
            private ReciterFeed feed;

            RowHolder(LayoutReciterItemBinding row) {
                super(row.getRoot());
                this.row = row;
                // A tap opens the detail screen, and a long press or a tap on the cover opens the
                // info dialog; the long-click returns true so no tap follows it.
                row.getRoot().setOnClickListener(v -> baseActivity.changeToDetailScreen(feed, false));
                row.getRoot().setOnLongClickListener(v -> {
                    showInfo(feed);
                    return true;
                });
                row.ivImage.setOnClickListener(v -> showInfo(feed));
                row.ivFav.setOnClickListener(v -> toggleFavorite(feed));
            }

            void bind(ReciterFeed feed) {
                this.feed = feed;
                Context context = row.getRoot().getContext();
                row.tvTitle.setText(feed.title);
                // The notification icon serves as the placeholder while the cover loads, or when
                // it cannot be loaded.
                AppUtils.loadImage(context, feed.cover, R.drawable.ic_notification, row.ivImage);
                row.ivFav.setImageResource(feed.isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
            }
        }
    }
}
