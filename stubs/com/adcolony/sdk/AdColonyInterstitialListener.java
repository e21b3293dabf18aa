/*
 * Callbacks an interstitial reports; all but onRequestFilled default to doing nothing.
 */
package com.adcolony.sdk;

/**
 * Stand-in for the AdColony interstitial listener (ads are not served here): onRequestFilled,
 * onRequestNotFilled (for the zone), onOpened, onClosed, onExpiring, onLeftApplication,
 * onClicked, onIAPEvent (in-app purchase). Only onRequestFilled must be written.
 */
public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }

    public void onExpiring(AdColonyInterstitial ad) {
    }

    public void onLeftApplication(AdColonyInterstitial ad) {
    }

    public void onClicked(AdColonyInterstitial ad) {
    }

    public void onIAPEvent(AdColonyInterstitial ad, String productId, int engagementType) {
    }
}
