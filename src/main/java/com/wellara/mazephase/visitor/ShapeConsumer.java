/*
 * Callback that takes game objects one at a time through consume.
 */
package com.wellara.mazephase.visitor;

import com.wellara.mazephase.gameobject.GameObject;

public interface ShapeConsumer {
  void consume( GameObject gameObject );
}
