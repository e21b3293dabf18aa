package com.google.android.gms.games.achievement;

/**
 * Stand-in for a Google Play Games achievement (not served here): its id (b()) and state (k()).
 */
public final class Achievement {
    public static final int STATE_UNLOCKED = 0;

    private final String id;
    private final int state;

    Achievement(String id, int state) {
        this.id = id;
        this.state = state;
    }

    public String b() {
        return id;
    }

    public int k() {
        return state;
    }
}
