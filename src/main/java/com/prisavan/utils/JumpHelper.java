package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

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
     * The page id is a tab type, 9527 (class check) or 9528 (my class); MainActivity acts on it
     * through App.homeMsg when it comes up.
     */
    public void jump(Context context, JumpParam param) {
        App.jumpParam = param;
        if (!TextUtils.isEmpty(param.getPageId()) && TextUtils.isDigitsOnly(param.getPageId())) {
            App.homeMsg = Integer.parseInt(param.getPageId());
        }
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
