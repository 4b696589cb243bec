package com.amazon.avod.playback.sye.events;

/**
 * The network blocks the UDP traffic of the Sye live player, so playback falls back to the regular live
 * player.
 */
public class SyeUDPBlockEvent {
}
