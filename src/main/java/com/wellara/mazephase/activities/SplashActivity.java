/*
 * A splash screen that, after the shared splash setup, preloads the star sound into the SDK's
 * sound player and names MainActivity as the activity that follows.
 */
package com.wellara.mazephase.activities;

import android.os.Bundle;

import com.wellara.mazephase.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.activity.GamesActivity;

public class SplashActivity extends com.wellara.sharedlibrary.activity.SplashActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // preload star sound
        SdkBootstrap.getAppComponent().getSoundPlayer()
                .addSounds(new int[]{R.raw.star});
    }

    @Override protected Class<? extends GamesActivity> getNextActivityClass() {
        return MainActivity.class;
    }

}
