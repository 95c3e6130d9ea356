/*
 * Abstract click listener that passes each click unchanged to onViewClick, which subclasses
 * implement.
 */
package com.prisavan.utils;

import android.view.View;

/**
 * 点击监听：把点击交给 onViewClick
 */
public abstract class ViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
