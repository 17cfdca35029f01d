/*
 * Stand-in for the vendor device-id library (com.fps), which is not to be had here: gid() gives
 * this installation's device id, a random UUID made on the first call and kept in the app's
 * shared preferences "fps", so it stays the same across runs of one installation.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import unnamed.ControlApplication;

public class fps {

    public static synchronized String gid() {
        SharedPreferences preferences = ControlApplication.getInstance().getSharedPreferences("fps", Context.MODE_PRIVATE);
        String id = preferences.getString("gid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("gid", id).commit();
        }
        return id;
    }
}
