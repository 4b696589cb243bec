/*
 * Declares the playback-related markers as shared constants, each a Marker built once at class
 * load from a fixed name string. Profiler.trigger takes such a Marker, passes it with any Extra to
 * every listener only while recording, and feeds it to the registered marker metrics whether or
 * not recording is on. Most constants carry a string equal to the field name; the subtitle menu
 * ones use closed-caption wording in their strings instead. The class holds no state beyond these
 * constants.
 */
package com.amazon.avod.perf;

/**
 * A set of Markers which are useful for tracking Player State and Metrics in a Video Playback experience.
 */
public class PlaybackMarkers {
    /**
     * The Marker instances are built once and shared by every caller, so code that compares or
     * reports markers sees the same object each time a given constant is used.
     */
    public static final Marker PLAYBACK_ONPREPARED = new Marker("PLAYBACK_ONPREPARED");
    public static final Marker PLAYBACK_PRE_INIT = new Marker("PLAYBACK_PRE_INIT");
    public static final Marker PLAYBACK_ONSTARTBUFFERING = new Marker("PLAYBACK_ONSTARTBUFFERING");
    /**
     * PlaybackSubtitleMetrics builds its own separate Marker with this same name string and uses
     * it as the first step of its Subtitle-RenderTime sequence, which ends on
     * SUBTITLE_DATA_LOADED.
     */
    public static final Marker PLAYBACK_START = new Marker("PLAYBACK_START");
    public static final Marker PLAYBACK_PAUSE = new Marker("PLAYBACK_PAUSE");
    public static final Marker PLAYBACK_RESUME = new Marker("PLAYBACK_RESUME");
    /**
     * Paired with PLAYBACK_STOP above as a distinct constant with its own name string, so
     * listeners receive the two as separate events.
     */
    public static final Marker PLAYBACK_STOP = new Marker("PLAYBACK_STOP");
    public static final Marker PLAYBACK_ACTIVITY_STOP = new Marker("PLAYBACK_ACTIVITY_STOP");

    // Marks that an ad presentation has been created.
    public static final Marker PLAYBACK_AD_PRESENTATION_CREATED = new Marker("PLAYBACK_AD_PRESENTATION_CREATED");

    // Playback Context/Workflow Information
    public static final Marker PLAYBACK_IS_CONTINUOUS_PLAY = new Marker("PLAYBACK_IS_CONTINUOUS_PLAY");
    public static final Marker PLAYBACK_IS_ACTIVITY_REUSE = new Marker("PLAYBACK_IS_ACTIVITY_REUSE");
    public static final Marker PLAYBACK_IS_DEEP_LINK = new Marker("PLAYBACK_IS_DEEP_LINK");
    public static final Marker PLAYBACK_IS_PUSH_NOTIFICATION = new Marker("PLAYBACK_IS_PUSH_NOTIFICATION");
    public static final Marker PLAYBACK_CLIENT_PRS_CACHE_MISS = new Marker("PLAYBACK_CLIENT_PRS_CACHE_MISS");

    // VDSM playback scenario Markers.
    public static final Marker PLAYBACK_VDSM_DIALOG_SHOWN = new Marker("PLAYBACK_VDSM_DIALOG_SHOWN");
    public static final Marker PLAYBACK_VDSM_RESTRICTION_CHECK_NEEDED = new Marker("PLAYBACK_VDSM_RESTRICTION_CHECK_NEEDED");
    public static final Marker PLAYBACK_VDSM_RESTRICTIONS_CHECK_NO_UI = new Marker("PLAYBACK_VDSM_RESTRICTIONS_CHECK_NO_UI");

    // Playback Tracking Markers - could be useful for performance tracking (which uncommon/lossy path are we going through?)
    public static final Marker PLAYBACK_VIDEOMATERIALTYPE_MISSING = new Marker("PLAYBACK_VIDEOMATERIALTYPE_MISSING");
    public static final Marker PLAYBACK_IS_SEASON_TITLE_ID = new Marker("PLAYBACK_IS_SEASON_TITLE_ID");

    // Playback terminations
    public static final Marker PLAYBACKACTIVITY_TERMINATEPLAYBACK = new Marker("PLAYBACKACTIVITY_TERMINATEPLAYBACK");

    // Playback control events.
    public static final Marker PLAYBACK_PLAY_BUTTON_CLICK = new Marker("PLAYBACK_PLAY_BUTTON_CLICK");
    /**
     * Play, pause and skip actions each have several constants whose strings end in BUTTON_CLICK,
     * DPAD_CLICK or MEDIA_COMMAND, so listeners see a distinct name for each of these.
     */
    public static final Marker PLAYBACK_PLAY_MEDIA_COMMAND = new Marker("PLAYBACK_PLAY_MEDIA_COMMAND");
    public static final Marker PLAYBACK_PAUSE_BUTTON_CLICK = new Marker("PLAYBACK_PAUSE_BUTTON_CLICK");
    public static final Marker PLAYBACK_PAUSE_MEDIA_COMMAND = new Marker("PLAYBACK_PAUSE_MEDIA_COMMAND");
    public static final Marker PLAYBACK_BACK_BUTTON_CLICK = new Marker("PLAYBACK_BACK_BUTTON_CLICK");
    public static final Marker PLAYBACK_HOME_BUTTON_CLICK = new Marker("PLAYBACK_HOME_BUTTON_CLICK");
    public static final Marker PLAYBACK_SKIPBACK_BUTTON_CLICK = new Marker("PLAYBACK_SKIPBACK_BUTTON_CLICK");
    public static final Marker PLAYBACK_SKIPBACK_DPAD_CLICK = new Marker("PLAYBACK_SKIPBACK_DPAD_CLICK");
    public static final Marker PLAYBACK_SKIPFORWARD_BUTTON_CLICK = new Marker("PLAYBACK_SKIPFORWARD_BUTTON_CLICK");
    public static final Marker PLAYBACK_SKIPFORWARD_DPAD_CLICK = new Marker("PLAYBACK_SKIPFORWARD_DPAD_CLICK");
    public static final Marker PLAYBACK_SEEK_TO_MEDIA_COMMAND = new Marker("PLAYBACK_SEEK_TO_MEDIA_COMMAND");
    public static final Marker PLAYBACK_NEXTUP_BUTTON_CLICK = new Marker("PLAYBACK_NEXTUP_BUTTON_CLICK");
    public static final Marker PLAYBACK_ZOOM_BUTTON_CLICK = new Marker("PLAYBACK_ZOOM_BUTTON_CLICK");
    /**
     * The reported string is PLAYBACK_CLOSECAPTIONS_QUICK_MENU_BUTTON_CLICK, not the field name;
     * renaming the field leaves logged output unchanged, while editing the string changes what
     * every listener and log sees.
     */
    public static final Marker PLAYBACK_SUBTITLE_MENU_BUTTON_CLICK =
            new Marker("PLAYBACK_CLOSECAPTIONS_QUICK_MENU_BUTTON_CLICK");
    /**
     * Same split between field and string as the menu click above: listeners receive the
     * CLOSECAPTIONS_SETTINGS_SWITCH wording.
     */
    public static final Marker PLAYBACK_SUBTITLE_SETTINGS_SWITCH_BUTTON_CLICK =
            new Marker("PLAYBACK_CLOSECAPTIONS_SETTINGS_SWITCH_BUTTON_CLICK");

    // Playback state changes
    public static final Marker PLAYSTATE_CHANGED_TO_PLAYING = new Marker("PLAYSTATE_CHANGED_TO_PLAYING");
    /**
     * Constants in this group use a PLAYSTATE_ prefix in their strings rather than PLAYBACK_, so
     * output filtered by prefix separates these state changes from the control clicks.
     */
    public static final Marker PLAYSTATE_CHANGED_TO_PAUSED = new Marker("PLAYSTATE_CHANGED_TO_PAUSED");
    public static final Marker PLAYSTATE_CHANGED_TO_LAUNCH_NEXT_TITLE = new Marker("PLAYSTATE_CHANGED_TO_LAUNCH_NEXT_TITLE");
    public static final Marker PLAYSTATE_CHANGED_FROM_RELAUNCH_COMMAND = new Marker("PLAYSTATE_CHANGED_FROM_RELAUNCH_COMMAND");
    public static final Marker PLAYSTATE_FALLBACK_FROM_SYE_PLAYER = new Marker("PLAYSTATE_FALLBACK_FROM_SYE_PLAYER");
    public static final Marker PLAYSTATE_CHANGED_TO_ZOOMED_IN = new Marker("PLAYSTATE_CHANGED_TO_ZOOMED_IN");
    public static final Marker PLAYSTATE_CHANGED_TO_ZOOMED_OUT = new Marker("PLAYSTATE_CHANGED_TO_ZOOMED_OUT");
    /**
     * The string uses CLOSED_CAPTIONS wording, matching the
     * PLAYSTATE_CHANGED_TO_CLOSED_CAPTIONS_ON and _OFF strings in PlaybackSubtitleMetrics rather
     * than this field's SUBTITLE name.
     */
    public static final Marker PLAYSTATE_CHANGED_TO_SUBTITLE_MENU_SHOWN =
            new Marker("PLAYSTATE_CHANGED_TO_CLOSED_CAPTIONS_QUICK_MENU_SHOWN");
    /**
     * Hidden counterpart of the shown marker above, with the same closed-captions wording in its
     * string.
     */
    public static final Marker PLAYSTATE_CHANGED_TO_SUBTITLE_MENU_HIDDEN =
            new Marker("PLAYSTATE_CHANGED_TO_CLOSED_CAPTIONS_QUICK_MENU_HIDDEN");
    public static final Marker PLAYBACK_TAP_BEFORE_CONTROLS_HIDDEN =
            new Marker("PLAYBACK_TAP_BEFORE_CONTROLS_HIDDEN");
    public static final Marker PLAYBACK_TAP_BEFORE_CONTROLS_SHOWN =
            new Marker("PLAYBACK_TAP_BEFORE_CONTROLS_SHOWN");
    public static final Marker PLAYBACK_CONTROLS_SHOWN =
            new Marker("PLAYBACK_CONTROLS_SHOWN");
    public static final Marker PLAYBACK_CONTROLS_HIDDEN =
            new Marker("PLAYBACK_CONTROLS_HIDDEN");

}
