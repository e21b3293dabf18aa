package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Google+ api entry (not served here): only its PlusOptions, which hold the
 * app activity types asked for.
 */
public final class Plus {
    private Plus() {
    }

    public static final class PlusOptions {
        final Set<String> visibleActivities = new HashSet<>();
    }
}
