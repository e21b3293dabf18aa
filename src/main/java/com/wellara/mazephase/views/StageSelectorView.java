/*
 * Preview card for one stage: a maze outline, a player shape, and a bottom band with the stage
 * name and a star cost label, all clipped to a rounded rectangle. setStage supplies the stage and
 * its colours. onMeasure builds the clip path, outline builder, services and band geometry, and
 * updateLayout places the maze and player from those. A stage must be set before the first
 * measure, since onMeasure reads its name. Calling setStage again after layout rebuilds the maze
 * and player in place.
 */
package com.wellara.mazephase.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.wellara.mazephase.R;
import com.wellara.mazephase.gameobject.RectObject;
import com.wellara.mazephase.gameobject.ShapeBody;
import com.wellara.mazephase.gameobject.TextObject;
import com.wellara.mazephase.mazegen.OutlineBuilder;
import com.wellara.mazephase.mazegen.Services;
import com.wellara.mazephase.mazegen.StageInfo;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.managers.FontLoader;

public class StageSelectorView extends View {

    private RectObject player;
    private TextObject starLabel;

    private StageConfig stage;
    private StageInfo stageInfo;

    private OutlineBuilder outlineBuilder;
    private Services services;

    /**
     * Built by updateLayout and drawn over the player in onDraw.
     */
    private ShapeBody maze;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF viewRect = new RectF();
    private RectF bandRect = new RectF();
    private RectF textPosition = new RectF();
    private Rect textBounds = new Rect();
    private Path clipPath = new Path();

    /**
     * Parsed from the stage and painted first, filling the clipped area.
     */
    private int backgroundColor;

    public StageSelectorView(Context context) {
        super(context);
        setup();
    }

    public StageSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public StageSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StageSelectorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        fillPaint.setAlpha(100);
        textPaint.setAlpha(100);
        textPaint.setTypeface(SdkBootstrap.getAppComponent()
                .getFontLoader().getSecondaryTypeface(FontLoader.FontFace.DOSIS));
        starLabel = new TextObject(getContext(), 0f, 0f, 0f, 0f);
        starLabel.setIconRes(R.drawable.star);
        starLabel.setIconTint(R.color.star);
        starLabel.setAlignment(TextObject.Alignment.CENTER_HORIZONTAL);
    }

    public void setStage(StageConfig stage) {
        this.stage = stage;
        // outlineBuilder and services exist only after onMeasure. Before that, only the colours and label
        // are updated, and onMeasure builds the rest.
        stageInfo = new StageInfo(this.stage);

        if (outlineBuilder != null) {
            // The width is the view width plus 4, matching onMeasure, so from an x of −2 the
            // outline reaches 2 pixels past each side.
            outlineBuilder.initialize(stageInfo, stage, getContext(), getWidth() + 4);
        }
        if (services != null) {
            services.init(outlineBuilder, stage, getContext(), -2f, getY(), getWidth() + 4, getHeight());
        }

        if (outlineBuilder != null && services != null) {
            updateLayout();
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stage's colour fields must be valid colour strings.
        fillPaint.setColor(Color.parseColor(stage.wallColor));
        textPaint.setColor(Color.parseColor(stage.playerColor));
        backgroundColor = Color.parseColor(stage.backgroundColor);

        starLabel.setText(String.valueOf(stage.cost));
        starLabel.setColor(Color.parseColor(stage.playerColor));

        invalidate();
    }

    public void updateLayout() {
        float drawPadding = getHeight() * 0.5f;
        // The top sits at half the view height minus outlineBuilder.getTotalHeight(), so a maze of that
        // height ends at the vertical middle.
        maze = outlineBuilder.buildOutline(-2f, drawPadding - outlineBuilder.getTotalHeight());
        float mazeBottom = maze.getY() + maze.getHeight();

        // The player drawn in onDraw is the one created here. It is then moved vertically into the
        // gap above the band, keeping its x.
        player = services.createPlayer();
        float bandTop = bandRect.top;
        float playerSize = services.measure();
        // Centres the player between the maze bottom and the band top. Example: 200, 412 and
        // height 50 give (212 − 50) / 2 + 200 = 281.
        float yPos = ((bandTop - mazeBottom) - playerSize) * 0.5f + mazeBottom;

        player.setPosition(player.getX(), yPos);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure mode is ignored, and the view always takes the sizes carried in the specs.
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The corner radius is 10% of the width, e.g. 30 for a 300-wide view.
        float border = requestedWidth * 0.1f;

        viewRect.set(0f, 0f, requestedWidth, requestedHeight);
        clipPath.reset();
        clipPath.addRoundRect(viewRect, border, border, Path.Direction.CW);
        clipPath.close();

        // These objects are created on the first measure and reinitialised on later ones, so
        // setStage can reuse the same instances.
        if (outlineBuilder == null) {
            outlineBuilder = new OutlineBuilder(stageInfo, stage, getContext(), requestedWidth + 4);
        } else {
            outlineBuilder.initialize(stageInfo, stage, getContext(), requestedWidth + 4);
        }

        if (services == null) {
            services = new Services(
                    outlineBuilder, stage, getContext(), -2f, getY(), requestedWidth + 4, requestedHeight
            );
        } else {
            services.init(outlineBuilder, stage, getContext(), -2f, getY(), requestedWidth + 4, requestedHeight);
            services.createPlayer();
        }

        // The band is the bottom 17.5% of the height and runs from x −2 to width + 2. For a
        // 400-high view it spans y 330 to 400.
        float bandHeight = requestedHeight * 0.175f;

        bandRect.set(-2f, requestedHeight - bandHeight, requestedWidth + 2, requestedHeight);

        starLabel.setWidth(requestedWidth);
        starLabel.setHeight(bandHeight * 0.25f);

        // The text size is 35% of the band height, 24.5 for a 70-high band. getTextBounds measures
        // stage.name relative to its baseline, so textBounds.top is negative and bottom is the
        // descent.
        textPaint.setTextSize(bandHeight * 0.35f);
        textPaint.getTextBounds(stage.name, 0, stage.name.length(), textBounds);
        float margin = bandHeight * 0.1f;
        // labelBounds is the height of the name, margin and star label stacked. With a 70 band and
        // a 20-high name it is 20 + 17.5 + 7 = 44.5.
        float labelBounds = textBounds.height() + starLabel.getHeight() + margin;

        // Subtracting textBounds.left offsets the glyph side bearing, so the ink is centred rather
        // than the drawing origin.
        textPosition.left = bandRect.left + (bandRect.width() - textBounds.width()) * 0.5f - textBounds.left;
        // textPosition.bottom is the baseline passed to drawText. With the block top at 330 + (70
        // − 44.5) / 2 = 342.75, adding the name height 20 and subtracting a descent of 4 gives
        // 358.75.
        textPosition.bottom = bandRect.top + (bandRect.height() - labelBounds) * 0.5f + textBounds.height() - textBounds.bottom;
        textPosition.right = textPosition.left + textBounds.width();
        textPosition.top = textPosition.bottom - textBounds.height();

        // The star label starts one margin below the name's lowest ink: 358.75 + 4 + 7 = 369.75.
        starLabel.setPosition(starLabel.getX(), textPosition.bottom + textBounds.bottom + margin);

        setMeasuredDimension(requestedWidth, requestedHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after onMeasure, so outlineBuilder, services and bandRect are already set.
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is clipped to the rounded rectangle and painted back to front. restore drops
        // the clip for the rest of the canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawColor(backgroundColor);
        player.update();
        player.draw(canvas);
        maze.update();
        maze.draw(canvas);
        canvas.drawRect(bandRect, fillPaint);
        canvas.drawText(stage.name, textPosition.left, textPosition.bottom, textPaint);
        starLabel.update();
        starLabel.draw(canvas);
        canvas.restore();
    }
}
