/*
 * Assigns the package-private executor and settings fields of a MusicSoundPlayer from outside the
 * class, one static setter per field.
 */
package com.wellara.sharedlibrary.controllers;

import com.wellara.sharedlibrary.managers.PreferenceStore;
import com.wellara.sharedlibrary.managers.TaskRunner;

public final class MusicSoundPlayerKt {
    public static void setExecutor(MusicSoundPlayer instance, TaskRunner value) {
        instance.executor = value;
    }

    public static void setSettings(MusicSoundPlayer instance, PreferenceStore value) {
        instance.settings = value;
    }
}
