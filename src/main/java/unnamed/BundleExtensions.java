/*
 * Static helpers that store a Size or SizeF in a Bundle under a key, after Kotlin null checks on
 * the bundle and the key.
 */
package unnamed;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import kotlin.jvm.internal.Intrinsics;

public final class BundleExtensions {
    public static final BundleExtensions INSTANCE = new BundleExtensions();

    /**
     * Only bundle and key are checked; the value itself goes to Bundle.putSize without a null
     * check.
     */
    public static final void putSize(Bundle bundle, String key, Size value) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(key, "key");
        bundle.putSize(key, value);
    }

    public static final void putSizeF(Bundle bundle, String key, SizeF value) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(key, "key");
        bundle.putSizeF(key, value);
    }
}
