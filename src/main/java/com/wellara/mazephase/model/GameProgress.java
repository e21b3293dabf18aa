/*
 * Keeps the player's score, high score, stars and stage choice, backed by the preference store and
 * a stage list decrypted from an asset. reload rebuilds the in-memory state from preferences and
 * is run by the constructor. Stages are stored by name and resolved to list entries, and their
 * order in the list gives the indices used for next, furthest and distance. Changes to stars,
 * score and stage post events on the app event bus, and snapshot and restore move the same
 * preference keys to and from JSON.
 */
package com.wellara.mazephase.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.stagedata.StageEvent;
import com.wellara.mazephase.stagedata.StageIdEvent;
import com.wellara.mazephase.stagedata.StarsUpdatedEvent;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.crypto.AssetCrypto;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.managers.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class GameProgress {
  private final String              tag               = getClass().getSimpleName();
  private       List<StageConfig>   stages            = new ArrayList<>();
  private       StageConfig         currentStage;
  private       StageConfig         furthestStage;
  private       long                score;
  private       long                highScore;
  private       long                stars;
  private       RoundTimer          tracker;
  private       PreferenceStore     prefs;

  public GameProgress() {
    SdkBootstrap.getAppComponent().getPlayerSettings().load();
    prefs = SdkBootstrap.getAppComponent().getPreferences();
    reload();
  }

  /**
   * Needs at least one stage, since the defaults read getFirstStage().name.
   */
  public void reload() {
    tracker = new RoundTimer();
    score = 0;
    highScore = prefs.getLong( "high_score_pref" );
    stars = prefs.getLong( "stars_pref" );
    loadStages();
    String currentStageName = prefs.getString( "stage_pref", getFirstStage().name );
    String furthestStageName = prefs.getString( "furthest_stage_pref", getFirstStage().name );

    // A saved name that matches no stage leaves that field as it was, which is null on first load;
    // with duplicate names the last match wins.
    for ( StageConfig stage : stages ) {
      if ( currentStageName.equals( stage.name ) ) {
        currentStage = stage;
      }
      if ( furthestStageName.equals( stage.name ) ) {
        furthestStage = stage;
      }
    }
  }

  private void loadStages() {
    stages.clear();
    final String stageContent = AssetCrypto.decryptAsset( "stages.txt" );
    final Gson gson = new GsonBuilder().create();
    // List order follows the JSON array; a null parse result leaves the list empty.
    final JsonArray stagesJson = gson.fromJson( stageContent, JsonArray.class );
    if ( stagesJson != null && !stagesJson.isJsonNull() && stagesJson.isJsonArray() ) {
      for ( int index = 0; index < stagesJson.size(); index++ ) {
        stages.add( gson.fromJson( stagesJson.get( index ), StageConfig.class ) );
      }
    }
  }

  public long getScore() {
    return score;
  }

  public String getScoreText() {
    return String.valueOf( score );
  }

  public void setScore( final long score ) {
    this.score = score;
  }

  public void addScore( long add ) {
    score += add;
    // Listeners get the running score, not the amount added.
    SdkBootstrap.getAppComponent().getEventBus().post( new StageIdEvent( score ) );
    // The check is >=, so equalling the high score also marks a new high score and rewrites the
    // stored value.
    if ( score >= highScore ) {
      tracker.setNewHighScore( true );
      highScore = score;
      prefs.put( "high_score_pref", highScore );
    }
  }

  public long getHighScore() {
    return highScore;
  }

  public String getHighScoreText() {
    return String.valueOf( highScore );
  }

  public long getStars() {
    return stars;
  }

  public String getStarsText() {
    return String.valueOf( stars );
  }

  /**
   * A negative add spends stars; the new total is stored before the event is posted.
   */
  public void addStars( long add ) {
    stars += add;
    prefs.put( "stars_pref", stars );
    SdkBootstrap.getAppComponent().getEventBus().post( new StarsUpdatedEvent( stars ) );
  }

  public RoundTimer getTracker() {
    return tracker;
  }

  public StageConfig getCurrentStage() {
    return currentStage;
  }

  /**
   * Only switches and announces the stage; selectStage also stores the choice.
   */
  public void setCurrentStage( StageConfig currentStage ) {
    Logger.verbose( tag, Logger.LogCategory.OTHER, "Stage switched to " + currentStage.name );
    this.currentStage = currentStage;
    SdkBootstrap.getAppComponent().getEventBus().post( new StageEvent( currentStage ) );
  }

  public void saveStage( final StageConfig stage ) {
    SdkBootstrap.getAppComponent().getPreferences().put( "stage_pref", stage.name );
  }

  public StageConfig getFurthestStage() {
    return furthestStage;
  }

  /**
   * indexOf returns -1 for a furthest stage that is null or not in the list.
   */
  public int getFurthestIndex() {
    return stages.indexOf( furthestStage );
  }

  public StageConfig getStageAt( final int index ) {
    return index >= 0 && index < stages.size() ? stages.get( index ) : null;
  }

  public StageConfig getFirstStage() {
    return getStageAt( 0 );
  }

  public int getCurrentIndex() {
    return stages.indexOf( currentStage );
  }

  public StageConfig getNextStage() {
    final int nextIndex = getCurrentIndex() + 1;
    // If the current stage is not in the list, its index is -1, so this yields the first stage.
    return nextIndex >= stages.size() ? null : getStageAt( nextIndex );
  }

  public void unlockStage( Context context, final StageConfig stage ) {
    // Only moves forward: with furthest at index 2, a stage at index 4 becomes furthest and is
    // stored, while one at index 1 is ignored.
    if ( stage != null && stages.indexOf( stage ) > getFurthestIndex() ) {
      this.furthestStage = stage;
      SdkBootstrap.getAppComponent().getPreferences().put( "furthest_stage_pref", furthestStage.name );

      // All three achievements are requested together on each advance.
      App.getComponent().getAchievements().unlockAchievement(context, R.string.achievement_junior);
      App.getComponent().getAchievements().unlockAchievement(context, R.string.achievement_intermediate );
      App.getComponent().getAchievements().unlockAchievement(context, R.string.achievement_senior);
    }
  }

  public boolean canAfford( final StageConfig stage ) {
    return stars >= stage.cost;
  }

  public void buyStage( final StageConfig stage ) {
    // Unaffordable stages are ignored; otherwise, with 10 stars and a cost of 7, the total drops
    // to 3 and the stage is selected and saved.
    if ( canAfford( stage ) ) {
      addStars( -stage.cost );
      selectStage( stage );
    }
  }

  public void selectStage( final StageConfig stage ) {
    setCurrentStage( stage );
    saveStage( stage );
  }

  public int getStageDistance() {
    // With a non-empty list the first index is 0, so this equals the furthest index.
    return stages.indexOf( furthestStage ) - stages.indexOf( getFirstStage() );
  }

  public boolean isTutorialFinished(){
    return prefs.getBoolean( "is_tutorial_finished" );
  }

  public void setTutorialFinished( boolean tutorialFinished ) {
    prefs.put( "is_tutorial_finished", tutorialFinished );
  }

  /**
   * Writes only to preferences; the in-memory fields keep their values until reload runs.
   */
  public void restore( final JsonObject json ) {
    SdkBootstrap.getAppComponent().getPlayerSettings().validateTypes( json );
    prefs.putFromJson( json, "high_score_pref", Long.class );
    prefs.putFromJson( json, "stars_pref", Long.class );
    prefs.putFromJson( json, "stage_pref", String.class );
    prefs.putFromJson( json, "furthest_stage_pref", String.class );
    prefs.putFromJson( json, "is_tutorial_finished", Boolean.class );
  }

  public JsonObject snapshot() {
    final JsonObject json = SdkBootstrap.getAppComponent().getPlayerSettings().toJson();
    json.addProperty( "high_score_pref", Long.valueOf( highScore ) );
    json.addProperty( "stars_pref", Long.valueOf( stars ) );
    // Requires the current and furthest stage to be set, since their names are read.
    json.addProperty( "stage_pref", currentStage.name );
    json.addProperty( "furthest_stage_pref", furthestStage.name );
    json.addProperty( "is_tutorial_finished", Boolean.valueOf( prefs.getBooleanOrDefault( "is_tutorial_finished", false ) ) );
    return json;
  }
}
