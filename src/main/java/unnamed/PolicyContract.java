package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class PolicyContract implements BaseColumns {

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.zalrenex.maas360.android.securebrowser.provider/policyentity");
}
