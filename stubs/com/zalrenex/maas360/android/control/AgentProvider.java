package com.zalrenex.maas360.android.control;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import keyutils.NativeKeys;

/**
 * STAND-IN for the MDM agent's first-party app data provider (see {@link AgentStandIn}). It answers
 * from the agent's data: the user profile and start-up data segments (rows of START_UP_DATA_KEY,
 * START_UP_DATA_VALUE: entitlements, database key, security key, policy marker and CRC; the
 * selection arguments pick the keys), no persona policy encryption info
 * (so the app decrypts the file with its default key), and the persona policy file, encrypted with
 * that default key as a hex string. Read only, but for the app's pinning-failure notice
 * (FIRST_PARTY_PINNING_FAILURE_SEGMENT), which it keeps in the agent's requests.
 */
public class AgentProvider extends ContentProvider {
    public static AgentStandIn agent;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"START_UP_DATA_KEY", "START_UP_DATA_VALUE"});
        String segment = uri.getLastPathSegment();
        if ("USER_PROFILE_DAO_SEGMENT".equals(segment) || "BROWSER_START_UP_DATA".equals(segment)) {
            for (Map.Entry<String, String> row : agent.userProfile.entrySet()) {
                if (selectionArgs == null || java.util.Arrays.asList(selectionArgs).contains(row.getKey())) {
                    cursor.addRow(new Object[] {row.getKey(), row.getValue()});
                }
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"persona_policy".equals(uri.getLastPathSegment()) || agent.personaPolicy == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            File file = File.createTempFile("persona_policy", ".enc");
            FileOutputStream out = new FileOutputStream(file);
            out.write(encryptWithDefaultKey(agent.personaPolicy).getBytes());
            out.close();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        } catch (Exception e) {
            throw new FileNotFoundException("Encryption failed: " + e);
        }
    }

    /**
     * AES/ECB with the app's default key, as upper-case hex: the form the app's CryptoUtil reads.
     */
    public static String encryptWithDefaultKey(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(NativeKeys.getDefaultKey(), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes())) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if ("FIRST_PARTY_PINNING_FAILURE_SEGMENT".equals(uri.getLastPathSegment())) {
            agent.requests.add("pinningFailure");
            return 1;
        }
        throw new UnsupportedOperationException("Read only");
    }
}
