/*
 * Decides, for each of the maze game's achievements, whether the player currently qualifies. The
 * constructor calls reset, which loads the achievement ids from ButtonIds. canUnlock switches on
 * the entry's type, a string resource id, and checks it against one of these: game progress (star
 * totals, stage distance, an empty round tracker), a stored loyal-fan preference, or the total
 * active time in player settings. Any type not listed returns false.
 */
package com.wellara.mazephase.game;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.model.ButtonIds;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.controllers.AchievementsController;
import com.wellara.sharedlibrary.settings.PlayerSettings;

public class AchievementChecker extends AchievementsController {

    public AchievementChecker() {
        reset();
    }

    public void reset() {
        setAchievementIds(ButtonIds.achievementIds);
    }

    @Override public boolean canUnlock(AchievementEntry unlockedAchievement) {
        PlayerSettings prefs = SdkBootstrap.getAppComponent().getPlayerSettings();
        // Both sources are read on every call, so the answer reflects progress at the moment
        // canUnlock is asked, not at construction.
        GameProgress profile = App.getComponent().getGameProgress();
        switch (unlockedAchievement.getType()) {
            case R.string.achievement_i_see_stars_i:
                return (profile.getStars() >= 100);
            case R.string.achievement_i_see_stars_ii:
                return (profile.getStars() >= 300);
            case R.string.achievement_i_see_stars_iii:
                return (profile.getStars() >= 500);
            case R.string.achievement_noob:
                return (profile.getTracker().isRoundEmpty());
            case R.string.achievement_junior:
                return (profile.getStageDistance() >= 5);
            case R.string.achievement_intermediate:
                return (profile.getStageDistance() >= 10);
            case R.string.achievement_senior:
                return (profile.getStageDistance() >= 15);
            case R.string.achievement_loyal_fan:
                return SdkBootstrap.getAppComponent().getPreferences().getBoolean("is_loyal_fan");
            case R.string.achievement_no_game_no_life_i:
                // The product 15 * 60 * 1000 is 900000, which is fifteen minutes counted in
                // milliseconds; tiers II and III need 1800000 and 3600000.
                return (prefs.getTotalActiveTime() >= 15 * 60 * 1000);
            case R.string.achievement_no_game_no_life_ii:
                return (prefs.getTotalActiveTime() >= 30 * 60 * 1000);
            case R.string.achievement_no_game_no_life_iii:
                return (prefs.getTotalActiveTime() >= 60 * 60 * 1000);
            // Types not listed here, including ids absent from this switch, can never be unlocked
            // through this check.
            default:
                return false;
        }
    }
}
