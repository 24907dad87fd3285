package com.daldeno.screens.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseFragment;
import com.daldeno.databinding.FragmentMainBinding;
import com.daldeno.databinding.LayoutSmartTabBinding;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tabs of reciter lists: one page per category type 1 to 5 and the favourites page (type 6).
 * This fragment is the activity's current fragment and passes search to the visible page.
 */
public class MainFragment extends BaseFragment {

    /** Types 1 to 5, then favourites (6); a page's index is its type minus one. */
    static final int PAGE_COUNT = 6;

    private FragmentMainBinding binding;

    public static MainFragment newInstance(int screenType) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt("screen_type", screenType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        binding.vpCategories.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return ReciterFragment.newInstance(position + 1);
            }

            @Override
            public int getItemCount() {
                return PAGE_COUNT;
            }
        });
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        new TabLayoutMediator(binding.tblMain, binding.vpCategories, (tab, position) -> {
            LayoutSmartTabBinding tabBinding = LayoutSmartTabBinding.inflate(inflater);
            tabBinding.tabText.setText(titles[position]);
            tab.setText(titles[position]);
            tab.setCustomView(tabBinding.getRoot());
        }).attach();
        // A newly shown page gets the query that is in the search box.
        binding.vpCategories.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                baseActivity.getSearchQuery();
            }
        });

        int screenType = getArguments() != null ? getArguments().getInt("screen_type", 1) : 1;
        if (screenType < 1 || screenType > PAGE_COUNT) {
            // 14 (home) and unknown types open the first category.
            screenType = 1;
        }
        binding.vpCategories.setCurrentItem(screenType - 1, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** The page fragment that ViewPager2 shows now (FragmentStateAdapter tags pages "f" + id). */
    ReciterFragment getCurrentPage() {
        if (binding == null) {
            return null;
        }
        Fragment page = getChildFragmentManager().findFragmentByTag("f" + binding.vpCategories.getCurrentItem());
        return page instanceof ReciterFragment ? (ReciterFragment) page : null;
    }

    @Override
    public void syncFeeds() {
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof ReciterFragment) {
                ((ReciterFragment) page).load();
            }
        }
    }

    @Override
    public void changeOrder() {
    }

    @Override
    public void submitSearchQuery(String query) {
        ReciterFragment page = getCurrentPage();
        if (page != null) {
            page.submitSearchQuery(query);
        }
    }

    @Override
    public void permissionGranted() {
    }
}
