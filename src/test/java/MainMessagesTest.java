/*
 * Checks how the main screen reacts on resume to a pending App.homeMsg and jump parameter. This
 * covers the class check and the tip dialog that offers a chat, then the notification-permission
 * dialog and the double back press that exits. resumeWith sets the pending values on an already
 * started screen and pauses and resumes it so they are read.
 */
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.utils.SharedPrefs;
import com.prisavan_abuildingtfw.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMessagesTest extends AppTestSupport {
    /**
     * The screen is started first, so the pending values are seen only by the pause-resume cycle;
     * the banner's page id is the homeMsg as a string.
     */
    private MainActivity resumeWith(int homeMsg, String categoryId) throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        ViewPagerBanner banner = new ViewPagerBanner();
        banner.pageId = String.valueOf(homeMsg);
        banner.categoryId = categoryId;
        App.jumpParam = new JumpParam(banner);
        App.homeMsg = homeMsg;
        controller.pause().resume();
        // settle gives any network answers time to reach the main thread.
        settle();
        return main;
    }

    @Test
    public void aPendingTabTypeIsShownOnResume() throws Exception {
        MainActivity main = resumeWith(7, null);
        assertTrue(shown(main) instanceof LiveFragmentNew);
        // Type 7 shows the live page and consumes homeMsg, resetting it to -1.
        assertEquals(-1, App.homeMsg);
    }

    @Test
    public void myClass9528WaitsForTheNextCourseLoad() throws Exception {
        MainActivity main = resumeWith(9528, null);
        // 9528 is left pending on resume and is acted on only at the next course load, which shows
        // the my-class page.
        assertEquals(9528, App.homeMsg);
        main.loadHomeCourses(1);
        settle();
        assertTrue(shown(main) instanceof MyClassFragment);
    }

    @Test
    public void theClassCheckOpensSubjectSelectionWhenTheExamHasClasses() throws Exception {
        App.pendingClassCourse = new Gson().fromJson("{\"id\":\"10162\"}", HomeSelectCourse.CourseListBean.class);
        MainActivity main = resumeWith(9527, "1016");
        waitFor(() -> App.pendingClassCourse == null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSubjectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1016", started.getStringExtra("categoryId"));
        // The subject screen gets the category and the pending course as a one-element JSON list.
        assertEquals("[{\"id\":\"10162\"}]", started.getStringExtra("courseList"));
    }

    @Test
    public void withoutClassesTheTipDialogOffersTheChat() throws Exception {
        login("20001");
        resumeWith(9527, "1017");
        // Category 1017 has no classes, so resuming shows the tip dialog and resets homeMsg.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("暂无班级学习功能模块，如有疑问请联系客服", ((TextView) tip.findViewById(R.id.tip_message)).getText());
        assertEquals(-1, App.homeMsg);
        tip.findViewById(R.id.tip_left).performClick();
        assertFalse(tip.isShowing());
        // The left button dismisses the dialog and opens a chat whose log line carries the
        // logged-in user's id, nickname and phone number.
        String chat = ShadowLog.getLogsForTag("UdeskSDKManager").get(0).msg;
        assertTrue(chat, chat.contains("customer 20001") && chat.contains("小王") && chat.contains("13800000000"));

        // With no active network, the left button shows the network-error toast and opens no chat,
        // so the log count stays at 1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        resumeWith(9527, "1017");
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_left).performClick();
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("UdeskSDKManager").size());

        resumeWith(9527, "1017");
        tip = ShadowDialog.getLatestDialog();
        // The right button only dismisses the dialog.
        tip.findViewById(R.id.tip_right).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void theNoticeDialogKeepsTheStoredAuthorityInLineAndLeadsToTheSettings() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        SharedPrefs prefs = new SharedPrefs(app, null, 0);
        prefs.getEditor().putString("isOpenNoticeAuthority", "1").apply();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        main.switchFragment(6);  // the home page is no longer shown
        settle();
        main.showNoticeDialog();
        Dialog notice = ShadowDialog.getLatestDialog();
        // With notifications off, the dialog shows and the stored authority flag is rewritten from
        // 1 to 0.
        assertTrue(notice.isShowing());
        assertEquals("0", prefs.getString("isOpenNoticeAuthority", ""));
        notice.findViewById(R.id.close_iv).performClick();
        assertFalse(notice.isShowing());
        // Closing it records notice_closed_time, the key that AppStateManager.onNoticeDialogClosed
        // writes.
        assertNotNull(prefs.getString("notice_closed_time", null));

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        main.showNoticeDialog();
        // Once notifications are on, the stored flag goes back to 1, and the go button opens this
        // app's notification settings.
        assertEquals("1", prefs.getString("isOpenNoticeAuthority", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        SelectExaminActivity other = Robolectric.buildActivity(SelectExaminActivity.class).setup().get();
        main.onBackPressed();
        // The first press only shows the press-again toast.
        assertEquals("再按一次退出程序", ((TextView) ShadowToast.getLatestToast().getView()).getText());
        Thread.sleep(2100);  // the screen reads the wall clock
        // More than 2 s later the first window has lapsed, so this press starts a new window
        // instead of exiting.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The third press comes within 2 s of the second: the main screen and the other open
        // screen finish, and exit_time is saved.
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
        assertNotNull(new SharedPrefs(app, null, 0).getString("exit_time", null));
    }
}
