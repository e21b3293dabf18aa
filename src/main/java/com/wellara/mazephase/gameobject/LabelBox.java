/*
 * Draws a background rectangle behind a row of text labels kept in a NodeGroup. setThreeLines or
 * setText replaces the labels and takes the original size from theirs. update then lays the labels
 * out left to right inside the padding and sizes the background to fit them, and draw paints the
 * background first, then the labels.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wellara.mazephase.physics.scene.NodeGroup;

public class LabelBox extends PassiveObject {
  private Paint       backgroundPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
  private NodeGroup   layout;
  private TextObject  firstLabel;
  private TextObject  secondLabel;
  private TextObject  thirdLabel;
  private RectF       bounds;
  private float       rowHeight;
  private float       padding;

  public LabelBox( final Context context, float y, float rowHeight, float padding ) {
    // Starts at x 0 with zero width; the height is one row plus padding above and below.
    super( context, 0, y, 0, rowHeight + 2 * padding );
    this.rowHeight = rowHeight;
    this.padding = padding;
    bounds = new RectF();
    layout = new NodeGroup( context, 0, 0, 0, 0 );
  }

  public void setThreeLines(
      String firstLine, String secondLine, String thirdLine, int secondIconRes, int secondIconTint ) {
    // All three labels start at the same point; update moves them side by side.
    firstLabel = new TextObject( context, this.x + padding, this.y + padding, width, rowHeight );
    secondLabel = new TextObject( context, this.x + padding, this.y + padding, width, rowHeight );
    thirdLabel = new TextObject( context, this.x + padding, this.y + padding, width, rowHeight );
    layout.removeAllChildren();
    layout.addChild( firstLabel );
    layout.addChild( secondLabel );
    layout.addChild( thirdLabel );
    firstLabel.setText( firstLine );
    secondLabel.setText( secondLine );
    thirdLabel.setText( thirdLine );
    secondLabel.setIconRes( secondIconRes );
    secondLabel.setIconTint( secondIconTint );
    // Width is the sum of the label widths plus padding on both sides, and height is the tallest
    // label plus padding; only the second label carries an icon.
    originalWidth = firstLabel.getWidth() + secondLabel.getWidth() + thirdLabel.getWidth() + padding * 2;
    originalHeight = Math.max( Math.max( firstLabel.getHeight(), secondLabel.getHeight() ), thirdLabel.getHeight() ) + padding * 2;
    reset();
  }

  public void setText( String text ) {
    thirdLabel = new TextObject( context, this.x + padding, this.y + padding, width, rowHeight );
    layout.removeAllChildren();
    layout.addChild( thirdLabel );
    thirdLabel.setText( text );
    originalWidth = thirdLabel.getWidth() + padding * 2;
    originalHeight = thirdLabel.getHeight() + padding * 2;
    reset();
  }

  public void setBackgroundColor( int backgroundColor ) {
    backgroundPaint.setColor( backgroundColor );
  }

  public void setTextColor( int color ) {
    layout.setColor( color );
  }

  @Override
  public void update() {
    backgroundPaint.setAlpha( alpha );
    layout.setAlpha( alpha );
    float currentX = this.x + padding;
    float currentY = this.y + padding;
    float width = 0;
    float height = 0;
    // Each child is placed at the running x, so with padding 4 and widths 30, 50 and 20 they sit
    // at x+4, x+34 and x+84.
    for ( int i = 0; i < layout.childCount(); i++ ) {
      GameObject child = layout.getChild( i );
      child.setPosition( currentX, currentY );
      currentX += child.getWidth();
      width += child.getWidth();
      height = Math.max( height, child.getHeight() );
    }
    layout.update();
    bounds.left = this.x;
    bounds.top = this.y;
    // The background follows the laid-out children, not the object's own width: with those widths
    // it spans x to x+108.
    bounds.right = bounds.left + width + padding * 2;
    bounds.bottom = bounds.top + height + padding * 2;
  }

  @Override
  public void draw( final Canvas canvas ) {
    canvas.drawRect( bounds, backgroundPaint );
    layout.draw( canvas );
  }
}
