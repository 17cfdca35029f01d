package com.zalrenex.maas360.android.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

import com.zalrenex.maas360.android.utilities.MaaS360AppUtilsNative;

import org.robolectric.Robolectric;

import unnamed.MaaS360Sdk;
import unnamed.MaasServiceConnection;

/**
 * The host's part for the MDM agent stand-in under Robolectric, for the tests and the start:
 * installs the agent's package, registers its service binder for the component the SDK binds and
 * its provider for its authority, and registers the app under the client credentials the app's
 * native library holds.
 */
public final class AgentHost {
    private AgentHost() {
    }

    public static AgentStandIn install(Application app) {
        MaaS360AppUtilsNative keys = new MaaS360AppUtilsNative();
        AgentStandIn agent = new AgentStandIn(app, keys.getSpk(), keys.getSck());
        PackageInfo info = new PackageInfo();
        info.packageName = AgentStandIn.PACKAGE;
        info.versionCode = AgentStandIn.VERSION_CODE;
        info.versionName = "stand-in";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = AgentStandIn.PACKAGE;
        // The agent is signed with the app's own certificate; this stands for the maker's key.
        Signature maker = new Signature("6d616b6572");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {maker};
        info.signatures = new Signature[] {maker};
        shadowOf(app.getPackageManager()).installPackage(info);
        // Its launcher activity, which the app opens to show the agent's error dialogs.
        ComponentName launcher = new ComponentName(AgentStandIn.PACKAGE, AgentStandIn.PACKAGE + ".Launcher");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        ComponentName service = new ComponentName(AgentStandIn.PACKAGE, AgentStandIn.SERVICE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AgentStandIn.SERVICE_ACTION).setComponent(service), service, agent.binder);
        AgentProvider.agent = agent;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AgentStandIn.AUTHORITY;
        provider.packageName = AgentStandIn.PACKAGE;
        provider.name = AgentProvider.class.getName();
        Robolectric.buildContentProvider(AgentProvider.class).create(provider);
        return agent;
    }

    /**
     * Installs the agent and activates the app with it as the program does
     * (BrowserManager.activate), then lets the bind, the authentication and the callbacks run.
     */
    public static AgentStandIn activate(BrowserApplication app) throws Exception {
        MaaS360Sdk.instance = null;
        AgentStandIn agent = install(app);
        app.getBrowserManager().activate();
        settle();
        return agent;
    }

    /** Runs the main looper and the SDK connection's executor until both are idle. */
    public static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MaasServiceConnection.EXECUTOR.submit(() -> { }).get();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
