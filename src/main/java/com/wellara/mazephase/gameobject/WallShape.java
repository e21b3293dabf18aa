package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.wellara.sharedlibrary.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.a.d.b_2;

public class WallShape extends GameObject {
  private WallKind kind;
  private org.a.b.b.e   goalShape;

  public WallShape(
      final WallKind kind, final Context context, float x, float y, final float width, final float height, final RectF wallPadding ) {
    // Padding widens the bounds on every side. Example: x=10, width 20, left 2, right 3 gives x=8
    // and width 25.
    super( context, x - wallPadding.left, y - wallPadding.top, wallPadding.left + width + wallPadding.right,
           wallPadding.top + height + wallPadding.bottom );
    this.kind = kind;
  }

  /**
   * The wall has no per-frame logic here; only its static body matters.
   */
  @Override
  public void update() {

  }

  @Override
  public void draw( final Canvas canvas ) {

  }

  @Override
  public void attachBody( final PhysicsWorld physicsWorld ) {
    final org.a.d.a_2 body = physicsWorld.createBody( createBodyDef() );
    body.a( this );
    for ( org.a.d.g fixtureDef : createFixtures() ) {
      body.a( fixtureDef );
    }
    this.body = body;
  }

  public b_2 createBodyDef() {
    b_2 bodyDef = new b_2();
    bodyDef.c_3.a(
      UIUtils.unscaleFiftyDpUnits( getLeft() ),
      UIUtils.unscaleFiftyDpUnits( getTop() )
    );
    bodyDef.a = org.a.d.c.STATIC;
    return bodyDef;
  }

  public List<org.a.b.b.f> createWalls() {
    List<org.a.b.b.f> shapes = new ArrayList<>();
    float width = UIUtils.unscaleFiftyDpUnits( this.width );
    float height = UIUtils.unscaleFiftyDpUnits( this.height );
    // Wall thickness is 20% of the cell size. Example: width 1.0 gives 0.2, so the y=0 and goal
    // pieces span -0.2 to 1.2 and cover the corners.
    float wallWidth = 0.2f * width;
    float wallHeight = 0.2f * height;
    org.a.b.b.e bottom = new org.a.b.b.e();
    bottom.a(
        new org.a.c.k[]{
                new org.a.c.k(-wallWidth, -wallHeight),
                new org.a.c.k(width + wallWidth, -wallHeight),
                new org.a.c.k( width + wallWidth, 0 ),
                new org.a.c.k( -wallWidth, 0 )
        }, 4
    );
    org.a.b.b.e right = new org.a.b.b.e();
    right.a(
        new org.a.c.k[]{
                new org.a.c.k( width, 0 ),
                new org.a.c.k( width + wallWidth, 0 ),
                new org.a.c.k( width + wallWidth, height ),
                new org.a.c.k( width, height )
        }, 4
    );
    // goalShape is replaced on every call. createFixtures depends on the instance from the same
    // call.
    goalShape = new org.a.b.b.e();
    goalShape.a(
        new org.a.c.k[]{
                new org.a.c.k( -wallWidth, height ),
                 new org.a.c.k( width + wallWidth, height ),
                 new org.a.c.k( width + wallWidth, height + wallHeight ),
                 new org.a.c.k( -wallWidth, wallHeight + height )
        }, 4
    );
    org.a.b.b.e left = new org.a.b.b.e();
    left.a(
        new org.a.c.k[]{
                new org.a.c.k( -wallWidth, 0 ),
                new org.a.c.k( 0, 0 ),
                new org.a.c.k( 0, height ),
                new org.a.c.k( -wallWidth, height )
        }, 4
    );
    // Order is y=0 edge, right, goal (y=height edge), left.
    shapes.add( bottom );
    shapes.add( right );
    shapes.add( goalShape );
    shapes.add( left );
    return shapes;
  }

  public List<org.a.d.g> createFixtures() {
    List<org.a.d.g> fixtureDefs = new ArrayList<>();
    for ( org.a.b.b.f shape : createWalls() ) {
      final org.a.d.g fixtureDef = new org.a.d.g();
      fixtureDef.a = shape;
      // Only LEVEL walls set f on the goal piece. Reference comparison works because createWalls
      // just assigned goalShape.
      fixtureDef.f = kind == WallKind.LEVEL && shape == goalShape;
      fixtureDef.d = 0.5f;
      fixtureDefs.add( fixtureDef );
    }
    return fixtureDefs;
  }

  // Compares by vertices rather than by reference
  public boolean isGoalShape( final org.a.b.b.e shape ) {
    // goalShape stays null until createWalls has run, for example through attachBody.
    return Arrays.equals( goalShape.c(), shape.c() );
  }

  public enum WallKind {MENU, LEVEL}
}
