/*
 * Holds one event type that stores a long timestamp given at construction.
 */
package com.wellara.sharedlibrary.eventbus.events;

public class TimedEventHolder {

    // class containing the events
    public static class TimestampedEvent extends BaseEvent {

        private long timestamp;

        public TimestampedEvent(long time) {
            this.timestamp = time;
        }
    }
}
