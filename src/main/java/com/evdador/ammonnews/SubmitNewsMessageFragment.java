/*
 * Shows the fixed submit_news_message_fragment_layout and hides the weather menu item, enabling
 * its options-menu callback in onCreate.
 */
package com.evdador.ammonnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

public class SubmitNewsMessageFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.submit_news_message_fragment_layout, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Menu.findItem returns null when no item has this id, so the activity's menu must contain
        // weatherMenuItem.
        menu.findItem(R.id.weatherMenuItem).setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }
}
