package com.wellara.mazephase.visitor;

import com.wellara.mazephase.gameobject.GameObject;

/**
 * Receives the start, moves and end of a hold on a game object, each tagged with that object.
 */
public interface ShapeSink {
  /**
   * Takes the raw touch point and the drag since the last handled touch (x, y, dx, dy).
   */
  void onHoldMove( float x, float y, float dx, float dy, GameObject gameObject );

  void onHoldStart( float x, float y, GameObject gameObject );

  void onHoldEnd( float x, float y, GameObject gameObject );
}
