package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * Groups the pivot enums used for session token heartbeat metrics.
 */
public class SessionTokenHeartbeatMetrics {

    /**
     * The status of the local session token for a heartbeat
     */
    public enum TokenStatus implements MetricParameter {
        TOKEN_PRESENT,
        TOKEN_TIMEOUT;

        @Override
        public String toReportableString() {
            return name();
        }
    }

    /**
     * The type of the bookmark that is uploaded for heartbeat
     */
    public enum BookmarkType implements MetricParameter {

        /**
         * Constant names are the reported strings.
         */
        STOP,
        STOP_OFFLINE,
        PLAY;

        @Override
        public String toReportableString() {
            return name();
        }
    }
}
