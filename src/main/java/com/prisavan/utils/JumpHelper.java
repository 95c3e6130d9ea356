package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.JumpParam;

/**
 * 页面跳转：把目标页面交给主页面打开
 */
public class JumpHelper {
    private static final JumpHelper instance = new JumpHelper();

    public static JumpHelper getInstance() {
        return instance;
    }

    /**
     * The page id is a tab type, 9527 (class check) or 9528 (my class). From another screen,
     * MainActivity acts on it through App.homeMsg when it comes up; on the main screen itself it is
     * acted on in place, as a new intent would reload the first tab. A 9527 made there before the
     * screen is resumed is left to its onResume.
     */
    public void jump(Context context, JumpParam param) {
        App.jumpParam = param;
        if (!TextUtils.isEmpty(param.getPageId()) && TextUtils.isDigitsOnly(param.getPageId())) {
            App.homeMsg = Integer.parseInt(param.getPageId());
        }
        if (context instanceof MainActivity) {
            MainActivity main = (MainActivity) context;
            if (App.homeMsg != 9527) {
                main.switchFragment(App.homeMsg);
            } else if (main.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                main.loadClassTabbar(param.getCategoryId());
            }
            return;
        }
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
