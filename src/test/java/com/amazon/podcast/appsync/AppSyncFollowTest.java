/*
 * Exercises follow writes that go through the SOA engine into AppSync, backed by an in-memory Room
 * database. Each test sends WriteMethods on the follow-sync queue through write. write then issues
 * a flush read, so the queued write has run before the assertions read the follows table or the
 * operations client state. The first test stores a follow and sees its single operation handed out
 * once. The second shows how time conditions and metadata-only writes change a stored follow
 * without queueing operations.
 */
package com.amazon.podcast.appsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Podcast.FollowInterface.v1_0.FollowMetadataWriteElement;
import Podcast.FollowInterface.v1_0.FollowOperationsClientState;
import Podcast.FollowInterface.v1_0.FollowWriteElement;
import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.TimeConditionElement;
import TorviLor.v1_0.WriteElement;
import TorviLor.v1_0.WriteMethod;

import android.app.Application;

import androidx.room.Room;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.downloads.Downloads;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.storage.PodcastRoomDatabase;
import com.amazon.soa.core.Engine;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Follow a show: a template's follow write goes through the SOA engine to AppSync and the follow tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSyncFollowTest {
    private Application context;
    private PodcastRoomDatabase db;
    private Engine engine;
    private AppSync appSync;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fresh in-memory database for each test; main-thread queries are allowed so the test
        // can read the DAO directly.
        db = Room.inMemoryDatabaseBuilder(context, PodcastRoomDatabase.class).allowMainThreadQueries().build();
        engine = new Engine();
        // Podcast.create builds the download facade before AppSync; its full bootstrap is not needed here
        final Field downloads = Podcast.class.getDeclaredField("downloads");
        downloads.setAccessible(true);
        downloads.set(null, new Downloads(engine, context));
        appSync = new AppSync(engine, context, db);
    }

    @After
    public void tearDown() {
        // Closing the database each test keeps in-memory state from carrying into the next.
        db.close();
    }

    /**
     * A follow write whose title is "Title " plus the id, so a stored title can be traced back to
     * the write.
     */
    private static FollowWriteElement show(final String id, final boolean followed) {
        return FollowWriteElement.builder().withId(id).withTitle("Title " + id).withImage("img")
                .withPublisher("pub").withFollowed(followed).build();
    }

    /** Sends a write from a template (any owner: the write is a global method) and waits for the follow sync. */
    private void write(final WriteElement element, final ConditionElement condition) {
        engine.handleMethod("TemplateOwner", WriteMethod.builder().withQueue(Queues.followSync())
                .withElement(Collections.singletonList(element)).withCondition(condition).build());
        appSync.follow().read(context, "flush"); // runs after the queued write on the sync's executor
    }

    private int pendingOperations() {
        // Each call reads the client state afresh; as the first test shows, a read hands the
        // pending operations out, so the next read counts zero.
        final FollowOperationsClientState state = (FollowOperationsClientState) appSync.follow()
                .clientState(FollowOperationsClientState.class.getCanonicalName()).getClientState();
        return state.getOperations().size();
    }

    @Test
    public void followFromATemplateIsStoredAndReportedOnce() {
        // Unconditional follow write for show-1.
        write(show("show-1", true), null);

        final Follow follow = db.followsDao().get("show-1");
        assertTrue(follow.isFollowed());
        assertEquals("Title show-1", follow.getTitle());
        // the operation is handed to the server once, then it is in flight
        assertEquals(1, pendingOperations());
        assertEquals(0, pendingOperations());
    }

    @Test
    public void conditionalWritesKeepTheNewerStateAndQueueNoOperation() {
        // Stored with updated time 2000; the next write, stamped 1000, is older.
        write(show("show-2", true), TimeConditionElement.builder().withUpdatedTime(2000L).build());
        write(show("show-2", false), TimeConditionElement.builder().withUpdatedTime(1000L).build());
        assertTrue(db.followsDao().get("show-2").isFollowed()); // older server state refused
        // A write with the same time 2000 wins, so only a strictly older time is refused.
        write(show("show-2", false), TimeConditionElement.builder().withUpdatedTime(2000L).build());
        assertEquals(false, db.followsDao().get("show-2").isFollowed()); // equal time overwrites
        assertEquals(2000L, db.followsDao().get("show-2").getUpdatedTime());
        // The conditioned writes leave no operation pending, unlike the unconditional follow in
        // the first test.
        assertEquals(0, pendingOperations());

        // metadata alone never creates a follow, but updates a stored one
        write(FollowMetadataWriteElement.builder().withId("unknown").withTitle("x").build(), null);
        assertNull(db.followsDao().get("unknown"));
        write(FollowMetadataWriteElement.builder().withId("show-2").withTitle("Renamed").build(), null);
        assertEquals("Renamed", db.followsDao().get("show-2").getTitle());
        // The rename leaves the followed flag from the last conditional write as it was.
        assertEquals(false, db.followsDao().get("show-2").isFollowed());
    }
}
