/*
 * Keeps the player's total active time cached in memory and moves a few player options between the
 * shared preference store and JSON. The constructor fetches the store and loads the cached value.
 * toJson exports that value alongside the stored flags, and validateTypes writes them back into
 * the store.
 */
package com.wellara.sharedlibrary.settings;

import com.google.gson.JsonObject;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.managers.PreferenceStore;

public class PlayerSettings {

    private final String tag = getClass().getSimpleName();

    private PreferenceStore prefs;
    private long totalActiveTime;

    public PlayerSettings() {
        prefs = SdkBootstrap.getAppComponent().getPreferences();
        load();
    }

    public void load() {
        totalActiveTime = prefs.getLong("total_active_time");
    }

    public long getTotalActiveTime() { return totalActiveTime; }

    public void setTotalActiveTime(long time) { totalActiveTime = time; }

    /**
     * Writes only to the store; the cached totalActiveTime keeps its old value until load is
     * called again.
     */
    public void validateTypes(JsonObject object) {
        prefs.putFromJson(object, "total_active_time", Long.class);
        prefs.putFromJson(object, "music_enabled", Boolean.class);
        prefs.putFromJson(object, "sound_enabled", Boolean.class);
        prefs.putFromJson(object, "is_loyal_fan", Boolean.class);
    }

    public JsonObject toJson() {
        JsonObject object = new JsonObject();

        object.addProperty("total_active_time", totalActiveTime);
        // Music and sound default to on, and the loyal-fan flag to off, when the store holds no
        // value for them.
        object.addProperty("music_enabled", prefs.getBooleanOrDefault("music_enabled", true));
        object.addProperty("sound_enabled", prefs.getBooleanOrDefault("sound_enabled", true));
        object.addProperty("is_loyal_fan", prefs.getBooleanOrDefault("is_loyal_fan", false));

        return object;
    }
}
