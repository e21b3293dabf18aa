package com.wellara.mazephase.visitor;

import com.wellara.mazephase.gameobject.GameObject;

/**
 * Called when a game object is clicked.
 */
public interface ShapeVisitor {
  void onClick( GameObject gameObject );
}
