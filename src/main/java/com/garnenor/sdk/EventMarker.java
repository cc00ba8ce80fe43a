package com.garnenor.sdk;

/**
 * Marks a listener of the race events; BannerFragment only declares a field of this type.
 */
public interface EventMarker {
}
