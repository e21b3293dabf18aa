/*
 * Builds the dialog shown when a round is lost. It inflates the round-end layout and wires the
 * text layer's two continue options, paying stars or watching a rewarded video, plus a tap that
 * simply dismisses. During build it reports the loss, stops the score tracker, reports and submits
 * the high score, and may show an already cached interstitial. The text layer stays registered on
 * the event bus until dismissal ends, and the caller's listener is wrapped so every dismissal also
 * unregisters it and logs a retry.
 */
package com.wellara.mazephase.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.analytics.AnalyticsEvents;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.views.RoundEndTextLayer;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.ads.InterstitialAdListener;
import com.wellara.sharedlibrary.ads.NoOpVideoAdListener;
import com.wellara.sharedlibrary.dialog.BaseDialog;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.logging.Logger.LogCategory;
import com.wellara.sharedlibrary.controllers.LeaderboardsController;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.utils.AdUtils;
import com.wellara.sharedlibrary.utils.AnalyticsUtils;
import com.wellara.sharedlibrary.utils.UIUtils;

public class RoundEndDialog extends BaseDialog
{
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String tag2 = getClass().getSimpleName();
    /**
     * Stage that both continue options act on; both CTA paths read its name, so it has to be set
     * before a CTA can be clicked.
     */
    private StageConfig currentStage;
    private RoundEndTextLayer textLayer;

    public RoundEndDialog(Context context, Callback listener)
    {
        super(context, listener);
    }

    public void setCurrentStage(StageConfig stage)
    {
        currentStage = stage;

        // Before build runs the layer is still null, so the stage is only stored here and build
        // passes it on later.
        if(textLayer != null)
        {
            textLayer.setCurrentStage(stage);
        }
    }

    @Override
    public BaseDialog build()
    {
        View v = inflate(getContext(), R.layout.round_end_dialog, (ViewGroup) getRootView());
        final GameProgress progress = App.getComponent().getGameProgress();

        textLayer = (RoundEndTextLayer) findViewById(R.id.round_end_text_layer);
        textLayer.setCurrentStage(currentStage);

        // PAY continues and closes at once; AD closes only after the rewarded video reports that
        // it was fully watched.
        textLayer.setOnCTAClicked(new RoundEndTextLayer.CtaClickListener()
        {
            @Override
            public void onCtaClicked(RoundEndTextLayer.CtaType ctaType)
            {
                SdkBootstrap.getAppComponent().getSoundPlayer().playSound(MusicSoundPlayer.SoundIds.clickSound);

                switch(ctaType)
                {
                    case PAY:
                        Logger.verbose(tag2, LogCategory.OTHER,
                                "Paid to continue at current stage");
                        // The stars payment goes through buyStage, while the ad path below uses
                        // selectStage on the same currentStage.
                        App.getComponent().getGameProgress().buyStage(currentStage);

                        Logger.verbose(tag2, LogCategory.OTHER,
                                "Continuing at stage " + currentStage.name + " from stars payment");

                        AnalyticsEvents.paidToContinueStage(currentStage);
                        // Set before dismiss() on both CTA paths; the plain tap handler below
                        // dismisses without setting it.
                        textLayer.setCtaClicked(true);
                        dismiss();

                        break;

                    case AD:
                        AdUtils.showRewardedAdWithListener(getContext(), new NoOpVideoAdListener()
                        {
                            @Override
                            public void onAdShown()
                            {
                                Logger.verbose(tag2, LogCategory.OTHER,
                                        "Video ad shown at end of round by user's choice");

                                AnalyticsUtils.logShownVideoAd();
                            }

                            @Override
                            public void onAdWatched()
                            {
                                Logger.verbose(tag2, LogCategory.OTHER,
                                        "Video ad watched at end of round by user's choice");

                                // Runs only from onAdWatched, so an ad that is shown but not
                                // finished leaves the dialog open and the stage unchanged.
                                App.getComponent().getGameProgress().selectStage(currentStage);
                                Logger.verbose(tag2, LogCategory.OTHER,
                                        "Continuing at stage " + currentStage.name + " from watching ad");

                                AnalyticsUtils.logWatchedVideoAd();

                                textLayer.setCtaClicked(true);
                                dismiss();
                            }

                            @Override
                            public void onAdFailed()
                            {
                                // On failure the dialog stays open with a toast, so the player can
                                // try again or choose the other option.
                                Logger.verbose(tag2, LogCategory.OTHER,
                                        "Watch video ad failed for end of round gems");
                                UIUtils.showToast(getContext(), "Failed to load video ad for rewards. Please try again later.");
                            }
                        });

                        break;
                }
            }
        });

        // A tap on the layer itself dismisses without continuing, and it is ignored while
        // isTransitioning() is true.
        textLayer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isTransitioning())
                {
                    return;
                }

                SdkBootstrap.getAppComponent().getSoundPlayer().playSound(MusicSoundPlayer.SoundIds.clickSound);
                dismiss();
            }
        });

        // Removed only in onDismissed below; onDismissStarted leaves the layer in place.
        SdkBootstrap.getAppComponent().getEventBus().register(textLayer);

        // Keep the original listener so it is still notified
        final Callback listener = dialogListener;

        // The replacement forwards each callback to the captured original listener before doing
        // its own work.
        setDialogListener(new Callback()
        {
            @Override
            public void onDismissStarted()
            {
                if(listener != null)
                {
                    listener.onDismissStarted();
                }
            }

            @Override
            public void onDismissed()
            {
                if(listener != null)
                {
                    listener.onDismissed();
                }

                // Unregistering after the original onDismissed balances the register call above;
                // retry is logged on every dismissal, including one that follows a paid or ad
                // continue.
                SdkBootstrap.getAppComponent().getEventBus().unregister(textLayer);

                AnalyticsEvents.retry();
            }
        });

        // Inform analytics that we have lost the stage
        AnalyticsEvents.lose();

        // Check for noob achievement
        progress.getTracker().stop();
        // The achievement is requested on every round end, with no score condition; the tracker is
        // stopped before isNewHighScore is queried.
        App.getComponent().getAchievements().unlockAchievement(getContext(), R.string.achievement_noob);

        // See if the player break their high score
        if(progress.getTracker().isNewHighScore())
        {
            Logger.verbose(tag2, LogCategory.OTHER,
                    "New high score is " + progress.getHighScore());
            AnalyticsEvents.newHighScore();
        }

        // Submit the high score to the leaderboard
        LeaderboardsController.submitScore(getContext(), R.string.leaderboard_highscore, progress.getHighScore());

        // An interstitial is requested only when one is already cached, and then only through
        // showInterstitialIfThreshold.
        if(!AdUtils.isInterstitialReady())
        {
            Logger.verbose(tag2, LogCategory.OTHER,
                    "There are no cached interstitial ads so we will not show it");
        }
        else
        {
            AdUtils.showInterstitialIfThreshold(getContext(), new InterstitialAdListener()
            {
                @Override
                public void onAdOpened()
                {
                    Logger.verbose(tag2, LogCategory.OTHER,
                            "Interstitial ad shown at end of round");

                    AnalyticsUtils.logShownInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad()
                {
                    Logger.verbose(tag2, LogCategory.OTHER,
                            "Interstitial ad failed to show at end of round");
                }
            });
        }

        // The inflated view is added last, after every listener and the bus registration are in
        // place.
        addDialogView(v);

        return this;
    }
}
