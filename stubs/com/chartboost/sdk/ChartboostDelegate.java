package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost delegate (ads are not served here): the delegate base b_2 under its
 * public name.
 */
public abstract class ChartboostDelegate extends b_2 {
}
