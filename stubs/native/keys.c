/*
 * Stand-in for the app's absent native libraries `utilsHelper` and `db` (the real ones are not
 * available). It returns key bytes of the lengths the Java callers use; every value here is MADE
 * UP for this stand-in (a fixed byte pattern per key), not the real keys. build/prepare.py
 * compiles this file into target/native/libutilsHelper.so and target/native/libdb.so.
 */
#include <jni.h>
#include <string.h>

/* Fills n bytes with a made-up pattern that differs per key (seed), so no two keys are equal. */
static jbyteArray made_up_key(JNIEnv *env, int n, unsigned char seed) {
    jbyte buf[64];
    for (int i = 0; i < n; i++) {
        buf[i] = (jbyte) (seed * 31 + i * 7 + 1);
    }
    jbyteArray out = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, buf);
    return out;
}

/* keyutils.KeyProvider: SQLCipher legacy/fallback passphrase sources (hex-encoded by the caller). */
JNIEXPORT jbyteArray JNICALL Java_keyutils_KeyProvider_ckfiv(JNIEnv *env, jclass cls) { return made_up_key(env, 32, 1); }
JNIEXPORT jbyteArray JNICALL Java_keyutils_KeyProvider_ckfke(JNIEnv *env, jclass cls) { return made_up_key(env, 32, 2); }
/* PBKDF2 salt of CryptoUtil. */
JNIEXPORT jbyteArray JNICALL Java_keyutils_KeyProvider_kslt(JNIEnv *env, jclass cls) { return made_up_key(env, 16, 3); }
/* Predefined AES keys PbkdfKeys falls back to: 128 and 256 bits. */
JNIEXPORT jbyteArray JNICALL Java_keyutils_KeyProvider_fb128ek(JNIEnv *env, jclass cls) { return made_up_key(env, 16, 4); }
JNIEXPORT jbyteArray JNICALL Java_keyutils_KeyProvider_fb256ek(JNIEnv *env, jclass cls) { return made_up_key(env, 32, 5); }

/* keyutils.NativeKeys: the AES IV (16 bytes) and the AES key (16 bytes). */
JNIEXPORT jbyteArray JNICALL Java_keyutils_NativeKeys_enve(JNIEnv *env, jclass cls) { return made_up_key(env, 16, 6); }
JNIEXPORT jbyteArray JNICALL Java_keyutils_NativeKeys_a(JNIEnv *env, jclass cls) { return made_up_key(env, 16, 7); }

/* MaaS360AppUtilsNative: the app's SDK client id and client secret, made up for the stand-in. */
JNIEXPORT jstring JNICALL Java_com_zalrenex_maas360_android_utilities_MaaS360AppUtilsNative_spk(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "standin-client-id");
}
JNIEXPORT jstring JNICALL Java_com_zalrenex_maas360_android_utilities_MaaS360AppUtilsNative_sck(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "standin-client-secret");
}
