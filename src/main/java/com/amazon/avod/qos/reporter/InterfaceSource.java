package com.amazon.avod.qos.reporter;

/**
 * Which side of the playback experience raised an interface event (a spinner, a card, a notification), so that a
 * show and its matching hide can be paired in the reported events.
 */
public enum InterfaceSource {
    /** The player itself: its controls, cards and overlays. */
    Player,
    /** The hosting application, outside the player's own views. */
    Application
}
