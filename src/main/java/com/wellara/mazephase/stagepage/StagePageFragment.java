/*
 * A pager page that shows one stage in a StageSelectorView and handles taps on it. newInstance
 * stores the page position in the arguments. onCreate reads the position back along with the
 * shared GameProgress, and onCreateView looks the stage up at that position. A tap plays a click,
 * then selects the first stage directly or opens a purchase dialog for any other stage; a tap on
 * the current stage does nothing after the sound.
 */
package com.wellara.mazephase.stagepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.mazephase.App;
import com.wellara.mazephase.R;
import com.wellara.mazephase.dialog.StagePurchaseDialog;
import com.wellara.mazephase.game.GameStageFactory;
import com.wellara.mazephase.model.GameProgress;
import com.wellara.mazephase.model.StageConfig;
import com.wellara.mazephase.views.StageSelectorView;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;

/**
 *
 * Renders the stage that can be selected.
 *
 */

public class StagePageFragment extends Fragment {

    private final String tag = getClass().getSimpleName();
    private int position;
    private GameProgress game;

    public static StagePageFragment newInstance(int position) {
        StagePageFragment frag = new StagePageFragment();
        Bundle args = new Bundle();
        args.putInt("args_position", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // game is set only when arguments exist and onCreateView uses it, so the fragment must be
        // built through newInstance.
        if (args != null) {
            // Fragment arguments survive recreation, so the position comes back with the fragment;
            // 0 is the fallback.
            position = args.getInt("args_position", 0);
            game = App.getComponent().getGameProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stages_page_fragment, null);

        final StageConfig stage = game.getStageAt(position);

        StageSelectorView v = (StageSelectorView) view.findViewById(R.id.stage_selector_view);
        v.setStage(stage);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkBootstrap.getAppComponent().getSoundPlayer().playSound(MusicSoundPlayer.SoundIds.clickSound);

                // Both checks compare references, so they match only when GameProgress returns the
                // same StageConfig instances.
                if (stage == game.getCurrentStage()) {
                    return;
                }

                if (stage == game.getFirstStage()) {
                    game.selectStage(stage);
                }
                else {
                    GameStageFactory factory = new GameStageFactory();
                    // The factory's dialog for this id is cast, so that id must produce a
                    // StagePurchaseDialog.
                    StagePurchaseDialog dialog  = (StagePurchaseDialog)factory.createDialog(getContext(), 10002);
                    dialog.setStage(stage);
                    factory.showDialog(dialog);
                }
            }
        });

        return view;
    }
}
