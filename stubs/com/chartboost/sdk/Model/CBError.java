/*
 * Only NO_AD_FOUND, unlike Chartboost.
 */
package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost errors (ads are not served here): why an impression failed.
 */
public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
