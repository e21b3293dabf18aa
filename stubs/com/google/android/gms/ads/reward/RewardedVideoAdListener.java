package com.google.android.gms.ads.reward;

/**
 * Stand-in for the AdMob rewarded video listener (ads are not served here): loaded, opened,
 * started, closed, rewarded, left the application, and failed to load.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
