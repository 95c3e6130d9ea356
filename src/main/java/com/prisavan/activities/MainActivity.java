/*
 * Hosts the main screen: a bottom tab bar built in a RecyclerView and one content container whose
 * fragment is swapped for the chosen tab. onCreate reads screen metrics and intent extras, then
 * either goes straight to the "my" tab in offline mode or obtains the user's exam selection from
 * the intent, the cached App_category JSON or a load, builds the bar for the selection's template
 * id, picks the current course and replaces the fragment. Static fields (homeSelectCourse,
 * currentCourse, mainBarAdapter, the tab flags) are shared with other classes. App.homeMsg acts as
 * a pending-tab override that onResume and switchFragment consume. Static helpers request ads once
 * per page, record ad events and show the ad dialog.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeMicroClassFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.AttendClassFragment;
import com.prisavan.fragments.bktk_module.DiscoverFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.AdPageUtil;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.JumpHelper;
import com.prisavan.utils.ListUtil;
import com.prisavan.utils.NetworkUtil;
import com.prisavan.utils.SharedPrefs;
import com.prisavan.utils.VolleyHttpUtil;
import com.prisavan.view.CustomToast;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.TipDialog;
import com.prisavan_abuildingtfw.R;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import dialog.AdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import manager.AppStateManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    //点击效果
    private TextView selectedBarText;
    /**
     * Together with selectedBarIcon and selectedBarText, remembers the offline bar item that
     * setSelectedBarItem highlighted last, so the next call can unselect it; all three stay null
     * until that first call.
     */
    private LinearLayout selectedBarLayout;
    private ImageView selectedBarIcon;

    /**
     * Filled once per onCreate and public so other classes can size views; the dp values are pixel
     * counts divided by density and truncated, e.g. 1080 px at density 2.75 gives 392.7, stored as
     * 392.
     */
    public static int screenWidthPx, screenHeightPx, screenWidthDp, screenHeightDp, densityDpi;
    public static float screenDensity;
    private LinearLayout homeBarLayout, myBarLayout;
    /**
     * Default prefs file (name null); it is assigned only on the online path of onCreate, and
     * handleMessage writes the App_category cache through it.
     */
    public SharedPrefs appPrefs;
    /**
     * Per-user prefs file named "user_" plus the uid; it holds the saved default_course JSON read
     * in onCreate.
     */
    private SharedPrefs userPrefs;
    /**
     * Static so other classes can show or hide the bar; offlineLayout is made visible only when
     * onCreate takes the offline path, and onNewIntent makes menuLayout visible again.
     */
    public static LinearLayout menuLayout, offlineLayout;
    private FrameLayout mainContentLayout;
    private int lastSelectedTab = Integer.MIN_VALUE;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * is always more than 2000 ms later and only shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * The user's exam selection: course list, category id, template id and server tab list. It is
     * replaced from the intent, the cache, the network or the App instance, and currentTemplateId
     * creates an empty one when it is null.
     */
    public static HomeSelectCourse homeSelectCourse;
    /**
     * Course the tabs are showing; onCreate seeds it from the saved default_course, and
     * selectCourseTab then sets it together with App.getInstance().currentCourse.
     */
    public static HomeSelectCourse.CourseListBean currentCourse;

    /**
     * switchFragment creates a new fragment on every switch and overwrites these references, so
     * they point at the latest instance of each kind, not at whatever is on screen.
     */
    public static ClassFragment classFragment;
    /**
     * Set only when tab 1 is shown under a template other than 1, 3 or 4; showNoticeDialog calls
     * into it, so that tab must have been shown before the dialog is opened.
     */
    public static HomeFragment homeFragment = null;
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    private MineFragment mineFragment;
    public ModuleHomeFragment1 moduleHomeFragment;
    public LiveFragmentNew liveFragment;
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    public static MyClassFragment myClassFragment;
    /**
     * Read from the "tag" extra with 2 as the default; the tab actually shown comes from the
     * "showtag" extra instead.
     */
    public int initialTab;

    /**
     * Rebuilt by every setupMainBar call; parseRedDot updates whichever adapter is current, and
     * getMainBarAdapter returns the same reference.
     */
    public static MainBarAdapter mainBarAdapter;
    private RecyclerView mainBarRecycler;
    private List<HomeSelectCourse.CourseListBean> courseList;

    /**
     * Items of the bottom bar: a fixed list for templates 1, 3 and 4, otherwise the server's tab
     * list; each item's type string is parsed as the fragment type that switchFragment takes.
     */
    public List<MainBarList> mainBarList = new ArrayList<>();

    /**
     * Taken from the launch intent and replaced by onNewIntent; handleMessage passes courseId as
     * the preferred course once cached categories have been loaded.
     */
    private String categoryId, courseId;

    public static boolean firstEnter = true;
    public static boolean firstShow = true;
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the activity is
     * paused.
     */
    public static boolean isRunning = false;
    public static boolean activityCreated = false;

    //各页面名称 -> 是否还未请求过广告
    public static Map<String, Boolean> tabShownMap = new HashMap<String, Boolean>() {{
        // Every page name starts true, so the first ad request for each page goes through; a name
        // missing from this map makes isTabShownOnce return false, and requestAdList then sends
        // nothing for that page.
        put("首页", true);
        put("考点练习", true);
        put("历年真题", true);
        put("模拟测试", true);
        put("每日一练", true);
        put("考前押题", true);
        put("高频题库", true);
        put("章节课", true);
        put("精选", true);
        put("我的", true);
        put("推广中心", true);
        put("题库", true);
        put("热卖", true);
        put("学习", true);
        put("发现", true);
        put("0元课", true);
        put("干货", true);
        put("上课", true);
        put("练习", true);
    }};

    public static int extraFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics user id is set from the logged-in user before any layout is inflated, so
        // events from the views below carry it.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);
        //初始化页面尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
        densityDpi = dm.densityDpi;
        screenDensity = dm.density;
        // Dividing by density converts pixels to dp; for example a 1920 px tall screen at density
        // 3.0 gives 640 dp.
        screenWidthDp = (int) (screenWidthPx / screenDensity);
        screenHeightDp = (int) (screenHeightPx / screenDensity);

        userPrefs = new SharedPrefs(context, "user_" + App.getUser(context).getUid(), 0);
        // The saved default course is only a starting value; selectCourseTab replaces it and keeps
        // the saved course only while its id is still in the course list.
        currentCourse = new Gson().fromJson(userPrefs.getString("default_course", ""), HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        // Default 2 applies when the launcher sends no "tag" extra.
        initialTab = intent.getIntExtra("tag", 2);
        activityCreated = true;

        //是否是离线登录
        App.offlineMode = intent.getBooleanExtra("offlineTag", false);
        // A tag of 1 means "the first item of the bar": selectCourseTab replaces it with that
        // item's type, as it does any tag the bar does not contain.
        int showTag = intent.getIntExtra("showtag", 1);
        // Offline mode needs no network: it reuses the App's stored selection, shows the offline
        // bar instead of the RecyclerView bar and opens tab 6 directly, leaving appPrefs unset.
        if (App.offlineMode) {
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            switchFragment(6);
        } else {
            // appPrefs must exist before any handleMessage call that caches categories, and
            // bindViews must run before a tab is selected because selection writes into the bar
            // and content views.
            appPrefs = new SharedPrefs(context, null, 0);
            homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
            bindViews();
            App.getInstance().onMainCreate();

            if (App.localServiceEnabled) {
                App.getInstance().startLocalService();
            }

            // Registering lets App reach this instance; onDestroy tells App through onMainDestroy.
            App.getInstance().registerMainActivity(this);

            // The intent's selection is used as is only when it has courses and a tab list;
            // otherwise the selection is loaded first and the tab is chosen when the load
            // finishes.
            if (homeSelectCourse == null || ListUtil.isEmpty(homeSelectCourse.getCourseList()) || homeSelectCourse.isEmptyBarList()) {
                loadHomeCourses(showTag);//加载用户选择考种列表
            } else {
                selectDefaultTab(showTag);
            }
            if (App.getInstance().gioBindEnabled) {
                // 上报gio绑定信息
                reportGioInfo();
            }
        }

        // onNewIntent overwrites both values, and the block below only changes currentCourse when
        // a non-empty category id and a course id were both sent.
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");

        // Runs on both the offline and online paths, after the tab has been selected or a course
        // load started, once a course id and a course list are at hand; a saved course is not
        // needed. Only the static currentCourse is replaced; App.getInstance().currentCourse
        // keeps its value. The loop has no break, so the last matching entry wins.
        if (!TextUtils.isEmpty(categoryId) && courseId != null && homeSelectCourse != null && homeSelectCourse.getCourseList() != null) {
            if (currentCourse == null || !currentCourse.getId().equals(courseId)) {
                for (HomeSelectCourse.CourseListBean c :
                        homeSelectCourse.getCourseList()) {
                    if (courseId.equals(c.getId())) {
                        currentCourse = c;
                    }
                }
            }
        }
    }


    @Instrumented
    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, every new intent reloads the course selection, even when the intent
        // already carries one, and getIntent() keeps returning the original launch intent because
        // setIntent is not called.
        VdsAgent.onNewIntent(this, intent);
        int showTag = intent.getIntExtra("showtag", 1);
        menuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
        homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        // While App.homeMsg is 9528 that value is passed on as the tag, which makes
        // selectCourseTab skip the saved default course and lets switchFragment replace whatever
        // type it is given with 5.
        if (App.homeMsg == 9528) {
            showTag = 9528;
        }
        loadHomeCourses(showTag);
    }

    @Override
    protected void onDestroy() {
        // The local service is stopped whether or not App.localServiceEnabled started it in
        // onCreate.
        super.onDestroy();
        isRunning = false;
        App.getInstance().onMainDestroy();
        App.getInstance().stopLocalService();
        Beta.unregisterDownloadListener(); // Bugly取消注册
    }

    /**
     * 加载用户选择的考试及科目，成功后选中对应的tab
     */
    public void loadHomeCourses(final int showtag) {
        // The literal is tested as a comma-separated list of category ids: a list makes the server
        // the source of the selection, a single id such as this one uses the cached App_category
        // JSON or, with no cache, SelectSubjectActivity.loadCategories.
        if ("1016".contains(",")) {
            //请求首页顶部列表
            Map<String, String> map = new HashMap<>();
            map.put("sessionid", App.getUser(context).getSessionid());
            map.put("uid", App.getUser(context).getUid());
            map.put("market", App.market);
            // The loading view opened here is closed by parseHomeCourses or by showNetworkError,
            // whichever runs.
            showLoading(false);
            VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/exam/findUserInterestCourse",
                    "【首页】第四步_获取首页顶部选择的考试及科目", map,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseHomeCourses(showtag, response);
                        }
                    },
                    error -> showNetworkError(error)

            );
        } else {
            // The cache is the JSON that handleMessage stores for message 1824.
            String categoryJson = new SharedPrefs(context, null, 0).getString("App_category", null);

            if (TextUtils.isEmpty(categoryJson)) {
                // The requested tag is parked until the categories arrive in handleMessage, which
                // uses it once and resets it to -1.
                pendingTabType = showtag;
                SelectSubjectActivity.loadCategories(context, handler, "1016");
            } else {
                homeSelectCourse = new Gson().fromJson(categoryJson, HomeSelectCourse.class);
                selectDefaultTab(showtag);
            }


        }
    }

    /**
     * Applies a course-selection response: it updates the membership flags, replaces
     * homeSelectCourse and the bar list, sends the user to exam selection when the category is not
     * among the configured ones, and otherwise selects the tab through the handler.
     */
    private void parseHomeCourses(int showtag, String response) {
        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            // A non-zero errcode changes nothing and no tab is selected, though the loading view
            // has already been closed.
            int errCode = json.optInt("errcode");
            if (errCode == 0) {

                JSONArray courseArray = json.optJSONArray("courseList");
                if (courseArray.length() > 0) {
                    for (int i = 0; i < courseArray.length(); i++) {
                        JSONObject courseObject = courseArray.getJSONObject(i);
                        String id = courseObject.optString("id");
                        // Only the entry whose id equals the App's current course id can change
                        // the membership flags; for example, with current course "12", an entry
                        // {"id":"12","isMember":"1"} sets isMember true and memberCourseId "12",
                        // while entries lacking isMember leave both as they were.
                        if (App.getInstance().currentCourse != null && !TextUtils.isEmpty(App.getInstance().currentCourse.getId())) {
                            if (id.equals(App.getInstance().currentCourse.getId())) {
                                if (courseObject.has("isMember")) {
                                    if (courseObject.optString("isMember").equals("1")) {
                                        App.isMember = true;
                                        App.memberCourseId = id;
                                    } else {
                                        App.isMember = false;
                                        App.memberCourseId = "";
                                    }
                                }
                            }
                        }
                    }
                }
                JSONObject courseObject = json.optJSONObject("interestExam");
                homeSelectCourse = new Gson().fromJson(courseObject.toString(), HomeSelectCourse.class);
                // isShowUnit is copied from the top level of the response because it sits outside
                // the interestExam object.
                homeSelectCourse.setIsShowUnit(json.optInt("isShowUnit"));

                //存储导航栏列表
                JSONArray barArray = json.optJSONArray("appTabbarList");
                // An absent or empty tab list leaves mainBarList with its previous items and does
                // not call setAppTabbarList.
                if (null != barArray && barArray.length() > 0) {
                    mainBarList.clear();
                    for (int i = 0; i < barArray.length(); i++) {
                        MainBarList bean = new Gson().fromJson(barArray.opt(i).toString(), MainBarList.class);
                        mainBarList.add(bean);
                    }
                    homeSelectCourse.setAppTabbarList(mainBarList);
                }
                boolean isContain = false;
                if ("1016".contains(",")) {
                    // The category id is compared as a string with each listed id; with a list
                    // "1016,2001" and category 3000 nothing matches, so exam selection opens and
                    // this method returns without selecting a tab.
                    String courseCategoryId = String.valueOf(homeSelectCourse.getCategoryId());
                    String[] split = "1016".split(",");
                    for (String categoryItem : split) {
                        if (categoryItem.equals(courseCategoryId)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        Intent intent = new Intent(context, SelectExaminActivity.class);
                        if ("com.bkquestionbank".equals("com.prisavan_abuildingtfw")) {
                            intent = new Intent(context, SelectExaminTwoActivity.class);
                        }
                        startActivity(intent);
                        return;
                    }
                }
                // Posting moves the tab selection to a later turn of the handler's queue instead
                // of running it inside the response callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reloadHomeCourses(showtag);
                    }
                });
            }
        } catch (JSONException e) {
            // A malformed response is only logged; the loading view is already closed and no tab
            // is selected.
            e.printStackTrace();
        }
    }

    private void reloadHomeCourses(int showtag) {
        selectDefaultTab(showtag);
    }

    /**
     * Same reaction as the other request failures here: close the loading view and toast a network
     * error.
     */
    private void showNetworkError(VolleyError error) {
        dismissLoading();
        showToast(R.string.network_error);
    }

    /**
     * 查询该考试是否有班级
     */
    public void loadClassTabbar(final String categoryId) {

        Map<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        showLoading(false);
        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseClassTabbar(categoryId, response);
                    }
                },
                error -> showClassTabbarError(error)

        );
    }

    /**
     * When isShow is "1", the pending class course, if any, is opened in SelectSubjectActivity as
     * a one-item list and then cleared, so it is used once. Any other isShow value shows a dialog
     * offering customer service and resets App.homeMsg to -1, which stops onResume from asking
     * again.
     */
    private void parseClassTabbar(String categoryId, String response) {
        dismissLoading();

        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.optInt("errcode");
            if (errCode == 0) {
                // A response without isShow leaves App.homeMsg unchanged, so the next onResume
                // sends the same request again.
                if (json.has("isShow")) {
                    if (json.optString("isShow").equals("1")) {
                        List<HomeSelectCourse.CourseListBean> list = new ArrayList<>();
                        if (App.pendingClassCourse != null) {
                            list.add(App.pendingClassCourse);
                            SelectSubjectActivity.start(context, list, categoryId, 0, -2);
                            App.pendingClassCourse = null;
                        } else {
                            App.homeMsg = -1;
                        }
                    } else {
                        showTipDialog(null, "暂无班级学习功能模块，如有疑问请联系客服", "联系客服", new TipDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int button, View dialog) {
                                // The support chat is opened only with a network connection; the
                                // uid serves both as the user token in the info map and as the
                                // chat's user id.
                                if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
                                    String uid = App.getUser(context).getUid();
                                    Map<String, String> infos = new HashMap<>();
                                    infos.put("sdk_token", uid);// 设置用户标识
                                    infos.put("nick_name", App.getUser(context).getNickname());
                                    infos.put("cellphone", App.getUser(context).getUsername());
                                    infos.put("description", "用户");
                                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                    // 设置用户信息
                                    builder.setdefaultUserInfo(infos);
                                    UdeskSDKManager.getInstance().entryChat(context, builder.build(), uid);

                                } else {
                                    dismissLoading();
                                    showToast(R.string.network_error);
                                }
                            }
                        }, "我知道了", new TipDialog.OnButtonClickListener() {

                            @Override
                            public void onButtonClick(int button, View dialog) {
                                dismissLoading();
                            }
                        });
                        App.homeMsg = -1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showClassTabbarError(VolleyError error) {
        dismissLoading();
        showToast(R.string.network_error);
    }


    /**
     * 请求首页红点
     */
    public void requestRedDot(final String categoryId, final String type) {
        Map<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        map.put("type", type);
        map.put("uid", App.getUser(context).getUid());
        map.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseRedDot(response);
                    }
                },
                error -> showRedDotError(error)

        );
    }

    /**
     * Result of the latest red-dot response; false when redDot is missing or is anything but "1".
     */
    private boolean hasRedDot = false;

    private void parseRedDot(String response) {
        dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.optInt("errcode");
            if (errCode == 0) {
                if (json.has("redDot") && "1".equals(json.optString("redDot"))) {
                    hasRedDot = true;
                } else {
                    hasRedDot = false;
                }
                // The adapter is static and built only by setupMainBar, so a response can arrive
                // before any bar exists.
                if (mainBarAdapter != null) {
                    mainBarAdapter.setShowRedDot(hasRedDot);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showRedDotError(VolleyError error) {
        dismissLoading();
        showToast(R.string.network_error);
    }

    /**
     * Builds the bar from mainBarList with the item of type tag highlighted and wires its clicks.
     * It needs homeSelectCourse to be set, since the red-dot request reads its category id.
     */
    public void setupMainBar(int tag, boolean isFromGh, boolean isBinding) {
        if (mainBarList != null && mainBarList.size() > 0) {
            // One span per item puts every item in a single row of equal width, e.g. four items
            // give four columns.
            GridLayoutManager manager = new GridLayoutManager(this, mainBarList.size());
            mainBarRecycler.setLayoutManager(manager);
            RecyclerView.RecycledViewPool recycledViewPool = mainBarRecycler.getRecycledViewPool();
            // Up to 10 spare views are kept for view type 0, so rebuilding the bar can reuse item
            // views instead of inflating new ones.
            recycledViewPool.setMaxRecycledViews(0, 10);
            mainBarRecycler.setRecycledViewPool(recycledViewPool);
            mainBarAdapter = new MainBarAdapter(tag, context, mainBarList, currentTemplateId(), isFromGh, isBinding);
            //设置Adapter
            mainBarRecycler.setAdapter(mainBarAdapter);
            requestRedDot(String.valueOf(homeSelectCourse.getCategoryId()), "8");
            mainBarAdapter.setOnItemClickListener(new MainBarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Types are strings parsed as integers; a click on the tab already shown goes
                    // to onCurrentItemClick instead of recreating the fragment.
                    if (App.currentTab != Integer.valueOf(mainBarList.get(position).getType())) {
                        mainBarAdapter.setSelectedType(Integer.valueOf(mainBarList.get(position).getType()));
                        switchFragment(Integer.valueOf(mainBarList.get(position).getType()));
                    }
                }

                @Override
                public void onCurrentItemClick(View view) {

                    // Looks for a view with id home_scrollview inside the fragment now in the
                    // content container; fragments without one return null, and the click then
                    // does nothing.
                    MyScrollView scrollView = getSupportFragmentManager().findFragmentById(R.id.main_content_fl)
                            .getView().findViewById(R.id.home_scrollview);
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_UP);//滚动到顶部
                    }
                }
            });
        } else {
            // An empty bar list leaves the previous adapter in place and only shows a toast.
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Every bar built through here has isFromGh and isBinding false.
     */
    public void initMainBar(int showTag) {
        setupMainBar(showTag, false, false);
    }

    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }

    private int loadRetryCount = 0;
    /**
     * -1 means no tab is waiting; otherwise it holds the tag requested before the cached
     * categories had to be loaded.
     */
    private int pendingTabType = -1;

    /**
     * 按模板生成底部导航栏，选中当前课程并切换到对应页面
     */
    private void selectCourseTab(int showTag, String preferredCourseId) {
        // Without a course list there is nothing to select, so exam selection is opened and
        // neither the bar nor the current course is changed.
        if (homeSelectCourse == null || ListUtil.isEmpty(homeSelectCourse.getCourseList())) {
            FileLogger.logError("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            Intent listCourseIntent = new Intent(context, SelectExaminActivity.class);
            startActivity(listCourseIntent);
            return;
        } else {
            // Templates 1, 3 and 4 use fixed bars; for example template 3 gives 首页 (type 1), 学习
            // (15), 热卖 (4) and 我的 (6). Any other template id uses the server's tab list.
            switch (currentTemplateId()) {
                case 1:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "练习", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_micro_class_selector, "0元课", 14));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                    break;
                case 3:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "首页", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                    break;
                case 4:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_attend_class_selector, "上课", 20));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_gan_huo_selector, "发现", 16));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                    break;
                default:
                    mainBarList = homeSelectCourse.getAppTabbarList();
                    break;
            }
            // Only the default branch can yield null, when the server sent no tab bar. Up to two
            // reloads are requested, each counted before it is made, as a cached reload comes
            // back here at once. loadRetryCount is not reset in this class, so the limit
            // counts over the activity's lifetime, not per load.
            if (mainBarList == null) {
                if (loadRetryCount >= 2) {
                    showToast(R.string.unknown_error);
                } else {
                    loadRetryCount++;
                    loadHomeCourses(1);
                }
                return;
            }

            // The tag is mapped onto the bar: 1 becomes the first item's type, a tag found in the
            // bar stays, and any other tag also becomes the first item's type. With the template-1
            // bar (1, 14, 6), tag 14 stops the loop at index 1 and is kept, while tag 7 reaches
            // the last index, sets isNotContain and becomes 1.
            if (mainBarList.size() > 0) {
                if (showTag == 1) {
                    showTag = Integer.parseInt(mainBarList.get(0).getType());
                } else {
                    boolean isNotContain = false;
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (showTag == Integer.parseInt(mainBarList.get(i).getType())) {
                            break;
                        }
                        if (i == mainBarList.size() - 1) {
                            isNotContain = true;
                        }
                    }
                    if (isNotContain) {
                        showTag = Integer.parseInt(mainBarList.get(0).getType());
                    }
                }
                // The bar is built with the mapped tag highlighted before the fragment below is
                // switched.
                initMainBar(showTag);
            } else {
                showToast(R.string.unknown_error);
            }

            // The App instance keeps the same selection, which switchFragment reads for tabs 11 to
            // 14 and offline mode reuses.
            App.getInstance().homeSelectCourse = homeSelectCourse;
            courseList = homeSelectCourse.getCourseList();
            int courseIndex = 0;
            // "0" or an empty id means no preference and selects index 0; otherwise the first
            // course with that id is chosen, and an id that is not found also falls back to index
            // 0.
            if (!"0".equals(preferredCourseId) && !TextUtils.isEmpty(preferredCourseId)) {
                for (int i = 0; i < courseList.size(); i++) {
                    if (preferredCourseId.equals(courseList.get(i).getId())) {
                        courseIndex = i;
                        break;
                    }
                }
            }

            App.getInstance().currentCourse = courseList.get(courseIndex);
            currentCourse = App.getInstance().currentCourse;

            // A saved default course overrides the choice above when its id is still in the list;
            // the saved bean itself is used rather than the list entry, and tag 9528 skips this
            // step.
            String defaultCourseJson = new SharedPrefs(context, "user_" + App.getUser(context).getUid(), 0).getString("default_course", null);
            if (!TextUtils.isEmpty(defaultCourseJson) && showTag != 9528) {
                HomeSelectCourse.CourseListBean bean = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);
                for (HomeSelectCourse.CourseListBean c :
                        homeSelectCourse.getCourseList()) {
                    if (c.getId().equals(bean.getId())) {
                        App.getInstance().currentCourse = bean;
                        currentCourse = App.getInstance().currentCourse;
                        break;
                    }
                }
            }
            // Each listed type opens the same fragment type; any other tag, such as 3, opens tab
            // 1, except 9528, which opens tab 5.
            switch (showTag) {
                case 2:
                    switchFragment(2);
                    break;
                case 4:
                    switchFragment(4);
                    break;
                case 5:
                    switchFragment(5);
                    break;
                case 6:
                    switchFragment(6);
                    break;
                case 7:
                    switchFragment(7);
                    break;
                case 8:
                    switchFragment(8);
                    break;
                case 9:
                    switchFragment(9);
                    break;
                case 10:
                    switchFragment(10);
                    break;
                case 11:
                    switchFragment(11);
                    break;
                case 12:
                    switchFragment(12);
                    break;
                case 13:
                    switchFragment(13);
                    break;
                case 14:
                    switchFragment(14);
                    break;
                case 15:
                    switchFragment(15);
                    break;
                case 16:
                    switchFragment(16);
                    break;
                case 19:
                    switchFragment(19);
                    break;
                case 20:
                    switchFragment(20);
                    break;
                default:
                    if (showTag == 9528) {
                        switchFragment(5);
                    } else {
                        switchFragment(1);
                    }
                    break;
            }

            // 首页跳转处理
            handleJumpParam();
        }
    }

    /**
     * 处理待执行的页面跳转
     */
    private void handleJumpParam() {
        // A jump runs only when one is pending, the stored login_state is true and the user is not
        // a visitor; the pending flag is cleared before jumping so it runs once.
        if (AppStateManager.getInstance().hasPendingJump(MainActivity.this) && new SharedPrefs(context, null, 0).getBoolean("login_state", false)) {
            if (!App.isVisitor) {
                JumpParam jumpParam = AppStateManager.getInstance().getJumpParam(context);
                if (jumpParam != null) {
                    AppStateManager.getInstance().setPendingJump(context, false);
                    JumpHelper.getInstance().jump(context, jumpParam);
                }
            }
        }
    }

    private void selectDefaultTab(int showTag) {
        // "0" asks selectCourseTab for no preferred course, so the first course is taken unless a
        // saved default course overrides it.
        selectCourseTab(showTag, "0");

    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleMessage(Message msg) {
        // Only message 1824 is handled here; every other code goes to the base class.
        switch (msg.what) {
            default:
                super.handleMessage(msg);
                break;
            //首页考种信息
            case 1824:
                // A null payload is ignored. The course data is cached as JSON under App_category
                // in the default prefs file, where loadHomeCourses reads it. A pending tab type is
                // then used once; otherwise the first bar item is selected.
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    // Writing the cache relies on appPrefs, which onCreate sets only on the online
                    // path.
                    SharedPrefs.PrefsEditor editor = appPrefs.getEditor();
                    editor.putString("App_category", new Gson().toJson(homeSelectCourse));
                    editor.apply();
                    if (pendingTabType != -1) {
                        selectCourseTab(pendingTabType, this.courseId);
                        pendingTabType = -1;
                    } else {
                        selectDefaultTab(1);
                    }
                }
                break;
        }
    }

    /**
     * 每个页面只返回一次true，App.resetTabFlags为真时全部重置
     *
     * @param tabName 页面名称
     * @return 该页面此前是否未被标记
     */
    public static boolean isTabShownOnce(String tabName) {

        // Unknown page names return false without touching the map.
        if (tabShownMap.containsKey(tabName)) {
            // A pending reset sets every page back to true and clears App.resetTabFlags, so the
            // reset is applied once, by the first call after the flag was set.
            if (App.resetTabFlags) {
                Set<String> keys = tabShownMap.keySet();
                for (String key : keys) {
                    tabShownMap.put(key, true);
                }
                App.resetTabFlags = false;
            }
            Set<String> tabShownKeys = tabShownMap.keySet();
            // The matching entry's old value is returned and replaced by false; for example, the
            // first call for "首页" returns true and every later one returns false until the next
            // reset.
            for (String tabKey : tabShownKeys) {
                if (tabKey.equals(tabName)) {
                    boolean isShown = tabShownMap.get(tabKey);
                    tabShownMap.put(tabKey, false);
                    return isShown;
                }
            }
        }
        return false;
    }

    //	获取广告列表
    public static void requestAdList(final String type, String categoryId, String courseId, String version, final String pageType, Context context) {
        // The page type code is turned into the page name that both keys tabShownMap and tags the
        // request.
        String pageTypeName = AdPageUtil.getPageName(pageType);
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("type", type);
        map.put("market", App.market);
        map.put("categoryid", categoryId);
        map.put("courseid", courseId);
        map.put("uid", App.getUser(context).getUid());
        map.put("version", version);
        map.put("pageType", pageType);
        // After a course change the request always goes out with isChange "1" and skips the
        // once-per-page check without using up that page's flag. The next call then goes back to
        // the check and sends isChange "0".
        if (App.courseChanged) {
            map.put("isChange", "1");
            App.courseChanged = false;
        } else {
            boolean isShow = MainActivity.isTabShownOnce(pageTypeName);
            if (!isShow) {
                return;
            }
            map.put("isChange", "0");
        }
        VolleyHttpUtil.sendRequest(context, pageTypeName, App.baseUrl + "/userInfo/getAdList",
                "【首页】获取广告列表", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int errCode = json.optInt("errcode");
                            if (errCode == 0) {
                                ADMData bean = new Gson().fromJson(response, ADMData.class);
                                // A dialog is shown only for a successful response whose ad list
                                // has at least one entry.
                                if (bean != null && bean.getList().size() > 0) {
                                    showAdDialog(bean.getList(), context);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                error -> showAdError(context, error)

        );
    }

    /**
     * Static, so it uses the context given to requestAdList to build the toast.
     */
    private static void showAdError(Context context, VolleyError error) {
        Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    //	记录广告打开和关闭
    public static void recordAdEvent(final String id, String event, String pageType, Context context, String requestTag) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("market", App.market);
        map.put("uid", App.getUser(context).getUid());
        map.put("id", id);
        map.put("event", event);
        map.put("pageType", pageType);
        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/userInfo/addAdRecord",
                "添加广告记录", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            new JSONObject(response).optInt("errcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                error -> showAdRecordError(context, error)

        );
    }

    private static void showAdRecordError(Context context, VolleyError error) {
        Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        // -1 means nothing is pending. 9527 starts the class check and leaves the value for
        // parseClassTabbar to reset. 9528 is left set so the next tab switch turns into tab 5. Any
        // other value is taken as a tab type.
        if (App.homeMsg != -1) {
            if (App.homeMsg == 9527) {
                if (App.jumpParam != null && App.jumpParam.getCategoryId() != null) {
                    loadClassTabbar(App.jumpParam.getCategoryId());
                }
            } else if (App.homeMsg == 9528) {
                return;
            } else {
                // switchFragment itself rebuilds the bar with this type and resets App.homeMsg to
                // -1 while it is not -1, so the reset on the next line finds it already cleared.
                switchFragment(App.homeMsg);
                App.homeMsg = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The home and my bar items belong to the offline bar; their clicks come back through onClick.
     */
    private void bindViews() {
        menuLayout = findViewById(R.id.main_menu);
        mainBarRecycler = findViewById(R.id.mainbar_rv);
        mainContentLayout = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * A pending App.homeMsg overrides the requested type, and 9528 always means 5; for example,
     * switchFragment(1) while homeMsg is 7 shows tab 7.
     */
    public void switchFragment(int fragmentType) {
        if (App.homeMsg != -1) {
            fragmentType = App.homeMsg;
        }
        if (App.homeMsg == 9528) {
            fragmentType = 5;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (fragmentType) {
            case 1:
                App.currentTab = 1;
                Bundle args = new Bundle();
                // The current course travels as JSON, and only the template-1 and default home
                // fragments receive it.
                args.putString("courseListBean", new Gson().toJson(currentCourse));

                if (currentTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(args);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, moduleHomeFragment, transaction.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (currentTemplateId() == 3) {
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, findFragment, transaction.replace(R.id.main_content_fl, findFragment));
                } else if (currentTemplateId() == 4) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragmentTwo, transaction.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(args);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragment, transaction.replace(R.id.main_content_fl, homeFragment));
                }

                // Only the offline bar is highlighted here; the RecyclerView bar tracks selection
                // through its adapter.
                if (App.offlineMode) {
                    setSelectedBarItem(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            case 2:
                App.currentTab = 2;
                classFragment = new ClassFragment();
                args = new Bundle();
                // The isClass extra comes from the launch intent, since onNewIntent does not
                // replace it.
                args.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(args);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, classFragment, transaction.replace(R.id.main_content_fl, classFragment));
                break;
            case 3:
                // This type opens another activity instead of a fragment, leaves App.currentTab
                // unchanged and commits an empty transaction.
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeSelectCourse.getCategoryId()));
                break;
            case 4:
            case 10:
                App.currentTab = fragmentType;
                Bundle featuredCourseArgs = new Bundle();
                // A course id waiting in App.courseId is handed over once and then reset to -1.
                if (App.courseId != -1) {
                    featuredCourseArgs.putInt("courseId", App.courseId);
                    App.courseId = -1;
                }
                // The title comes from the bar item of type 4 even when type 10 was requested;
                // "购买" stays when no such item exists.
                String title = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                featuredCourseArgs.putString("title", title);
                if (currentTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(featuredCourseArgs);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment, transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (currentTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(featuredCourseArgs);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseTowFragment, transaction.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(featuredCourseArgs);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment, transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 5:
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myClassFragment, transaction.replace(R.id.main_content_fl, myClassFragment));
                break;
            case 6:
                App.currentTab = 6;
                if (currentTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mineFragment, transaction.replace(R.id.main_content_fl, mineFragment));
                } else if (currentTemplateId() == 3) {
                    MTowMineFragment mTowMineFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mTowMineFragment, transaction.replace(R.id.main_content_fl, mTowMineFragment));
                } else if (currentTemplateId() == 4) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myBKTKFragment, transaction.replace(R.id.main_content_fl, myBKTKFragment));
                } else {
                    // This branch covers every template except 1, 3 and 4.
                    if (isBkClassroomApp()) {
                        bkktMyFragment = new BkktMyFragment();
                        VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, bkktMyFragment, transaction.replace(R.id.main_content_fl, bkktMyFragment));
                    } else {
                        myFragment = new MyFragment();
                        VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myFragment, transaction.replace(R.id.main_content_fl, myFragment));
                    }
                }
                if (App.offlineMode) {
                    setSelectedBarItem(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;
            case 7:
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, liveFragmentNew, transaction.replace(R.id.main_content_fl, liveFragmentNew));
                break;
            case 8:
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myQuestionsFragment, transaction.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            case 9:
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, publicClassFragment, transaction.replace(R.id.main_content_fl, publicClassFragment));
                break;
            case 11:
                App.currentTab = fragmentType;
                Bundle videoModuleArgs = new Bundle();
                // App.courseId is passed as it is, including -1, and is not reset here, unlike tab
                // 4.
                videoModuleArgs.putInt("courseId", App.courseId);
                // Tabs 11 to 14 read the selection stored on the App instance, which
                // selectCourseTab sets.
                videoModuleArgs.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment homeVideoModuleFragment = new HomeVideoModuleFragment();
                homeVideoModuleFragment.setArguments(videoModuleArgs);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeVideoModuleFragment, transaction.replace(R.id.main_content_fl, homeVideoModuleFragment));
                break;
            case 12:
                App.currentTab = fragmentType;
                Bundle questionBankCourseArgs = new Bundle();
                questionBankCourseArgs.putInt("courseId", App.courseId);
                questionBankCourseArgs.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(questionBankCourseArgs);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankCourseFragment, transaction.replace(R.id.main_content_fl, questionBankCourseFragment));
                break;
            case 13:
                App.currentTab = fragmentType;
                Bundle liveModuleArgs = new Bundle();
                liveModuleArgs.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment homeLiveModuleFragment = new HomeLiveModuleFragment();
                homeLiveModuleFragment.setArguments(liveModuleArgs);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeLiveModuleFragment, transaction.replace(R.id.main_content_fl, homeLiveModuleFragment));
                break;
            case 14:
                App.currentTab = fragmentType;
                Bundle microClassArgs = new Bundle();
                microClassArgs.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeMicroClassFragment homeMicroClassFragment = new HomeMicroClassFragment();
                homeMicroClassFragment.setArguments(microClassArgs);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeMicroClassFragment, transaction.replace(R.id.main_content_fl, homeMicroClassFragment));
                break;
            case 15:
                App.currentTab = fragmentType;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, studyFragment, transaction.replace(R.id.main_content_fl, studyFragment));
                break;
            //发现
            case 16:
                App.currentTab = fragmentType;
                DiscoverFragment discoverFragment = new DiscoverFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, discoverFragment, transaction.replace(R.id.main_content_fl, discoverFragment));
                break;
            case 19: //题库
                App.currentTab = fragmentType;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankFragment, transaction.replace(R.id.main_content_fl, questionBankFragment));
                break;
            case 20: //上课
                App.currentTab = fragmentType;
                AttendClassFragment attendClassFragment = new AttendClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, attendClassFragment, transaction.replace(R.id.main_content_fl, attendClassFragment));
                break;
            // An unknown type commits an empty transaction and leaves App.currentTab unchanged.
            default:
                break;
        }
        transaction.commit();
        // The bar is rebuilt with the type actually shown before the flag is cleared, so the
        // highlighted item matches the fragment just shown rather than the type the caller asked
        // for.
        if (App.homeMsg != -1) {
            // Rebuilding here also resets the bar adapter, so a tab opened through App.homeMsg
            // ends up highlighted in the bar.
            initMainBar(fragmentType);
            App.homeMsg = -1;
        }
    }

    /**
     * Moves the selected state from the last offline bar item to the given layout, icon and title,
     * whose drawables and colors switch on that state.
     */
    public void setSelectedBarItem(int layoutId, int iconId, int titleId) {
        if (selectedBarLayout != null) {
            selectedBarLayout.setSelected(false);
        }
        if (selectedBarIcon != null) {
            selectedBarIcon.setSelected(false);
        }
        if (selectedBarText != null) {
            selectedBarText.setSelected(false);
        }
        selectedBarLayout = findViewById(layoutId);
        selectedBarIcon = findViewById(iconId);
        selectedBarText = findViewById(titleId);
        selectedBarLayout.setSelected(true);
        selectedBarIcon.setSelected(true);
        selectedBarText.setSelected(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the two offline bar items are routed here, and each simply switches to its tab.
        switch (v.getId()) {
            case R.id.main_homebar_ll:
                switchFragment(1);
                break;
            case R.id.main_mybar_ll:
                switchFragment(6);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: a press at 10000 ms shows the toast, one at 11500 ms
        // exits, and one at 12500 ms would have shown the toast again.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            CustomToast toast = CustomToast.makeCustomText(getApplicationContext(), "再按一次退出程序", CustomToast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            lastBackPressTime = currentTime;
        } else {
            // Exit order: app state hook, the default back handling, release of the
            // video-on-demand player, App-wide exit, then finish.
            AppStateManager.getInstance().onExit(context);

            super.onBackPressed();
            VodSite.release();
            App.exitApp();
            finish();
        }
    }

    @Override
    public void refreshPage() {
        // Nothing is added to the base class's refresh.
        super.refreshPage();
    }


    // 广告弹窗
    public static void showAdDialog(List<ADMData.ListBean> list, Context context) {
        // A null or empty list or a null context shows nothing.
        if (null != list && list.size() > 0 && null != context) {
            AdDialog adDialog = new AdDialog(context, list);
            adDialog.show();
            VdsAgent.showDialog(adDialog);
        }
    }

    /**
     * 方法名：showNoticeDialog
     * 功能描述：消息通知权限提醒对话框
     */
    public void showNoticeDialog() {
        Dialog noticeDialog = new Dialog(context, R.style.dialog_style);
        Window window = noticeDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        View noticeView = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        noticeView.findViewById(R.id.close_iv).setOnClickListener(view -> onNoticeCloseClick(noticeDialog, view));    //关闭
        View goButton = noticeView.findViewById(R.id.btn_go);
        goButton.setSelected(true);
        goButton.setOnClickListener(view -> onNoticeGoClick(noticeDialog, view));    //去“设置”

        SharedPrefs sharedPrefs = new SharedPrefs(context, null, 0);
        String isOpenNoticeAuthority = sharedPrefs.getString("isOpenNoticeAuthority", "");
        // The stored isOpenNoticeAuthority is synced with the system setting through homeFragment:
        // permission off (or no stored value) with "1" stored reports "0"; permission on with "0"
        // stored reports "1"; matching states report nothing.
        if (!isNotificationEnabled(this) || TextUtils.isEmpty(isOpenNoticeAuthority)) {
            if ("1".equals(isOpenNoticeAuthority)) {
                homeFragment.updateNoticeAuthority("0");
            }
        } else if ("0".equals(isOpenNoticeAuthority)) {
            homeFragment.updateNoticeAuthority("1");
        }

        noticeDialog.setContentView(noticeView);
        noticeDialog.show();
        VdsAgent.showDialog(noticeDialog);
    }


    /**
     * Closing only dismisses the dialog and notifies AppStateManager; the permission is not
     * changed.
     */
    private void onNoticeCloseClick(Dialog dialog, View view) {
        VdsAgent.lambdaOnClick(view);
        //关闭
        dialog.dismiss();
        AppStateManager.getInstance().onNoticeDialogClosed(context);
    }

    private void onNoticeGoClick(Dialog dialog, View view) {
        VdsAgent.lambdaOnClick(view);
        //去“设置”
        dialog.dismiss();
        Intent intent = new Intent();
        // Android 8.0 and later take the package through the standard extra key; 5.0 to 7.x take
        // the app_package and app_uid extras; older versions open the app's details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            //其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // The settings screen is started in a new task, since it belongs to the system rather than
        // to this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 判断是否打开了通知权限
     *
     * @param context
     * @return
     */
    public boolean isNotificationEnabled(Context context) {
        // Any exception from the check is logged and reported as notifications being off.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * When no selection exists, an empty one with template 0 is created and kept, so later calls,
     * and code that checks homeSelectCourse for null, see a selection with no course list.
     */
    public static int currentTemplateId() {
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    public static boolean isBkClassroomApp() {
        return "com.bkclassroom".equals("com.prisavan_abuildingtfw");
    }


    public static boolean isSupportedApp() {
        // The switch tests the package name literal against a fixed list, so the answer is the
        // same on every call.
        switch ("com.prisavan_abuildingtfw") {
            case "com.bkquestionbank_abuilding":
            case "com.bkquestionbank_institute":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_bankrecruit":
            case "com.bkquestionbank_secondfire":
            case "com.prisavan_health":
            case "cn.manufacturing_cost":
            case "cn.bkw_cpa":
            case "cn.bkw_fire_control":
            case "cn.bkw_builderstw":
            case "cn.bkw_bank":
            case "cn.bkw_fund":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_securities":
                return true;
        }
        return false;
    }

    public static boolean isCloudApp() {
        switch ("com.prisavan_abuildingtfw") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":

                return true;
        }
        return false;
    }

    public static boolean isTfkingApp() {
        switch ("com.prisavan_abuildingtfw") {
            case "com.prisavan_abuildingtfw":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_junioraccountant":
            case "com.tfking_fund":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_teacher":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
            case "com.tfking_bank":
            case "com.prisavan_registaccountanttfw":
            case "com.cqwgquestionbank_firetfw":
                return true;
        }
        return false;
    }

    public static boolean isFeatureDisabled() {
        switch ("com.prisavan_abuildingtfw") {
            case "com.bkclassroom":
                return false;
            default:
                return false;
        }
    }

    // 上报gio绑定信息
    private void reportGioInfo() {
        // Reports the device uuid, user id, package, market and visitor flag with platform "2";
        // onCreate calls this only on the online path while App's gioBindEnabled is set.
        Map<String, String> map = new HashMap<>(8);
        map.put("phone_uuid", App.getPhoneUuid(context));
        map.put("userid", App.getUser(context).getUid());
        map.put("package_name", "com.prisavan_abuildingtfw");
        map.put("market", App.market);
        map.put("is_visitor", App.isVisitor ? "1" : "0");
        map.put("platform", "2");
        VolleyHttpUtil.sendRequest(context, requestTag, App.baseUrl + "/index/addGIOMsg",
                "添加gio绑定信息", map, response -> {
                    onGioResponse(response);
                }, error -> onGioError(error));
    }

    /**
     * A successful report needs no handling, so the response is ignored.
     */
    private static void onGioResponse(String response) {

    }

    /**
     * Failures go to the base class's generic request-error handling.
     */
    private void onGioError(VolleyError error) {
        onRequestError();
    }

}
