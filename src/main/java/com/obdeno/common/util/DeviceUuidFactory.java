/*
 * Gives a random UUID that stays the same while the private preferences file is kept. The
 * constructor reads it from that file, or creates and stores one, and the getter returns the value
 * parsed then.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A UUID made once per install and kept in the preferences.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply saves in the background, so the constructor does not wait for the write.
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
