/*
 * One stage as read by Gson from the stage asset, with each field filled from the named JSON key.
 */
package com.wellara.mazephase.model;

import com.google.gson.annotations.SerializedName;

public class StageConfig {
  /**
   * Stored in preferences and matched on reload, so it acts as the stage key.
   */
  @SerializedName( "name" )                          public String            name;
  /**
   * Color strings; ColorBlock parses background_color with Color.parseColor.
   */
  @SerializedName( "background_color" )              public String            backgroundColor;
  @SerializedName( "player_color" )                  public String            playerColor;
  @SerializedName( "wall_color" )                    public String            wallColor;
  @SerializedName( "player_ratio_to_wall_opening" )  public float             playerRatioToWallOpening;
  @SerializedName( "wall_padding" )                  public float             wallPadding;
  @SerializedName( "speed" )                         public float             speed;
  @SerializedName( "rows" )                          public int               rows;
  @SerializedName( "columns" )                       public int               columns;
  @SerializedName( "length" )                        public int               length;
  @SerializedName( "score" )                         public long              score;
  /**
   * Star price: canAfford compares it with the stars, and buyStage subtracts it.
   */
  @SerializedName( "cost" )                          public long              cost;
  @SerializedName( "star_chance_in_maze" )           public float             starChanceInMaze;
  @SerializedName( "star_chance_between_maze" )      public float             starChanceBetweenMaze;
  /**
   * Nested objects holding north, west, south and east counts.
   */
  @SerializedName( "max_repetitions" )               public RepetitionCounts  maxRepetitions;
  @SerializedName( "max_directions" )                public DirectionCounts   maxDirections;
}
