package unnamed;

import android.os.Build;

public final class PendingIntentFlags2 {
    public static final int MUTABLE_FLAG;

    static {
        // Set only from API 31 on. Earlier releases get 0, which changes nothing when OR-ed into
        // flags.
        MUTABLE_FLAG = Build.VERSION.SDK_INT >= 31 ? 0x02000000 : 0;
    }

}
