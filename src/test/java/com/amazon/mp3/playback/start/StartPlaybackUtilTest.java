/*
 * Starts collection playback through StartPlaybackUtil with two observers: a listener that queues
 * each reported failure and a no-op cloud-queue handler that counts its calls. Both tests wait up
 * to 20 s for one failure and check that it is INITIATE_FAILURE and that the no-op handler was
 * never called. They differ in whether the failure carries an exception.
 */
package com.amazon.mp3.playback.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.PlaybackError;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartPlaybackUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A blocking queue lets the test thread wait for a failure reported from another thread. Each
     * entry is {error, exception}.
     */
    private final BlockingQueue<Object[]> failures = new LinkedBlockingQueue<>();
    private final PlaybackListener listener = (error, exception) -> failures.add(new Object[] {error, exception});
    /**
     * Counted by the lambda below; a nonzero value means the start called the no-op handler.
     */
    private int noOpPlays;
    private final NoOpCloudQueueClientHandler noOp = () -> noOpPlays++;

    private void startCollection(Uri uri) {
        // Every argument except the uri is fixed, and the listener and no-op handler are passed
        // last, so each test supplies only the collection uri.
        StartPlaybackUtil.startCollectionPlayback(context, "queue", uri, null, 0, false, true, null,
                PlaybackPageType.PLAYLIST_DETAIL, false, ControlSource.APP_UI, null, false, listener, false, noOp);
    }

    /** A station is ONLINE without lookup: the pattern consumer hands it to the online start, which finds no library item. */
    @Test
    public void collectionStartGoesThroughThePatternConsumer() throws Exception {
        startCollection(MediaProvider.Station.getContentUri("A1B2C3"));
        // poll returns null if nothing arrives within 20 s, and assertNotNull turns that into a
        // failure instead of a hang.
        Object[] failure = failures.poll(20, TimeUnit.SECONDS);
        assertNotNull(failure);
        assertEquals(PlaybackError.INITIATE_FAILURE, failure[0]);
        // The station path reports its failure without an exception.
        assertNull(failure[1]);
        assertEquals(0, noOpPlays);
    }

    /** A uri that names no collection has no interaction pattern: the start ends in the error branch, with its cause. */
    @Test
    public void unknownCollectionFailsWithCause() throws Exception {
        startCollection(Uri.parse("content://com.amazon.mp3/nothing/here"));
        Object[] failure = failures.poll(20, TimeUnit.SECONDS);
        assertNotNull(failure);
        assertEquals(PlaybackError.INITIATE_FAILURE, failure[0]);
        // String.valueOf turns a null message into "null", so a missing message fails the contains
        // check instead of throwing.
        assertTrue(String.valueOf(((Exception) failure[1]).getMessage()).contains("Play Queue Interaction Pattern is null"));
        assertEquals(0, noOpPlays);
    }
}
