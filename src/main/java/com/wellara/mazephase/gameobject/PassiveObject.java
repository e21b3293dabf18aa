package com.wellara.mazephase.gameobject;

import android.content.Context;

/**
 * Object that doesn't have a physics body.
 */

@SuppressWarnings("WeakerAccess")
public abstract class PassiveObject extends GameObject {

    /**
     * The body is always null here, so setBodyVelocity, setBodyPosition and translateBody do
     * nothing, and scale with moveBody leaves the position unchanged.
     */
    public PassiveObject(Context context, float originalX, float originalY, float originalWidth, float originalHeight) {
        super(context, originalX, originalY, originalWidth, originalHeight);
    }

    /**
     * The method does nothing. Passive objects don't need bodies
     */
    @Override
    public void attachBody(PhysicsWorld world) {
        // Do nothing. Passive objects don't need bodies
    }
}
