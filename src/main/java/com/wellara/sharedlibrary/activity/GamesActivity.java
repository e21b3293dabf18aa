/*
 * Couples the Games client and the shared services to the activity lifecycle. onCreate injects
 * fields from the SdkBootstrap component and builds the client with this activity as its
 * connection callback. onStart connects and onStop disconnects, and every successful connect runs
 * the subclass's resetState, loadProgress and submitScores in that order. onResume and onPause
 * switch bus registration, the active-time tracker and music together, so the @Subscribe handlers
 * run only between them. Subclasses supply the four abstract hooks.
 */
package com.wellara.sharedlibrary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.controllers.DialogFactory;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.controllers.SavedGamesController;
import com.wellara.sharedlibrary.eventbus.EventBusWrapper;
import com.wellara.sharedlibrary.eventbus.events.EventGroup;
import com.wellara.sharedlibrary.eventbus.events.EventHolder;
import com.wellara.sharedlibrary.managers.PreferenceStore;
import com.wellara.sharedlibrary.managers.TaskRunner;
import com.wellara.sharedlibrary.settings.PlayerSettings;
import com.wellara.sharedlibrary.timing.ActiveTimeTracker;
import com.wellara.sharedlibrary.utils.AdUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the game's main activity. Holds the Games client, connected while the activity is
 * started, and answers the events posted by the menus and dialogs. The injected fields are set by
 * GamesActivityInjector.
 */
public abstract class GamesActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Loads and saves the game for the load and save events. Set by the subclass before
     * super.onCreate.
     */
    protected SavedGamesController savedGamesController;

    /**
     * Package-private so that GamesActivityInjector can assign them; they are null until the
     * inject call in onCreate.
     */
    EventBusWrapper eventBus;
    MusicSoundPlayer soundPlayer;
    ActiveTimeTracker activeTimeTracker;
    PreferenceStore preferences;
    PlayerSettings playerSettings;
    TaskRunner taskRunner;

    /**
     * Null until onCreate builds it, so getApiClient returns null before then.
     */
    private GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if SdkBootstrap.init has not run, because the component is
        // null until then.
        SdkBootstrap.getAppComponent().inject(this);
        // Registering this activity as the connection callback is what makes onConnected run after
        // connect.
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
        AdUtils.startChartboost();
        AdUtils.initAds(this);
    }

    // The banner goes into the layout's container, which the subclass sets in its onCreate.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SdkBootstrap.getAppComponent().getAdManager().loadBanner(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkBootstrap.getAppComponent().getAdManager().onStart(this);
        // connect returns at once; onConnected runs later, once the connection is up.
        apiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribers parked while the activity was paused come back, and the activity answers
        // events only while it is in front.
        eventBus.registerAll();
        eventBus.register(this);
        activeTimeTracker.setPaused(false);
        soundPlayer.resumeMusic();
    }

    @Override
    protected void onPause() {
        // Undoes onResume in reverse order, all before super.onPause, so no handler here receives
        // an event once pausing has begun.
        eventBus.unregister(this);
        eventBus.unregisterAll();
        activeTimeTracker.setPaused(true);
        soundPlayer.pauseMusic();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Paired with connect in onStart: a later onStart connects again, and onConnected reruns
        // its three steps.
        apiClient.disconnect();
        SdkBootstrap.getAppComponent().getAdManager().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SdkBootstrap.getAppComponent().getAdManager().onDestroy(this);
        super.onDestroy();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The order matters to the subclass: state is reset before progress loads, and scores go
        // out after that load.
        resetState();
        loadProgress();
        submitScores();
    }

    /**
     * Does nothing; the three steps rerun only when onConnected is called again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    protected abstract void resetState();

    protected abstract void loadProgress();

    protected abstract void submitScores();

    protected abstract String getLeaderboardId();

    @Subscribe
    public void onEvent(EventGroup.ShowLeaderboardsEvent event) {
        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, getLeaderboardId()), 0);
    }

    @Subscribe
    public void onEvent(EventGroup.ShowAchievementsEvent event) {
        startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 0);
    }

    // 4 is the factory id of the saved games dialog.
    @Subscribe
    public void onEvent(EventGroup.SavedGamesClickedEvent event) {
        new DialogFactory().showNewDialog(this, 4);
    }

    @Subscribe
    public void onEvent(EventHolder.LoadGameEvent event) {
        // loadGame and saveGame dereference savedGamesController, which the subclass must have
        // set; if the field is null, these handlers throw.
        savedGamesController.loadGame(this, "snapshot");
    }

    @Subscribe
    public void onEvent(EventHolder.SaveGameEvent event) {
        savedGamesController.saveGame(this);
    }
}
