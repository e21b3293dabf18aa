package com.wellara.mazephase.gameobject;

import android.content.Context;

import com.wellara.mazephase.R;

import org.a.d.g;

/**
 * Every star uses the same drawable and tint.
 */
public class StarObject extends BitmapShape {

    public StarObject(Context context, float originalX, float originalY, float originalWidth, float originalHeight) {
        super(context, originalX, originalY, originalWidth, originalHeight);

        setBitmap(R.drawable.star);
        setTint(R.color.star);
    }

    @Override
    public g createFixture() {
        // Only the shape is assigned, so all other fixture fields keep the values a new instance
        // starts with.
        g fixture = new g();
        fixture.a = createPolygon();

        return fixture;
    }
}
