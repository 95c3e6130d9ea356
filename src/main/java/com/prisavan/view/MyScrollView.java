/*
 * ScrollView with only the XML-inflation constructor, adding no behaviour of its own.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面的滚动容器
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
