/*
 * Gson-mapped per-direction counts, read from the keys north, west, south and east, used for a
 * stage's max_repetitions.
 */
package com.wellara.mazephase.model;

import com.google.gson.annotations.SerializedName;

public class RepetitionCounts {
  @SerializedName( "north" ) public int north;
  @SerializedName( "west" ) public int west;
  @SerializedName( "south" ) public int south;
  @SerializedName( "east" ) public int east;
}
