package com.wellara.mazephase.model;

import com.wellara.mazephase.R;

public class ButtonIds {
  /**
   * The achievement string ids; each one's value is the Games achievement id.
   */
  public static final int[]      achievementIds = new int[]{
    R.string.achievement_i_see_stars_i, R.string.achievement_i_see_stars_ii, R.string.achievement_i_see_stars_iii, R.string.achievement_noob,
    R.string.achievement_junior, R.string.achievement_intermediate, R.string.achievement_senior,
    R.string.achievement_loyal_fan, R.string.achievement_no_game_no_life_i, R.string.achievement_no_game_no_life_ii,
    R.string.achievement_no_game_no_life_iii
  };
}
