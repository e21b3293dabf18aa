package com.google.android.gms.common.internal;

import android.accounts.Account;

import java.util.Set;

/**
 * Stand-in for the Google Play services client settings (not served here): the signed-in
 * account (getAccount()) and the scopes asked for (getAllRequestedScopes()).
 */
public final class ClientSettings {
    private final Account account;
    /**
     * Scopes are plain strings here. The real settings hold Scope objects.
     */
    private final Set<String> scopes;

    public ClientSettings(Account account, Set<String> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    public Account getAccount() {
        return account;
    }

    public Set<String> getAllRequestedScopes() {
        return scopes;
    }
}
