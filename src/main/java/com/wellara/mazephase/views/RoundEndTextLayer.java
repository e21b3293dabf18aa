/*
 * End-of-round overlay view. At each size change it lays out the score, best score, star total,
 * stars earned this round and a tap-to-retry line, then offers up to two continue buttons. Pay
 * with stars appears when the player can afford the current stage. Watch a rewarded ad appears
 * when the network is up, an ad is ready and no button has yet been clicked. Callers must set the
 * stage and the clicked flag before layout, because both are read there. A button tap removes both
 * buttons and reports PAY or AD to the CtaClickListener, if one is registered.
 */
package com.wellara.mazephase.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.stagedata.StarsUpdatedEvent;
import com.wellara.mazephase.gameobject.GameObject;
import com.wellara.mazephase.gameobject.LabelBox;
import com.wellara.mazephase.gameobject.TextObject;
import com.wellara.mazephase.physics.scene.NodeGroup;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.visitor.ShapeConsumer;
import com.wellara.mazephase.visitor.ShapeVisitor;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.utils.AdUtils;
import com.wellara.sharedlibrary.utils.NetworkUtils;
import com.wellara.sharedlibrary.utils.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;

public class RoundEndTextLayer extends View {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String tag = this.getClass().getSimpleName();

    public interface CtaClickListener {
        void onCtaClicked(RoundEndTextLayer.CtaType type);
    }

    private CtaClickListener ctaListener;
    private StageConfig currentStage;
    /**
     * When true at layout, the watch-ad button is left out. The pay button does not depend on this
     * flag.
     */
    private boolean ctaClicked;

    public enum CtaType {
        PAY,
        AD;
    }

    private NodeGroup scene;
    private GameProgress gameState;
    private TextObject starCount;
    private LabelBox payButton;
    private LabelBox watchAdButton;

    public RoundEndTextLayer(Context context) {
        super(context);
        setup();
    }

    public RoundEndTextLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public RoundEndTextLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundEndTextLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        // The shared GameProgress that every text in the layout is read from.
        gameState = App.getComponent().getGameProgress();
    }

    public void setOnCTAClicked(CtaClickListener listener) {
        ctaListener = listener;
    }

    public void setCurrentStage(StageConfig stage) {
        currentStage = stage;
    }

    public void setCtaClicked(boolean ctaClicked) {
        this.ctaClicked = ctaClicked;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Texts are read from gameState at layout time. Afterwards only the star count updates,
        // through StarsUpdatedEvent.
        scene = new NodeGroup(getContext(), 0f, 0f, w, h);

        // Vertical layout uses fractions of h. For h = 1000 the score line sits at y 100 with
        // height 70, and best score at 100 + 70 + 50 = 220. The star total is at 220 + 70 + 200 =
        // 490, stars earned at 490 + 70 + 15 = 575 with height 35, and retry is pinned at 900.
        TextObject scoreText = new TextObject(getContext(), 0f, h * 0.1f, w, h * 0.07f);
        scoreText.setAlignment(TextObject.Alignment.CENTER_HORIZONTAL);
        scoreText.setText(gameState.getScoreText());

        TextObject highScoreText = new TextObject(getContext(), 0f, scoreText.getY() + scoreText.getHeight() + h * 0.05f, w, h * 0.07f);
        highScoreText.setAlignment(TextObject.Alignment.CENTER_HORIZONTAL);
        String bestText = ResourceUtils.getContextStringWithArgs(getContext(), R.string.best_text,
                gameState.getHighScoreText());
        highScoreText.setText(bestText);

        starCount = new TextObject(getContext(), 0f, highScoreText.getY() + highScoreText.getHeight() + h * 0.2f, w, h * 0.07f);
        starCount.setText(gameState.getStarsText());
        starCount.setIconRes(R.drawable.star);
        starCount.setIconTint(R.color.star);
        starCount.setAlignment(TextObject.Alignment.CENTER_HORIZONTAL);

        TextObject starsEarnedText = new TextObject(getContext(), 0f, starCount.getY() + starCount.getHeight() + h * 0.015f, w, h * 0.035f);
        String starsEarned = ResourceUtils.getStringWithArgs(R.string.stars_earned_text,
                gameState.getTracker().getStarsEarned());
        starsEarnedText.setText(starsEarned);
        starsEarnedText.setIconRes(R.drawable.star);
        starsEarnedText.setIconTint(R.color.star);
        starsEarnedText.setAlignment(TextObject.Alignment.CENTER_HORIZONTAL);

        TextObject retryText = new TextObject(getContext(), 0f, h * 0.9f, w, h * 0.05f);
        retryText.setAlignment(TextObject.Alignment.CENTER_HORIZONTAL);
        String tapToRetry = ResourceUtils.getContextString(getContext(), R.string.tap_to_retry);
        retryText.setText(tapToRetry);

        // The buttons are centred in the gap from the bottom of the stars-earned line to the top
        // of the retry line, e.g. 610 to 900, a gap of 290.
        float btnSpotTop = starsEarnedText.getTop() + starsEarnedText.getHeight();
        float btnSpotBottom = retryText.getTop();
        float btnSpotHeight = btnSpotBottom - btnSpotTop;
        float btnLrgMargin = h * 0.025f;
        float btnSmallHeight = h * 0.03f;
        // The gap between two stacked buttons is 80% of the large margin, which is 20 for h =
        // 1000.
        float btnMargin = btnLrgMargin * 0.80f;

        payButton = new LabelBox(getContext(), 0f, btnLrgMargin, btnSmallHeight);
        payButton.setThreeLines(
                ResourceUtils.getString(R.string.pay_to_continue_text_start),
                String.valueOf(currentStage.cost),
                ResourceUtils.getString(R.string.pay_to_continue_text_end),
                R.drawable.star, R.color.star
        );

        payButton.setBackgroundColor(ContextCompat.getColor(
                getContext(), R.color.watch_ad_cta_button_color
        ));
        payButton.setTextColor(ContextCompat.getColor(
                getContext(), R.color.watch_ad_cta_button_text_color
        ));
        payButton.setOnClickListener(new ShapeVisitor() {
            @Override
            public void onClick(GameObject go) {
                // Either tap removes both buttons, so the same layout cannot take the continue
                // offer twice. The listener call is skipped when no listener is set.
                scene.removeChild(payButton);
                scene.removeChild(watchAdButton);
                if (ctaListener != null) {
                    ctaListener.onCtaClicked(CtaType.PAY);
                }
            }
        });

        watchAdButton = new LabelBox(getContext(), 0f, btnLrgMargin, btnSmallHeight);
        String watchAdText = ResourceUtils.getContextString(getContext(), R.string.watch_ad_to_continue);
        watchAdButton.setText(watchAdText);

        watchAdButton.setBackgroundColor(ContextCompat.getColor(
                getContext(), R.color.watch_ad_cta_button_color
        ));
        watchAdButton.setTextColor(ContextCompat.getColor(
                getContext(), R.color.watch_ad_cta_button_text_color
        ));
        watchAdButton.setOnClickListener(new ShapeVisitor() {
            @Override
            public void onClick(GameObject go) {
                scene.removeChild(payButton);
                scene.removeChild(watchAdButton);
                if (ctaListener != null) {
                    ctaListener.onCtaClicked(CtaType.AD);
                }
            }
        });

        scene.addChild(scoreText);
        scene.addChild(highScoreText);
        scene.addChild(starCount);
        scene.addChild(starsEarnedText);
        scene.addChild(retryText);

        // clusterHeight is the combined height of the buttons actually shown, with the gap counted
        // only when both are shown. It stays 0 when neither is shown.
        float clusterHeight = 0;
        if (gameState.canAfford(currentStage))  {
            scene.addChild(payButton);
            clusterHeight += payButton.getHeight();
        }

        // Each missing condition is logged separately, so an offline device with no cached ad logs
        // both messages.
        boolean isNetConnected = NetworkUtils.isNetworkAvailableFrom(getContext());
        boolean isAdAvail = AdUtils.isRewardedReady();
        if (!isNetConnected) {
            Logger.verbose(tag, Logger.LogCategory.OTHER, "Network is not connected. Will not show watch video ad CTA button");
        }

        if (!isAdAvail) {
            Logger.verbose(tag, Logger.LogCategory.OTHER, "Has no cached video ad. Will not show watch video ad CTA button");
        }

        // Example: two buttons 60 high give 60 + 20 + 60 = 140, so with the 610 to 900 gap the
        // cluster top is 610 + (290 − 140) / 2 = 685.
        if (isNetConnected && isAdAvail && !ctaClicked) {
            scene.addChild(watchAdButton);
            clusterHeight += scene.hasChild(payButton) ? btnMargin : 0;
            clusterHeight += watchAdButton.getHeight();
        }


        // Both buttons are positioned even when not added. Touch handling checks hasChild, so a
        // positioned button that is absent is ignored.
        payButton.setPosition(
                (w - payButton.getWidth()) * 0.5f,
                btnSpotTop + (btnSpotHeight - clusterHeight) * 0.5f
        );

        // With the pay button present, the ad button goes one margin below it. Alone, it takes the
        // cluster top.
        watchAdButton.setPosition(
                (w - watchAdButton.getWidth()) * 0.5f,
                scene.hasChild(payButton) ? payButton.getTop() + payButton.getHeight() + btnMargin :
                        btnSpotTop + (btnSpotHeight - clusterHeight) * 0.5f
        );

        // Any change the scene reports invalidates the view so onDraw runs again.
        scene.addListener(new ShapeConsumer() {
            @Override
            public void consume(GameObject go) {
                invalidate();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pay is checked first, so a touch where both buttons overlap goes to pay. Buttons get
        // touches only while still in the scene, so once a click removes them every touch falls
        // through to View's default handling.
        boolean handled = false;

        if (scene.hasChild(payButton) && payButton.containsEvent(event)) {
            payButton.handleTouch(event);
            handled = true;
        } else if (scene.hasChild(watchAdButton) && watchAdButton.containsEvent(event)) {
            watchAdButton.handleTouch(event);
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each pass updates the scene built at the last layout, then paints it.
        scene.update();
        scene.draw(canvas);
    }


    /**
     * Shows event.getStars() as the star total. starCount is null until the first layout, so an
     * event that arrives earlier throws.
     */
    @Subscribe
    public void onEvent(StarsUpdatedEvent event) {
        starCount.setText(String.valueOf(event.getStars()));
    }
}
