package com.wellara.mazephase.visitor;

import com.wellara.mazephase.gameobject.GameObject;

/**
 * Receives geometry pieces, each tagged with the game object it came from.
 */
public interface ShapeSink {
  /**
   * Takes edge coordinates (left, top, right, bottom), not a width and height.
   */
  void addRect( float left, float top, float right, float bottom, GameObject gameObject );

  void addCorner( float x, float y, GameObject gameObject );

  void addEdge( float x, float y, GameObject gameObject );
}
