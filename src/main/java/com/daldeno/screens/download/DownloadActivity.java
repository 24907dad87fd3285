/*
 * Downloads screen with three ViewPager2 pages, running, completed and log, whose tab labels are
 * read from download_tab_titles by position. It reveals the clear action in the options menu.
 * Choosing that action empties the download log in the database and reloads the log page if the
 * page already exists.
 */
package com.daldeno.screens.download;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseActivity;
import com.daldeno.database.mDB;
import com.daldeno.databinding.FragmentDownloadTabsBinding;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Downloads: running, completed and log pages; the clear menu item empties the log.
 */
public class DownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentDownloadTabsBinding binding = FragmentDownloadTabsBinding.inflate(getLayoutInflater(), baseFrame, true);
        binding.vpDownload.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Positions 0 and 1 give the running and completed pages, and every other position
                // gives the log; getItemCount keeps positions within 0 to 2.
                if (position == 0) {
                    return new RunningDownloadsFragment();
                } else if (position == 1) {
                    return new CompletedDownloadsFragment();
                }
                return new DownloadLogFragment();
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Titles are indexed by page position, so the array needs at least three entries or
        // attaching the mediator throws.
        String[] titles = getResources().getStringArray(R.array.download_tab_titles);
        new TabLayoutMediator(binding.tblDownload, binding.vpDownload,
                (tab, position) -> tab.setText(titles[position])).attach();
        setUpToolbar(false, true, true);
        setTitle(getString(R.string.title_downloads));
        setMenu(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item has to exist in the menu that the base class builds; otherwise findItem returns
        // null and setVisible throws.
        menu.findItem(R.id.action_clear).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear) {
            mDB.getDatabase(this).clearDownloadLog();
            // ViewPager2 tags its pages "f" + position.
            Fragment log = getSupportFragmentManager().findFragmentByTag("f2");
            // The log page is created only when first shown, so it may be absent here; in that
            // case it reads the already cleared log when it is created.
            if (log instanceof DownloadLogFragment) {
                ((DownloadLogFragment) log).load();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackListener() {
    }
}
