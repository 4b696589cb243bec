package com.amazon.mp3.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.catalog.fragment.GenreDetailBrushFragment;
import com.amazon.mp3.library.fragment.AlbumDetailFragment;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp4.R;
import com.amazon.music.alps.liveevent.LiveEventDetailDestination;
import com.amazon.music.alps.liveevent.LiveEventDetailFragment;
import com.amazon.music.backend.LocalMusicBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The start: the app's own Application and LauncherActivity, as the manifest names them. Signed out, the launcher
 * opens the sign-in flow; once the sign-in flow has signed the test account in, the launcher opens the home screen
 * with its bottom tabs, on the browse tab, and so does the next start (the services the app starts run, as on a device);
 * the device then reads as authorized, so a link is handled: an unknown path where the code sends it, an album link on
 * the album's page (its title and the tracks the catalog answers), a genre link on the genre's page; a destination's
 * intent opens its page there. One method, since the app's singletons start
 * once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void signedOutStartSignsInAndEveryStartThenOpensTheHomeScreen() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addAlbum("rock", "B0ROCK0001", "Stone Garden", "MUSIC_SUBSCRIPTION");
        backend.addAlbumTrack("B0ROCK0001", "B0TRACK001", "Granite Song", "The Pebbles", 200);
        backend.addAlbumTrack("B0ROCK0001", "B0TRACK002", "Quarry Lights", "The Pebbles", 180);
        // taken while signed out, before the user's init is done; it is subscribed once home is open
        Observable<Void> userInit = BootstrapSingletonTask.get().registerUserObserver();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(SignInFlowLauncherActivity.class.getName(), next.getComponent().getClassName());

        assertHomeWithTabs(StartDriver.follow(LauncherActivity.class, 60_000));
        assertHomeWithTabs(StartDriver.follow(LauncherActivity.class, 30_000));
        boolean[] heard = {false};
        userInit.subscribe(v -> heard[0] = true);
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !heard[0]; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the user's init signal did not reach a late subscriber", heard[0]);

        // signed in, the device reads as authorized, so a link is handled where it leads instead of going back to the
        // launcher: a path that no destination parses goes to the legacy handler, which matches nothing, so the link
        // goes home; the store is unsupported here, but only a store page would say so
        assertTrue(DeviceAuthorizationManager.getInstance().isAuthorized());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/nowhere/x")).setClass(launcher, DeeplinkHandlerActivity.class);
        assertEquals(MusicHomeActivity.class, StartDriver.follow(link, 30_000).getClass());

        // an album link opens the album's page in the home screen, with the title and tracks the catalog answers
        FragmentActivity album = (FragmentActivity) StartDriver.follow(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://music.amazon.com/albums/B0ROCK0001")).setClass(launcher, DeeplinkHandlerActivity.class), 60_000);
        assertTrue(album.getSupportFragmentManager().findFragmentById(R.id.music_screen_container) instanceof AlbumDetailFragment);
        ListView tracks = album.findViewById(R.id.ListView);
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && !(texts.contains("Stone Garden") && texts.contains("Granite Song") && texts.contains("Quarry Lights")); Thread.sleep(100)) {
            tracks.setSelection(tracks.getCount() - 1);
            ShadowLooper.idleMainLooper();
            texts.clear();
            texts(album.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Stone Garden") && texts.contains("Granite Song") && texts.contains("Quarry Lights"));

        // a genre link opens the genre's page, listing its albums
        FragmentActivity genre = (FragmentActivity) StartDriver.follow(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://music.amazon.com/genres/rock")).setClass(launcher, DeeplinkHandlerActivity.class), 60_000);
        assertTrue(genre.getSupportFragmentManager().findFragmentById(R.id.music_screen_container) instanceof GenreDetailBrushFragment);
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !texts.contains("Stone Garden"); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            texts(genre.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Stone Garden"));

        // a destination's intent (here a live event's, as its destination handler builds it) opens its page in the home screen
        Intent event = MusicHomeActivity.getStartIntent(launcher);
        LiveEventDetailFragment.Companion.initLiveEventDetailIntent(event, new LiveEventDetailDestination("ev-1", "r", "t"));
        FragmentActivity home = Robolectric.buildActivity(MusicHomeActivity.class, event).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.music_screen_container) instanceof LiveEventDetailFragment);
    }

    private static void assertHomeWithTabs(Activity activity) {
        assertEquals(MusicHomeActivity.class, activity.getClass());
        View tabBar = activity.findViewById(R.id.tab_bar);
        assertTrue(tabBar.isShown());
        List<String> tabs = new ArrayList<>();
        texts(tabBar, tabs);
        assertTrue(tabs.toString(), tabs.contains(activity.getString(R.string.mymusic)));
        // the customer is in a subscription marketplace, so the first screen is the Browse tab's pages
        assertTrue(activity.findViewById(R.id.pager).isShown());
    }

    private static void texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
