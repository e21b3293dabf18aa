/*
 * Empty marker events for leaderboards, achievements and saved games clicks; subscribers tell them
 * apart by class alone.
 */
package com.wellara.sharedlibrary.eventbus.events;

public class EventGroup {

    // class containing the events
    public static class ShowLeaderboardsEvent extends BaseEvent {}
    public static class ShowAchievementsEvent extends BaseEvent {}
    public static class SavedGamesClickedEvent extends BaseEvent {}
}
