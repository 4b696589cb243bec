/*
 * Drives the share path under Robolectric. startShare reports a uiClick event and starts a chooser
 * that wraps a send intent. The test then fires the chooser's result IntentSender by hand, as the
 * system would, and the broadcast it sends to ShareIntentReceiver reports the chosen target. The
 * second test calls the receiver directly to see how components and extras map to action types. An
 * MTSEvent handler registered with the shared MetricsHolder manager collects the events and is
 * removed after each test.
 */
package com.amazon.music.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Looper;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.event.EventHandler;
import com.amazon.music.metrics.mts.MTSEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Share opens the chooser; the chooser's callback reaches ShareIntentReceiver, which reports the chosen target. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFlowTest {
    /**
     * Copy-on-write because awaitEvents reads the size while the handler appends, possibly from
     * another thread.
     */
    private final List<MTSEvent> events = new CopyOnWriteArrayList<>();
    private final EventHandler<MTSEvent, RuntimeException> handler =
            new EventHandler<MTSEvent, RuntimeException>(MTSEvent.class) {
                @Override
                public void handleEvent(MTSEvent event) {
                    // Only uiClick events are kept, so the list indices in the assertions count
                    // share reports alone.
                    if ("uiClick".equals(event.getEventName())) {
                        events.add(event);
                    }
                }
            };

    @After
    public void tearDown() {
        // The manager is reached statically through MetricsHolder, so a handler left registered
        // would keep collecting into a finished test's list.
        MetricsHolder.getManager().deregisterEventHandler(handler);
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds, then asserts the exact count, so an
        // extra event fails as surely as a missing one.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            TimeUnit.MILLISECONDS.sleep(10);
        }
        assertEquals(count, events.size());
    }

    @Test
    public void shareOpensChooserAndReportsTheChosenTarget() throws Exception {
        MetricsHolder.getManager().registerEventHandler(handler);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ArtistShareProvider(activity, "music.amazon.com", "B00ARTIST", "The Band").startShare();
        // The selectShare click is reported before any target is picked.
        awaitEvents(1);
        assertEquals("selectShare", events.get(0).getEventAttributes().get("actionType"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser carries an IntentSender under the chooser-result extra key, and firing it is
        // how the picked target gets back to the app.
        IntentSender callback = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        assertNotNull(callback);

        // The system fills in the picked component and fires the callback.
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity"));
        // sendIntent fills the callback's intent with the chosen component; the test then expects
        // exactly one broadcast, addressed to ShareIntentReceiver.
        callback.sendIntent(activity, 0, chosen, null, null);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent broadcast = sent.get(0);
        assertEquals(ShareIntentReceiver.class.getName(), broadcast.getComponent().getClassName());
        // Robolectric delivers it to the manifest's receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The second event carries the Twitter action type and the artist id the provider was
        // built with.
        awaitEvents(2);
        assertEquals("shareOnTwitter", events.get(1).getEventAttributes().get("actionType"));
        assertEquals("B00ARTIST", events.get(1).getEventAttributes().get("entityId"));
    }

    @Test
    public void receiverTellsTargetsApartAndIgnoresBroadcastsWithoutATarget() throws Exception {
        MetricsHolder.getManager().registerEventHandler(handler);
        Application app = RuntimeEnvironment.getApplication();
        ShareIntentReceiver receiver = new ShareIntentReceiver();
        Intent base = new Intent(app, ShareIntentReceiver.class).putExtra("ENTITY_ID_TYPE", "ASIN")
                .putExtra("ENTITY_TYPE", "ALBUM").putExtra("ENTITY_ID", "B0ALBUM").putExtra("REF_MARKER", "dm_sh_x");
        // Neither an intent with no extras nor the base intent (no chosen component, no
        // ACTION_TYPE) may report anything; awaitEvents(1) below fails if either did.
        receiver.onReceive(app, new Intent());
        receiver.onReceive(app, new Intent(base));
        // A Facebook component maps to shareOnFacebook.
        receiver.onReceive(app, new Intent(base).putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")));
        awaitEvents(1);
        // Twitter's package with a different activity class falls back to the generic share
        // action, so the mapping depends on the class, not only the package.
        receiver.onReceive(app, new Intent(base).putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.twitter.android", "com.twitter.android.SomeOtherActivity")));
        awaitEvents(2);
        // With no component, an ACTION_TYPE extra names the target directly, and the REF_MARKER
        // extra comes out as the refMarker attribute.
        receiver.onReceive(app, new Intent(base).putExtra("ACTION_TYPE", "SHARE_ON_TWITTER"));
        awaitEvents(3);
        assertEquals("shareOnFacebook", events.get(0).getEventAttributes().get("actionType"));
        assertEquals("share", events.get(1).getEventAttributes().get("actionType"));
        assertEquals("shareOnTwitter", events.get(2).getEventAttributes().get("actionType"));
        assertEquals("dm_sh_x", events.get(2).getEventAttributes().get("refMarker"));
    }
}
