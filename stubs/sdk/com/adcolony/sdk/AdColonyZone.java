// Stand-in for AdColony 3's AdColonyZone: a zone that a request named.
package com.adcolony.sdk;

/**
 * Keeps only the id, with no getters, unlike AdColony's zone.
 */
public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
