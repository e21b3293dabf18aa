/*
 * Declares the injection graph built from three modules; its three accessors hand out the
 * singleton-scoped GameProgress, SavedGameController and AchievementChecker.
 */
package com.wellara.mazephase.injection;

import com.wellara.mazephase.game.AchievementChecker;
import com.wellara.mazephase.game.SavedGameController;
import com.wellara.mazephase.model.GameProgress;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {MazeModule.class, MazeStateModule.class, GameModule.class})
public interface MazeGraph
{
    GameProgress getGameProgress();
    SavedGameController getSavedGameController();
    AchievementChecker getAchievements();
}
