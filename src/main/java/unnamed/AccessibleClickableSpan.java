/*
 * Turns a click on a text span into an accessibility action run on the stored node, so clickable
 * text still works through accessibility services.
 */
package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickableSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeInfoCompat listener;
    public final int callbackId;

    public AccessibleClickableSpan(int spanId, AccessibilityNodeInfoCompat listener, int callbackId) {
        this.spanId = spanId;
        this.listener = listener;
        this.callbackId = callbackId;
    }

    public void onClick(View view) {
        Bundle outgoingBundle = new Bundle();
        // The span id travels as the action's argument under this key, while callbackId picks
        // which action the node runs.
        outgoingBundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        this.listener.performAction(this.callbackId, outgoingBundle);
    }
}
