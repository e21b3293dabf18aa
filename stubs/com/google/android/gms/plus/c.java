package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Google+ api entry (not served here): only its options (a_2), whose field a
 * holds the app activity types asked for.
 */
public final class c {
    private c() {
    }

    public static final class a_2 {
        final Set<String> a = new HashSet<>();
    }
}
