/*
 * Hosts AboutFragment as the base activity's current fragment, titled from R.string.title_about;
 * the back hook is left empty.
 */
package com.daldeno.screens.about;

import android.os.Bundle;

import com.daldeno.R;
import com.daldeno.baseclasses.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeFragment(new AboutFragment(), false);
        setUpToolbar(false, true, true);
        setTitle(getString(R.string.title_about));
        setMenu(false);
    }

    @Override
    public void onBackListener() {
    }
}
