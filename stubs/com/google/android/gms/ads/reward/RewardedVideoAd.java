package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the AdMob rewarded video ad (ads are not served here, no network): a load
 * succeeds and reports loaded; showing opens, starts, reports the reward as watched to the end,
 * then closes. Listener calls come later on the main looper, as with the real SDK.
 */
public final class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether a video is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /** Shows the loaded video. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                }
            }
        });
        // A fixed reward, type "reward" and amount 1, is granted with no playback. The real ad
        // rewards only after the video is watched, with the amount set for the ad unit.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewarded(new RewardItem("reward", 1));
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    /** Pause with the host: nothing plays in the background here. */
    public void pause(Context context) {
    }

    /** Resume with the host: nothing was paused here. */
    public void resume(Context context) {
    }

    /** Destroy with the host: drops the listener and any loaded video. */
    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }

    /** Runs r later on the main looper, where the SDK calls back. */
    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
