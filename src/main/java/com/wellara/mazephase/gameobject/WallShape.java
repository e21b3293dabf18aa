/*
 * Builds static physics walls around a rectangle and draws nothing itself. The constructor widens
 * the rectangle by a padding on each side. attachBody then creates a static body at the top-left
 * corner and adds one fixture per bar from createFixtures, which builds the bars through
 * createWalls. createWalls also records the bar stored as goalShape, which createFixtures and
 * isGoalShape compare against, so it must run before either is used.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.wellara.sharedlibrary.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jbox2d.dynamics.BodyDef;

public class WallShape extends GameObject {
  private WallKind kind;
  private org.jbox2d.collision.shapes.PolygonShape   goalShape;

  public WallShape(
      final WallKind kind, final Context context, float x, float y, final float width, final float height, final RectF wallPadding ) {
    // For example, x 100, width 50 and a left and right padding of 5 give a left of 95 and a width
    // of 60; top and bottom padding work the same way vertically.
    super( context, x - wallPadding.left, y - wallPadding.top, wallPadding.left + width + wallPadding.right,
           wallPadding.top + height + wallPadding.bottom );
    this.kind = kind;
  }

  @Override
  public void update() {

  }

  @Override
  public void draw( final Canvas canvas ) {

  }

  @Override
  public void attachBody( final PhysicsWorld physicsWorld ) {
    final org.jbox2d.dynamics.Body body = physicsWorld.createBody( createBodyDef() );
    body.setUserData( this );
    for ( org.jbox2d.dynamics.FixtureDef fixtureDef : createFixtures() ) {
      body.createFixture( fixtureDef );
    }
    this.body = body;
  }

  public BodyDef createBodyDef() {
    BodyDef bodyDef = new BodyDef();
    bodyDef.position.set(
      UIUtils.unscaleFiftyDpUnits( getLeft() ),
      UIUtils.unscaleFiftyDpUnits( getTop() )
    );
    bodyDef.type = org.jbox2d.dynamics.BodyType.STATIC;
    return bodyDef;
  }

  public List<org.jbox2d.collision.shapes.Shape> createWalls() {
    List<org.jbox2d.collision.shapes.Shape> shapes = new ArrayList<>();
    float width = UIUtils.unscaleFiftyDpUnits( this.width );
    float height = UIUtils.unscaleFiftyDpUnits( this.height );
    // Each bar is one fifth of the side as thick: width 2 and height 3 in physics units give bars
    // 0.4 wide and 0.6 tall.
    float wallWidth = 0.2f * width;
    float wallHeight = 0.2f * height;
    org.jbox2d.collision.shapes.PolygonShape bottom = new org.jbox2d.collision.shapes.PolygonShape();
    // The piece called bottom lies on the negative-y side of the edge at y 0, and extends
    // wallWidth past both ends to close the corners.
    bottom.set(
        new org.jbox2d.common.Vec2[]{
                new org.jbox2d.common.Vec2(-wallWidth, -wallHeight),
                new org.jbox2d.common.Vec2(width + wallWidth, -wallHeight),
                new org.jbox2d.common.Vec2( width + wallWidth, 0 ),
                new org.jbox2d.common.Vec2( -wallWidth, 0 )
        }, 4
    );
    org.jbox2d.collision.shapes.PolygonShape right = new org.jbox2d.collision.shapes.PolygonShape();
    right.set(
        new org.jbox2d.common.Vec2[]{
                new org.jbox2d.common.Vec2( width, 0 ),
                new org.jbox2d.common.Vec2( width + wallWidth, 0 ),
                new org.jbox2d.common.Vec2( width + wallWidth, height ),
                new org.jbox2d.common.Vec2( width, height )
        }, 4
    );
    // goalShape is the matching bar beyond the edge at y height. It is replaced on each call, so
    // only the latest list contains it.
    goalShape = new org.jbox2d.collision.shapes.PolygonShape();
    goalShape.set(
        new org.jbox2d.common.Vec2[]{
                new org.jbox2d.common.Vec2( -wallWidth, height ),
                 new org.jbox2d.common.Vec2( width + wallWidth, height ),
                 new org.jbox2d.common.Vec2( width + wallWidth, height + wallHeight ),
                 new org.jbox2d.common.Vec2( -wallWidth, wallHeight + height )
        }, 4
    );
    org.jbox2d.collision.shapes.PolygonShape left = new org.jbox2d.collision.shapes.PolygonShape();
    left.set(
        new org.jbox2d.common.Vec2[]{
                new org.jbox2d.common.Vec2( -wallWidth, 0 ),
                new org.jbox2d.common.Vec2( 0, 0 ),
                new org.jbox2d.common.Vec2( 0, height ),
                new org.jbox2d.common.Vec2( -wallWidth, height )
        }, 4
    );
    shapes.add( bottom );
    shapes.add( right );
    shapes.add( goalShape );
    shapes.add( left );
    return shapes;
  }

  public List<org.jbox2d.dynamics.FixtureDef> createFixtures() {
    List<org.jbox2d.dynamics.FixtureDef> fixtureDefs = new ArrayList<>();
    for ( org.jbox2d.collision.shapes.Shape shape : createWalls() ) {
      final org.jbox2d.dynamics.FixtureDef fixtureDef = new org.jbox2d.dynamics.FixtureDef();
      fixtureDef.shape = shape;
      // Only LEVEL walls set isSensor on the goal piece. Reference comparison works because createWalls
      // just assigned goalShape.
      fixtureDef.isSensor = kind == WallKind.LEVEL && shape == goalShape;
      // Each bar gets restitution 0.5, so a body hitting it rebounds with half its normal speed.
      fixtureDef.restitution = 0.5f;
      fixtureDefs.add( fixtureDef );
    }
    return fixtureDefs;
  }

  // Compares by vertices rather than by reference
  public boolean isGoalShape( final org.jbox2d.collision.shapes.PolygonShape shape ) {
    // Needs goalShape from an earlier createWalls call; any polygon with equal vertices counts as
    // the goal.
    return Arrays.equals( goalShape.getVertices(), shape.getVertices() );
  }

  public enum WallKind {MENU, LEVEL}
}
