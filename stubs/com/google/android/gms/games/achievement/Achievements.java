package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Games achievements (not served here): unlocks are kept in memory for
 * the process; a load lists each achievement seen with its state; the achievements screen is an
 * Intent the activity starts.
 */
public final class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    static final int STATUS_SIGN_IN_REQUIRED = 4;

    private static final Map<String, Integer> states = new LinkedHashMap<>();

    public static final class UpdateAchievementResult implements Result {
        private final Status status;

        UpdateAchievementResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    public static final class LoadAchievementsResult implements Result {
        private final Status status;
        private final AchievementBuffer buffer;

        LoadAchievementsResult(Status status, AchievementBuffer buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        /** Releases the buffer. */
        public void release() {
            buffer.release();
        }

        public AchievementBuffer getAchievements() {
            return buffer;
        }
    }

    /** Unlocks the achievement with the given id. */
    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        if (!client.isConnected()) {
            return new PendingResult<>(new UpdateAchievementResult(new Status(STATUS_SIGN_IN_REQUIRED)));
        }
        synchronized (states) {
            states.put(id, Achievement.STATE_UNLOCKED);
        }
        return new PendingResult<>(new UpdateAchievementResult(new Status(Status.SUCCESS)));
    }

    /** Loads the achievements; all are in memory, so forceReload changes nothing. */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        // Only achievements unlocked in this process are listed, all of them unlocked. The real
        // load also lists the game's locked and hidden achievements.
        List<Achievement> list = new ArrayList<>();
        if (!client.isConnected()) {
            return new PendingResult<>(new LoadAchievementsResult(new Status(STATUS_SIGN_IN_REQUIRED), new AchievementBuffer(list)));
        }
        synchronized (states) {
            for (Map.Entry<String, Integer> entry : states.entrySet()) {
                list.add(new Achievement(entry.getKey(), entry.getValue()));
            }
        }
        return new PendingResult<>(new LoadAchievementsResult(new Status(Status.SUCCESS), new AchievementBuffer(list)));
    }

    /** The achievements screen. */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        // This is a bare action with no target. The real intent opens the Play Games achievements
        // screen.
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }
}
