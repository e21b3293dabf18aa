/*
 * Wraps an EncryptedPreferences store behind a small typed API; its key is derived at construction
 * from the package name and the device id. put picks the typed setter from the value's runtime
 * class, treats null as removal and rejects other classes. Each put or remove applies its own
 * edit, so the disk write happens asynchronously. Getters fall back to fixed defaults (0L, false)
 * or to the caller's default when a key is missing.
 */
package com.wellara.sharedlibrary.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crypto.android.aes.AesKeyGenerator;
import com.google.gson.JsonObject;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.DeviceUtils;
import com.wellara.sharedlibrary.utils.JsonUtils;
import com.securestorage.EncryptedPreferences;

import java.security.GeneralSecurityException;

public class PreferenceStore {
    private final String tag = getClass().getSimpleName();

    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // If key derivation fails, createSecretKey throws IllegalStateException and construction
        // fails.
        preferences = new EncryptedPreferences(context, createSecretKey(context), null);
    }

    public void put(String key, Object value) {
        if (value == null) {
            // Putting null on a key removes it
            remove(key);

        } else if (value instanceof String) {
            preferences.edit().putString(key, (String) value).apply();
        } else if (value instanceof Integer) {
            preferences.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            preferences.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof Float) {
            preferences.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // Any other class ends here, e.g. put("x", 1.5) throws because 1.5 autoboxes to
            // Double.
            throw new UnsupportedOperationException("This preference type is not supported: " + value.getClass());
        }
    }

    public void putFromJson(JsonObject json, String key, Class type) {
        // Does nothing when json lacks the key; otherwise the converted value goes through put, so
        // a null result removes the key and an unsupported type throws.
        if (JsonUtils.hasKeys(json, key)) {
            put(key, JsonUtils.getValue(json, key, type));
        }
    }

    public void remove(String key) {
        // A null key is ignored rather than passed to the editor.
        if (key != null) {
            preferences.edit().remove(key).apply();
        }
    }

    public long getLong(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return preferences.getLong(key, 0L);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    // Utility
    private AesKeyGenerator.DerivedKeys createSecretKey(Context context) {
        AesKeyGenerator.DerivedKeys secretKey;
        try {
            secretKey = AesKeyGenerator.deriveKey(
                    context.getPackageName(),
                    DeviceUtils.getDeviceId(context).getBytes(),
                    1 // iterations
            );

        } catch (GeneralSecurityException e) {
            Logger.error(tag, Logger.LogCategory.FATAL,
                    "Error trying to generate AES secret key");
            Logger.error(tag, Logger.LogCategory.FATAL,
                    "Stack trace: " + Log.getStackTraceString(e));
            // Both FATAL lines are queued before the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }

        return secretKey;
    }
}
