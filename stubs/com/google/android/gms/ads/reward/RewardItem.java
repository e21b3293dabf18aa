package com.google.android.gms.ads.reward;

/**
 * Stand-in for the AdMob reward (ads are not served here): what a watched rewarded video gives;
 * its type and amount.
 */
public final class RewardItem {
    /**
     * There are no getters here, unlike the SDK's getType() and getAmount().
     */
    final String type;
    final int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
