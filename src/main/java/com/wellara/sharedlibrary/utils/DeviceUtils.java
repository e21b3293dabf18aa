/*
 * Reports the platform API level and picks a device identifier, preferring Build.SERIAL and
 * falling back to the secure Android ID.
 */
package com.wellara.sharedlibrary.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class DeviceUtils {

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static String getDeviceId(Context context) {
        String deviceId;

        try {
            // Because the field is read by reflection, any failure, including a missing field,
            // lands in the catch and uses the Android ID; an empty serial does the same.
            Field f = Build.class.getField("SERIAL");
            deviceId = (String) f.get(null);

            if (TextUtils.isEmpty(deviceId))
                deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
        catch (Exception e) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        }

        return deviceId;
    }
}
