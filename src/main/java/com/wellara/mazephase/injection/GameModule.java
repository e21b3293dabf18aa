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
     * Bindings are matched by return type, not by method name, so providePiece supplies
     * SavedGameController.
     */
    @Provides
    @Singleton
    public SavedGameController providePiece()
    {
        return new SavedGameController();
    }

    @Provides
    @Singleton
    public AchievementChecker provideModel()
    {
        return new AchievementChecker();
    }
}
