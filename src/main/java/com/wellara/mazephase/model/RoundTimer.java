package com.wellara.mazephase.model;

import com.wellara.mazephase.App;
import com.wellara.mazephase.analytics.AnalyticsEvents;
import com.wellara.sharedlibrary.SdkBootstrap;

import java.util.concurrent.TimeUnit;

public class RoundTimer {
  private final String tag         = getClass().getSimpleName();
  private       long   roundTicks  = 0;
  private boolean newHighScore = false;
  private boolean roundEmpty = false;

  /**
   * Zeroes the shared score and starts the "tracker_round" timing, which stop() ends under the
   * same key.
   */
  public void reset() {
    App.getComponent().getGameProgress().setScore( 0 );
    SdkBootstrap.getAppComponent().getActiveTimeTracker().startCounter( "tracker_round", TimeUnit.MILLISECONDS );
    roundTicks = 0;
    newHighScore = false;
    roundEmpty = false;
  }

  public void stop() {
    // Captured when stop() runs, so isRoundEmpty() is only meaningful after stop(). reset() clears
    // it.
    roundEmpty = App.getComponent().getGameProgress().getScore() == 0;
    SdkBootstrap.getAppComponent().getActiveTimeTracker().stopCounter( "tracker_round", TimeUnit.MILLISECONDS );
  }

  public void collectStar() {
    // A collected star adds one to the total stars and one to the round's count.
    App.getComponent().getGameProgress().addStars( 1 );
    addTicks( 1 );
    AnalyticsEvents.collectedStar();
  }

  public void addTicks( long ticks ) {
    roundTicks += ticks;
  }

  public long getStarsEarned() {
    return roundTicks;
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
