/*
 * Draws a bitmap resource stretched into a rectangle and can back it with a kinematic sensor body
 * in the jbox2d world. setBitmap loads the bitmap and makes its pixel size the object's size.
 * update keeps the paint alpha and the draw rectangle current and, once attachBody has made a
 * body, moves the object to the body's position converted from physics units. attachBody builds
 * that body from createBodyDef and createFixture, which read the left, top and size at the moment
 * of the call.
 */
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

import org.jbox2d.dynamics.BodyDef;

public class BitmapShape extends GameObject {
  private Paint      bitmapPaint = new Paint( Paint.FILTER_BITMAP_FLAG );
  private RectF      bounds = new RectF();
  private Bitmap     bitmap;

  public BitmapShape( final Context context, float x, float y, float width, float height ) {
    super( context, x, y, width, height );
  }

  /**
   * Resource 0 clears the bitmap and zeroes the size. Any other id is loaded at the current width
   * and height, and the object then takes the loaded bitmap's actual pixel size.
   */
  public void setBitmap( int resId ) {
    if ( resId == 0 ) {
      bitmap = null;
      originalWidth = 0;
      originalHeight = 0;
    } else {
      bitmap = SdkBootstrap.getAppComponent().getBitmapLoader().getBitmapSized( resId, width, height );
      originalWidth = bitmap.getWidth();
      originalHeight = bitmap.getHeight();
    }
    width = originalWidth;
    height = originalHeight;
    // Bounds are refreshed here as well as in update, so a draw before the next update already
    // uses the new size.
    bounds.set( getX(), getY(), getX() + width, getY() + height );
    notifyListeners();
  }

  public void setTint( int tint ) {
    // tint is a color resource id resolved through the context; SRC_IN keeps the bitmap's alpha
    // shape and replaces its colors with the tint.
    bitmapPaint.setColorFilter( new PorterDuffColorFilter( ContextCompat.getColor( context, tint ), PorterDuff.Mode.SRC_IN ) );
  }

  @Override
  public void update() {
    bitmapPaint.setAlpha( alpha );
    bounds.set( getX(), getY(), getX() + width, getY() + height );
    if ( body != null ) {
      setPosition(
        UIUtils.scaleFiftyDpUnits( body.getPosition().x ),
        UIUtils.scaleFiftyDpUnits( body.getPosition().y )
      );
    }
  }

  @Override
  public void draw( final Canvas canvas ) {
    // Without a bitmap (none set yet, or cleared with resource 0) there is nothing to draw.
    if ( bitmap != null ) {
      canvas.drawBitmap( bitmap, null, bounds, bitmapPaint );
    }
  }

  @Override
  public void attachBody( final PhysicsWorld physicsWorld ) {
    final org.jbox2d.dynamics.Body body = physicsWorld.createBody( createBodyDef() );
    body.setUserData( this );
    body.createFixture( createFixture() );
    this.body = body;
  }

  public BodyDef createBodyDef() {
    final BodyDef bodyDef = new BodyDef();
    bodyDef.position.set(
      UIUtils.unscaleFiftyDpUnits( getLeft() ),
      UIUtils.unscaleFiftyDpUnits( getTop() )
    );
    bodyDef.type = org.jbox2d.dynamics.BodyType.KINEMATIC;
    return bodyDef;
  }

  public org.jbox2d.collision.shapes.Shape createPolygon() {
    float width = UIUtils.unscaleFiftyDpUnits( this.width );
    float height = UIUtils.unscaleFiftyDpUnits( this.height );
    final org.jbox2d.collision.shapes.PolygonShape shape = new org.jbox2d.collision.shapes.PolygonShape();
    shape.set(
      new org.jbox2d.common.Vec2[]{
        new org.jbox2d.common.Vec2( 0, 0 ),
        new org.jbox2d.common.Vec2( width, 0 ),
        new org.jbox2d.common.Vec2( width, height ),
        new org.jbox2d.common.Vec2( 0, height )
      }, 4
    );
    return shape;
  }

  public org.jbox2d.dynamics.FixtureDef createFixture() {
    final org.jbox2d.dynamics.FixtureDef fixtureDef = new org.jbox2d.dynamics.FixtureDef();
    fixtureDef.shape = createPolygon();
    fixtureDef.isSensor = true;
    return fixtureDef;
  }
}
