package com.wellara.mazephase.visitor;

import com.wellara.mazephase.gameobject.GameObject;

/**
 * Receives geometry pieces, each tagged with the game object it came from.
 */
public interface ShapeSink {
  /**
   * Takes the raw touch point and the drag since the last handled touch (x, y, dx, dy).
   */
  void addRect( float x, float y, float dx, float dy, GameObject gameObject );

  void addCorner( float x, float y, GameObject gameObject );

  void addEdge( float x, float y, GameObject gameObject );
}
