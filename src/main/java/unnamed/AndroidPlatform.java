/*
 * Detects once, when the class loads, whether the code runs on Android, and caches the answer in a
 * static flag that the getter returns.
 */
package unnamed;

public final class AndroidPlatform {
    public static final boolean ANDROID_PLATFORM;

    static {
        // Running on Android exactly when android.os.Build can be loaded
        Object buildClass;
        try {
            Result.Companion companion = Result.Companion;
            Class<?> clazzzz = Class.forName("android.os.Build");
            buildClass = Result.constructorImpl(clazzzz);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            buildClass = Result.constructorImpl(ExceptionWrapper.wrap(th));
        }
        // Any throwable from loading the class becomes a failed result, so the flag ends up false
        // and class initialization does not fail.
        ANDROID_PLATFORM = Result.isSuccess(buildClass);
    }

    public static final boolean isAndroidPlatform() {
        return ANDROID_PLATFORM;
    }
}
