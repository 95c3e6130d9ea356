/*
 * Splash advertisement screen. It reads the ad list and the next screen from the launching intent
 * and shows the ads in a pager that loops by starting deep inside a very large range of page
 * positions. It leaves for the next screen at most once, by one of three routes: the countdown
 * handler running out, the skip label, or an ad tap that opens the ad's target and leaves when the
 * user comes back through onResume. The flag autoJumpEnabled stops the countdown from leaving
 * after a manual action, and navigatedToNext turns every later leave call into a no-op. A second
 * main-thread handler advances the pager every 2 seconds while the window is attached.
 */
package com.prisavan.loginandregister;

import adapter.RootAdsPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.JumpHelper;
import com.prisavan.utils.SharedPrefs;
import com.prisavan.utils.ViewClickListener;
import com.prisavan.view.RootAdsViewPager;
import com.prisavan_abuildingtfw.R;
import com.google.gson.Gson;

import converter.BannerConverter;

import java.util.Calendar;

/**
 * 开屏广告页
 */
public class AdvertisementOneActivity extends BaseActivity {
    // 跳过文本
    private TextView jumpButton;
    // 是否登录
    private boolean loggedIn = false;
    // 下一个要跳转的Activity
    private Activity nextActivity;
    /**
     * Holds activityContext; the click and skip handlers pass it when recording ad events.
     */
    private Context context;
    /**
     * Course selection passed in as JSON with the "main" route; navigateToNext forwards it to the
     * next screen as JSON again.
     */
    private HomeSelectCourse homeSelectCourse;
    // 控件
    private TextView titleView, contentView;
    private View defaultAdView, specialAdView;
    /**
     * Set by the pager's touch listener while a finger is down; the auto-scroll runnable skips
     * advancing while it is true.
     */
    private boolean userTouching = false;

    /**
     * 广告数据
     */
    private ADMData adData = null;

    /**
     * Default preference store. It holds login_state, App_category and the rotating
     * CurBootAdPosition counter.
     */
    private SharedPrefs prefs;
    // 广告轮播
    private LinearLayout pageIndicator;
    /**
     * Pager whose page positions go far past the ad count; every position is mapped back to an ad
     * index with position % list size.
     */
    private RootAdsViewPager adsPager;
    private RootAdsPagerAdapter adPagerAdapter;
    // 当前广告位置
    private int bootAdPosition;
    // 提交器
    private SharedPrefs.PrefsEditor prefsEditor;
    // 默认课程ID
    private String defaultCourseId = "";

    /**
     * 倒计时s
     */
    private int countdownSeconds = 5;
    private static final int WHAT_COUNTDOWN = 1001;
    private Handler countdownHandler;

    /**
     * 是否自动跳转
     */
    private boolean autoJumpEnabled = true;

    /**
     * 是否已经跳到下一页,跳到下一页的标志位
     */
    private boolean navigatedToNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        this.context = this.activityContext;
        setupViews();
    }

    private void setupViews() {
        // 初始化
        prefs = new SharedPrefs(activityContext, null, 0);
        // 是否登录
        loggedIn = prefs.getBoolean("login_state", false);
        // Index of the ad to show on this launch when only one ad is shown. parseIntent stores the
        // next value back, so successive launches rotate through the list.
        bootAdPosition = prefs.getInt("CurBootAdPosition", 0);
        prefsEditor = prefs.getEditor();

        adPagerAdapter = new RootAdsPagerAdapter();
        pageIndicator = findViewById(R.id.root_ad_pager_indicator);
        adsPager = findViewById(R.id.root_ad_pager);

        // 解析intent
        parseIntent();
        // 处理广告
        if (App.showBootAd) {
            // An empty list never reaches this branch because parseIntent already called
            // navigateToNext; the flag still guards the later leave calls.
            if (adData != null && adData.getList().size() > 0) {
                App.bootAdShown = true;
                adsPager.setAdapter(adPagerAdapter);
                adPagerAdapter.setData(adData.getList());
                addPageIndicators();

                // 从中间位置开始，以便可以左右无限轮播
                if (adData != null && adData.getList().size() > 1) {
                    // Searches down from half of Integer.MAX_VALUE for a multiple of the list
                    // size, so that position maps to ad 0 and the user can swipe far both ways.
                    // With 3 ads, 1073741823 is divisible by 3 and is used at once; with 2 ads it
                    // is 1073741822.
                    for (int i = (Integer.MAX_VALUE)/2; i > adData.getList().size(); i--) {
                        if (i % adData.getList().size() == 0) {
                            adsPager.setCurrentItem(i);
                            break;
                        }
                    }
                    // The page listener is added later, so the first ad's dot is selected here.
                    setIndicatorSelected(0);
                } else {
                    // A single ad has no indicator dots and needs no virtual offset, so the pager
                    // stays at position 0.
                    adsPager.setCurrentItem(0);
                }
            } else {
                // 跳转至下一页
                navigateToNext();
            }
        } else {
            // 跳转至下一页
            navigateToNext();
        }

        adsPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnAdItemClickListener() {
            @Override
            public void onItemClick(int cur) {
                // Maps the virtual page position to an index in the ad list, e.g. position
                // 1073741825 with 3 ads gives 2.
                cur = cur % adData.getList().size();
                // Clearing this stops the countdown from leaving while the ad target is open;
                // onResume leaves instead when the user returns.
                autoJumpEnabled = false;
                // Users who are not logged in don't open the ad target; the tap only moves on to
                // the next screen.
                if (!loggedIn) {
                    // 跳转至下一页
                    navigateToNext();
                } else {
                    if (adData != null && adData.getList().size() > 0) {
                        final ADMData.ListBean banner = adData.getList().get(cur);
                        if (banner != null) {
                            // 记录点击量
                            MainActivity.recordAdEvent(banner.getId(), "2", "", context, getClass().getSimpleName());
                            final ViewPagerBanner viewPagerBanner = BannerConverter.convert(banner);
                            final JumpParam jumpParam = new JumpParam(viewPagerBanner);
                            // The jump runs on a new thread; the splash stays until pageId "16"
                            // leaves at once or onResume leaves later.
                            new Thread(new Runnable() {
                                public void run() {
                                    JumpHelper.getInstance().jump(activityContext, jumpParam);
                                }
                            }).start();
                            if (TextUtils.equals(jumpParam.getPageId(), "16")) {
                                //跳转下一个页面
                                navigateToNext();
                            }
                        }
                    }
                }
            }
        });

        adsPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnAdTouchListener() {
            @Override
            public void onTouchChanged(boolean isTouch) {
                userTouching = isTouch;
            }
        });
        adsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The size check avoids a modulo by zero; the result selects the matching
                // indicator dot.
                final int cur = adData.getList().size() != 0 ? position % adData.getList().size() : 0;
                setIndicatorSelected(cur);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        defaultAdView = findViewById(R.id.default_ad);
        specialAdView = findViewById(R.id.bkw_firecontrol_ad);
        //初始化按钮 并且添加监听
        jumpButton = findViewById(R.id.id_jump);
        jumpButton.setOnClickListener(jumpClickListener);
        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);

        // The handler must exist before updateCountdown, which schedules the next tick only when
        // countdownHandler is set.
        countdownHandler = new Handler(msgCallback);
        // Shows "跳过5s" and schedules the first tick one second later.
        updateCountdown();

        // Shows exactly one of the two ad layouts, depending on whether applyBrandText filled in
        // the title and content views.
        if (applyBrandText()) {
            defaultAdView.setVisibility(View.GONE);
            specialAdView.setVisibility(View.VISIBLE);
        } else {
            specialAdView.setVisibility(View.GONE);
            defaultAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 应用品牌文字
     */
    private boolean applyBrandText() {
        // Switches on a fixed package-style string. Only a matching case fills in the title, and
        // the content prefixed with the current calendar year, and returns true.
        switch ("com.prisavan_abuildingtfw") {
            case "cn.bkw_futures":
            case "com.cloudquestionbank_registaccountant":
            case "com.bkquestionbank_teacher":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_futures":
            case "cn.bkw_middle_accounts":
            case "com.cloudquestionbank_maccounting":
            case "com.bkquestionbank_abuilding":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_junioraccountant":
            case "cn.yutk_fire":
            case "com.cloudquestionbank_security":
            case "com.tfking_securities":
            case "cn.bkw_securities":
            case "com.bkquestionbank_institute":
            case "cn.bkw_fund":
            case "com.cloudquestionbank_health":
            case "com.tfking_meconomist":
            case "cn.bkw_cpa":
            case "com.bkquestionbank_bankrecruit":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_bank":
            case "cn.bkw_bank":
            case "com.cloudquestionbank_meconomist":
            case "cn.bkw_middle_economists":
            case "com.tfking_futures":
            case "com.cloudquestionbank_erjian":
            case "com.tfking_health":
            case "cn.bkw_builderstw":
            case "com.tfking_bankrecruit":
            case "com.tfking_junioraccountant":
            case "com.tfking_institute":
            case "com.tfking_bank":
            case "com.tfking_fund":
            case "cn.bkw_fire_control":
            case "com.cloudquestionbank_fund":
            case "com.tfking_erjian":
            case "com.tfking_maccounting":
            case "com.tfking_teacher":
            case "cn.bkw_Junior_accountant":
            case "com.prisavan_registaccountanttfw":
                String content = Calendar.getInstance().get(Calendar.YEAR) + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(content);
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // autoJumpEnabled is false only after an ad tap or the skip label. Coming back to this
        // screen, for example from the ad's target, therefore moves straight on.
        if (!autoJumpEnabled) {
            navigateToNext();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "act" extra picks the next screen; an instance is created only so navigateToNext
            // can take its class. An unknown value leaves nextActivity unset.
            switch (intent.getStringExtra("act")) {
                case "login":
                    nextActivity = new ChooseLoginModeActivity();
                    break;
                case "selectSubject":
                    nextActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin":
                    nextActivity = new SelectExaminActivity();
                    if ("com.bkquestionbank".equals("com.prisavan_abuildingtfw")) {
                        nextActivity = new SelectExaminTwoActivity();
                    }
                    break;
                case "main":
                    nextActivity = new MainActivity();
                    if (intent.getStringExtra("homeSelectCourse") != null
                            && !intent.getStringExtra("homeSelectCourse").isEmpty()) {
                        String homeSelect = intent.getStringExtra("homeSelectCourse");
                        // Kept parsed so navigateToNext can forward it unchanged as JSON.
                        homeSelectCourse = new Gson().fromJson(homeSelect, HomeSelectCourse.class);
                    }
                    break;
            }
        }
        if (intent != null) {
            // The "banner" extra is the ad list as JSON. A null or empty list leaves at once
            // through navigateToNext.
            adData = new Gson().fromJson(intent.getStringExtra("banner"), ADMData.class);

            if (adData == null || adData.getList().size() == 0) {
                // 跳转至下一页
                navigateToNext();
            } else if (MainActivity.isSupportedApp() && adData.getList() != null && adData.getList().size() > 0) {
                // Wraps the stored index back to the first ad once it runs past the end of the
                // list. For example, 3 ads with a stored value of 3 show ad 0 and store 1.
                if (bootAdPosition > adData.getList().size() - 1)
                    bootAdPosition = 0;
                ADMData.ListBean listBean = adData.getList().get(bootAdPosition);
                // The list is reduced to the one chosen ad, so the pager, dots and click handler
                // all see a single item.
                adData.getList().clear();
                adData.getList().add(listBean);
                bootAdPosition++;
                prefsEditor.putInt("CurBootAdPosition", bootAdPosition);
                // apply writes the incremented index asynchronously for the next launch.
                prefsEditor.apply();
                pageIndicator.setVisibility(View.GONE);
                // 设置不可滚动
                if (adData.getList().size() == 1)
                    adsPager.setNoScroll(true);
            }
        }
        // 默认课程
        final String defaultCoursesStr = new SharedPrefs(activityContext, "user_" + App.getUser(activityContext).getUid(), 0).getString("default_course", "");
        // 设置类别
        final String selectCoursesStr = prefs.getString("App_category", null);
        // 首页选择的课程
        HomeSelectCourse selectCourses = null;
        // Parsed only as a fallback source for the default course.
        if (!TextUtils.isEmpty(selectCoursesStr))
            selectCourses = new Gson().fromJson(selectCoursesStr, HomeSelectCourse.class);

        // A per-user default course wins; otherwise the first course of the stored category list
        // is used, and with neither the id stays empty.
        if (!TextUtils.isEmpty(defaultCoursesStr)) {
            HomeSelectCourse.CourseListBean courseBean = new Gson().fromJson(defaultCoursesStr, HomeSelectCourse.CourseListBean.class);
            defaultCourseId = courseBean.getId();
        } else if (selectCourses != null && selectCourses.getCourseList() != null && selectCourses.getCourseList().size() > 0) {
            defaultCourseId = selectCourses.getCourseList().get(0).getId();
        }
    }

    // 跳转并关闭自身
    private void navigateToNext() {
        // The flag is set before startActivity, so the countdown, skip, click and resume paths can
        // all call this safely after the first call.
        if (navigatedToNext) return;
        final Intent intent = new Intent(AdvertisementOneActivity.this, nextActivity.getClass());
        if (homeSelectCourse != null) {
            intent.putExtra("homeSelectCourse", new Gson().toJson(homeSelectCourse));
        }
        navigatedToNext = true;
        startActivity(intent);
        finish();
    }

    private ViewClickListener jumpClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.id_jump:
                    // Records event type "3" against the first ad in the list, which after
                    // rotation is the only one shown.
                    MainActivity.recordAdEvent(adData.getList().get(0).getId(), "3", "", context, getClass().getSimpleName());
                    autoJumpEnabled = false;
                    navigateToNext();
                    break;
            }
        }
    };

    /**
     * 更新倒计时
     */
    private void updateCountdown() {
        // Label reads "跳过" plus the remaining seconds, e.g. "跳过3s".
        jumpButton.setText("跳过" + countdownSeconds + "s");

        if (countdownHandler != null) {
            // Nothing is scheduled once onDestroy has cleared the handler, which ends the tick
            // chain.
            countdownHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
        }
    }

    private Handler.Callback msgCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == WHAT_COUNTDOWN) {
                // The label counts 5, 4, 3, 2, 1 one second apart; the tick that finds 1 moves on,
                // about 5 seconds after start, unless a manual action cleared autoJumpEnabled.
                // This tick doesn't reschedule.
                if (countdownSeconds == 1) {
                    if (autoJumpEnabled) {
                        navigateToNext();
                    }
                } else {
                    countdownSeconds--;
                    updateCountdown();
                }
            }

            // Returning false also lets the Handler's own handleMessage run; this callback has
            // already done the work.
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user on the splash until a leave route fires.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countdownHandler != null) {
            // Drops any pending tick so a destroyed activity doesn't try to navigate.
            countdownHandler.removeMessages(WHAT_COUNTDOWN);
            countdownHandler = null;
        }
    }

    /**
     * 设置选中的指示器
     */
    private void setIndicatorSelected(int cur) {
        // With one ad no dots were added, so this loop does nothing.
        for (int i = 0; i < pageIndicator.getChildCount(); i++) {
            final View view = pageIndicator.getChildAt(i);
            if (i == cur) {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    /**
     * 添加轮播指示器
     */
    private void addPageIndicators() {
        // Dots are added only for two or more ads, matching the looping setup in setupViews.
        if (adData == null || adData.getList().size() <= 1)
            return;
        for (int i = 0; i < adData.getList().size(); i++) {
            final View view = new View(this);
            view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            // Sizes are raw pixels: 20×20 dots with 10 pixels on each side.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(10, 0, 10, 0);
            view.setLayoutParams(layoutParams);
            pageIndicator.addView(view);
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With more than one ad, each tick schedules the next one 2 seconds later and advances
            // one page unless the user is touching the pager.
            if (adData.getList().size() > 1) {
                if (!userTouching) {
                    final int curPosition = adsPager.getCurrentItem();
                    adsPager.setCurrentItem(curPosition + 1, true);
                }
                // Rescheduling happens only inside the multi-ad check, so with a single ad the
                // chain stops after one run.
                mainHandler.postDelayed(autoScrollRunnable, 2000);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollRunnable != null && mainHandler != null) {
            // Auto scrolling is tied to the window being attached and is removed again on detach.
            // The first tick comes 2 seconds after the screen shows.
            mainHandler.postDelayed(autoScrollRunnable, 2000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollRunnable != null && mainHandler != null) {
            // Stops the auto-scroll chain so it doesn't keep posting after the window is gone.
            mainHandler.removeCallbacks(autoScrollRunnable);
        }
    }
}
