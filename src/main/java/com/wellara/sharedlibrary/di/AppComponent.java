/*
 * Declares the application's dependency graph: accessors that hand out shared services, and two
 * inject methods that fill fields of objects created elsewhere. AppComponentImpl implements it and
 * caches one instance per accessor, so repeated calls to the same getter return the same object.
 */
package com.wellara.sharedlibrary.di;

import android.content.Context;

import com.wellara.sharedlibrary.ads.AdManager;
import com.wellara.sharedlibrary.eventbus.EventBusWrapper;
import com.wellara.sharedlibrary.activity.GamesActivity;
import com.wellara.sharedlibrary.settings.PlayerSettings;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.timing.ActiveTimeTracker;
import com.wellara.sharedlibrary.managers.BitmapCache;
import com.wellara.sharedlibrary.managers.FontLoader;
import com.wellara.sharedlibrary.managers.PreferenceStore;
import com.wellara.sharedlibrary.managers.TaskRunner;

public interface AppComponent {

    void inject(MusicSoundPlayer soundPlayer);
    void inject(GamesActivity activity);
    /**
     * Returns the Application held by AppModule, not an Activity context.
     */
    Context getContext();
    TaskRunner getTaskRunner();
    EventBusWrapper getEventBus();
    PlayerSettings getPlayerSettings();
    ActiveTimeTracker getActiveTimeTracker();

    PreferenceStore getPreferences();
    FontLoader getFontLoader();
    BitmapCache getBitmapLoader();
    MusicSoundPlayer getSoundPlayer();
    AdManager getAdManager();


}
