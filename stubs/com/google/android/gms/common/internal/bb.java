package com.google.android.gms.common.internal;

import android.accounts.Account;

import java.util.Set;

/**
 * Stand-in for the Google Play services client settings (not served here): the signed-in
 * account (b()) and the scopes asked for (e()).
 */
public final class bb {
    private final Account account;
    private final Set<String> scopes;

    public bb(Account account, Set<String> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    public Account b() {
        return account;
    }

    public Set<String> e() {
        return scopes;
    }
}
