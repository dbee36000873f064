package com.lanvedor.alerts.fragments;

import android.content.Context;

import com.lanvedor.alerts.R;
import com.sybefen.ads.AdManager;

/**
 * The home tab: tapping an info item hands the activity an action that shows its text.
 */
public class HomeFragment extends TextListFragment {
    private OnInfoItemListener listener;

    public interface OnInfoItemListener {
        void onInfoViewClick(AdManager.InterstitialAction action);
    }

    public HomeFragment() {
        super(R.array.info_titles, R.array.info_texts);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (OnInfoItemListener) context;
    }

    @Override
    void onItemClick(AdManager.InterstitialAction showText) {
        this.listener.onInfoViewClick(showText);
    }
}
