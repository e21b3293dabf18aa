package com.wellara.mazephase.model;

import com.wellara.mazephase.R;

public class ButtonIds {
  /**
   * Array position is the button index, so reordering changes which view each index names.
   */
  public static final int[]      buttonIds = new int[]{
    R.id.iv_top_left, R.id.iv_top_right, R.id.iv_top_middle, R.id.iv_bottom_left,
    R.id.iv_top_center, R.id.iv_top_bottom_left, R.id.iv_top_bottom_center,
    R.id.iv_bottom_left_right, R.id.iv_bottom_center, R.id.iv_bottom_right,
    R.id.iv_top_bottom_right
  };
}
