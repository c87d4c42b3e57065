package com.example.fulaifuwangcustomuser.ui.view;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid for the home page (its rows set full-span layout params).
 */
public class MyStaggerGrildLayoutManger extends StaggeredGridLayoutManager {

    public MyStaggerGrildLayoutManger(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
