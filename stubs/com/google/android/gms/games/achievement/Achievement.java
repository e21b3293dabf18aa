package com.google.android.gms.games.achievement;

/**
 * Stand-in for a Google Play Games achievement (not served here): its id (getAchievementId()) and state
 * (getState()).
 */
public final class Achievement {
    public static final int STATE_UNLOCKED = 0;

    private final String id;
    private final int state;

    Achievement(String id, int state) {
        this.id = id;
        this.state = state;
    }

    public String getAchievementId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
