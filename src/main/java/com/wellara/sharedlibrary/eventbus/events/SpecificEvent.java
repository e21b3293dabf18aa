package com.wellara.sharedlibrary.eventbus.events;

/**
 * Specific event that extends from the base event.
 */
public class SpecificEvent extends BaseEvent {
}
