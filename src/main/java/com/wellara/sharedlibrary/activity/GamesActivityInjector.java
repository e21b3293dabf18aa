/*
 * Provides one static setter for each package-private injected field of GamesActivity, each a
 * plain assignment with no null check. Being in the same package is what lets these setters reach
 * the fields, so moving either class breaks them. The setters are independent, so their order does
 * not matter. eventBus, activeTimeTracker and soundPlayer must be set before
 * GamesActivity.onResume, which reads them.
 */
package com.wellara.sharedlibrary.activity;

import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.eventbus.EventBusWrapper;
import com.wellara.sharedlibrary.managers.PreferenceStore;
import com.wellara.sharedlibrary.managers.TaskRunner;
import com.wellara.sharedlibrary.settings.PlayerSettings;
import com.wellara.sharedlibrary.timing.ActiveTimeTracker;

/**
 * Static setters for the package-private injected fields of GamesActivity.
 */
public final class GamesActivityInjector {
    public static void setEventBus(GamesActivity instance, EventBusWrapper eventBus) {
        instance.eventBus = eventBus;
    }

    public static void setSoundPlayer(GamesActivity instance, MusicSoundPlayer soundPlayer) {
        instance.soundPlayer = soundPlayer;
    }

    public static void setActiveTimeTracker(GamesActivity instance, ActiveTimeTracker activeTimeTracker) {
        instance.activeTimeTracker = activeTimeTracker;
    }

    public static void setPreferences(GamesActivity instance, PreferenceStore preferences) {
        instance.preferences = preferences;
    }

    public static void setPlayerSettings(GamesActivity instance, PlayerSettings playerSettings) {
        instance.playerSettings = playerSettings;
    }

    public static void setTaskRunner(GamesActivity instance, TaskRunner taskRunner) {
        instance.taskRunner = taskRunner;
    }
}
