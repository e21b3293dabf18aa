/*
 * Builds a wall-colored rectangle that shows the app name, one word per horizontally centered text
 * line, and backs it with a static box in the physics world. The constructor stacks the lines from
 * the top and then shifts all of them by one offset so the stack sits vertically centered. update
 * copies color and alpha into the paint before the children update, and draw fills the rectangle
 * before the text is drawn over it.
 */
package com.wellara.mazephase.gameobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.physics.scene.NodeGroup;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.utils.ResourceUtils;
import com.wellara.sharedlibrary.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;

/**
 * Represents the giant background rectangle with the game title.
 */
public class TitleBlock extends NodeGroup {
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleBlock(Context context, float x, float y, float width, float height) {
        super(context, x, y, width, height);

        StageConfig stage = App.getComponent().getGameProgress().getCurrentStage();
        int color = Color.parseColor(stage.backgroundColor);

        String title = ResourceUtils.getContextString(getContext(), R.string.app_name);
        String[] lines = title.split(" ");

        float textHeight = height * 0.7f / lines.length;
        float lineSpacing = 0.2f * textHeight;

        float lineTop = 0.0f;
        float wholeHeight = 0.0f;

        List<TextObject> textViews = new ArrayList<>();
        for (String line: lines) {
            TextObject textView = new TextObject(getContext(), 0.0f, lineTop, width, textHeight);
            textView.setAlignment(TextObject.Alignment.CENTER_HORIZONTAL);
            // The text takes the stage background color, which stands out against the rectangle's
            // wall color set at the end of the constructor.
            textView.setColor(color);
            textView.setText(line);
            textViews.add(textView);
            float h = textView.getHeight();
            lineTop += h + lineSpacing;
            wholeHeight += h;
        }

        // Centering uses each line's actual getHeight, not textHeight. With the numbers above and
        // heights of 105, the stack is 231 tall and is pushed down by 34.5.
        float lineHeightSum = (lines.length - 1) * lineSpacing + wholeHeight;
        float topOffset = 0.5f * (height - lineHeightSum);

        for (TextObject textView: textViews) {
            textView.translate(0.0f, topOffset);
            addChild(textView);
        }

        // color of walls
        this.color = Color.parseColor(App.getComponent().getGameProgress().getCurrentStage().wallColor);
    }

    @Override
    public void update() {
        backgroundPaint.setColor(color);
        backgroundPaint.setAlpha(alpha);

        super.update();
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is drawn first so the child text lands on top of it.
        canvas.drawRect(getLeft(), getTop(), getLeft() + width, getTop() + height, backgroundPaint);

        super.draw(canvas);
    }

    @Override
    public void attachBody(PhysicsWorld world) {
        Body body = world.createBody(createBodyDef());
        body.setUserData(this);
        body.createFixture(createFixtureDef());
        this.body = body;
    }

    @Override
    public BodyDef createBodyDef() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(UIUtils.unscaleFiftyDpUnits(getLeft()), UIUtils.unscaleFiftyDpUnits(getTop()));
        bodyDef.type = org.jbox2d.dynamics.BodyType.STATIC;
        return bodyDef;
    }

    @Override
    public Shape createShape() {
        // Width and height are converted to physics units, and the box starts at (0,0) because the
        // body already sits at the block's top-left.
        float w = UIUtils.unscaleFiftyDpUnits(width);
        float h = UIUtils.unscaleFiftyDpUnits(height);

        org.jbox2d.collision.shapes.PolygonShape shape = new org.jbox2d.collision.shapes.PolygonShape();
        shape.set(new Vec2[]{new Vec2(0, 0), new Vec2(w, 0), new Vec2(w, h), new Vec2(0, h)}, 4);
        return shape;
    }

    @Override
    public FixtureDef createFixtureDef() {
        FixtureDef f = new FixtureDef();
        f.shape = createShape();
        // jbox2d mixes restitution by taking the larger value of the two fixtures, so anything
        // hitting the block bounces at least this much.
        f.restitution = 0.5f;
        return f;
    }
}
