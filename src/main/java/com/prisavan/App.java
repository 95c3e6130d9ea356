/*
 * Application subclass that keeps app-wide state in static fields and a static reference to
 * itself, set in onCreate. Lifecycle callbacks track every activity from creation to destruction,
 * and exitApp finishes those activities along with the main activity, which registers itself. The
 * user and the device id come from the default preferences file through SharedPrefs.
 * startLocalService replaces any earlier network receiver.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.User;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.NetworkReceiver;
import com.prisavan.utils.SharedPrefs;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 应用入口：全局状态、当前用户与打开的页面
 */
public class App extends Application {
    public static boolean offlineMode = false;
    public static boolean localServiceEnabled = true;
    public static String market = "official";
    // The backend; the system property points a run at the stub server (see README).
    public static String baseUrl = System.getProperty("app.baseUrl", "http://127.0.0.1:8765");
    public static boolean isMember = false;
    public static String memberCourseId = "";
    public static HomeSelectCourse.CourseListBean pendingClassCourse;
    // -1: no page pending
    public static int homeMsg = -1;
    public static boolean resetTabFlags = false;
    public static boolean courseChanged = false;
    public static JumpParam jumpParam;
    public static int currentTab;
    public static boolean isVisitor = false;
    // -1: no course
    public static int courseId = -1;
    public static boolean showBootAd = true;
    public static boolean bootAdShown = false;

    /**
     * Stays null until onCreate runs, so getInstance and exitApp need the application to be
     * created first.
     */
    private static App instance;

    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    public boolean gioBindEnabled = true;

    private Activity mainActivity;
    private final List<Activity> openActivities = new ArrayList<>();
    private NetworkReceiver networkReceiver;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // Adds each activity in onActivityCreated and removes it in onActivityDestroyed, so the
        // list holds exactly the activities that are alive.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openActivities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                openActivities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {}

            public void onActivityResumed(Activity activity) {}

            public void onActivityPaused(Activity activity) {}

            public void onActivityStopped(Activity activity) {}

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
    }

    /**
     * 当前登录用户（保存在默认配置文件的 user 项），未登录时为空用户
     */
    public static User getUser(Context context) {
        String json = new SharedPrefs(context, null, 0).getString("user", null);
        // An empty or missing "user" entry gives a new User whose fields are empty strings.
        // Otherwise Gson parses the stored JSON, and every call returns a fresh object, so
        // changing it saves nothing.
        return TextUtils.isEmpty(json) ? new User() : new Gson().fromJson(json, User.class);
    }

    /**
     * 设备标识：第一次调用时生成并保存
     */
    public static String getPhoneUuid(Context context) {
        SharedPrefs prefs = new SharedPrefs(context, null, 0);
        String uuid = prefs.getString("phone_uuid", null);
        // The first call generates a random UUID and stores it; apply writes to disk in the
        // background. Later calls return the stored value unchanged.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.getEditor().putString("phone_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * 主页面新一轮运行：各页面的广告重新各请求一次
     */
    public void onMainCreate() {
        resetTabFlags = true;
    }

    public void registerMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public void onMainDestroy() {
        mainActivity = null;
    }

    /**
     * 退出应用：关闭主页面和其它打开的页面
     */
    public static void exitApp() {
        if (instance.mainActivity != null) {
            instance.mainActivity.finish();
        }
        // Walks a copy, because activities finishing here trigger onActivityDestroyed, which
        // removes them from the list being walked.
        for (Activity activity : new ArrayList<>(instance.openActivities)) {
            activity.finish();
        }
    }

    /**
     * 本地服务：监听网络变化
     */
    public void startLocalService() {
        // Stops any current receiver first, so calling this twice never leaves two receivers
        // registered.
        stopLocalService();
        // The callback only logs the network type the receiver reports.
        networkReceiver = new NetworkReceiver(this, type -> FileLogger.logInfo("App", "network type " + type));
    }

    public void stopLocalService() {
        if (networkReceiver != null) {
            networkReceiver.unregister();
            networkReceiver = null;
        }
    }
}
