/*
 * Maps each library audio quality to the matching PlayerAudioQuality constant from the player
 * library and back, and groups the HD, UHD and 3D constants through isKatanaQuality.
 * THREE_DIMENSIONAL alone has no player counterpart, so it can never be produced by
 * fromPlayerAudioQuality and is never treated as a Katana quality.
 */
package com.amazon.music.media.playback;

import com.amazon.digitalmusicplayback.PlayerAudioQuality;

public enum PlaybackAudioQuality {
    UNKNOWN(PlayerAudioQuality.UNKNOWN),

    LOW(PlayerAudioQuality.LOW),

    MEDIUM(PlayerAudioQuality.MEDIUM),

    HIGH(PlayerAudioQuality.HIGH),

    HD44(PlayerAudioQuality.HD44),

    HD48(PlayerAudioQuality.HD48),

    HD96(PlayerAudioQuality.HD96),

    HD192(PlayerAudioQuality.HD192),

    UHD44(PlayerAudioQuality.UHD44),

    UHD48(PlayerAudioQuality.UHD48),

    UHD96(PlayerAudioQuality.UHD96),

    UHD192(PlayerAudioQuality.UHD192),

    /** Has no matching player audio quality. */
    THREE_DIMENSIONAL(null),

    THREED_DATMOS_LOW(PlayerAudioQuality.THREED_DATMOS_LOW),

    THREED_DATMOS_MED(PlayerAudioQuality.THREED_DATMOS_MED),

    THREED_DATMOS_HIGH(PlayerAudioQuality.THREED_DATMOS_HIGH),


    THREED_S360RA_L0(PlayerAudioQuality.THREED_S360RA_L0),

    THREED_S360RA_L1(PlayerAudioQuality.THREED_S360RA_L1),

    THREED_S360RA_L2(PlayerAudioQuality.THREED_S360RA_L2),

    THREED_S360RA_L3(PlayerAudioQuality.THREED_S360RA_L3),

    ;


    /**
     * Scans constants in declaration order and returns the first whose player quality equals the
     * argument, skipping THREE_DIMENSIONAL. Example: PlayerAudioQuality.HD96 returns HD96; a null
     * argument, or a player value with no matching constant here, matches nothing and falls
     * through to HIGH.
     */
    public static PlaybackAudioQuality fromPlayerAudioQuality(PlayerAudioQuality playerAudioQuality) {
        for (PlaybackAudioQuality each : values()) {
            if (each.getPlayerAudioQuality() != null && each.getPlayerAudioQuality().equals(playerAudioQuality)) {
                return each;
            }
        }

        // default
        return HIGH;
    }

    private final PlayerAudioQuality playerAudioQuality;


    PlaybackAudioQuality(PlayerAudioQuality playerAudioQuality) {
        this.playerAudioQuality = playerAudioQuality;
    }

    public PlayerAudioQuality getPlayerAudioQuality() {
        return playerAudioQuality;
    }

    /**
     * Tests the wrapped player quality rather than this constant, so THREE_DIMENSIONAL with its
     * null value returns false before the switch. UNKNOWN, LOW, MEDIUM and HIGH reach the default
     * branch and also return false; every HD, UHD and 3D player value returns true.
     */
    public boolean isKatanaQuality() {
        if (this.playerAudioQuality == null) {
            return false;
        }

        switch (this.playerAudioQuality) {
            case THREED_S360RA_L0:
            case THREED_S360RA_L1:
            case THREED_S360RA_L2:
            case THREED_S360RA_L3:
            case THREED_DATMOS_LOW:
            case THREED_DATMOS_MED:
            case THREED_DATMOS_HIGH:
            case UHD44:
            case UHD48:
            case UHD96:
            case UHD192:
            case HD44:
            case HD48:
            case HD96:
            case HD192:
                return true;
            default:
                return false;
        }

    }
}
