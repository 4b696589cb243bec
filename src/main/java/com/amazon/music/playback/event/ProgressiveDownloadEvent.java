/*
 * Mutable record pairing a track content URI with its measured transfer speed.
 */
package com.amazon.music.playback.event;

import android.net.Uri;

public final class ProgressiveDownloadEvent {
    public Uri trackContentUri;
    public long transferSpeed;
}
