/*
 * Sets up the application-wide dependency graph that the rest of the game reads through
 * App.getComponent(). The instance initializer puts the object in a static field at construction,
 * before onCreate runs. onCreate then initializes the shared SDK, builds the MazeGraph from three
 * modules and stores it, and finally prepares the log file and turns logging off. getComponent
 * returns null until onCreate has stored the graph.
 */
package com.wellara.mazephase;

import android.app.Application;

import com.wellara.mazephase.injection.GameModule;
import com.wellara.mazephase.injection.MazeGraph;
import com.wellara.mazephase.injection.MazeGraphImpl;
import com.wellara.mazephase.injection.MazeModule;
import com.wellara.mazephase.injection.MazeStateModule;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.logging.Logger;

public class App extends Application {

    private static App instance;

    private MazeGraph component;

    { instance = this; }

    @Override public void onCreate() {
        super.onCreate();
        initLibraries();
    }

    private void initLibraries() {
        SdkBootstrap.init(this);
        setComponent(buildComponent());

        Logger.initLogFile();
        Logger.setEnabled(false);
    }

    public static MazeGraph getComponent() {
        return instance.component;
    }

    /**
     * Because this is public, another graph can replace the built one, and getComponent returns
     * the replacement from then on.
     */
    public void setComponent(MazeGraph graph) {
        this.component = graph;
    }

    public MazeGraph buildComponent() {
        return MazeGraphImpl.builder()
                .setMazeModule(new MazeModule())
                .setStateModule(new MazeStateModule())
                .setGameModule(new GameModule())
                .build();
    }
}
