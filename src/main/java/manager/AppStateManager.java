/*
 * Holds app state in the preferences opened by SharedPrefs(context, null, 0), reached through one
 * shared instance. The state is a pending-jump flag, the jump parameter kept as JSON, and the exit
 * and notice-closed times as millisecond strings.
 */
package manager;

import android.content.Context;

import com.google.gson.Gson;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.SharedPrefs;

/**
 * 应用状态：待执行的跳转、通知弹窗与退出记录，保存在默认配置文件
 */
public class AppStateManager {
    private static final AppStateManager instance = new AppStateManager();

    public static AppStateManager getInstance() {
        return instance;
    }

    public boolean hasPendingJump(Context context) {
        return new SharedPrefs(context, null, 0).getBoolean("pending_jump", false);
    }

    public JumpParam getJumpParam(Context context) {
        // Gson turns a missing jump_param (a null string) into a null result.
        return new Gson().fromJson(new SharedPrefs(context, null, 0).getString("jump_param", null), JumpParam.class);
    }

    public void setPendingJump(Context context, boolean pending) {
        // Writes only the flag; this class never writes jump_param.
        new SharedPrefs(context, null, 0).getEditor().putBoolean("pending_jump", pending).apply();
    }

    public void onExit(Context context) {
        new SharedPrefs(context, null, 0).getEditor().putString("exit_time", String.valueOf(System.currentTimeMillis())).apply();
    }

    public void onNoticeDialogClosed(Context context) {
        new SharedPrefs(context, null, 0).getEditor().putString("notice_closed_time", String.valueOf(System.currentTimeMillis())).apply();
    }
}
