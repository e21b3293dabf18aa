package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.utils.UIUtils;

import org.a.d.b_2;

public class BitmapShape extends GameObject {
  private Paint      paint3 = new Paint( Paint.FILTER_BITMAP_FLAG );
  private RectF      bounds = new RectF();
  private Bitmap     bitmap;

  public BitmapShape( final Context context, float x, float y, float width, float height ) {
    super( context, x, y, width, height );
  }

  /**
   * Resource 0 clears the bitmap and the size. Otherwise width and height become the loaded
   * bitmap's real size, and the requested size only guides loading.
   */
  public void setBitmap( int resId ) {
    if ( resId == 0 ) {
      bitmap = null;
      originalWidth = 0;
      originalHeight = 0;
    } else {
      bitmap = SdkBootstrap.getAppComponent().getBitmapLoader().load( resId, width, height );
      originalWidth = bitmap.getWidth();
      originalHeight = bitmap.getHeight();
    }
    width = originalWidth;
    height = originalHeight;
    // Bounds are refreshed at once so a draw before the next update uses the new size.
    bounds.set( getX(), getY(), getX() + width, getY() + height );
    notifyListeners();
  }

  public void setTint( int tint ) {
    // Takes a colour resource id, not a colour. SRC_IN keeps the bitmap's alpha and replaces its
    // colours.
    paint3.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor( context, tint ), PorterDuff.Mode.SRC_IN ) );
  }

  @Override
  public void update() {
    paint3.setAlpha( alpha );
    // Bounds are set before the body sync below, so the drawn rectangle trails the body by one
    // update.
    bounds.set( getX(), getY(), getX() + width, getY() + height );
    if ( body != null ) {
      // Body coordinates are scaled back to screen units, the inverse of createBodyDef's
      // unscaling.
      setPosition(
        UIUtils.scaleFiftyDpUnits( body.b().a ),
        UIUtils.scaleFiftyDpUnits( body.b().b )
      );
    }
  }

  @Override
  public void draw( final Canvas canvas ) {
    canvas.drawBitmap( bitmap, null, bounds, paint3 );
  }

  @Override
  public void attachBody( final PhysicsWorld physicsWorld ) {
    final org.a.d.a_2 body = physicsWorld.createBody( createBodyDef() );
    body.a( this );
    body.a( createFixture() );
    this.body = body;
  }

  /**
   * The body starts at the top-left corner in unscaled units and is kinematic.
   */
  public b_2 createBodyDef() {
    final b_2 bodyDef = new b_2();
    bodyDef.c_3.a(
      UIUtils.unscaleFiftyDpUnits( getLeft() ),
      UIUtils.unscaleFiftyDpUnits( getTop() )
    );
    bodyDef.a = org.a.d.c.KINEMATIC;
    return bodyDef;
  }

  /**
   * Vertices run from (0,0) to (width,height) relative to the body origin, so the body position is
   * the shape's top-left corner.
   */
  public org.a.b.b.f createPolygon() {
    float width = UIUtils.unscaleFiftyDpUnits( this.width );
    float height = UIUtils.unscaleFiftyDpUnits( this.height );
    final org.a.b.b.e shape = new org.a.b.b.e();
    shape.a(
      new org.a.c.k[]{
        new org.a.c.k( 0, 0 ),
        new org.a.c.k( width, 0 ),
        new org.a.c.k( width, height ),
        new org.a.c.k( 0, height )
      }, 4
    );
    return shape;
  }

  public org.a.d.g createFixture() {
    final org.a.d.g fixtureDef = new org.a.d.g();
    fixtureDef.a = createPolygon();
    fixtureDef.f = true;
    return fixtureDef;
  }
}
