package com.wellara.mazephase.injection;

import com.wellara.mazephase.game.AchievementChecker;
import com.wellara.mazephase.game.SavedGameController;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class GameModule
{
    /**
     * Bindings are matched by return type, not by method name, so this one supplies
     * SavedGameController.
     */
    @Provides
    @Singleton
    public SavedGameController provideSavedGameController()
    {
        return new SavedGameController();
    }

    @Provides
    @Singleton
    public AchievementChecker provideAchievementChecker()
    {
        return new AchievementChecker();
    }
}
