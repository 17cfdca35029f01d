package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program with Robolectric as the Android host, outside the tests:
 * {@code StartProgram [--agent] [URL]}. The application named in the manifest is created, then
 * the activity Android would start for the intent: the launcher for a plain start, the VIEW
 * handler for a URL. The host does its part and no more: with {@code --agent} it installs the MDM
 * agent stand-in (stubs/), and for a page the app loads it calls the app's WebViewClient and
 * WebChromeClient callbacks (Robolectric's WebView does not fetch). Each screen reached is drawn
 * to target/start/NN-Screen.png, once its first animations have run, and its texts are printed.
 * App screens are looked up by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    /** How long the host waits for the app to reach its next screen. */
    public static final long WAIT_MILLIS = 10000;
    public static final int MAX_SCREENS = 8;
    /** How long a screen runs before it is drawn: its first animations (e.g. the tab count) end. */
    public static final long SETTLE_MILLIS = 500;

    public int screenCount;

    public static void main(String[] args) {
        System.setProperty("start.args", String.join(" ", args));
        org.junit.runner.Result result = JUnitCore.runClasses(StartProgram.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("Start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        boolean agent = false;
        String url = null;
        for (String arg : System.getProperty("start.args", "").trim().split("\\s+")) {
            if ("--agent".equals(arg)) {
                agent = true;
            } else if (arg.length() > 0) {
                url = arg;
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        installWebViewPackage();
        if (agent) {
            installAgent(app);
        }

        Intent intent;
        if (url == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(resolve(app, intent));
        }
        System.out.println("Intent: " + intent);

        Intent next = intent;
        while (next != null && screenCount < MAX_SCREENS) {
            next = show(app, next);
        }
    }

    /**
     * Creates the activity for the intent as Android would, draws and prints it, and returns the
     * next activity the app starts, if any.
     */
    public Intent show(Application app, Intent intent) throws Exception {
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : resolve(app, intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Activity activity = controller.get();
        controller.create();
        idle();
        if (activity.isFinishing()) {
            // An activity that finishes in onCreate gets no onStart or onResume on Android.
            System.out.println(type.getSimpleName() + " finished in onCreate");
            return waitForNextActivity(app);
        }
        controller.start().postCreate(null);
        idle();
        loadPages(activity);
        if (!activity.isFinishing()) {
            report(activity, "created");
        }
        controller.resume().visible();
        idle();
        loadPages(activity);
        Intent started = waitForNextActivity(app);
        if (!activity.isFinishing()) {
            report(activity, "resumed");
        } else {
            System.out.println(type.getSimpleName() + " finished");
        }
        return started;
    }

    /**
     * Pumps the main looper while the app works on other threads, until it starts another
     * activity or the time is up.
     */
    public Intent waitForNextActivity(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        return started;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host's part of loading a page: for each WebView that was asked to load a URL, the app's
     * own WebViewClient and WebChromeClient callbacks are called as a fetched page would.
     */
    public void loadPages(Activity activity) {
        List<WebView> webViews = new ArrayList<WebView>();
        collect(activity.getWindow().getDecorView(), WebView.class, webViews);
        for (WebView webView : webViews) {
            ShadowWebView shadow = shadowOf(webView);
            String url = shadow.getLastLoadedUrl();
            if (url == null || url.equals(webView.getTag(0x7fffffff))) {
                continue;
            }
            webView.setTag(0x7fffffff, url);
            System.out.println("Host loads " + url);
            WebViewClient client = shadow.getWebViewClient();
            WebChromeClient chrome = shadow.getWebChromeClient();
            if (client != null) {
                client.onPageStarted(webView, url, null);
            }
            if (chrome != null) {
                chrome.onProgressChanged(webView, 100);
                chrome.onReceivedTitle(webView, Uri.parse(url).getHost());
            }
            if (client != null) {
                client.onPageFinished(webView, url);
            }
            idle();
        }
    }

    /**
     * Draws the activity's window into target/start/NN-Name.png and prints the texts shown.
     */
    public void report(Activity activity, String state) throws Exception {
        screenCount++;
        String name = String.format("%02d-%s", screenCount, activity.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SETTLE_MILLIS));
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File folder = new File("target/start");
        folder.mkdirs();
        File png = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen " + name + " (" + state + "): " + png.getPath());
        List<TextView> texts = new ArrayList<TextView>();
        collect(decor, TextView.class, texts);
        for (TextView text : texts) {
            if (drawn(text) && text.getText().length() > 0) {
                System.out.println("   text: " + text.getText());
            } else if (drawn(text) && text instanceof EditText && text.getHint() != null) {
                System.out.println("   hint: " + text.getHint());
            }
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + shadowOf(dialog).getMessage());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Whether the view has a size and it and all its parents are visible; unlike isShown, also
     * before the window is attached (a screen drawn after onCreate).
     */
    public static boolean drawn(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        for (Object node = view; node instanceof View; node = ((View) node).getParent()) {
            if (((View) node).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                collect(group.getChildAt(index), type, found);
            }
        }
    }

    /**
     * The activity Android would pick for the intent, from the app's manifest.
     */
    public static ComponentName resolve(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("No activity handles " + intent);
        }
        ActivityInfo activity = info.activityInfo;
        return new ComponentName(activity.packageName, activity.name);
    }

    /**
     * A device has a system WebView package; Robolectric reports none unless told.
     */
    public static void installWebViewPackage() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "100.0";
        webView.versionCode = 100;
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    /**
     * Installs the MDM agent stand-in as the agent app of an enrolled device (AgentHost: its
     * package, the service the SDK binds and the provider it reads, under the client credentials
     * the app presents).
     */
    public static void installAgent(Application app) {
        AgentHost.install(app);
        System.out.println("Agent stand-in installed: " + AgentStandIn.PACKAGE);
    }
}
