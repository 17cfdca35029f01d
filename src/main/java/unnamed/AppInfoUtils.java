package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

/**
 * State of this app (visible, in the foreground) and of other installed packages.
 */
public class AppInfoUtils {
    public static final String TAG = "AppInfoUtils";
    public static Application application;
    /**
     * Number of this app's activities that are started (between onStart and onStop).
     */
    public static volatile int startedActivities;
    public static boolean callbacksRegistered;

    /**
     * The local gateway proxy's TLS identity (Base64 PKCS12) and its password. The app's own one is
     * not part of this tree: the host sets these; while unset the proxy has no identity of its own.
     */
    public static volatile String proxyKeystoreData = "";
    public static volatile String proxyKeystorePassword = "";

    public static String getKeystoreData() {
        return proxyKeystoreData;
    }

    public static String getKeystorePassword() {
        return proxyKeystorePassword;
    }

    /**
     * Keeps the application and starts counting its visible activities.
     */
    public static synchronized void initialize(final Application app) {
        initAppInfo(app);
        if (callbacksRegistered) {
            return;
        }
        callbacksRegistered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0) {
                    startedActivities--;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static synchronized void initAppInfo(final Application app) {
        application = app;
    }

    /**
     * True while one of this app's activities is on screen.
     */
    public static boolean isAppVisible() {
        return startedActivities > 0;
    }

    /**
     * True when this app's process is the foreground process.
     */
    public static boolean isAppInForeground(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return isAppVisible();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return isAppVisible();
    }

    /**
     * The agent's package info (the package the SDK is bound to), or null when the SDK is not set
     * up or the agent is not installed.
     */
    public static PackageInfo getPackageInfo(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(MaaS360Sdk.getInstance(true).getSdkPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(final Context context, final String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Package of the app calling the current binder call (the first one of its uid).
     */
    public static String getCallerPackageName(final Context context) {
        return context.getPackageManager().getNameForUid(android.os.Binder.getCallingUid());
    }

    /**
     * The agent and its sibling apps count as one first-party family.
     */
    public static boolean isSamePackage(final String packageName, final String otherPackageName) {
        return isPreferredApp(packageName, otherPackageName);
    }

    /**
     * True once this app's encrypted database exists (the user has unlocked the app before).
     */
    public static boolean isDatabaseReady(final Context context) {
        return context.getDatabasePath("database.db").exists();
    }

    /**
     * The agent's own package.
     */
    public static String getMaaS360PackageName(final String maasPackageName) {
        return maasPackageName;
    }

    /**
     * The agent's mail app: a sibling package of the agent ("...android.control" gives "...android.email").
     */
    public static String getEmailPackageName(final String maasPackageName) {
        return siblingPackage(maasPackageName, "email");
    }

    /**
     * The agent's browser app: a sibling package of the agent.
     */
    public static String getBrowserPackageName(final String maasPackageName) {
        return siblingPackage(maasPackageName, "securebrowser");
    }

    public static String siblingPackage(final String maasPackageName, final String name) {
        if (maasPackageName == null) {
            return null;
        }
        return maasPackageName.substring(0, maasPackageName.lastIndexOf('.') + 1) + name;
    }

    /**
     * The package hosting the agent's SDK services: the agent itself.
     */
    public static String getSdkPackageName(final String maasPackageName) {
        return maasPackageName;
    }

    public static String getSecureViewerPackageName(final String maasPackageName) {
        return siblingPackage(maasPackageName, "secureviewer");
    }

    public static String getSecureEditorPackageName(final String maasPackageName) {
        return siblingPackage(maasPackageName, "secureeditor");
    }

    public static String getSecureBrowserPackageName(final String maasPackageName) {
        return siblingPackage(maasPackageName, "securebrowser");
    }

    /**
     * The agent's documents app: a sibling package of the agent.
     */
    public static String getDocsPackageName(final String maasPackageName) {
        return siblingPackage(maasPackageName, "docs");
    }

    public static boolean isDocsInstalled(final Context context, final String maasPackageName) {
        return isPackageInstalled(context, getDocsPackageName(maasPackageName));
    }

    public static boolean isMailInstalled(final Context context, final String maasPackageName) {
        return isPackageInstalled(context, getEmailPackageName(maasPackageName));
    }

    public static boolean isSecureViewerInstalled(final Context context, final String maasPackageName) {
        return isPackageInstalled(context, getSecureViewerPackageName(maasPackageName));
    }

    public static boolean isSecureEditorInstalled(final Context context, final String maasPackageName) {
        return isPackageInstalled(context, getSecureEditorPackageName(maasPackageName));
    }

    /**
     * The secure viewer opens the office, PDF, markup, image, audio, video and archive files.
     */
    public static boolean isSupportedBySecureViewer(final Context context, final String maasPackageName, final String extension) {
        return MimeUtils.isOfficeFile(extension);
    }

    /**
     * The agent's apps come first in a chooser: the agent and its sibling packages.
     */
    public static boolean isPreferredApp(final String packageName, final String maasPackageName) {
        return maasPackageName != null && packageName != null
                && packageName.startsWith(siblingPackage(maasPackageName, ""));
    }

    /**
     * A null package name gives "", so the result can be compared safely.
     */
    public static String normalizePackageName(final String packageName) {
        return packageName == null ? "" : packageName.trim();
    }

    /**
     * True when the package is installed and enabled.
     */
    public static boolean isPackageAvailable(final Context context, final String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True while this app is in use (in the foreground).
     */
    public static boolean isAppActive(final Context context) {
        return isAppInForeground(context);
    }

    /**
     * Packages of the MDM agent app, in the order they are looked for.
     */
    public enum MaasAppPackage {
        MAAS360("com.zalrenex.maas360.android.control");

        public final String packageName;

        MaasAppPackage(final String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
