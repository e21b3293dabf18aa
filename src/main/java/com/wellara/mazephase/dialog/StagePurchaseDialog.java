/*
 * Builds a confirmation dialog for buying one stage with stars. It shows the stage name and star
 * cost and colors the buy button by whether the player can afford the stage. On confirmation it
 * logs, reports analytics, calls buyStage and dismisses. setStage must be called before build,
 * because buildDialog reads the stage's name and cost straight away.
 */
package com.wellara.mazephase.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.analytics.AnalyticsEvents;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.gameobject.TextObject;
import com.wellara.mazephase.views.TextObjectView;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.dialog.BaseDialog;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.logging.Logger.LogCategory;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.utils.UIUtils;

public class StagePurchaseDialog extends BaseDialog
{
    private StageConfig stage;

    public StagePurchaseDialog(Context context, Callback listener)
    {
        super(context, listener);
    }

    public void setStage(StageConfig stage)
    {
        this.stage = stage;
    }

    public StagePurchaseDialog buildDialog()
    {
        View view = inflate(getContext(), R.layout.stage_purchase_dialog, (ViewGroup) getRootView());
        final TextObjectView costText;
        final GameProgress progress = App.getComponent().getGameProgress();

        ((TextView) view.findViewById(R.id.title_text)).setText(stage.name);

        costText = (TextObjectView) view.findViewById(R.id.cost_text);
        // The cost label's text object is filled in later, once UIUtils reports costText ready,
        // with the star icon, its tint and the cost as text.
        UIUtils.runWhenReady(new UIUtils.ViewCallback()
        {
            @Override
            public void onReady(View parent)
            {
                TextObject obj = costText.getTextObject();
                obj.setIconRes(R.drawable.star);
                obj.setIconTint(R.color.star);
                obj.setText(String.valueOf(stage.cost));
                obj.setAlignment(TextObject.Alignment.CENTER_VERTICAL);
                obj.setAlignment(TextObject.Alignment.RIGHT);
            }
        }, costText, false);

        // Affordability is checked once, at build time; the button color and whether it gets a
        // click handler both come from this one value, so neither changes if the balance changes
        // while the dialog is open.
        boolean hasEnough = progress.canAfford(stage);

        // Change button color depending on whether we can afford it
        View buyBtn = view.findViewById(R.id.buy_btn);
        buyBtn.setBackgroundColor((hasEnough) ?
                android.support.v4.content.ContextCompat.getColor(getContext(), R.color.stage_purchase_dialog_buy_button_background)
                : android.support.v4.content.ContextCompat.getColor(getContext(), R.color.stage_purchase_dialog_cannot_buy_button_background));

        // When the stage is not affordable the buy button gets no listener, so tapping it does
        // nothing; the cancel button still dismisses.
        if(hasEnough)
        {
            buyBtn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(isTransitioning())
                    {
                        return;
                    }

                    SdkBootstrap.getAppComponent().getSoundPlayer().playSound(MusicSoundPlayer.SoundIds.clickSound);
                    // getStars() is read before buyStage runs, so the logged count is the balance
                    // from before the purchase.
                    Logger.verbose(tag, LogCategory.USER_INTERACTION,
                            "Purchased stage " + stage.name + " for "
                            + stage.cost + " stars, now player has "
                            + progress.getStars() + " stars");

                    AnalyticsEvents.purchaseStage(stage);

                    progress.buyStage(stage);
                    dismiss();
                }
            });
        }

        view.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener()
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

        // Only the inner stage_purchase_dialog view is added to the dialog, not the whole inflated
        // layout.
        addDialogView(view.findViewById(R.id.stage_purchase_dialog));
        return this;
    }

    /**
     * Delegates to buildDialog, which returns this same instance with its concrete type.
     */
    @Override
    public BaseDialog build()
    {
        return buildDialog();
    }
}
