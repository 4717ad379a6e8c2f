/*
 * Extends NestedScrollView so that when a nested scroll ends, a child that is a
 * FloatingActionButton is made visible again. This lets a button hidden during scrolling reappear
 * once scrolling stops.
 */
package com.evdador.ammonnews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class NewsDetailsNestedScrollView extends NestedScrollView{


    public NewsDetailsNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public NewsDetailsNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailsNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child) {
        super.onStopNestedScroll(child);
        // Only a FloatingActionButton child is touched; any other child keeps its current
        // visibility.
        if(child instanceof FloatingActionButton){
            child.setVisibility(View.VISIBLE);
        }
    }
}
