package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * Starts an intent sender for a result, as Activity.startIntentSenderForResult does.
 */
public interface IntentSenderLauncher2 {
    void startIntentSender(IntentSender intentSender, int requestCode, Intent fillInIntent, int flagsMask,
                           int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException;
}
