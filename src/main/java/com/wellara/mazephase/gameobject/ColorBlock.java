/*
 * Fills a plain rectangle at x, y with the object's size; its color starts as the current stage's
 * background color string parsed into a color int.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wellara.mazephase.App;

public class ColorBlock extends PassiveObject {
  private Paint fillPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

  public ColorBlock( final Context context, float x, float y, float width, float height ) {
    super( context, x, y, width, height );
    color = Color.parseColor( App.getComponent().getGameProgress().getCurrentStage().backgroundColor );
  }

  @Override
  public void update() {
    fillPaint.setColor( color );
    // Alpha is set after the color because setColor also replaces the paint's alpha with the
    // color's own.
    fillPaint.setAlpha( alpha );
  }

  @Override
  public void draw( final Canvas canvas ) {
    canvas.drawRect( x, y, x + width, y + height, fillPaint );
  }
}
