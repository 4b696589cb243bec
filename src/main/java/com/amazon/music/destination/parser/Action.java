package com.amazon.music.destination.parser;

/**
 * Possible values for the "action" segment of the DeepLink spec.
 */
public enum Action {

    PLAY("play"),
    PLAYFULL("playfull"),
    DOWNLOAD("download"),
    HIGHLIGHT("highlight"),
    PLAY_SHUFFLE("playshuffle"),
    RENEW("renew"),
    PLAY_SPOTLIGHT("playspotlight"),
    PLAY_MUSIC_EXPERIENCE("playmusicexperience"),
    SHARE("share");

    private String value;

    Action(String action) {
        this.value = action;
    }

    /**
     * Return an Action enum value based on the given input string,
     * or null if none matches.
     */
    public static Action fromString(String s) {
        // Matches case-sensitively, so "Play" returns null rather than PLAY.
        for (Action action : values()) {
            if (action.value.equals(s)) {
                return action;
            }
        }
        // Callers must handle null for unknown or absent actions.
        return null;
    }
}
