/*
 * Two Robolectric tests. One signs in through the launcher against a seeded LocalMusicBackend and
 * walks from the feed to profile pages and the contact import page. The other runs
 * CustomerLookupViewModel against a local HTTP server whose replies arrive out of order. The
 * on-screen checks poll: waitForTexts pumps the main looper every 100 ms and gathers the shown
 * TextView texts through the recursive texts helper until every wanted string appears. If 30
 * seconds pass first, it fails.
 */
package com.amazon.mp3.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.catalog.fragment.BrushFragment;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.styles.DefaultStyleSheet;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.connect.IdentityProvider;
import com.amazon.music.connect.contacts.ContactImportWebViewActivity;
import com.amazon.music.connect.customerlookup.viewmodels.CustomerLookupViewModel;
import com.amazon.music.connect.feed.ActivityFeedFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

/**
 * Social: the shipped configuration gives the customer profiles and the activity feed; the header's feed
 * button opens the feed in the home screen, which lists what the feed service (LocalMusicBackend, at the app's feed
 * endpoint setting) answers, and its follow row opens the follower's profile; a /profiles/ID link opens that profile's
 * page, its name and its public playlists as the catalog's page service answers them, and a link to a profile nobody
 * has shows the page's empty view. The contact import page outlives a rotation, and the customer lookup's suggestions
 * follow the newest text.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedAndProfileTest {

    @Test
    public void feedListsTheFeedServiceItemsAndProfileLinksOpenTheProfilePage() throws Exception {
        // The profile, playlists, release and follower are all seeded before StartDriver.follow
        // launches the app, so the first feed and page requests find them.
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addProfile("PROFILE1", "Road Tripper");
        backend.addProfilePlaylist("PROFILE1", "PLAYLIST1", "Highway Songs");
        backend.addProfilePlaylist("PROFILE1", "PLAYLIST2", "Night Drive");
        backend.addNewRelease("ARTIST1", "The Rivers", "B0RIVERS01", "Delta Lights");
        backend.addFollower("PROFILE1");
        FragmentActivity home = (FragmentActivity) StartDriver.follow(LauncherActivity.class, 60_000);
        // Both capability checks come right after launch, so a configuration without these
        // features fails here rather than at a missing view later.
        assertTrue(AmazonApplication.getCapabilities().isCustomerProfileSupported());
        assertTrue(AmazonApplication.getCapabilities().isActivityFeedSupported());

        // One idle is enough to commit the fragment change for the container; the feed's items
        // arrive later and are polled for by waitForTexts.
        home.findViewById(R.id.feed_button).performClick();
        ShadowLooper.idleMainLooper();
        Fragment feed = home.getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
        assertTrue(String.valueOf(feed), feed instanceof ActivityFeedFragment);
        List<String> texts = waitForTexts(home, "Road Tripper started following you.", "The Rivers - Delta Lights");
        // "New Release" is not one of the seeded strings, so it is checked against the collected
        // texts instead of being waited for.
        assertTrue(texts.toString(), texts.contains("New Release"));

        // The follow row (the newest item, first) opens the follower's profile page.
        RecyclerView rows = feed.getView().findViewById(com.amazon.music.connect.R.id.list_view);
        // Under Robolectric a started activity is recorded, not launched, so the click is checked
        // through getNextStartedActivity. The intent must target the home activity and carry the
        // brush URI built from the follower's id, "profile/full/" followed by PROFILE1.
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent profile = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("the follow row opened nothing", profile);
        assertEquals(MusicHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("profile/full/PROFILE1", profile.getStringExtra("brush_uri_extra"));

        // The link is routed through DeeplinkHandlerActivity. The test expects it to end in a home
        // activity whose container holds a BrushFragment with the same brush URI the follow row
        // used.
        Activity opened = StartDriver.follow(link("PROFILE1"), 30_000);
        assertEquals(MusicHomeActivity.class, opened.getClass());
        Fragment page = ((FragmentActivity) opened).getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
        assertTrue(String.valueOf(page), page instanceof BrushFragment);
        assertEquals("profile/full/PROFILE1", page.getArguments().getString("brush_uri_extra"));
        texts = waitForTexts(opened, "Road Tripper", "Public playlists", "Highway Songs", "Night Drive");
        // The "2" matches the two playlists seeded for PROFILE1.
        assertTrue(texts.toString(), texts.contains("2"));

        // NOBODY has no seeded profile, so the page falls back to its empty layout. The loop polls
        // that view's visibility by id, because there is no text to wait for.
        Activity unknown = StartDriver.follow(link("NOBODY"), 30_000);
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && !unknown.findViewById(R.id.empty_layout).isShown(); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(unknown.findViewById(R.id.empty_layout).isShown());

        // The contact import page is rebuilt after a rotation.
        ActivityController<ContactImportWebViewActivity> contacts = Robolectric.buildActivity(ContactImportWebViewActivity.class,
                ContactImportWebViewActivity.start(home, "C1", null, "US", "sync", "dm_ci")).setup();
        // recreate destroys and rebuilds the activity as a configuration change does. The new
        // instance's web view must still have loaded the sync page derived from the start
        // arguments.
        contacts.recreate();
        WebView web = contacts.get().findViewById(com.amazon.music.connect.R.id.WebView);
        assertEquals("https://webhost.example/sync", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** Typing on, the lookup suggestions are those of the newest text, even when an older text's answer comes last. */
    @Test
    @Config(application = Application.class)
    public void lookupSuggestionsFollowTheNewestText() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // endpoint. The cached thread pool serves the held "ro" reply and the "roa" reply at the
        // same time instead of queuing one behind the other.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The text after "query=" is echoed with "ad" appended. For example, query=roa answers
            // ["roaad"] and query=ro answers ["road"].
            String text = exchange.getRequestURI().getQuery().substring("query=".length());
            // Holding the "ro" reply for one second makes it arrive after the "roa" reply, even
            // though it was asked first.
            LockSupport.parkNanos(text.equals("ro") ? 1_000_000_000L : 0); // the older text's answer comes last
            byte[] body = ("[\"" + text + "ad\"]").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A dynamic proxy answers every IdentityProvider call with the string "x", so the view
        // model can be built without a signed-in app.
        IdentityProvider identity = (IdentityProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IdentityProvider.class}, (proxy, method, args) -> "x");
        CustomerLookupViewModel lookup = new CustomerLookupViewModel(identity, new DefaultStyleSheet(RuntimeEnvironment.getApplication()),
                Map.of("suggestionsEndpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/suggestions"));
        lookup.fetchCustomerSuggestions("ro");
        // The 200 ms gap gives the "ro" request time to start before "roa" is asked, so the two
        // requests really overlap.
        Thread.sleep(200);
        lookup.fetchCustomerSuggestions("roa");
        // The loop always runs the full three seconds rather than stopping at the first answer, so
        // the late "ro" reply, due about one second in, has landed before the assertion.
        for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        server.stop(0);
        // The late "road" answer must not replace the result for the newest text.
        assertEquals(List.of("roaad"), lookup.getCustomerSuggestions().getValue());
    }

    /**
     * Pins the view intent to DeeplinkHandlerActivity explicitly, so the profile link is handled
     * there without intent resolution.
     */
    private static Intent link(String profileId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/profiles/" + profileId))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkHandlerActivity.class);
    }

    /** The texts the activity shows once all the wanted ones are there (or after 30 seconds). */
    private static List<String> waitForTexts(Activity activity, String... wanted) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            texts(activity.getWindow().getDecorView(), texts);
            // containsAll ignores order and duplicates, so each wanted string may appear anywhere
            // on the screen.
            if (texts.containsAll(List.of(wanted))) {
                break;
            }
        }
        // Reached after the break or on timeout; on timeout the failure message lists everything
        // that was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of(wanted)));
        return texts;
    }

    private static void texts(View view, List<String> out) {
        // isShown also checks every ancestor, so texts inside a hidden container are skipped even
        // though the recursion still walks into it. Buttons and other TextView subclasses are
        // collected too.
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
