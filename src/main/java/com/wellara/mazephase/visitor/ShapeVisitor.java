package com.wellara.mazephase.visitor;

import com.wellara.mazephase.gameobject.GameObject;

/**
 * Implemented by code that acts on each game object passed to visit.
 */
public interface ShapeVisitor {
  void visit( GameObject gameObject );
}
