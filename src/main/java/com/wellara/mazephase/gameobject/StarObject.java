/*
 * Bitmap object drawn from the star drawable with the star color tint; its fixture wraps the shape
 * from createPolygon and leaves every other FixtureDef field at its default.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;

import com.wellara.mazephase.R;

import org.jbox2d.dynamics.FixtureDef;

public class StarObject extends BitmapShape {

    public StarObject(Context context, float originalX, float originalY, float originalWidth, float originalHeight) {
        super(context, originalX, originalY, originalWidth, originalHeight);

        setBitmap(R.drawable.star);
        setTint(R.color.star);
    }

    @Override
    public FixtureDef createFixture() {
        FixtureDef fixture = new FixtureDef();
        fixture.shape = createPolygon();

        return fixture;
    }
}
