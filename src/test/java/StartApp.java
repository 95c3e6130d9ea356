/*
 * Boots the app under Robolectric against a local StubServer, then replays every activity start
 * the app records, from the built intent onward. Each in-app activity goes through its lifecycle,
 * and the main looper is idled long enough for network answers to arrive. The last activity built
 * is the one reported: its fragments, the texts of its window (via print), the latest toast, a
 * still-showing dialog, and a PNG drawn from its decor view.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prisavan.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stub server and the app's launcher activity (or
 * -Dactivity=<class>, with extras -De.<name>=<string>, -Dei.<name>=<int>, -Dez.<name>=<boolean>, as
 * am start's -e, --ei and --ez give them) under Robolectric,
 * follows the activities it starts, and prints what the screen shows; saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and the server's url carries the port it
        // actually got; with no -Ddata it reads stubs/server/data.json.
        StubServer server = new StubServer(System.getProperty("data"), 0);
        // Set before any activity is built, so the screens started below send their requests to
        // the stub.
        App.baseUrl = server.url;
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = System.getProperty("activity") == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, System.getProperty("activity"));
        // The prefixes cannot collide, because "ei.x" does not start with "e.". For example,
        // -Dei.page=2 gives key "ei.page", which becomes extra "page" with int 2; a value that is
        // not an integer throws here.
        for (String key : System.getProperties().stringPropertyNames()) {  // am start's -e, --ei and --ez
            String value = System.getProperty(key);
            if (key.startsWith("e.")) {
                intent.putExtra(key.substring(2), value);
            } else if (key.startsWith("ei.")) {
                intent.putExtra(key.substring(3), Integer.parseInt(value));
            } else if (key.startsWith("ez.")) {
                intent.putExtra(key.substring(3), Boolean.parseBoolean(value));
            }
        }
        Activity activity = null;
        // The first pass uses the built intent; each later pass takes the next start recorded by
        // the shadow application. The loop ends once that queue is empty.
        for (Intent next = intent; next != null; next = shadowOf(app).getNextStartedActivity()) {
            // Implicit intents and intents for other packages are only printed, so the previous
            // activity stays the one reported.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("started (outside the app): " + next);
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // An activity that asks for its own class while still alive is kept rather than
            // rebuilt.
            if (activity != null && activity.getClass() == cls && !activity.isFinishing()) {
                continue;
            }
            System.out.println("starting " + cls.getName() + " " + next.getExtras());
            // As on a device, a screen that finishes in onCreate is not shown.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).create();
            // An activity that finished in onCreate still becomes the reported one and is marked
            // "(finishing)". visible() attaches the window so the decor view is laid out for
            // drawing.
            activity = controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
            // This takes about 1.5 seconds of real time (150 × 10 ms), idling between sleeps so
            // callbacks posted from network threads run on the main thread.
            for (int i = 0; i < 150; i++) {  // until the network has answered
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Then the paused clock is moved on by -Dseconds (default 0), so delayed posts fire;
            // any activities they start are picked up by the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Long.getLong("seconds", 0), TimeUnit.SECONDS);
        }
        System.out.println("top activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("page shown: " + f.getClass().getName());
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // This is the latest toast of the whole run, not necessarily one from the top screen. For
        // a toast with a custom TextView, its text is read from that view.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("toast: " + (toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // The size comes from the laid-out decor view. Under the configured w360dp-h640dp at xhdpi
        // (2 px per dp), the screen is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
        server.stop();
    }

    /**
     * Prints depth-first. A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view with a resource id prints as "entry: text"; one without an id prints the text
            // alone.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            System.out.println("  " + id + ((TextView) view).getText() + (view.isSelected() ? "  [selected]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
