/*
 * Kinds of casting connection failure. The failed-connect event reports the constant's name.
 */
package com.amazon.music.metrics.mts.event.definition.casting;

public enum CastingConnectFailedType {
    TIMED_OUT,
    NETWORK_ERROR,
    EXCEPTION
}
