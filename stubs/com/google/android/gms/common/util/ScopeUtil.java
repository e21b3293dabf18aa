package com.google.android.gms.common.util;

import java.util.Collection;

/**
 * Stand-in for the Google Play services scope helper (not served here): toScopeString(scopes)
 * gives the scopes as a string array.
 */
public final class ScopeUtil {
    private ScopeUtil() {
    }

    public static String[] toScopeString(Collection<String> scopes) {
        return scopes.toArray(new String[0]);
    }
}
