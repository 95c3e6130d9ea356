/*
 * Builds a dialog from the tip layout with a title, a message and two text buttons, and hides the
 * title view when the title is null or empty. Both buttons are wired by setButton. Each click
 * first dismisses the dialog and then reports which button was hit, but only if that button's
 * listener is non-null.
 */
package com.prisavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisavan_abuildingtfw.R;

/**
 * 提示对话框：标题、内容和左右两个按钮，点按钮先关闭对话框再回调
 */
public class TipDialog extends Dialog {
    /**
     * Codes handed to onButtonClick, so one listener can serve both buttons.
     */
    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;

    public TipDialog(Context context, String title, String msg, String leftText, OnButtonClickListener left,
                     String rightText, OnButtonClickListener right) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_tip);
        TextView titleView = findViewById(R.id.tip_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tip_message)).setText(msg);
        setButton(R.id.tip_left, BUTTON_LEFT, leftText, left);
        setButton(R.id.tip_right, BUTTON_RIGHT, rightText, right);
    }

    private void setButton(int id, int button, String text, OnButtonClickListener listener) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onButtonClick(button, v);
            }
        });
    }

    public interface OnButtonClickListener {
        /**
         * The second argument is the clicked button view.
         */
        void onButtonClick(int button, View dialog);
    }
}
