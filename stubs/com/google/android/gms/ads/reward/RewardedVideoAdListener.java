package com.google.android.gms.ads.reward;

/**
 * Stand-in for the AdMob rewarded video listener (ads are not served here): a() loaded,
 * b() opened, c() started, d() closed, onRewarded, e() left the application, and failed to load.
 */
public interface RewardedVideoAdListener {
    void a();

    void b();

    void c();

    void d();

    void onRewarded(RewardItem rewardItem);

    void e();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
