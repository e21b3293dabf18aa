package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play Games achievement buffer (not served here): getCount(), get(i)
 * and release().
 */
public final class AchievementBuffer {
    private final List<Achievement> items;

    AchievementBuffer(List<Achievement> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    public Achievement get(int index) {
        return items.get(index);
    }

    public void release() {
        items.clear();
    }
}
