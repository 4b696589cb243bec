/*
 * Round-trips a single-threaded and a multi-threaded queue through Jackson, reading each back
 * through the Queue base type, and checks each comes back equal to what was written.
 */
package ValdeRen.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/** Template messages name the queue they run on; the kind of queue travels with its id. */
public class QueueTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void queueIsReadBackAsTheSameKindWithTheSameId() throws Exception {
        Queue single = ImmutableSingleThreadedQueue.builder().id("ST_HTTP").build();
        Queue multi = ImmutableMultiThreadedQueue.builder().id("ST_HTTP").build();

        assertEquals(single, mapper.readValue(mapper.writeValueAsString(single), Queue.class));
        assertEquals(multi, mapper.readValue(mapper.writeValueAsString(multi), Queue.class));
        // Both share the id ST_HTTP, so this shows the kind of queue, not the id, is what tells
        // them apart.
        assertNotEquals(single, multi);
    }
}
