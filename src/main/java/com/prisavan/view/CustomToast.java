/*
 * Builds a toast whose view is a white-text TextView on a translucent black background.
 * makeCustomText only prepares the toast, so the caller must call show.
 */
package com.prisavan.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义样式的提示
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast makeCustomText(Context context, String text, int duration) {
        CustomToast toast = new CustomToast(context);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        // Padding is in raw pixels: 32 on the sides and 16 on the top and bottom, not scaled for
        // screen density.
        view.setPadding(32, 16, 32, 16);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
