/*
 * Holds every argument of one play-queue setup request in final fields, so the request can be
 * handed to another thread or queue and run later. When run is called, it passes the fields
 * unchanged, in constructor order, to the sequencer's performSetup.
 */
package com.amazon.mp3.playback.harley;

import android.net.Uri;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;

public final class PlayQueueSetupRunnable implements Runnable {
    public final PlayQueueSequencer sequencer;
    public final Uri uri;
    public final String selection;
    public final String[] selectionArgs;
    public final String sortOrder;
    public final boolean shuffle;
    public final int position;
    public final PlaybackMetricInformation information;
    public final boolean autoPlay;
    public final boolean allowRecovery;
    public final MusicTrack track;
    public final Object object;

    public PlayQueueSetupRunnable(
        PlayQueueSequencer sequencer,
        Uri uri,
        String selection,
        String[] selectionArgs,
        String sortOrder,
        boolean shuffle,
        int position,
        PlaybackMetricInformation information,
        boolean autoPlay,
        boolean allowRecovery,
        MusicTrack track,
        Object object) {

        this.sequencer = sequencer;
        this.uri = uri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        this.shuffle = shuffle;
        this.position = position;
        this.information = information;
        this.autoPlay = autoPlay;
        this.allowRecovery = allowRecovery;
        this.track = track;
        this.object = object;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes this runnable. Null arrays, null strings and a null
        // track or object reach performSetup exactly as the constructor received them, because
        // nothing here checks or copies them.
        sequencer.performSetup(uri, selection, selectionArgs, sortOrder, shuffle, position, information, autoPlay, allowRecovery, track, object);
    }
}
