/*
 * Keeps one shared component in a static field, which init builds from an AppModule wrapping the
 * application. getAppComponent returns null until init has run.
 */
package com.wellara.sharedlibrary;

import android.app.Application;

import com.wellara.sharedlibrary.crash.CrashHandler;
import com.wellara.sharedlibrary.di.AppComponent;
import com.wellara.sharedlibrary.di.AppComponentImpl;
import com.wellara.sharedlibrary.di.AppModule;

// Starts the shared library: builds its component for the application and installs the crash handler.
public class SdkBootstrap {

    private static AppComponent appComponent;

    public static void init(Application application) {
        appComponent = AppComponentImpl.builder()
                .setAppModule(new AppModule(application))
                .build();
        // Replaces, for every thread, any default handler that was set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}
