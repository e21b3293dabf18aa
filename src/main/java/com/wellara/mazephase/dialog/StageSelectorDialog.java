/*
 * Builds a stage selector dialog that hosts a paging fragment of stages, a star-count label and an
 * exit button recolored to match the stage in view. buildDialog wires the views and listeners;
 * show then places the fragment into the layout's pager container, so show has to follow build and
 * needs an AppCompatActivity context. The star label is registered on the event bus from build
 * until dismissal starts. A StageEvent handled by onEvent disables paging and closes the dialog.
 */
package com.wellara.mazephase.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.gameobject.PlayerShape;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.stagedata.StageEvent;
import com.wellara.mazephase.stagepage.StagesPagerFragment;
import com.wellara.mazephase.gameobject.TextObject;
import com.wellara.mazephase.views.ExitButtonView;
import com.wellara.mazephase.views.TextObjectView;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.dialog.BaseDialog;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.logging.Logger;
import com.wellara.sharedlibrary.logging.Logger.LogCategory;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;

public class StageSelectorDialog extends BaseDialog
{
    /**
     * Created once per dialog; its start page and page listener are set in buildDialog, but it is
     * only put into the layout in show().
     */
    private StagesPagerFragment pagerFragment = new StagesPagerFragment();

    public StageSelectorDialog(Context context, Callback listener)
    {
        super(context, listener);
    }

    public StageSelectorDialog buildDialog()
    {
        View v = inflate(getContext(), R.layout.stage_selector_dialog, (ViewGroup) getRootView());
        ExitButtonView exitButtonView;

        exitButtonView = (ExitButtonView) v.findViewById(R.id.exit_button);
        exitButtonView.setOnClickListener(new OnClickListener()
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

        // Start the pager at the furthest stage
        pagerFragment.setCurrentItem(App.getComponent().getGameProgress().getFurthestIndex());
        // Only page selection is handled; the scroll callbacks are left empty.
        pagerFragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int index, float offset, int offsetAmount)
            {

            }

            @Override
            public void onPageSelected(int index)
            {
                // The page index is used directly as the stage index into GameProgress.
                StageConfig stage = App.getComponent().getGameProgress().getStageAt(index);

                Logger.verbose(tag, LogCategory.USER_INTERACTION,
                        "Scrolled to " + stage.name + " in the stage selector dialog");

                PlayerShape button = exitButtonView.getExitButton();

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so each stage's backgroundColor and wallColor must be valid color strings.
                button.setTint(Color.parseColor(stage.backgroundColor));
                button.setCircleColor(Color.parseColor(stage.wallColor));
            }

            @Override
            public void onPageScrollStateChanged(int index)
            {

            }
        });

        // The first colors come from the current stage, not the furthest one the pager opens on,
        // and are applied once the exit button reports ready; later pages are colored by the
        // listener above.
        UIUtils.runWhenReady(new UIUtils.ViewCallback()
        {
            @Override
            public void onReady(View parent)
            {
                StageConfig stage = App.getComponent().getGameProgress().getCurrentStage();
                PlayerShape exitButton = exitButtonView.getExitButton();
                exitButton.setTint(Color.parseColor(stage.backgroundColor));
                exitButton.setCircleColor(Color.parseColor(stage.wallColor));
            }
        }, exitButtonView, false);

        final TextObjectView starsText = (TextObjectView) v.findViewById(R.id.stars_text);

        UIUtils.runWhenReady(new UIUtils.ViewCallback()
        {
            @Override
            public void onReady(View parent)
            {
                TextObject obj = starsText.getTextObject();
                obj.setAlignment(TextObject.Alignment.CENTER_VERTICAL);
                obj.setText(App.getComponent().getGameProgress().getStarsText());
                obj.setIconRes(R.drawable.star);
                obj.setIconTint(R.color.star);
            }
        }, starsText, false);

        // The wrapper below unregisters the label when dismissal starts, not when it ends, so it
        // gets no bus events during the closing transition.
        SdkBootstrap.getAppComponent().getEventBus().register(starsText);

        // Keep the original listener so it is still notified
        final Callback listener = dialogListener;

        // Wraps the captured original listener and forwards both callbacks to it first.
        setDialogListener(new Callback()
        {
            @Override
            public void onDismissStarted()
            {
                if(listener != null)
                {
                    listener.onDismissStarted();
                }

                SdkBootstrap.getAppComponent().getEventBus().unregister(starsText);
            }

            @Override
            public void onDismissed()
            {
                if(listener != null)
                {
                    listener.onDismissed();
                }
            }
        });

        addDialogView(v);
        return this;
    }

    @Override
    public BaseDialog build()
    {
        return buildDialog();
    }

    @Override
    public void show(Context context)
    {
        // The fragment is placed after super.show; the cast throws ClassCastException unless the
        // dialog's context is an AppCompatActivity.
        super.show(context);
        FragmentManager fm = ((android.support.v7.app.AppCompatActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.pager_fragment, pagerFragment, tag);
        fragmentTransaction.commit();

        // Runs the commit at once, so the fragment is attached before show returns.
        fm.executePendingTransactions();
    }

    /**
     * Paging is switched off before dismiss() is called, so the pager cannot change page while the
     * dialog closes.
     */
    @Subscribe
    public void onEvent(StageEvent stageEvent)
    {
        pagerFragment.setPagingEnabled(false);
        dismiss();
    }
}
