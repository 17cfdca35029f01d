/*
 * Connects update queries and the launch of an update flow for the calling app. requestUpdateInfo
 * asks the UpdateManager about the app's own package. startUpdateFlow turns the int options into
 * an AppUpdateInfo2 and wraps the activity in an IntentSenderLauncher. It then hands off to
 * startUpdateFlowInternal, which checks the info against the options and launches the matching
 * pending intent. Because the info is marked used before launching, one AppUpdateInfo can start at
 * most one flow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

/**
 * App update manager implementation.
 *
 */
public final class AppUpdateManagerImpl implements AppUpdateManager {

  public final UpdateManager manager;
  public final Installer installer;
  public final Context context;
  /**
   * Bound to the main looper, whatever thread builds this object.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Constructor for AppUpdateManagerImpl.
   *
   * @param updateAvailability UpdateManager instance.
   * @param installer Installer instance.
   * @param context the Context that will be used to get the application package name.
   */
  public AppUpdateManagerImpl(
      UpdateManager updateAvailability, Installer installer, Context context) {
    this.manager = updateAvailability;
    this.installer = installer;
    this.context = context;
  }

  @Override
  public final Task<AppUpdateInfo> requestUpdateInfo() {
    // The package name comes from the stored context, so the query always concerns the app that
    // owns that context.
    return this.manager.requestUpdateInfo(context.getPackageName());
  }

  @Override
  public final boolean startUpdateFlow(
      AppUpdateInfo appUpdateInfo, int updateFlowOptions, Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    AppUpdateInfo2 updateAppUpdateOptions = AppUpdateInfo2.of(updateFlowOptions);
    if (activity == null) {
      return false;
    }
    return startUpdateFlowInternal(
        appUpdateInfo, new IntentSenderLauncher(this, activity), updateAppUpdateOptions, requestCode);
  }

  public final boolean startUpdateFlowInternal(
      AppUpdateInfo appUpdateInfo,
      IntentSenderLauncher2 intentSenderLauncher,
      AppUpdateInfo2 updateAppUpdateOptions,
      int requestCode)
      throws IntentSender.SendIntentException {

    if (appUpdateInfo == null
        || intentSenderLauncher == null
        || updateAppUpdateOptions == null
        || !appUpdateInfo.isAllowed(updateAppUpdateOptions)
        || appUpdateInfo.isUsed()) {
      return false;
    }

    // Marking happens before the launch, so if startIntentSender throws, the info still counts as
    // used and a retry with it returns false.
    appUpdateInfo.markUsed();

    // The pending intent is picked with the same options that passed isAllowed, so the flow
    // launched matches the check above.
    intentSenderLauncher.startIntentSender(
        appUpdateInfo.getPendingIntent(updateAppUpdateOptions).getIntentSender(),
        requestCode,
        null,
        0,
        0,
        0,
        null);
    return true;
  }
}
