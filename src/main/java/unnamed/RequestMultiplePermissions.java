/*
 * Activity result contract that requests several runtime permissions at once and returns a map
 * from permission name to granted flag. createIntent delegates to the companion, which packs the
 * names into the platform's request-permissions intent. getSynchronousResult answers without
 * launching when nothing is requested or everything is already granted. parseResult decodes the
 * grant results returned through that intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.PermissionChecker;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    public static final  Companion Companion = new  Companion( null);

    public static final  class Companion {
        public Companion( DefaultConstructorMarker defaultConstructorMarker) {
             this();
        }

        public final Intent createIntent( String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
             Intent intent = new  Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }

        public Companion() {
        }
    }

    @Override // ActivityResultContract
    public Intent createIntent( Context context,  String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.createIntent(input);
    }

    @Override // ActivityResultContract
    public ActivityResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult( Context context,  String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        int length = input.length;
        boolean allGranted = true;
        ActivityResultContract.SynchronousResult<Map<String, Boolean>> result = null;
        // An empty request resolves immediately to an empty map, so no dialog is shown.
        if ((length == 0 ? 1 : 0) != 0) {
            return new ActivityResultContract.SynchronousResult(MapsKt.emptyMap());
        }
        for (String permission : input) {
            // checkSelfPermission returns 0 for granted, and the first permission that is not
            // granted ends the scan.
            if ((PermissionChecker.checkSelfPermission(context, permission) == 0 ? 1 : 0) == 0) {
                allGranted = false;
                break;
            }
        }
        // A map of every permission to true is returned only when all of them are already granted.
        // Otherwise null tells the caller to launch the request.
        if (allGranted) {
             // Because this is a LinkedHashMap, the map's iteration order follows the input order.
             LinkedHashMap linkedHashMap = new  LinkedHashMap(MathUtils.max(MapsKt.mapCapacity(input.length), 16));
            int length3 = input.length;
            int i = 0;
            while (i < length3) {
                Pair2 pair = Pairs.of(input[i], Boolean.TRUE);
                linkedHashMap.put(pair.getLeft(), pair.getRight());
                i++;
            }
            result = new  ActivityResultContract.SynchronousResult(linkedHashMap);
        }
        return result;
    }

    @Override // ActivityResultContract
    public Map<String, Boolean> parseResult( int resultCode,  Intent intent) {
         Map<String, Boolean> result;
        // -1 is Activity.RESULT_OK, and any other code, including a cancel, yields an empty map.
        if (resultCode == -1) {
            if (intent == null) {
                return MapsKt.emptyMap();
            }
             String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
             int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // Without either extra there is nothing to pair, so the result is empty rather than
            // partial.
            if (intArrayExtra == null || stringArrayExtra == null) {
                return MapsKt.emptyMap();
            }
             ArrayList mutableList = new  ArrayList(intArrayExtra.length);
            for (int i : intArrayExtra) {
                mutableList.add(Boolean.valueOf(i == 0));
            }
            // Names and flags are paired by index, and the zip stops at the shorter list. For
            // example, names CAMERA and RECORD_AUDIO with results 0 and -1 give {CAMERA=true,
            // RECORD_AUDIO=false}. A repeated name keeps its last flag.
            result = MapsKt.toMap(CollectionsKt.zip(ArraysKt.toList(stringArrayExtra), mutableList));
        } else {
            result = MapsKt.emptyMap();
        }
        return result;
    }
}
