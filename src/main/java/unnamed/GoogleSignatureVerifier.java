/*
 * Checks whether a package's signing certificate matches known Google signatures. getInstance
 * builds one shared instance under the class lock and runs GmsInitializer just before the first
 * one is created; the instance keeps only the application context, while both signature checks are
 * static.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import com.google.errorprone.annotations.RestrictedInheritance;

@RestrictedInheritance(
        allowedOnPath = ".*java.*/com/google/android/gms/common/testing/.*",
        explanation = "Sub classing of GMS Core's APIs are restricted to testing fakes.",
        link = "go/gmscore-restrictedinheritance")
public class GoogleSignatureVerifier {
    public static GoogleSignatureVerifier sInstance;
    public final Context mContext;

    public static GoogleSignatureVerifier getInstance(Context context) {
        Preconditions.checkNotNull(context);
        synchronized (GoogleSignatureVerifier.class) {
            if (sInstance == null) {
                GmsInitializer.initialize(context);
                sInstance = new GoogleSignatureVerifier(context);
            }
        }
        return sInstance;
    }

    public GoogleSignatureVerifier(Context context) {
        // Stores the application context, so the shared instance does not hold on to a
        // shorter-lived context passed in by the caller.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Returns null unless the package has exactly one signature, and logs when it has more.
     * Otherwise it returns the first known signature equal to a ByteSignature built from that
     * certificate's bytes.
     */
    public static final KnownSignature matchSignature(PackageInfo packageInfo, KnownSignature ... knownSignatures) {
        Signature[] signatures = packageInfo.signatures;
        if(signatures == null) {
            return null;
        } else if(signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        } else {
            ByteSignature input = new ByteSignature(packageInfo.signatures[0].toByteArray());
            for (int i = 0; i < knownSignatures.length; i++) {
                KnownSignature known = knownSignatures[i];
                if (known.equals(input)) {
                    return known;
                }
            }

            return null;
        }
    }

    public static final boolean isSignedByGoogle(PackageInfo packageInfo, boolean isSystem) {
        boolean system = isSystem;
        // For these two package names, a caller's system claim stands only if the ApplicationInfo
        // flags share a bit with 129; a missing ApplicationInfo clears it.
        if(isSystem && (packageInfo != null) && (("com.android.vending".equals(packageInfo.packageName)) || ("com.google.android.gms".equals(packageInfo.packageName)))) {
            ApplicationInfo info = packageInfo.applicationInfo;
            system = (info != null) && ((info.flags & 129) != 0);
        }

        // System packages may match any entry of ALL_SIGNATURES, others only its first entry; a
        // null package or signature array gives false.
        return (packageInfo != null) && (packageInfo.signatures != null) && ((system ? matchSignature(packageInfo, GoogleSignatures.ALL_SIGNATURES) : matchSignature(packageInfo, GoogleSignatures.ALL_SIGNATURES[0])) != null);
    }
}
