package com.sybefen.generics.moreapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the cross-promotion ads library's more-apps page, which cannot be had here: no
 * apps are fetched, so it is a plain page with the subclass's text.
 */
public abstract class MoreAppsFragmentBase extends Fragment {

    protected abstract CharSequence getPageText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(getActivity());
        page.setGravity(Gravity.CENTER);
        page.setText(getPageText());
        return page;
    }
}
