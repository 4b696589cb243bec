// Stand-in for ExoPlayer 2.7's AdaptiveMediaSourceEventListener, which ExoPlayer 2.14.2 (the version served)
// no longer has; in 2.7 it was already only a deprecated name for MediaSourceEventListener, its successor.
package com.google.android.exoplayer2.source;

@Deprecated
public interface AdaptiveMediaSourceEventListener extends MediaSourceEventListener {
}
