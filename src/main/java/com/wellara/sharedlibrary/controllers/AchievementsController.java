/*
 * Keeps a local list of Google Play Games achievements and unlocks them through a GoogleApiClient.
 * setAchievementIds builds entries from string resource ids. loadAchievements fetches the server
 * state on a background task and marks matching entries unlocked, and unlockAchievement does
 * nothing until that load has finished. Each unlock runs on the app's task runner and blocks there
 * on the Games call. unlockTimes lets a repeat request for the same entry be skipped while one is
 * pending or within a minute of a failure. Subclasses decide through canUnlock whether an entry
 * may be unlocked at all.
 */
package com.wellara.sharedlibrary.controllers;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.activity.GamesActivity;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.AnalyticsUtils;
import com.wellara.sharedlibrary.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The achievements controller for google play services achievements.
 */
public abstract class AchievementsController {

    /**
     * The value is -1 while an unlock is in flight; otherwise it is the time in milliseconds of
     * the last failed attempt. The key is absent when the entry was never tried or has been
     * unlocked. Keys are compared by identity, because AchievementEntry does not override equals.
     */
    private Map<AchievementEntry, Long> unlockTimes = new ConcurrentHashMap<>();
    protected List<AchievementEntry> achievements = new ArrayList<>();
    /**
     * Gates unlockWithClient. It becomes true when a load finishes, whether or not the load
     * succeeded.
     */
    private boolean loaded = false;

    /**
     * type is the resource id, id is the string it resolves to (sent to Games), and name is the
     * resource name, used in logs.
     */
    public class AchievementEntry {
        private int type;
        private String id;
        private String name;
        private boolean unlocked;

        public AchievementEntry(int id) {
            this.type = id;
            this.id = ResourceUtils.getString(id);
            this.name = ResourceUtils.getResourceName(id);
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isUnlocked() {
            return unlocked;
        }

        public void setUnlocked(boolean unlocked) {
            this.unlocked = unlocked;
        }
    }

    private void reset() {
        unlockTimes = new ConcurrentHashMap<>();
        loaded = false;
    }

    public void setAchievementIds(int[] ids) {
        // Resetting means loadAchievements must run again before unlocks work. New entries are
        // appended to the current list.
        reset();

        for (int id : ids) {
            achievements.add(new AchievementEntry(id));
        }
    }

    public abstract boolean canUnlock(AchievementEntry achievement);

    public void unlockAchievement(Context context, int achievementType) {
        // Only a GamesActivity can supply the client, so any other context just logs a warning and
        // returns.
        if (!(context instanceof GamesActivity)) {
            Logger.warn("MDAchievementsController", Logger.LogCategory.OTHER, "The context given for achievement unlock is not a BaseGameMainActivity");
            return;
        }

        unlockWithClient(((GamesActivity) context).getApiClient(), achievementType);
    }

    private void unlockWithClient(final GoogleApiClient client, int achievementType) {
        if (!client.isConnected()) {
            Logger.debug("MDAchievementsController", Logger.LogCategory.OTHER, "Google Api Client is not connected yet. Cannot unlock achievementType");
            return;
        }

        // Until a load completes the unlocked states are unknown, so requests are dropped, not
        // queued.
        if (!loaded) {
            return;
        }

        // Scans the whole list; if a type appears twice, the last match wins.
        int index = -1;
        for (int i = 0; i < achievements.size(); i++) {
            if (achievementType == achievements.get(i).type) {
                index = i;
            }
        }

        final AchievementEntry target = index == -1 ? null : achievements.get(index);
        if (target == null ||
                target.isUnlocked()) {
            return;
        }

        if (!canUnlock(target)) {
            return;
        }

        Long lastUnlock = unlockTimes.get(target);
        if (lastUnlock != null) {
            // Example: a failure recorded at 10,000 ms blocks retries until 70,000 ms (60 * 1000
            // later). A value of -1 blocks until the pending attempt finishes.
            if (lastUnlock == -1 ||
                    System.currentTimeMillis() < lastUnlock + 60 * 1000) {
                // still trying to unlock, or
                // has tried unlocked in the last minute
                return;
            }
        }
        // Marked in flight before the task is queued, so a repeat call made before the task runs
        // is already rejected.
        unlockTimes.put(target, -1L);

        SdkBootstrap.getAppComponent().getTaskRunner().execute(new Runnable() {
            @Override
            public void run() {
                Logger.verbose("MDAchievementsController", Logger.LogCategory.OTHER, "Attempting to unlock achievementType: " + target.getName());

                // await blocks, which is why this runs on the task runner and not on the caller's
                // thread.
                Achievements.UpdateAchievementResult result = Games.Achievements.unlockImmediate(client, target.getId()).await();

                // check result
                if (!result.getStatus().isSuccess()) {
                    Logger.warn("MDAchievementsController", Logger.LogCategory.OTHER, "Error in unlocking achievement " + target.getName() + ", status = " + result.getStatus());
                    unlockTimes.put(target, System.currentTimeMillis());
                }
                else {
                    // in case it was added to queue, remove it
                    target.setUnlocked(true);
                    // Removing the entry is enough here, because isUnlocked now short-circuits any
                    // later request.
                    unlockTimes.remove(target);
                    Logger.verbose("MDAchievementsController", Logger.LogCategory.OTHER, "Achievement " + target.getName() + " is now unlocked");

                    // post to analytics
                    AnalyticsUtils.logAchievementUnlocked(target.getName());
                }
            }
        });
    }

    public interface OnAchievementsLoadedListener {
        void onAchievementsLoaded(List<AchievementEntry> achievements);
    }
    public void loadAchievements(final GoogleApiClient client,
                                 final OnAchievementsLoadedListener listener) {
        if (!client.isConnected()) {
            Logger.warn("MDAchievementsController", Logger.LogCategory.OTHER, "Google Api Client is not connected yet. Cannot load achievements");
            return;
        }

        // Cleared first so that unlocks are ignored while this load runs.
        loaded = false;
        SdkBootstrap.getAppComponent().getTaskRunner().execute(new Runnable() {
            @Override
            public void run() {

                // load achievements
                Achievements.LoadAchievementsResult result = Games.Achievements.load(client, false).await();

                // check result
                if (!result.getStatus().isSuccess()) {
                    Logger.warn("MDAchievementsController", Logger.LogCategory.OTHER, "Error in loading achievements, status = " + result.getStatus());
                    result.release();
                    // Set even on failure, so unlocks then go ahead using the entries' existing
                    // unlocked values; the listener is not called.
                    loaded = true;
                } else {
                    final Map<String, Boolean> unlockedLookup = new HashMap<>();

                    // achievements loaded
                    AchievementBuffer buffer = result.getAchievements();
                    for (int i = 0; i < buffer.getCount(); i++) {
                        Achievement achievement = buffer.get(i);
                        // The value is true only for STATE_UNLOCKED, so entries in any other state
                        // count as locked.
                        unlockedLookup.put(achievement.getAchievementId(), achievement.getState() == Achievement.STATE_UNLOCKED);
                    }

                    // release
                    buffer.release();
                    result.release();

                    // now check all the local list and update them
                    for (AchievementEntry entry : achievements) {
                        if (unlockedLookup.containsKey(entry.getId())) {
                            entry.setUnlocked(unlockedLookup.get(entry.getId()));
                            Logger.verbose("MDAchievementsController", Logger.LogCategory.OTHER, "Achievement " + entry.getName() + " is unlocked: " + entry.isUnlocked());
                        }
                    }

                    // run on ui thread
                    SdkBootstrap.getAppComponent().getTaskRunner().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the main thread just before the listener runs, so the
                            // listener can unlock achievements right away.
                            loaded = true;
                            listener.onAchievementsLoaded(achievements);
                        }
                    });
                }
            }
        });
    }
}
