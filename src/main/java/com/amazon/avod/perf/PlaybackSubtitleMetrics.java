package com.amazon.avod.perf;

/** Subtitle related Profiler Markers and Metrics */
public class PlaybackSubtitleMetrics extends RegistrableProfilerMetric {
    /** Text Download Markers */
    public static final Marker BEGIN_SUBTITLE_DOWNLOAD_TASK = new Marker("BEGIN_SUBTITLE_DOWNLOAD_TASK");
    public static final Marker END_SUBTITLE_DOWNLOAD_TASK = new Marker("END_SUBTITLE_DOWNLOAD_TASK");
    public static final Marker SUBTITLE_DATA_LOADED = new Marker("SUBTITLE_DATA_LOADED");

    /** Text Download State Machine */
    public static final Marker PLAYBACK_START = new Marker("PLAYBACK_START");
    /**
     * Fires once BEGIN and then END of the download task have both been triggered, in that order;
     * Profiler.trigger resets the machine after each report.
     */
    private static final MarkerMetric SUBTITLE_DOWNLOADTIME = new StateMachineMetric(
            "Subtitle-DownloadTime",
            Conditional.sequence(
                    Conditional.is(BEGIN_SUBTITLE_DOWNLOAD_TASK),
                    Conditional.is(END_SUBTITLE_DOWNLOAD_TASK)));

    /** Text Rendering Time State Machine */
    private static final MarkerMetric SUBTITLE_RENDERTIME = new StateMachineMetric(
            "Subtitle-RenderTime",
            Conditional.sequence(
                    Conditional.is(PLAYBACK_START),
                    Conditional.is(SUBTITLE_DATA_LOADED)));

    /** Subtitle menu events */
    public static final Marker PLAYSTATE_CHANGED_TO_SUBTITLES_ON = new Marker("PLAYSTATE_CHANGED_TO_CLOSED_CAPTIONS_ON");
    public static final Marker PLAYSTATE_CHANGED_TO_SUBTITLES_OFF = new Marker("PLAYSTATE_CHANGED_TO_CLOSED_CAPTIONS_OFF");


    /**
     * Counter for subtitle data being loaded followed by subtitles being switched on.
     */
    private static final MarkerMetric SUBTITLE_ZERO_DISPLAY_TIME = new CounterMetricStateMachine(
            "Subtitles-ZeroDisplayTime",
            Conditional.sequence(
                    Conditional.is(SUBTITLE_DATA_LOADED),
                    Conditional.is(PLAYSTATE_CHANGED_TO_SUBTITLES_ON)));

    /**
     * Counter tracking how often the user has switched subtitles on/off
     * We care about switches to the ON direction only
     */
    private static final MarkerMetric SUBTITLE_ON_SWITCH_METRIC = new CounterMetricStateMachine(
            "Subtitles-OnSwitchMetric",
            Conditional.is(PLAYSTATE_CHANGED_TO_SUBTITLES_ON));
}
