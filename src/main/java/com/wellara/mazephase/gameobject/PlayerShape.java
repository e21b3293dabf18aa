/*
 * Draws a circle filling the object's square, with a half-size icon centered on it. update applies
 * the object's alpha to both paints, and the setters change a paint and notify listeners.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;

import com.wellara.mazephase.R;
import com.wellara.sharedlibrary.SdkBootstrap;

public class PlayerShape extends PassiveObject {
  private Bitmap icon;
  private Paint  circlePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
  private Paint  bitmapPaint = new Paint( Paint.FILTER_BITMAP_FLAG );

  public PlayerShape( final Context context, float x, float y, float size ) {
    super( context, x, y, size, size );
    icon = SdkBootstrap.getAppComponent().getBitmapLoader().getBitmapSized( R.drawable.shape_x, size * 0.5f, size * 0.5f );
    circlePaint.setColor( ContextCompat.getColor( context, R.color.dark ) );
  }

  public void setTint( int color ) {
    // Takes a color int, not a resource id; SRC_IN recolors the icon's opaque pixels to it.
    bitmapPaint.setColorFilter( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_IN ) );
    notifyListeners();
  }

  public void setCircleColor( int color ) {
    circlePaint.setColor( color );
    notifyListeners();
  }

  @Override
  public void update() {
    bitmapPaint.setAlpha( alpha );
    circlePaint.setAlpha( alpha );
  }

  @Override
  public void draw( final Canvas canvas ) {
    canvas.drawCircle( getLeft() + getWidth() * 0.5f, getTop() + getHeight() * 0.5f, getWidth() * 0.5f, circlePaint );
    // The icon is centered by offsetting half the spare space, so size 100 and a 50-wide icon put
    // it 25 in from the left and top.
    canvas.drawBitmap( icon, getLeft() + (getWidth() - icon.getWidth()) * 0.5f, getTop() + (getHeight() - icon.getHeight()) * 0.5f, bitmapPaint );
  }
}
