/*
 * Robolectric tests of FileLogger, NetworkReceiver and MainActivity's use of them, built on the
 * app and helpers from AppTestSupport. The logger tests read back the day's file under the
 * external files dir, whose path todaysLog rebuilds. The receiver test drives broadcasts through
 * receive, which idles the main looper so the receiver has run before each assertion.
 */
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.NetworkReceiver;
import com.prisavan.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends AppTestSupport {
    private String todaysLog() throws Exception {
        // The day's file is named by yyyyMMdd, giving eight digits then ".txt", inside the
        // abuildingtfw folder.
        File file = new File(app.getExternalFilesDir(""), "abuildingtfw/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        return Files.readString(file.toPath());
    }

    @Test
    public void fileLoggerGatesLogcatButAlwaysWritesWarningsAndErrorsToTheDaysFile() throws Exception {
        // While disabled, neither the info nor the warning reaches logcat, yet the warning still
        // appears in the file checked below.
        FileLogger.enabled = false;
        FileLogger.logInfo("T", "hidden");
        FileLogger.logWarn("T", "w1");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
        FileLogger.enabled = true;
        FileLogger.logDebug("T", "shown");
        FileLogger.logError("T", "e1");
        // The flag is static, so it is turned back off, which is the state this test starts from.
        FileLogger.enabled = false;
        // The first logcat entry under T is the debug line, so nothing logged while disabled got
        // there.
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("T").get(0).type);
        // matches() needs the whole file to be exactly these two lines, in the form "date time
        // level tag message". So the info and debug calls write nothing to the file.
        assertTrue(todaysLog().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d warn的日志 T w1\\n"
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d error的日志 T e1\\n"));

        File dir = new File(app.getExternalFilesDir(""), "abuildingtfw");
        // This adds 20 day files, 20000110 to 20000129, beside today's file and keep.log: 22
        // entries in all.
        for (int day = 10; day < 30; day++) {
            new File(dir, "200001" + day + ".txt").createNewFile();
        }
        new File(dir, "keep.log").createNewFile();
        FileLogger.logError("T", "e2");
        String[] left = dir.list();
        Arrays.sort(left);
        // After one more error, 16 remain: 20000116 to 20000129 (14 files), today's file, and
        // keep.log last in sort order. So the 15 newest .txt files are kept and the other file is
        // left alone.
        assertEquals(16, left.length);
        assertEquals("20000116.txt", left[0]);
        assertEquals("keep.log", left[15]);
    }

    @Test
    public void theMainScreenLogsAMissingCourseList() throws Exception {
        new SharedPrefs(app, null, 0).getEditor().putString("App_category", "{\"categoryId\":1016,\"courseList\":[]}").apply();
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty courseList is reported as an error line in today's file under tag
        // VolleyHttpUtil, and the screen moves on to SelectExaminActivity.
        assertTrue(todaysLog().contains("error的日志 VolleyHttpUtil -----------homeSelectCourse is null"));
        assertEquals(SelectExaminActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkReceiverTellsMobileWifiOrNone() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo noMobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        // -2 is neither a network type nor -1, so it shows whether the callback ran at all.
        int[] told = {-2};
        NetworkReceiver receiver = new NetworkReceiver(app, type -> told[0] = type);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setActiveNetworkInfo(mobile);
        receive(change);
        assertEquals(ConnectivityManager.TYPE_MOBILE, receiver.networkState);
        assertEquals(ConnectivityManager.TYPE_MOBILE, told[0]);

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, noMobile);
        connectivity.setActiveNetworkInfo(wifi);
        // A broadcast with this custom action is also handled. With mobile disconnected and wifi
        // active, the result is TYPE_WIFI.
        receive(new Intent("com.prisavan_abuildingtfw"));
        assertEquals(ConnectivityManager.TYPE_WIFI, told[0]);

        // With no active network, the result is -1 even though the per-type wifi info says
        // connected.
        connectivity.setActiveNetworkInfo(null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, noMobile);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        receive(change);
        assertEquals(-1, told[0]);

        // Mobile is active but its per-type info is disconnected, so the state is -1 again. The
        // callback stays at -2 because the state did not change from the previous case.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setActiveNetworkInfo(mobile);
        told[0] = -2;
        receive(change);
        assertEquals(-1, receiver.networkState);
        assertEquals(-2, told[0]);

        // A second unregister must not throw, and later broadcasts no longer reach the callback.
        receiver.unregister();
        receiver.unregister();
        receive(change);
        assertEquals(-2, told[0]);
    }

    private void receive(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theMainScreenStartsTheLocalWatcherAndStopsItWhenDestroyed() throws Exception {
        startMain(new Intent(app, MainActivity.class));
        // The NetworkReceiver is registered on the application while the main screen lives and is
        // gone once that screen is destroyed.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof NetworkReceiver));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof NetworkReceiver));
    }
}
