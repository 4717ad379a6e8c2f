/*
 * Shows the news-submission form, picking the English or Arabic layout by device language. It
 * wires the upload-photo and send buttons to listeners supplied by the owner. It also hides the
 * weather menu item while this fragment is shown.
 */
package com.evdador.ammonnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Locale;

public class SubmitNewsFragment extends Fragment {

    private View.OnClickListener onClickUploadPhotoListener;
    private View.OnClickListener onClickSendListener;

    /**
     * Must be set before onCreateView; the buttons are wired only once, when the view is built, so
     * a listener set later does not reach them.
     */
    public void setOnClickUploadPhotoListener(View.OnClickListener onClickUploadPhotoListener) {

        this.onClickUploadPhotoListener = onClickUploadPhotoListener;
    }

    public void setOnClickSendListener(View.OnClickListener onClickSendListener) {

        this.onClickSendListener = onClickSendListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        Locale locale;

        locale = Locale.getDefault();
        // Only "en" gets the English layout; any other language gets the _ar layout, which must
        // hold the same button ids.
        if (locale.getLanguage().equals("en")) {

            view = inflater.inflate(R.layout.submit_news_fragment_laytout, container, false);
        } else {

            view = inflater.inflate(R.layout.submit_news_fragment_laytout_ar, container, false);
        }
        Button uploadPhotoButton = view.findViewById(R.id.uploadPhotoButton);
        uploadPhotoButton.setOnClickListener(onClickUploadPhotoListener);
        Button sendButton = view.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(onClickSendListener);

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // findItem returns null if the activity's menu has no weatherMenuItem, which would throw
        // here.
        menu.findItem(R.id.weatherMenuItem).setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onPrepareOptionsMenu is never called for this fragment and the weather
        // item stays visible.
        setHasOptionsMenu(true);
    }
}
