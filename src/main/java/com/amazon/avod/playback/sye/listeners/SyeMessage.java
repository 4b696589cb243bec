/*
 * Holds a control message decoded by Jackson from JSON, with a required signal and an optional
 * filter on vcid. Signal strings go through a fixed table, so an unknown value decodes to UNKNOWN
 * instead of failing.
 */
package com.amazon.avod.playback.sye.listeners;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Mapping of a JSON payload to a Java object.  Supports
 * deserialization by Jackson.
 */
class SyeMessage {

    private final Signal mSignal;
    private final Optional<Filter> mFilterOptional;

    @JsonCreator
    SyeMessage(@JsonProperty("signal") final Signal signal,
               @JsonProperty("filter") final Filter filter) {
        // A missing or null signal throws NullPointerException; a missing filter becomes an absent
        // Optional.
        mSignal = Preconditions.checkNotNull(signal, "signal");
        mFilterOptional = Optional.fromNullable(filter);
    }

    Optional<Filter> getFilterOptional() {
        return mFilterOptional;
    }

    Signal getSignal() {
        return mSignal;
    }

    enum Signal {
        CLOSE_PLAYBACK,
        UNKNOWN;

        private static final Map<String, Signal> STR_SIGNAL_MAP = ImmutableMap.<String, Signal>builder()
                .put("quit", CLOSE_PLAYBACK)
                .build();

        @JsonCreator
        public static Signal forValue(final String signalName) {
            // Only "quit" maps to CLOSE_PLAYBACK; any other name, or null, falls back to UNKNOWN,
            // so "stop" yields UNKNOWN.
            return MoreObjects.firstNonNull(STR_SIGNAL_MAP.get(signalName), UNKNOWN);
        }
    }

    static class Filter {

        private Optional<String> mVcid;

        public Filter(@JsonProperty("vcid") final String vcid) {
            // A missing or null vcid is stored as absent.
            mVcid = Optional.fromNullable(vcid);
        }

        Optional<String> getVcidOptional() {
            return mVcid;
        }
    }
}
