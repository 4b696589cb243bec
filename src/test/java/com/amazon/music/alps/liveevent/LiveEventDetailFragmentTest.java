package com.amazon.music.alps.liveevent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.navigation.ALPSFragmentLoader;
import com.amazon.mp3.activity.navigation.FragmentController;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp4.R;
import com.amazon.music.platform.Outcome;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FireFlyServiceProvider;
import com.apollographql.apollo3.api.Operations;
import com.apollographql.apollo3.api.Query;
import com.apollographql.apollo3.api.json.MapJsonWriter;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J9, live events: the event page, opened as the live event destination opens it (its intent, through the home
 * screen's ALPS loader into the screen container), fetches its event through the located FireFly GraphQL service
 * and shows the event's name in its header; an event the service does not know shows the page's error view.
 * The service's endpoint is a constant with no setting, so the located service here is the test's: it answers in
 * the GraphQL response form, from the query's own request variables, once the page is up.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventDetailFragmentTest {

    /** Knows one upcoming event, ev-42; any other id is answered with a null liveEvent. Answers once let through. */
    static class EventService implements FireFlyServiceProvider {
        final CountDownLatch roundTrip = new CountDownLatch(1);

        @Override
        public Object query(Query queryData, Map httpHeaders, Continuation continuation) {
            MapJsonWriter request = new MapJsonWriter();
            Operations.composeJsonRequest(queryData, request);
            Object id = ((Map<?, ?>) ((Map<?, ?>) request.root()).get("variables")).get("id");
            String event = !"ev-42".equals(id) ? "null" : "{\"__typename\":\"LiveEvent\",\"id\":\"ev-42\",\"name\":\"Summer Stage\","
                    + "\"status\":\"UPCOMING\",\"startDate\":\"2030-06-01T20:00:00Z\",\"endDate\":\"2030-06-01T23:00:00Z\"}";
            try {
                roundTrip.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new Outcome.Success<>(Operations.parseJsonResponse(queryData, "{\"data\":{\"liveEvent\":" + event + "}}"));
        }

        @Override
        public Object query(Query queryData, Continuation continuation) {
            return query(queryData, null, continuation);
        }
    }

    @Test
    public void theEventPageShowsTheFetchedEventOrItsErrorView() throws Exception {
        EventService service = new EventService();
        Providers.getProviderInstances().put(FireFlyServiceProvider.class.getName(), service);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the launcher's part: its foreground start (ForegroundLaunchInitializationTask) builds the app's style sheet
        StyleSheetProvider.initializeStyleSheet(activity);
        StyleSheetProvider.getStyleSheetObservable().timeout(30, TimeUnit.SECONDS).toBlocking().first();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.music_screen_container);
        activity.setContentView(container);
        ALPSFragmentLoader loader = new ALPSFragmentLoader(activity, new FragmentController(activity, R.id.music_screen_container));

        assertTrue(open(loader, "ev-42"));
        // the answer comes once the page is up and waits for it (the page builds its rows only if its style sheet came first)
        assertTrue(await(container, () -> container.findViewById(R.id.loading_view).isShown()));
        Thread.sleep(200);
        service.roundTrip.countDown();
        assertTrue("the page does not show the event's name", await(container, () -> shows(container, "Summer Stage")));

        assertTrue(open(loader, "ev-0"));
        assertTrue("no error view for an unknown event", await(container, () -> container.findViewById(R.id.error_view).isShown()));
        assertFalse(container.findViewById(R.id.main_content).isShown());
    }

    private static boolean open(ALPSFragmentLoader loader, String eventId) {
        Intent intent = new Intent();
        LiveEventDetailFragment.Companion.initLiveEventDetailIntent(intent, new LiveEventDetailDestination(eventId, "r", "t"));
        return loader.navigateFromIntent(intent);
    }

    private static boolean await(View root, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
