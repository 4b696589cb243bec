package com.amazon.mp3.bottomnavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.subscription.UserSubscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * J3: signed in on the backend stand-in as its unpaid customer, the home screen shows the Browse tab (the customer is in
 * the marketplace's subscription offers without holding a paid one) and opens on its home page, which asks the catalog's
 * page service (LocalMusicBackend) for "home" and lists the albums of its answer, a block a genre; the see-more of a
 * block that holds more albums than its grid shows opens its genre's page.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseHomeTest {

    @Test
    public void unpaidCustomerGetsTheBrowseTabAndItsHomePageListsTheCatalog() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addAlbum("rock", "B0ROCK0001", "Stone Garden", "MUSIC_SUBSCRIPTION");
        for (int i = 2; i <= 7; i++) {
            backend.addAlbum("rock", "B0ROCK000" + i, "Rock " + i, "MUSIC_SUBSCRIPTION");
        }
        backend.addAlbum("jazz", "B0JAZZ0001", "Blue Hours", "MUSIC_SUBSCRIPTION", "PRIME");
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        assertEquals(MusicHomeActivity.class, home.getClass());

        UserSubscription subscription = UserSubscriptionUtil.getUserSubscription();
        assertTrue(subscription.isInSubscriptionMarketplace());
        assertFalse(subscription.hasSubscription() || UserSubscriptionUtil.isHawkfire() || UserSubscriptionUtil.isPrime());

        List<String> tabs = new ArrayList<>();
        texts(home.findViewById(R.id.tab_bar), tabs);
        assertTrue(tabs.toString(), tabs.contains(home.getString(R.string.browse)));
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            texts(home.findViewById(R.id.music_screen_container), texts);
            if (texts.contains("Stone Garden") && texts.contains("Blue Hours")) {
                break;
            }
        }
        assertTrue(texts.toString(), texts.contains("Stone Garden") && texts.contains("Blue Hours"));

        // The rock block holds more albums than its grid shows, so it offers its see-more, which opens the rock genre's
        // page: its albums, those the grid left out too, and no other genre's.
        View rock = find(home.findViewById(R.id.music_screen_container), "rock");
        View more = null;
        for (View block = rock; more == null && block.getParent() instanceof View; block = (View) block.getParent()) {
            more = find(block, "See all");
        }
        assertNotNull(more);
        more.performClick();
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            texts(home.findViewById(R.id.music_screen_container), texts);
            if (texts.contains("Rock 5")) {
                break;
            }
        }
        System.out.println("see all: " + texts);
        assertTrue(texts.toString(), texts.contains("Stone Garden") && texts.contains("Rock 5") && !texts.contains("Blue Hours"));
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
