/*
 * Creates a new PlayerSettings on each call; the component keeps one.
 */
package com.wellara.sharedlibrary.di;

import com.wellara.sharedlibrary.settings.PlayerSettings;

public class NetworkModule {

    public PlayerSettings providePlayerSettings() {
        return new PlayerSettings();
    }
}
