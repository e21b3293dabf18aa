package com.wellara.sharedlibrary.eventbus.events;

/**
 * Only a holder; the nested events carry no data and differ by type alone.
 */
public class EventGroup {

    // class containing the events
    public static class GroupEventA extends BaseEvent {}
    public static class GroupEventB extends BaseEvent {}
    public static class GroupEventC extends BaseEvent {}
}
