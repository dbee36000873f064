package com.lanvedor.alerts.fragments;

import android.content.Context;

import com.lanvedor.alerts.R;
import com.sybefen.ads.AdManager;

/**
 * The FAQ tab: tapping a question hands the activity an action that shows its answer.
 */
public class FAQFragment extends TextListFragment {
    private OnFaqClickedListener listener;

    public interface OnFaqClickedListener {
        void onFaqClick(AdManager.InterstitialAction action);
    }

    public FAQFragment() {
        super(R.array.faq_questions, R.array.faq_answers);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (OnFaqClickedListener) context;
    }

    @Override
    void onItemClick(AdManager.InterstitialAction showText) {
        this.listener.onFaqClick(showText);
    }
}
