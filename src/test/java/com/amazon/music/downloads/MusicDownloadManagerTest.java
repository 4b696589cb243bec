package com.amazon.music.downloads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.amazon.mp3.download.NoOpDownloadCoordinatorWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicDownloadManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The manager works on its own thread: waits until the request reaches the state (null = gone). */
    private static void awaitState(MusicDownloadManager manager, String id, DownloadState state) throws Exception {
        DownloadState now = null;
        // Up to 50 tries, 100 ms apart (about 5 s). On timeout, the final assertEquals reports the
        // last state seen.
        for (int i = 0; i < 50; i++) {
            Item item = manager.getItem(id);
            now = item == null ? null : item.getDownloadState();
            // A reference comparison is enough for enum values, and it also matches null.
            if (now == state) {
                return;
            }
            Thread.sleep(100);
        }
        assertEquals(state, now);
    }

    /**
     * A track download is queued and handed to the coordinator (the app's no-op one until the engine loads); a pause
     * waits for the coordinator's answer. The request is kept in the database: a new manager (the next process) picks
     * it up and downloads again. A cancelled one is gone for good.
     */
    @Test
    public void downloadIsQueuedPausedKeptAcrossRestartsAndCancelled() throws Exception {
        Item track = new Item.Builder().addAsin("B0TRACK1").addDestinationUri("file:///music/B0TRACK1")
                .addDestinationDirectory("/music").addPriorityInfo(new PriorityInfo("HIGH", "user")).build();
        // The no-op coordinator never finishes a download, so the request stays DOWNLOADING and a
        // pause stays PAUSING.
        MusicDownloadManager manager = new MusicDownloadManager(context, NoOpDownloadCoordinatorWrapper.INSTANCE);
        manager.download("B0TRACK1", track);
        awaitState(manager, "B0TRACK1", DownloadState.DOWNLOADING);
        manager.pause("B0TRACK1");
        awaitState(manager, "B0TRACK1", DownloadState.PAUSING);

        // A second manager on the same context reads the same database. The paused request comes
        // back and is downloaded again.
        MusicDownloadManager restarted = new MusicDownloadManager(context, NoOpDownloadCoordinatorWrapper.INSTANCE);
        awaitState(restarted, "B0TRACK1", DownloadState.DOWNLOADING);

        restarted.cancel("B0TRACK1");
        // null means the request has been removed.
        awaitState(restarted, "B0TRACK1", null);
        MusicDownloadManager afterCancel = new MusicDownloadManager(context, NoOpDownloadCoordinatorWrapper.INSTANCE);
        // Gives the new manager's thread time to load from the database; without the wait, the
        // absence could be read before any load happened.
        Thread.sleep(1000);
        assertEquals(null, afterCancel.getItem("B0TRACK1"));
    }
}
