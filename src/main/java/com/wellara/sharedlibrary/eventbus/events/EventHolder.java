/*
 * Empty marker events for loading and saving a game, matched by class.
 */
package com.wellara.sharedlibrary.eventbus.events;

public class EventHolder {

    // class containing the events
    public static class LoadGameEvent extends BaseEvent {}
    public static class SaveGameEvent extends BaseEvent {}
}
