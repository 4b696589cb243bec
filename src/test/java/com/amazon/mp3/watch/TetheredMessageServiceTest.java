/*
 * Checks that the watch-message listener forwards only messages on the `/wearos` path to
 * WatchSessionService, passing along the payload as text, the sending node and the request id.
 * Each message is built by `event`, which fixes the request id and source node so the started
 * intent's extras can be compared to known values.
 */
package com.amazon.mp3.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TetheredMessageServiceTest {

    /**
     * The anonymous MessageEvent fixes request id 7 and node "watch-node"; `getData` encodes with
     * the platform default charset.
     */
    private static MessageEvent event(String path, String data) {
        return new MessageEvent() {
            @Override public int getRequestId() { return 7; }
            @Override public String getPath() { return path; }
            @Override public byte[] getData() { return data.getBytes(); }
            @Override public String getSourceNodeId() { return "watch-node"; }
        };
    }

    @Test
    public void watchMessagesOnTheWearosPathAreHandedToTheSessionService() {
        Application app = RuntimeEnvironment.getApplication();
        // `create()` runs the service's onCreate, so the listener is set up as the system would
        // leave it.
        TetheredMessageService service = Robolectric.buildService(TetheredMessageService.class).create().get();

        service.onMessageReceived(event("/other", "{}"));
        // A message on any other path must start nothing; the queue of started services stays
        // empty.
        assertNull(shadowOf(app).getNextStartedService());

        service.onMessageReceived(event("/wearos", "{\"methods\":\"\"}"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WatchSessionService.class.getName(), started.getComponent().getClassName());
        // The payload bytes arrive back as a String extra, matching the JSON text exactly.
        assertEquals("{\"methods\":\"\"}", started.getStringExtra("message"));
        assertEquals("watch-node", started.getStringExtra("nodeId"));
        assertEquals(7, started.getIntExtra("requestId", -1));
    }
}
