/*
 * Supplies the application-wide bindings: the Application itself as the Context, plus a task
 * runner and an event bus.
 */
package com.wellara.sharedlibrary.di;

import android.app.Application;
import android.content.Context;

import com.wellara.sharedlibrary.eventbus.EventBusWrapper;
import com.wellara.sharedlibrary.managers.TaskRunner;

public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Context provideContext() {
        return application;
    }

    public TaskRunner provideTaskRunner() {
        // Returns a new object per call; the one-instance rule comes from the component's caching.
        return new TaskRunner();
    }


    public EventBusWrapper provideEventBus() {
        return new EventBusWrapper();
    }


}
