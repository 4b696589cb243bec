/*
 * Inherits listener storage from SetListenerProxy and adds nothing of its own; the factory
 * installs it as the context's scrub listener.
 */
package com.amazon.video.sdk.avod.playbackclient.control;

import com.amazon.avod.listeners.SetListenerProxy;

public class PlaybackSpeedScrubResultListenerProxy extends SetListenerProxy<PlaybackSpeedScrubResultListener>
        implements PlaybackSpeedScrubResultListener {

}
