package com.amazon.avod.content.urlvending;

/**
 * The content can't go on (its last chunk was played, or a failover rule says to stop): the player should close.
 * Posted on the content event bus; the event carries nothing beyond its type.
 */
public class ClosePlayerEvent {
}
