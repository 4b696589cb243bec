package com.amazon.avod.playbackclient.subtitle;

import com.amazon.avod.playbackclient.listeners.BasePlaybackStateEventListener;

/**
 * Class responsible for reporting subtitle events.
 */
public class SubtitleEventReporter extends BasePlaybackStateEventListener {
}
