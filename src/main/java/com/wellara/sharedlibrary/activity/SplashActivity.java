/*
 * onCreate makes the logo view the whole content, plays the logo sound through the shared
 * component, and posts a delayed runnable on a Handler bound to the main thread. When the runnable
 * fires, it starts the subclass's next activity and finishes this one, so Back does not return to
 * the splash.
 */
package com.wellara.sharedlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.views.WellaRaLogoView;

/**
 * Shows the studio logo with its sound for a moment, then starts the activity the subclass names
 * and finishes.
 */
public abstract class SplashActivity extends AppCompatActivity {

    /**
     * Counted on the main looper's clock, so a test that idles the looper past this delay triggers
     * the hand-off.
     */
    private static final long SPLASH_DURATION_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WellaRaLogoView(this));
        SdkBootstrap.getAppComponent().getSoundPlayer().playSound(MusicSoundPlayer.SoundIds.wellaraSound);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, getNextActivityClass()));
                finish();
            }
        }, SPLASH_DURATION_MILLIS);
    }

    protected abstract Class<? extends GamesActivity> getNextActivityClass();
}
