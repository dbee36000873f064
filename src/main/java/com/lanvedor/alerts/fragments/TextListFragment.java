/*
 * Builds a plain ListView of titles from one string array and, on a tap, wraps the showing of the
 * matching text from a second array in an AdManager.InterstitialAction handed to the subclass. The
 * subclass decides where the action goes, so the dialog appears only when something calls
 * doAfterInterstitialAction.
 */
package com.lanvedor.alerts.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sybefen.ads.AdManager;

/**
 * A list of titles from one string array; tapping one hands onItemClick an action that shows the
 * text at the same position of the other array.
 */
abstract class TextListFragment extends Fragment {
    /**
     * Array resource ids paired by index, so the texts array must have an entry at every position
     * the titles array has.
     */
    private final int titlesId;
    private final int textsId;

    TextListFragment(int titlesId, int textsId) {
        this.titlesId = titlesId;
        this.textsId = textsId;
    }

    /**
     * Receives one action per tap; running it shows that row's dialog.
     */
    abstract void onItemClick(AdManager.InterstitialAction showText);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arrays are final locals captured by the listener and the action, so the dialog
        // reads them when the action runs, not when the row was tapped.
        final String[] titles = getResources().getStringArray(this.titlesId);
        final String[] texts = getResources().getStringArray(this.textsId);
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                TextListFragment.this.onItemClick(new AdManager.InterstitialAction() {

                    @Override
                    public void doAfterInterstitialAction() {
                        // The title and message come from the same tapped position, captured as a
                        // final parameter for the inner class.
                        new AlertDialog.Builder(getActivity()).setTitle(titles[position])
                                .setMessage(texts[position]).setPositiveButton(android.R.string.ok, null).show();
                    }
                });
            }
        });
        return list;
    }
}
