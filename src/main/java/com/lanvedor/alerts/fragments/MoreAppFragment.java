/*
 * Fills in the page text that MoreAppsFragmentBase shows for the complements tab, taken from a
 * string resource.
 */
package com.lanvedor.alerts.fragments;

import com.lanvedor.alerts.R;
import com.sybefen.generics.moreapps.MoreAppsFragmentBase;

/**
 * The complements tab.
 */
public class MoreAppFragment extends MoreAppsFragmentBase {

    @Override
    protected CharSequence getPageText() {
        return getString(R.string.txt_more_apps);
    }
}
