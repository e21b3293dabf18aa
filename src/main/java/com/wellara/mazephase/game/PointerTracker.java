package com.wellara.mazephase.game;

import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.RectObject;
import com.wellara.mazephase.visitor.ShapeSink;
import com.wellara.sharedlibrary.utils.UIUtils;

/**
 * Moves the target to follow hold moves reported from the screen. The start and end of a hold
 * are ignored.
 */
public class PointerTracker {
    private RectObject target;
    private ShapeSink listener = new ShapeSink() {
        @Override
        public void onHoldStart(float centerX, float centerY, GameObject shape) {

        }

        @Override
        public void onHoldEnd(float centerX, float centerY, GameObject shape) {

        }

        @Override
        public void onHoldMove(float pointX, float pointY, float worldX, float worldY, GameObject shape) {
            // Keep the target in step with the reported world position
            float x = UIUtils.unscaleFiftyDpUnits(worldX * 63.0f);
            float y = UIUtils.unscaleFiftyDpUnits(63.0f * worldY);

            target.setBodyVelocity(x, y);
        }
    };

    public PointerTracker(RectObject target) {
        this.target = target;
    }

    public ShapeSink getListener() {
        return listener;
    }
}
