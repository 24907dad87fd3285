/*
 * Shows SettingsFragment under a back-enabled toolbar titled with the settings string, and passes
 * false to setMenu.
 */
package com.daldeno.screens.settings;

import android.os.Bundle;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeFragment(new SettingsFragment(), false);
        setUpToolbar(false, true, true);
        setTitle(getString(R.string.title_settings));
        setMenu(false);
    }

    @Override
    public void onBackListener() {
    }
}
