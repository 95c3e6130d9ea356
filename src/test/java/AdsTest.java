/*
 * Drives the boot-ad screen through Robolectric with two extras: act, the page to open next, and
 * banner, the ad list as JSON. The tests check which screen it starts, how the pager, dots and
 * skip countdown behave, and which ad events reach the stub server. The helpers build the screen,
 * pop started intents, send real touches and read dot states. The last test covers page ads shown
 * in AdDialog.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.view.RootAdsViewPager;
import com.prisavan_abuildingtfw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import dialog.AdDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestSupport {
    /**
     * Ad 501 carries a page id and a category id; the second ad in TWO_ADS has no category id.
     */
    private static final String AD_501 = "{\"id\":\"501\",\"title\":\"冲刺班\",\"pageId\":\"4\",\"categoryId\":\"1016\"}";
    private static final String TWO_ADS = "{\"list\":[" + AD_501 + ",{\"id\":\"502\",\"title\":\"公开课\",\"pageId\":\"9\"}]}";
    /**
     * Path of the ad event records; each captured request is a map of its parameters.
     */
    private static final String RECORDS = "/userInfo/addAdRecord";

    private AdvertisementOneActivity startAd(String act, String banner) {
        Intent intent = new Intent(app, AdvertisementOneActivity.class).putExtra("act", act).putExtra("banner", banner)
                .putExtra("homeSelectCourse", "{\"categoryId\":1016}");
        // As on a device, a screen that finishes in onCreate is not shown.
        ActivityController<AdvertisementOneActivity> controller = Robolectric.buildActivity(AdvertisementOneActivity.class, intent).create();
        // Either way the caller gets the activity, so a test can check isFinishing or the intent
        // it started.
        return controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started screens and null means none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Dispatches a down and an up at (50, 50), 50 ms apart, so the view receives the touch
        // stream of a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    private static boolean dotSelected(LinearLayout dots, int i) {
        // A dot counts as selected when its background was inflated from the selected-point
        // drawable.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.shape_rootads_point_selected;
    }

    @Test
    public void withMainAndNoBannerTheMainScreenOpensAtOnce() {
        // Without a banner the screen finishes during create, so startAd returns it before start.
        AdvertisementOneActivity ad = startAd("main", null);
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The given categoryId is forwarded with templateId and isShowUnit added as 0.
        assertEquals("{\"categoryId\":1016,\"templateId\":0,\"isShowUnit\":0}", next.getStringExtra("homeSelectCourse"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void severalAdsRotateWhileNotTouchedAndTheCountdownOpensTheNextPage() {
        AdvertisementOneActivity ad = startAd("main", TWO_ADS);
        RootAdsViewPager pager = ad.findViewById(R.id.root_ad_pager);
        LinearLayout dots = ad.findViewById(R.id.root_ad_pager_indicator);
        TextView skip = ad.findViewById(R.id.id_jump);
        // Two ads give two dots, and the skip label starts at 5 seconds.
        assertEquals(2, dots.getChildCount());
        assertEquals("跳过5s", skip.getText().toString());
        int position = pager.getCurrentItem();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // No rotation happens within the first second; an even position shows ad index 0 (position
        // % 2), matching dot 0.
        assertEquals(0, position % 2);
        assertEquals(position, pager.getCurrentItem());
        assertTrue(dotSelected(dots, 0) && !dotSelected(dots, 1));

        // A touch held across the tick at 2 s keeps the first ad; once it ends, the tick at 4 s advances.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // By 2 s the held touch has blocked the rotation tick, while the countdown still runs down
        // to 3.
        assertEquals(position, pager.getCurrentItem());
        assertEquals("跳过3s", skip.getText().toString());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);  // the pager's frames move the clock on a little
        // After the cancel, the tick at 4 s moves one page on and dot 1 is selected; the countdown
        // reads 1.
        assertEquals(position + 1, pager.getCurrentItem());
        assertTrue(dotSelected(dots, 1));
        assertEquals("跳过1s", skip.getText().toString());
        // Back is consumed but starts nothing while the countdown runs.
        assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(next(ad));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The end of the countdown opens the main screen and finishes the ad screen.
        assertEquals(MainActivity.class.getName(), next(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void oneAdHasNoDotsAndNoAdsOrNoBootAdOpenTheNamedPageAtOnce() {
        AdvertisementOneActivity ad = startAd("selectSubject", "{\"list\":[" + AD_501 + "]}");
        // A single ad gets no dots and an adapter count of 1, and nothing opens at once.
        assertEquals(0, ((LinearLayout) ad.findViewById(R.id.root_ad_pager_indicator)).getChildCount());
        assertEquals(1, ((RootAdsViewPager) ad.findViewById(R.id.root_ad_pager)).getAdapter().getCount());
        assertNull(next(ad));

        // An empty list goes straight to the login chooser.
        assertEquals(ChooseLoginModeActivity.class.getName(), next(startAd("login", "{\"list\":[]}")));
        // With showBootAd off, even two ads are skipped and the named page opens at once.
        App.showBootAd = false;
        assertEquals(SelectExaminActivity.class.getName(), next(startAd("selectExamin", TWO_ADS)));
        assertEquals(SelectSubjectActivity.class.getName(), next(startAd("selectSubject", TWO_ADS)));
    }

    @Test
    public void skipRecordsEvent3ForTheFirstAdAndOpensTheNextPageOnce() throws Exception {
        AdvertisementOneActivity ad = startAd("main", TWO_ADS);
        ad.findViewById(R.id.id_jump).performClick();
        assertEquals(MainActivity.class.getName(), next(ad));
        // The record travels over the network, so the test waits for the stub server to receive
        // it.
        waitFor(() -> !requests(RECORDS).isEmpty());
        assertEquals("501", requests(RECORDS).get(0).get("id"));
        assertEquals("3", requests(RECORDS).get(0).get("event"));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Idling past the 5-second countdown starts nothing more, so the page opens only once.
        assertNull(next(ad));
    }

    @Test
    public void tappingAnAdFollowsItWhenLoggedInElseOpensTheNextPage() throws Exception {
        login("20001");
        AdvertisementOneActivity ad = startAd("main", "{\"list\":[" + AD_501 + "]}");
        tap(ad.findViewById(R.id.root_ad_pager));
        // A logged-in tap follows ad 501: App.homeMsg takes its page id 4, and an event-2 record
        // arrives with the user's id and an empty pageType.
        waitFor(() -> App.homeMsg == 4 && !requests(RECORDS).isEmpty());
        assertEquals(Map.of("market", App.market, "uid", "20001", "id", "501", "event", "2", "pageType", ""), requests(RECORDS).get(0));
        assertEquals(MainActivity.class.getName(), next(ad));
        // The ad screen starts the main screen but is not finishing.
        assertFalse(ad.isFinishing());

        ad = startAd("main", "{\"list\":[{\"id\":\"502\",\"pageId\":\"16\"}]}");
        tap(ad.findViewById(R.id.root_ad_pager));
        // Tapping an ad with page id 16 finishes the screen, and it still records an event, which
        // makes two records.
        assertTrue(ad.isFinishing());
        waitFor(() -> requests(RECORDS).size() == 2);

        new com.prisavan.utils.SharedPrefs(app, null, 0).getEditor().putBoolean("login_state", false).apply();
        ad = startAd("login", "{\"list\":[" + AD_501 + "]}");
        tap(ad.findViewById(R.id.root_ad_pager));
        // When logged out, the tap just opens the login chooser.
        assertEquals(ChooseLoginModeActivity.class.getName(), next(ad));
        settle();
        // settle lets any late answer arrive; the count staying at 2 shows that no record was
        // sent.
        assertEquals(2, requests(RECORDS).size());
    }

    @Test
    public void pageAdsAreAskedOncePerPageAndShownInTheAdDialog() throws Exception {
        SelectExaminActivity page = Robolectric.buildActivity(SelectExaminActivity.class).setup().get();
        // The second argument ends up as the request's categoryid and the last as its pageType, as
        // the grouping below reads them.
        MainActivity.requestAdList("1", "1016", "10161", "1.0", "1", page);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        // The first request for a page and category sends isChange 0.
        assertEquals("0", requests("/userInfo/getAdList").get(0).get("isChange"));
        // The dialog's pager reports Integer.MAX_VALUE items, so positions past the list length
        // reach AdDialog's modulo.
        assertEquals(Integer.MAX_VALUE, ((RootAdsViewPager) dialog.findViewById(R.id.ad_dialog_pager)).getAdapter().getCount());

        // Asking again for the same page and category sends nothing. Once App.courseChanged is
        // set, the same pair is asked again with isChange 1.
        MainActivity.requestAdList("1", "1016", "10161", "1.0", "1", page);
        App.courseChanged = true;
        MainActivity.requestAdList("1", "1016", "10161", "1.0", "1", page);
        MainActivity.requestAdList("1", "1016", "10161", "1.0", "3", page);
        MainActivity.requestAdList("1", "9999", "10161", "1.0", "10", page);
        waitFor(() -> requests("/userInfo/getAdList").size() == 4);
        settle();
        Map<String, String> isChange = new HashMap<>();
        for (Map<String, String> asked : requests("/userInfo/getAdList")) {
            // merge concatenates the isChange values per page/category in request order, so 1/1016
            // gets 0 and then 1, giving 01.
            isChange.merge(asked.get("pageType") + "/" + asked.get("categoryid"), asked.get("isChange"), String::concat);
        }
        assertEquals(Map.of("1/1016", "01", "3/1016", "0", "10/9999", "0"), isChange);
        // Two dialogs were shown in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        ((AdDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ad_dialog_close).performClick();
        // The close view dismisses the latest dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(dialog.findViewById(R.id.ad_dialog_pager));
        assertFalse(dialog.isShowing());
        // Tapping the first dialog's ad dismisses it, sets homeMsg to 4 and opens the main screen.
        assertEquals(4, App.homeMsg);
        assertEquals(MainActivity.class.getName(), next(page));
    }
}
