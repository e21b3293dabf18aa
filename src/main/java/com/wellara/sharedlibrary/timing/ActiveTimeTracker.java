/*
 * Counts active play time with a one-second java.util.Timer and keeps named counters. Each
 * unpaused tick adds the interval to the session time, to the PlayerSettings running total (also
 * written to preferences) and to every seconds counter, then posts a timestamped event on the
 * event bus. restartTimer builds the timer and its task, setPaused schedules them, and the paused
 * flag decides whether a tick does anything. Millisecond counters don't tick; they store a start
 * time and are measured against the clock when read.
 */
package com.wellara.sharedlibrary.timing;

import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.eventbus.events.TimedEventHolder;
import com.wellara.sharedlibrary.settings.PlayerSettings;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ActiveTimeTracker {

    private Timer timer;
    private TimerTask task;
    /**
     * timerStopped is true when no prepared task is waiting to be scheduled; restartTimer only
     * builds a new timer while it is true.
     */
    private boolean paused, timerStopped;
    private long activeTime;
    private PlayerSettings settings;

    /**
     * secondCounters is updated from the timer thread while callers add and remove entries;
     * millisCounters maps each key to its start time in epoch milliseconds.
     */
    private Map<String, Long> secondCounters;
    private Map<String, Long> millisCounters;

    public ActiveTimeTracker(PlayerSettings _settings) {
        paused = false;
        timerStopped = true;
        secondCounters = new ConcurrentHashMap<>();
        millisCounters = new ConcurrentHashMap<>();

        settings = _settings;

        restartTimer();
    }

    public int getTickInterval() {
        return 1000;
    }

    public void setPaused(boolean value) {
        paused = value;

        // The first call after restartTimer schedules the prepared task, starting at once and
        // repeating every interval; later calls only change the flag until restartTimer prepares a
        // new timer.
        if (!timerStopped) {
            timer.scheduleAtFixedRate(task, 0, getTickInterval());
            timerStopped = true;
        }
    }

    public void restartTimer() {
        if (timerStopped) {
            if (timer != null)
                timer.cancel();

            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (!paused) {
                        // loop through second counters and increase them
                        for (Map.Entry<String, Long> entry : secondCounters.entrySet()) {
                            // Adds the tick in milliseconds, so after three ticks a counter reads
                            // 3000; replacing against the old value skips an entry that was
                            // changed or removed since it was read.
                            secondCounters.replace(entry.getKey(), entry.getValue(), entry.getValue() + getTickInterval());
                        }

                        // increase total active time, persist it and post an event
                        settings.setTotalActiveTime(settings.getTotalActiveTime() + getTickInterval());
                        activeTime += getTickInterval();

                        SdkBootstrap.getAppComponent().getPreferences().put("total_active_time",
                                settings.getTotalActiveTime());

                        SdkBootstrap.getAppComponent()
                                .getEventBus().post(new TimedEventHolder.TimestampedEvent(activeTime));
                    }
                }
            };

            timerStopped = false;
        }
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void startCounter(String key, TimeUnit unit) {
        switch (unit) {
            case SECONDS:
                if (!secondCounters.containsKey(key))
                    secondCounters.put(key, 0L);
                break;
            case MILLISECONDS:
                if (!millisCounters.containsKey(key))
                    millisCounters.put(key, System.currentTimeMillis());
                break;
        }
    }

    public void stopCounter(String key, TimeUnit unit) {
        switch (unit) {
            case SECONDS:
                secondCounters.remove(key);
                break;
            case MILLISECONDS:
                millisCounters.remove(key);
                break;
        }
    }

    public long getCounter(String key, TimeUnit unit) {
        // -1 means the key has no running counter under that unit.
        long elapsed = -1;
        switch (unit) {
            case SECONDS:
                if (secondCounters.containsKey(key))
                    elapsed = secondCounters.get(key);
                break;
            case MILLISECONDS:
                if (millisCounters.containsKey(key))
                    elapsed = System.currentTimeMillis() - millisCounters.get(key);
                break;
        }
        return elapsed;
    }
}
