/*
 * Runs one end-to-end pass against LocalMusicBackend. Two events and a stream are seeded, the app
 * is driven to the home screen, and each link is sent to DeeplinkHandlerActivity and followed with
 * StartDriver to the screen it opens. The first checks run under the weblab's default routing. The
 * test then locks the weblab to T1 and repeats the event checks, so the order of the blocks
 * matters. await, shows and link turn each check into a bounded wait for visible text or an error
 * view.
 */
package com.amazon.music.alps.liveevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import Touch.WidgetsInterface.v1_0.EventHeaderElement;

import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.platform.providers.WeblabProviderImpl;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.explore.activity.LiveStreamActivity;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;
import com.amazon.music.skyfire.core.network.Mappers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live events: signed in, with the weblab as the app gets it, a /live/events/<id> link opens the explore service's
 * event page in the home screen (the backend stand-in, where explore.endpoint points, answers it), which shows the
 * event's name and date; an event the service does not know shows the page's error view. In the event page treatment
 * the link (also one without ref and tag) opens the ALPS event page, which fetches the event from the FireFly GraphQL
 * service (the stand-in, where the setting firefly.endpoint points) and shows its name, or its error view for an
 * unknown event. A /live/streams/<id> link opens the live stream screen, whose template the explore service (the
 * stand-in) answers for the stream added under that id; an unknown stream shows the screen's error view.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventDetailFragmentTest {

    @Test
    public void anEventLinkOpensItsPageOrItsErrorView() throws Exception {
        StartDriver.connect();
        // Two events with different names are seeded so that each page can be checked both for its
        // own name and for the absence of the other one's.
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addLiveEvent("ev-42", "Summer Stage", "UPCOMING", "2030-06-01T20:00:00Z", "2030-06-01T23:00:00Z");
        backend.addLiveEvent("ev-43", "Winter Hall", "UPCOMING", "2030-12-01T20:00:00Z", "2030-12-01T23:00:00Z");
        // The stream's video address given here is what the stream screen must later load into its
        // WebView.
        backend.addLiveStream("ls-1", "Summer Stage Live", "https://video.example/ls-1");
        // The home screen is reached first so that every link below is opened while signed in. A
        // signed-out link goes to the launcher instead, as the navigation test shows.
        StartDriver.follow(LauncherActivity.class, 60_000);

        // the weblab's default treatment: the explore service's event page
        Activity explore = StartDriver.follow(link("events/ev-43"), 30_000);
        View gallery = explore.findViewById(R.id.music_screen_container);
        // The name is awaited because the page fills in only after the service answers. Once the
        // name shows, the date and the absence of the other event are checked without waiting.
        assertTrue("the page does not show the event's name", await(() -> shows(gallery, "Winter Hall")));
        assertTrue("the page does not show the event's date", shows(gallery, "Dec 1, 2030 \u2022 8:00 PM UTC"));
        assertFalse(shows(gallery, "Summer Stage"));
        Activity unknownExplore = StartDriver.follow(link("events/ev-0"), 30_000);
        View noEvent = unknownExplore.findViewById(R.id.music_screen_container);
        // For an id the backend was not given, the error view must show. The check that follows
        // confirms that the earlier event's name is not on this screen.
        assertTrue("no error view for an unknown event", await(() -> noEvent.findViewById(R.id.error_view).isShown()));
        assertFalse(shows(noEvent, "Winter Hall"));

        // the developer settings' weblab override puts this device into the event page's treatment (its default is the explore page)
        ((WeblabProviderImpl) Providers.INSTANCE.get(WeblabProvider.class)).lockWeblab("DM_ALPS_FESTIVAL_MOBILE_476376", "T1");

        // a link without ref and tag
        Activity home = StartDriver.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/live/events/ev-42"))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkHandlerActivity.class), 30_000);
        // From here on the weblab is locked to T1, so the same path reaches the other event page.
        // Only the name is awaited before the negative check.
        View container = home.findViewById(R.id.music_screen_container);
        assertTrue("the page does not show the event's name", await(() -> shows(container, "Summer Stage")));
        assertFalse(shows(container, "Winter Hall"));

        Activity unknown = StartDriver.follow(link("events/ev-0"), 30_000);
        View page = unknown.findViewById(R.id.music_screen_container);
        assertTrue("no error view for an unknown event", await(() -> page.findViewById(R.id.error_view).isShown()));
        // Under T1 the unknown event's page shows its error view in place of main_content, which
        // must stay hidden.
        assertFalse(page.findViewById(R.id.main_content).isShown());

        // a live stream link opens the stream's screen, which plays the stream's page that the explore service answered for it
        Activity stream = StartDriver.follow(link("streams/ls-1"), 30_000);
        // A streams path opens LiveStreamActivity as its own screen, not the home screen's
        // container that event links use.
        assertEquals(LiveStreamActivity.class, stream.getClass());
        WebView video = stream.findViewById(com.amazon.music.explore.R.id.video_view);
        // The WebView's shadow records the last address passed to it, and await waits until that
        // equals the stream address seeded above.
        assertTrue(await(() -> "https://video.example/ls-1".equals(shadowOf(video).getLastLoadedUrl())));
        assertTrue(video.isShown());
        assertFalse(stream.findViewById(com.amazon.music.explore.R.id.error_view).isShown());
        // a stream the service does not know shows the screen's error view
        Activity noStream = StartDriver.follow(link("streams/ls-0"), 30_000);
        assertTrue(await(() -> noStream.findViewById(com.amazon.music.explore.R.id.error_view).isShown()));
        // For an unknown stream the roles swap: the error view shows and the video view stays
        // hidden.
        assertFalse(noStream.findViewById(com.amazon.music.explore.R.id.video_view).isShown());

        // an event header whose buttons come as a JSON null is read as one with none, as when they are left out
        EventHeaderElement header = Mappers.mapper().readValue("{\"interface\":\"Touch.WidgetsInterface.v1_0.EventHeaderElement\","
                + "\"primaryText\":\"Summer Stage\",\"startTime\":1906401600000,\"endTime\":1906412400000,\"daysText\":\"Days\","
                + "\"hoursText\":\"Hours\",\"minutesText\":\"Minutes\",\"secondsText\":\"Seconds\",\"buttons\":null}", EventHeaderElement.class);
        assertEquals("Summer Stage", header.primaryText());
        // The mapper must turn a JSON null for buttons into an empty list, so buttons() can be
        // used without a null check, while primaryText is read as usual.
        assertTrue(header.buttons().isEmpty());
    }

    /** A shared link (with its ref marker and associate tag). */
    private static Intent link(String path) {
        // Every link built here carries the same ref and tag parameters, so together with the bare
        // link above both forms are covered. setClass sends the intent straight to
        // DeeplinkHandlerActivity rather than through intent resolution.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/live/" + path + "?ref=dm_sh_live&tag=shared"))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkHandlerActivity.class);
    }

    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper and tests the condition up to 300 times, 50 ms apart, about 15
        // seconds in all. It returns false rather than throwing, so the caller's assertion message
        // says what was missing.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // A match needs a TextView that is shown and whose text equals the string exactly. isShown
        // also fails when any ancestor is hidden, so text inside a hidden container never matches.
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
