/*
 * Exercises the main screen against the stub server. It covers how the screen picks the category,
 * course, template and tab bar from the intent, the cache and saved prefs, and which page each tab
 * type shows. It also covers the red dot, re-entry by a new intent, pending jumps, the offline
 * layout, the GIO report and MainActivity's static helpers. bar reads the shown tab titles, and
 * cacheCategory writes the App_category entry the screen keeps.
 */
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.App;
import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.fragments.*;
import com.prisavan.fragments.bktk_module.*;
import com.prisavan.fragments.module.*;
import com.prisavan.fragments.module2.*;
import com.prisavan.utils.SharedPrefs;
import com.prisavan.view.MyScrollView;
import com.prisavan_abuildingtfw.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import manager.AppStateManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestSupport {
    /**
     * The course-list request; its count shows whether the screen loaded from the server or from
     * the cache.
     */
    private static final String COURSES = "/exam/findUserInterestCourse";

    private Intent main() {
        return new Intent(app, MainActivity.class);
    }

    /** The bar's titles as shown, the selected one marked with *. */
    private static List<String> bar(MainActivity main) {
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        List<String> titles = new ArrayList<>();
        // Only the bar items currently attached to the RecyclerView are read.
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView title = bar.getChildAt(i).findViewById(R.id.main_bar_title);
            titles.add(title.getText() + (title.isSelected() ? "*" : ""));
        }
        return titles;
    }

    private void cacheCategory(String json) {
        new SharedPrefs(app, null, 0).getEditor().putString("App_category", json).apply();
    }

    @Test
    public void startWithNothingCachedLoadsTheCategoryCachesItAndShowsTheFirstTab() throws Exception {
        MainActivity main = startMain(main());
        // With nothing cached, the first tab is selected and shows the home page; currentTab holds
        // that tab's type, 1.
        assertEquals(List.of("首页*", "班级", "题库", "购买", "我的"), bar(main));
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(1, App.currentTab);
        // The category is fetched from the server for 1016, its first course 10161 is taken, and
        // the result is cached with templateId 0.
        assertEquals("10161", App.getInstance().currentCourse.getId());
        assertEquals("1016", requests(COURSES).get(0).get("categoryId"));
        assertTrue(new SharedPrefs(app, null, 0).getString("App_category", "").contains("\"templateId\":0"));
    }

    @Test
    public void showtagPicksTheTabASavedCourseWinsAndTheCacheSavesARequest() throws Exception {
        // A default_course in the user_ prefs overrides the first course, and showtag 6 selects
        // the last tab.
        new SharedPrefs(app, "user_", 0).getEditor().putString("default_course", "{\"id\":\"10162\"}").apply();
        MainActivity main = startMain(main().putExtra("showtag", 6));
        assertEquals(List.of("首页", "班级", "题库", "购买", "我的*"), bar(main));
        assertTrue(shown(main) instanceof MyFragment);
        assertEquals("10162", App.getInstance().currentCourse.getId());

        main = startMain(main().putExtra("showtag", 7));
        // showtag 7 leaves the first tab selected. The cache written by the first start spares a
        // second course request.
        assertEquals(List.of("首页*", "班级", "题库", "购买", "我的"), bar(main));
        assertEquals(1, requests(COURSES).size());
    }

    @Test
    public void aCategoryOrCourseFromTheIntentNeedsNoSavedCourse() throws Exception {
        String courses = "{\"courseList\":[{\"id\":\"10161\"},{\"id\":\"10162\"}]";
        Intent intent = main().putExtra("categoryId", "1016");
        // A categoryId extra alone is enough to reach the home page.
        assertTrue(shown(startMain(intent)) instanceof HomeFragment);
        Intent withBar = new Intent(intent).putExtra("homeSelectCourse", courses + ",\"appTabbarList\":[{\"title\":\"首页\",\"type\":\"1\"}]}");
        // A homeSelectCourse extra with its own one-tab bar also shows the home page.
        assertTrue(shown(startMain(withBar)) instanceof HomeFragment);
        cacheCategory("");
        // A courseId extra picks that course out of the intent's course list.
        Robolectric.buildActivity(MainActivity.class, intent.putExtra("courseId", "10162").putExtra("homeSelectCourse", courses + "}")).setup();
        assertEquals("10162", MainActivity.currentCourse.getId());
    }

    @Test
    public void templates134HaveTheirOwnBarsAndPages() throws Exception {
        // Each row holds the template id, the bar titles with the selected one starred, then the
        // pages for the first tab, type 4 and type 6.
        Object[][] cases = {
                {1, List.of("练习*", "0元课", "我的"), ModuleHomeFragment1.class, FeaturedCourseOneFragment.class, MineFragment.class},
                {3, List.of("首页*", "学习", "热卖", "我的"), FindFragment.class, FeaturedCourseTowFragment.class, MTowMineFragment.class},
                {4, List.of("首页*", "上课", "题库", "发现", "我的"), HomeFragmentTwo.class, FeaturedCourseFragment.class, MyBKTKFragment.class}};
        for (Object[] c : cases) {
            cacheCategory("{\"categoryId\":1016,\"templateId\":" + c[0] + ",\"courseList\":[{\"id\":\"10161\"}]}");
            MainActivity main = startMain(main());
            assertEquals(c[1], bar(main));
            assertEquals(c[2], shown(main).getClass());
            main.switchFragment(4);
            settle();
            assertEquals(c[3], shown(main).getClass());
            main.switchFragment(6);
            settle();
            assertEquals(c[4], shown(main).getClass());
        }
        // The cached category includes a course list, so no course request is made for any
        // template.
        assertTrue(requests(COURSES).isEmpty());
    }

    @Test
    public void anUnknownCategoryAnEmptyOrAMissingBarEndsInTheUnknownErrorToast() throws Exception {
        JsonObject categories = server.data.getAsJsonObject("categories");
        // The changes pile up on the shared server data: an empty tab bar, a null tab bar, then no
        // 1016 category at all.
        List<Runnable> serverChanges = List.of(() -> categories.getAsJsonObject("1016").add("tabbar", new JsonArray()),
                () -> categories.getAsJsonObject("1016").add("tabbar", JsonNull.INSTANCE), () -> categories.remove("1016"));
        for (Runnable serverChange : serverChanges) {
            serverChange.run();
            cacheCategory("");
            ShadowToast.reset();
            Robolectric.buildActivity(MainActivity.class, main()).setup();
            // The failure is reported asynchronously, so the test waits for a toast.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tappingTheBarShowsThatPageAndTheSelectedItemScrollsToTheTop() throws Exception {
        MainActivity main = startMain(main());
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        bar.getChildAt(1).performClick();
        settle();
        // Tapping the second bar item shows the class page and sets currentTab to 2.
        assertTrue(shown(main) instanceof ClassFragment);
        assertEquals(2, App.currentTab);
        assertEquals(List.of("首页", "班级*", "题库", "购买", "我的"), bar(main));

        MyScrollView page = shown(main).getView().findViewById(R.id.home_scrollview);
        page.scrollTo(0, 500);
        assertEquals(500, page.getScrollY());
        // Tapping the already selected item scrolls its page back to the top.
        bar.getChildAt(1).performClick();
        settle();
        assertEquals(0, page.getScrollY());

        // Maps each tab type to its page class; after each switch, currentTab equals the type.
        Object[][] types = {{1, HomeFragment.class}, {5, MyClassFragment.class}, {7, LiveFragmentNew.class},
                {8, MyQuestionsFragment.class}, {9, PublicClassFragment.class}, {10, FeaturedCourseFragment.class},
                {11, HomeVideoModuleFragment.class}, {12, QuestionBankCourseFragment.class}, {13, HomeLiveModuleFragment.class},
                {14, HomeMicroClassFragment.class}, {15, StudyFragment.class}, {16, DiscoverFragment.class},
                {19, QuestionBankFragment.class}, {20, AttendClassFragment.class}};
        for (Object[] t : types) {
            main.switchFragment((Integer) t[0]);
            settle();
            assertEquals(t[1], shown(main).getClass());
            assertEquals(t[0], App.currentTab);
        }
        main.switchFragment(3);
        // Type 3 starts FreeCollarActivity with the category as an int extra, 1016.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeCollarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1016, started.getIntExtra("categoryId", 0));
    }

    @Test
    public void theRedDotFollowsTheServer() throws Exception {
        login("20001");
        MainActivity main = startMain(main());
        settle();
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        // For user 20001 the server marks the third item with a red dot but not the first; the dot
        // request is sent with type 8.
        assertEquals(View.VISIBLE, bar.getChildAt(2).findViewById(R.id.main_bar_dot).getVisibility());
        assertEquals(View.GONE, bar.getChildAt(0).findViewById(R.id.main_bar_dot).getVisibility());
        assertEquals("8", requests("/exam/findClassTabbar").get(0).get("type"));

        login("20002");
        bar = startMain(main()).findViewById(R.id.mainbar_rv);
        settle();
        // For user 20002 the server's answer leaves the dot hidden.
        assertEquals(View.GONE, bar.getChildAt(2).findViewById(R.id.main_bar_dot).getVisibility());
    }

    @Test
    public void aNewIntentShowsTheBarAgainAndReloadsWithMyClassFor9528() throws Exception {
        // Adds a sixth, type-5 tab on the server before the screen loads.
        server.data.getAsJsonObject("categories").getAsJsonObject("1016").getAsJsonArray("tabbar")
                .add(JsonParser.parseString("{\"title\":\"我的班级\",\"type\":\"5\"}"));
        MainActivity main = startMain(main());
        MainActivity.menuLayout.setVisibility(View.GONE);
        App.homeMsg = 9528;
        // A new intent with homeMsg 9528 shows the hidden bar again, opens the my-class page on
        // the new last tab and clears homeMsg.
        controller.newIntent(main());
        settle();
        assertEquals(View.VISIBLE, MainActivity.menuLayout.getVisibility());
        assertTrue(shown(main) instanceof MyClassFragment);
        assertEquals(List.of("首页", "班级", "题库", "购买", "我的", "我的班级*"), bar(main));
        assertEquals(-1, App.homeMsg);
    }

    /**
     * Stores a pending jump the way AppStateManager reads it: the flag plus jump_param JSON with
     * the given page id and category 1016.
     */
    private void pendingJump(String pageId) {
        new SharedPrefs(app, null, 0).getEditor().putBoolean("pending_jump", true)
                .putString("jump_param", "{\"pageId\":\"" + pageId + "\",\"categoryId\":\"1016\"}").apply();
    }

    @Test
    public void aPendingJumpRunsOnceForALoggedInUserWhoIsNoVisitorAndStaysOnTheMainScreen() throws Exception {
        login("20001");
        pendingJump("8");
        App.isVisitor = true;
        MainActivity main = startMain(main());
        // A visitor gets no jump, even when logged in.
        assertNull(shadowOf(main).getNextStartedActivity());

        App.isVisitor = false;
        main = startMain(main());
        // deliverStartedMain hands the main-screen intents the screen started back to it. Page id
        // 8 then shows the questions page on the third tab, and the pending flag is cleared.
        deliverStartedMain();
        assertEquals("8", App.jumpParam.getPageId());
        assertTrue(shown(main) instanceof MyQuestionsFragment);
        assertEquals(List.of("首页", "班级", "题库*", "购买", "我的"), bar(main));
        assertFalse(AppStateManager.getInstance().hasPendingJump(app));

        // The class check, once, after a course load from the server (the screen is resumed) and from the cache.
        cacheCategory("");
        for (int load = 1; load <= 2; load++) {
            App.homeMsg = -1;  // a new run
            // A pending course combined with page id 9527 triggers the class check.
            App.pendingClassCourse = new HomeSelectCourse.CourseListBean();
            pendingJump("9527");
            main = startMain(main());
            deliverStartedMain();
            waitFor(() -> App.pendingClassCourse == null);
            settle();
            assertEquals(SelectSubjectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Class-check requests carry no type, unlike the red-dot request, and exactly one is
            // added per run.
            assertEquals(load, requests("/exam/findClassTabbar").stream().filter(asked -> !asked.containsKey("type")).count());
        }
    }

    @Test
    public void anOfflineStartShowsMineAndItsTwoItemsSwitchPages() throws Exception {
        MainActivity main = startMain(main().putExtra("offlineTag", true));
        // offlineTag shows the offline layout with the mine page and its item selected.
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.main_mybar_tv).isSelected());

        // The offline home item switches to the home page and moves the selection to itself.
        main.findViewById(R.id.main_homebar_ll).performClick();
        settle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_tv).isSelected());
    }

    @Test
    public void theGioBindingIsReported() throws Exception {
        login("20001");
        startMain(main());
        waitFor(() -> !requests("/index/addGIOMsg").isEmpty());
        // The report pairs the device id and the user id with the package, the market, an
        // is_visitor value of 0 and platform 2.
        assertEquals(Map.of("phone_uuid", App.getPhoneUuid(app), "userid", "20001", "package_name", "com.prisavan_abuildingtfw",
                "market", App.market, "is_visitor", "0", "platform", "2"), requests("/index/addGIOMsg").get(0));
    }

    @Test
    public void variantAnswers() {
        MainActivity.homeSelectCourse = null;
        // With no homeSelectCourse loaded, the template id is 0, and of the variant checks only
        // isTfkingApp holds.
        assertEquals(0, MainActivity.currentTemplateId());
        assertFalse(MainActivity.isBkClassroomApp() || MainActivity.isSupportedApp() || MainActivity.isCloudApp()
                || MainActivity.isFeatureDisabled());
        assertTrue(MainActivity.isTfkingApp());
        // isTabShownOnce is true the first time for a title, false afterwards, and false for an
        // unknown title; setting App.resetTabFlags makes it true again.
        assertTrue(MainActivity.isTabShownOnce("首页"));
        assertFalse(MainActivity.isTabShownOnce("首页"));
        assertFalse(MainActivity.isTabShownOnce("无此页"));
        App.resetTabFlags = true;
        assertTrue(MainActivity.isTabShownOnce("首页"));
    }
}
