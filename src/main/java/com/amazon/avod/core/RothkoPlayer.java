package com.amazon.avod.core;

import com.amazon.video.sdk.player.Player;

/**
 * Marker type to identify Rothko player type
 */
public interface RothkoPlayer extends Player {
}
