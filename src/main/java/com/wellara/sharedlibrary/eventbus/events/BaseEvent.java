package com.wellara.sharedlibrary.eventbus.events;

/**
 * The base class of the sdk's events.
 */
public class BaseEvent {
}
