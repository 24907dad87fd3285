/*
 * Builds the navigation drawer: a list of six menu rows whose ids are screen types, and a footer
 * of text links. Tapping a menu row passes the DrawerItem to
 * baseActivity.onNavigationItemSelected. setMenuItemChecked stores the id of the shown screen and
 * redraws the list so that row gets the highlight colour. Each footer click runs its action in
 * onClick and then closes the drawer.
 */
package com.daldeno.screens.navigationdrawer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.databinding.NavDrawerBaseBinding;
import com.daldeno.datamodels.DrawerItem;
import com.daldeno.screens.TextRowAdapter;
import com.daldeno.utils.AppUtils;

import java.util.Arrays;

/**
 * The drawer's menu (ids are screen types) and its footer links.
 */
public class NavigationDrawer extends BaseFragment implements View.OnClickListener {

    private TextRowAdapter<DrawerItem> adapter;
    /**
     * Starts at 14, the home row's id, so home is highlighted before any screen reports itself.
     */
    private int checkedId = 14;

    public NavigationDrawer() {
        canSetCurrentFragment = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavDrawerBaseBinding binding = NavDrawerBaseBinding.inflate(inflater, container, false);
        // Resolved once per view; every bound row compares its id with checkedId to pick this
        // colour or transparent.
        final int checkedColor = ContextCompat.getColor(inflater.getContext(), R.color.divider);
        adapter = new TextRowAdapter<>((item, holder) -> {
            holder.line1.setText(item.getTitle());
            holder.line2.setVisibility(View.GONE);
            // The background is set in both cases, so a recycled row never keeps an old highlight.
            holder.itemView.setBackgroundColor(item.getId() == checkedId ? checkedColor : Color.TRANSPARENT);
        }, item -> baseActivity.onNavigationItemSelected(item));
        // The ids are screen types and must match what onNavigationItemSelected and
        // setMenuItemChecked use; the order here is the order on screen.
        adapter.setItems(Arrays.asList(
                new DrawerItem(14, getString(R.string.drawer_home)),
                new DrawerItem(7, getString(R.string.my_audio_text)),
                new DrawerItem(13, getString(R.string.title_recently_added)),
                new DrawerItem(11, getString(R.string.title_downloads)),
                new DrawerItem(16, getString(R.string.title_playback_history)),
                new DrawerItem(15, getString(R.string.title_statistics))));
        binding.rvMenus.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        binding.rvMenus.setAdapter(adapter);

        binding.tvSettings.setOnClickListener(this);
        binding.tvSyncReciters.setOnClickListener(this);
        binding.tvShareThisApp.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.tvOtherApps.setOnClickListener(this);
        binding.tvDonate.setOnClickListener(this);
        return binding.getRoot();
    }

    /** Highlights the row of the screen type that is shown. */
    public void setMenuItemChecked(int id) {
        // Stored even while no view exists; the adapter is null until onCreateView, and the new id
        // is applied when the rows are first bound.
        checkedId = id;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Footer views are told apart by id; an id not listed here does nothing except close the
        // drawer.
        int id = view.getId();
        if (id == R.id.tv_settings) {
            baseActivity.changeToSettingsScreen();
        } else if (id == R.id.tv_sync_reciters) {
            baseActivity.syncNewReciters();
        } else if (id == R.id.tv_share_this_app) {
            AppUtils.shareIntent(baseActivity, getString(R.string.share_app_chooser), getString(R.string.share_app_text));
        } else if (id == R.id.tv_privacy_policy) {
            AppUtils.openBrowser(baseActivity, getString(R.string.privacy_policy_url));
        } else if (id == R.id.tv_other_apps) {
            AppUtils.openBrowser(baseActivity, getString(R.string.other_apps_url));
        } else if (id == R.id.tv_donate) {
            AppUtils.openBrowser(baseActivity, getString(R.string.donate_url));
        }
        // Runs after every branch, so the drawer closes whichever footer link was tapped.
        baseActivity.closeDrawer();
    }

    @Override
    public void syncFeeds() {
    }

    @Override
    public void changeOrder() {
    }

    @Override
    public void submitSearchQuery(String query) {
        // Not the current fragment, so search never reaches it.
    }

    @Override
    public void permissionGranted() {
    }
}
