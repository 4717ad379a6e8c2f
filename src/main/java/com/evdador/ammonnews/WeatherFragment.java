/*
 * Displays a Weather object: the date, the day and night temperatures as plain numbers, and the
 * day and night icons loaded from their links. setWeather must be called before the view is
 * created. The layout is chosen by device language, and the fragment hides the weather menu item
 * while shown.
 */
package com.evdador.ammonnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Locale;

public class WeatherFragment extends Fragment{

    private Weather weather;

    public void setWeather(Weather weather){
        this.weather = weather;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        TextView dateTextView;
        ImageView nightImageView;
        ImageView dayImageView;
        TextView dayTempratureTextView;
        TextView nightTempratureTextView;
        Locale locale;

        locale = Locale.getDefault();
        // Only "en" gets the English layout; any other language gets the _ar one, which must hold
        // the same view ids.
        if(locale.getLanguage().equals("en")){

            view = inflater.inflate(R.layout.weather_fragment_layout, container, false);
        }else{
            view = inflater.inflate(R.layout.weather_fragment_layout_ar, container, false);
        }

        dateTextView = view.findViewById(R.id.dateTextView);
        // weather is null if setWeather was not called, giving a NullPointerException here.
        dateTextView.setText(weather.getDate());
        dayTempratureTextView = view.findViewById(R.id.dayTempratureTextView);
        // Integer.toString gives the bare number, e.g. 31 shows as "31" and -2 as "-2", with no
        // unit or degree sign.
        dayTempratureTextView.setText(Integer.toString(weather.getDayTemprature()));
        dayImageView = view.findViewById(R.id.dayImageView);
        // Picasso fetches the image in the background and sets it on the view when it arrives.
        Picasso.with(getContext()).load(weather.getDayIconLink()).into(dayImageView);
        nightTempratureTextView = view.findViewById(R.id.nightTempratureTextView);
        nightTempratureTextView.setText(Integer.toString(weather.getNightTemprature()));
        nightImageView = view.findViewById(R.id.nightImageView);
        Picasso.with(getContext()).load(weather.getNightIconLink()).into(nightImageView);

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // findItem returns null if the menu lacks weatherMenuItem, which would throw here.
        menu.findItem(R.id.weatherMenuItem).setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enables the onPrepareOptionsMenu call above.
        setHasOptionsMenu(true);
    }
}
