package unnamed;

import keyutils.NativeKeys;

/**
 * Key of the agent IPC: the app encrypts its client id and secret with it, and it opens the
 * shared secret that both sides build as a string, so it is ASCII (the hex of the first eight
 * bytes of the native library's key: 16 characters, an AES-128 key).
 */
public enum KeyMaterial {
    Base;

    public byte[] get() {
        byte[] key = NativeKeys.getKey();
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            hex.append(String.format("%02x", key[i] & 0xff));
        }
        return hex.toString().getBytes();
    }
}
