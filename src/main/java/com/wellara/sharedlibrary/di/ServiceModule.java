/*
 * Constructs the service-level objects, each call returning a new instance; the component's
 * caching turns them into single shared ones. Methods taking a Context receive the component's
 * Context, which is the Application from AppModule, and the tracker receives the shared
 * PlayerSettings.
 */
package com.wellara.sharedlibrary.di;

import android.content.Context;

import com.wellara.sharedlibrary.ads.AdManager;
import com.wellara.sharedlibrary.settings.PlayerSettings;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.timing.ActiveTimeTracker;
import com.wellara.sharedlibrary.managers.BitmapCache;
import com.wellara.sharedlibrary.managers.FontLoader;
import com.wellara.sharedlibrary.managers.PreferenceStore;

public class ServiceModule {

    public ActiveTimeTracker provideActiveTimeTracker(PlayerSettings playerSettings) {
        return new ActiveTimeTracker(playerSettings);
    }


    public PreferenceStore providePreferenceStore(Context context) {
        return new PreferenceStore(context);
    }

    public FontLoader provideFontLoader(Context context) {
        return new FontLoader(context);
    }

    public BitmapCache provideBitmapCache(Context context) {
        return new BitmapCache(context);
    }

    public MusicSoundPlayer provideSoundPlayer(Context context) {
        return new MusicSoundPlayer(context);
    }


    /**
     * Needs no dependencies, so its binding does not touch the Context or settings providers.
     */
    public AdManager provideAdManager() {
        return new AdManager();
    }



}
