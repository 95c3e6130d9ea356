import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.utils.SharedPrefs;
import com.prisavan_abuildingtfw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stub server, with the app's statics as a new process has them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StubServer server;
    protected App app;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(null, 0);
        App.baseUrl = server.url;
        App.homeMsg = -1;
        App.courseId = -1;
        App.jumpParam = null;
        App.pendingClassCourse = null;
        App.courseChanged = false;
        App.resetTabFlags = true;
        App.isVisitor = false;
        App.showBootAd = true;
        MainActivity.homeFragment = null;
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (the network has answered), at most 5 s. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    protected List<Map<String, String>> requests(String path) {
        synchronized (server) {
            return server.requests.getOrDefault(path, List.of());
        }
    }

    /** Starts the main screen and waits until it shows a page and its loading dialog is gone. */
    protected MainActivity startMain(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        waitFor(() -> shown(main) != null && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return main;
    }

    /** As the system does for the singleTask main screen, hands each intent it started for itself to it. */
    protected void deliverStartedMain() throws InterruptedException {
        Intent started;
        while ((started = shadowOf(controller.get()).peekNextStartedActivity()) != null
                && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
            controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
            settle();
        }
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    /** Lets answers already sent reach the main thread. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Saves a logged-in user, as the login screens do. */
    protected void login(String uid) {
        new SharedPrefs(app, null, 0).getEditor()
                .putString("user", "{\"uid\":\"" + uid + "\",\"sessionid\":\"s" + uid + "\",\"nickname\":\"小王\",\"username\":\"13800000000\"}")
                .putBoolean("login_state", true).apply();
    }
}
