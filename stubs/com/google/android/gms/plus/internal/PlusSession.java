package com.google.android.gms.plus.internal;

/**
 * Stand-in for the Google+ session settings (not served here): what a Google+ client is set up
 * with.
 */
public final class PlusSession {
    final String accountName;
    final String[] scopes;
    final String[] visibleActions;
    final String[] requiredFeatures;
    final String packageName;
    final String authPackageName;
    final String callingPackageName;
    final PlusCommonExtras extras;

    public PlusSession(String accountName, String[] scopes, String[] visibleActions, String[] requiredFeatures, String packageName, String authPackageName, String callingPackageName, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.visibleActions = visibleActions;
        this.requiredFeatures = requiredFeatures;
        this.packageName = packageName;
        this.authPackageName = authPackageName;
        this.callingPackageName = callingPackageName;
        this.extras = extras;
    }
}
