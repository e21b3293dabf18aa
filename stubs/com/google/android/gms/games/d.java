package com.google.android.gms.games;

/**
 * Stand-in for the Google Play Games options (not served here): a_2 marks an options type and
 * asks for nothing.
 */
public final class d {
    private d() {
    }

    public interface a_2 {
    }
}
