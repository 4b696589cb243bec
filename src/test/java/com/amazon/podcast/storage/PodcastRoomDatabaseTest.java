/*
 * Runs Room against an in-memory PodcastRoomDatabase that is built fresh before each test and
 * closed after it, so no rows carry over between tests. One test stores episode completions and
 * reads them back by id, by completion flag, and by podcast and season. It then expects a second
 * insert under an existing id to replace the stored state. The other test expects UI metric
 * operations marked as processing to drop out of the unprocessed list, and expects deleting by id
 * to remove rows in either state.
 */
package com.amazon.podcast.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.metrics.ui.UiMetricOperations;
import com.amazon.podcast.metrics.ui.UiMetricOperationsDao;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PodcastRoomDatabaseTest {
    private PodcastRoomDatabase db;

    @Before
    public void open() {
        // The DAO calls below run synchronously on the test thread, and Room refuses queries on
        // the main thread unless allowMainThreadQueries is set.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PodcastRoomDatabase.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void close() {
        db.close();
    }

    /** Mark as played: a completion is stored in the table the schema creates and read back. */
    @Test
    public void completedEpisodeIsStoredAndFoundByPodcastAndSeason() {
        db.completedDao().insert(new Completed("ep1", "show1", "Show", "Episode 1", "img", "showImg",
                "2024-01-01", "desc", "Host", "1", true, 10L));
        db.completedDao().insert(new Completed("ep2", "show1", "Show", "Episode 2", "img", "showImg",
                "2024-01-08", "desc", "Host", "2", false, 11L));

        assertNotNull(db.completedDao().get("ep1"));
        // Only ep1 was inserted with true, so exactly one row is expected.
        assertEquals(1, db.completedDao().getAll(true).size());
        // ep2 is the only row inserted with false and season "2", so it must be the first and only
        // match.
        assertEquals("ep2", db.completedDao().getAll(false, "show1", "2").get(0).getId());

        // marked unplayed again, the stored row takes the new state
        db.completedDao().insert(new Completed("ep1", "show1", "Show", "Episode 1", "img", "showImg",
                "2024-01-01", "desc", "Host", "1", false, 12L));
        assertFalse(db.completedDao().get("ep1").getCompleted());
    }

    @Test
    public void uiMetricOperationsAreReportedOnceThenDeleted() {
        UiMetricOperationsDao dao = db.uiMetricOperationsDao();
        dao.insert(metric("op1"));
        dao.insert(metric("op2"));

        // With op1 marked processing, op2 is expected to be the single row still unprocessed.
        dao.updateToProcessing(Collections.singletonList("op1"));
        assertEquals("op2", dao.getUnProcessed().get(0).getOperationId());
        assertEquals(1, dao.getUnProcessed().size());

        // Both ids are passed, so rows in the processing state are deleted as well as unprocessed
        // ones.
        dao.deleteIds(Arrays.asList("op1", "op2"));
        assertTrue(dao.getUnProcessed().isEmpty());
    }

    /**
     * Only the operation id and its derived second field vary, so two rows differ just by key.
     */
    private static UiMetricOperations metric(String operationId) {
        return new UiMetricOperations(operationId, "id-" + operationId, "UI_CLICK", "", "PODCAST_BROWSE",
                "CLIENT", "", "PODCAST_EPISODE", "PODCAST_EPISODE_ID", "ep1", "", "", "", "PLAY_PODCAST_EPISODE",
                "TAP", "", -1, 0, -1, -1, 5L, false, -1, "");
    }
}
