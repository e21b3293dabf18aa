/*
 * A type no code constructs.
 */
package com.adcolony.sdk;

/**
 * Stand-in for an AdColony zone (ads are not served here): the zone a request was not filled
 * for. Requests always fill here, so none is handed out.
 */
public final class AdColonyZone {
    private AdColonyZone() {
    }
}
