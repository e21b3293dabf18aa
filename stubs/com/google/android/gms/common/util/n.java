package com.google.android.gms.common.util;

import java.util.Collection;

/**
 * Stand-in for the Google Play services scope helper (not served here): a(scopes) gives the
 * scopes as a string array.
 */
public final class n {
    private n() {
    }

    public static String[] a(Collection<String> scopes) {
        return scopes.toArray(new String[0]);
    }
}
