/*
 * Names page sub-states reported through getMetricValue. Their strings mix dotted upper-case
 * pairs, dotted lower-case pairs and single camel-case words.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum PageSubType {
    /**
     * A dot in the value becomes an underscore in the name, so MATCH_PAST reports "MATCH.PAST",
     * and valueOf("MATCH.PAST") would throw because no constant has that name.
     */
    MATCH_PAST("MATCH.PAST"),
    MATCH_LIVE("MATCH.LIVE"),
    MATCH_FUTURE("MATCH.FUTURE"),
    PREGAME_LIVE("PREGAME.LIVE"),
    PREGAME_FUTURE("PREGAME.FUTURE"),
    HIGHLIGHTS_AVAILABLE("HIGHLIGHTS.AVAILABLE"),
    UNAVAILABLE_UNAVAILABLE("UNAVAILABLE.UNAVAILABLE"),
    CONFERENCE_FUTURE("CONFERENCE.FUTURE"),
    CONFERENCE_LIVE("CONFERENCE.LIVE"),
    CONFERENCE_PAST("CONFERENCE.PAST"),
    LIVE_AUDIO("liveAudio"),
    ONDEMAND_AUDIO("onDemandAudio"),
    ONDEMAND_VIDEO("onDemandVideo"),
    /**
     * The profile constants report "selfView" and "peerView" rather than words taken from their
     * names.
     */
    SELF_PROFILE("selfView"),
    PEER_PROFILE("peerView"),
    LIBRARY_ONLINE_MODE("library.online"),
    LIBRARY_OFFLINE_MODE("library.offline"),
    LIVE_EVENT_UPCOMING("liveEvent.upcoming"),
    LIVE_EVENT_LIVE("liveEvent.live"),
    LIVE_EVENT_BETWEEN("liveEvent.between"),
    LIVE_EVENT_AFTERGLOW("liveEvent.afterglow"),
    LEGAL_INFORMATION ("legalInformation");

    private final String mMetricValue;
    private PageSubType(String metricValue) {
        mMetricValue = metricValue;
    }
    public String getMetricValue() {
        return mMetricValue;
    }
}
