/*
 * Holds one round's stars earned and its high-score and empty-round flags. reset zeroes the game
 * score and starts the active-time counter named tracker_round. stop sets roundEmpty from the
 * final score and stops that counter, so the two calls pair around a round. GameProgress creates a
 * new RoundTimer on each reload and sets newHighScore from addScore.
 */
package com.wellara.mazephase.model;

import com.wellara.mazephase.App;
import com.wellara.mazephase.analytics.AnalyticsEvents;
import com.wellara.sharedlibrary.SdkBootstrap;

import java.util.concurrent.TimeUnit;

public class RoundTimer {
  private final String tag         = getClass().getSimpleName();
  private       long   starsEarned = 0;
  private boolean newHighScore = false;
  private boolean roundEmpty = false;

  public void reset() {
    App.getComponent().getGameProgress().setScore( 0 );
    SdkBootstrap.getAppComponent().getActiveTimeTracker().startCounter( "tracker_round", TimeUnit.MILLISECONDS );
    starsEarned = 0;
    newHighScore = false;
    roundEmpty = false;
  }

  public void stop() {
    // A round counts as empty when the score is still 0 at stop.
    roundEmpty = App.getComponent().getGameProgress().getScore() == 0;
    SdkBootstrap.getAppComponent().getActiveTimeTracker().stopCounter( "tracker_round", TimeUnit.MILLISECONDS );
  }

  public void collectStar() {
    // A collected star adds one to the total stars and one to the stars earned in the round.
    App.getComponent().getGameProgress().addStars( 1 );
    addStarsEarned( 1 );
    AnalyticsEvents.collectedStar();
  }

  public void addStarsEarned( long stars ) {
    starsEarned += stars;
  }

  public long getStarsEarned() {
    return starsEarned;
  }

  public boolean isNewHighScore() {
    return newHighScore;
  }

  public void setNewHighScore( boolean newHighScore ) {
    this.newHighScore = newHighScore;
  }

  public boolean isRoundEmpty() {
    return roundEmpty;
  }
}
