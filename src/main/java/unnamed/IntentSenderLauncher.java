package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/** Starts intent senders for a result from an {@link Activity}. */
public final class IntentSenderLauncher implements IntentSenderLauncher2 {

  /** The {@link Activity} to launch intents from. */
  public final Activity activity;

  /**
   * The first argument is not used; only the activity is kept.
   */
  public IntentSenderLauncher(AppUpdateManagerImpl ignored, Activity activity) {
    this.activity = activity;
  }

  /** Starts the intent sender for a result from {@link #activity}. */
  @Override
  public final void startIntentSender(
      IntentSender intentSender,
      int requestCode,
      Intent fillInIntent,
      int flagsMask,
      int flagsValues,
      int extraFlags,
      Bundle options)
          throws IntentSender.SendIntentException {
    // The result is delivered to the activity's onActivityResult with requestCode; a
    // SendIntentException propagates to the caller.
    activity.startIntentSenderForResult(
        intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
  }
}
