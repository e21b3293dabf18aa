/*
 * Runs background work on a shared pool of 30 threads, ordered work on per-name single-thread
 * executors, and UI work through a Handler on the main looper. Named executors are created on
 * first use and kept in the map for the runner's lifetime.
 */
package com.wellara.sharedlibrary.managers;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    private ExecutorService executor;
    private Map<String, ExecutorService> namedExecutors;
    private Handler mainHandler;

    public TaskRunner() {
        // At most 30 tasks from execute run at once; the rest wait in the pool's unbounded queue.
        this.executor = Executors.newFixedThreadPool(30);
        this.namedExecutors = new HashMap<>();
        // Bound to getMainLooper, so a TaskRunner built on any thread still posts to the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    // Tasks with the same name run in order on a single thread
    public synchronized void executeOnNamedThread(String name, Runnable task) {
        // The method is synchronized so two threads asking for a new name cannot each create an
        // executor; the HashMap is touched only here.
        if (!namedExecutors.containsKey(name)) {
            namedExecutors.put(name, Executors.newSingleThreadExecutor());
        }
        namedExecutors.get(name).execute(task);
    }

    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }
}
