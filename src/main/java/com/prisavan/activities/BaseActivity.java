/*
 * Base screen for the app's activities. It gives subclasses context fields, a request tag, a
 * main-thread Handler that passes every message to handleMessage, and one reusable loading dialog,
 * plus toast and tip-dialog helpers. onRequestError combines two of these: it hides the loading
 * dialog and then shows the network-error toast.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prisavan.view.TipDialog;
import com.prisavan_abuildingtfw.R;

/**
 * 页面基类：上下文、请求标记、主线程 Handler、加载框、提示与对话框
 */
public class BaseActivity extends FragmentActivity {
    protected Context context = this;
    protected Context activityContext = this;
    /**
     * getClass gives the runtime subclass, so a SelectSubjectActivity gets the tag
     * "SelectSubjectActivity".
     */
    protected String requestTag = getClass().getSimpleName();
    /**
     * The callback returns true, so the Handler treats every message as handled after
     * handleMessage.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    private Dialog loadingDialog;

    /**
     * Messages sent to handler arrive here; subclasses handle their own.
     */
    protected void handleMessage(Message msg) {
    }

    public void showLoading(boolean cancelable) {
        // The dialog is built on first use and reused afterwards. Cancelability is reset on each
        // call, and show is skipped while the dialog is visible, so repeated calls never stack
        // dialogs.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.dialog_style);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Safe to call before any showLoading, since a null dialog is simply skipped.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showTipDialog(String title, String msg, String leftText, TipDialog.OnButtonClickListener left,
                              String rightText, TipDialog.OnButtonClickListener right) {
        new TipDialog(this, title, msg, leftText, left, rightText, right).show();
    }

    /**
     * Reloads what the page shows; subclasses with data override it.
     */
    public void refreshPage() {
    }

    public void onRequestError() {
        dismissLoading();
        showToast(R.string.network_error);
    }
}
