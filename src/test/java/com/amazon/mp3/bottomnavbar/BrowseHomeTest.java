package com.amazon.mp3.bottomnavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.subscription.UserSubscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Signed in on the backend stand-in as its unpaid customer, the home screen shows the Browse tab (the customer is in
 * the marketplace's subscription offers without holding a paid one) and opens on its home page, which asks the catalog's
 * page service (LocalMusicBackend) for "home" and lists the albums of its answer, a block a genre; the see-more of a
 * block that holds more albums than its grid shows opens its genre's page, which asks five albums at a time and lists the
 * rest as it is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseHomeTest {

    @Test
    public void unpaidCustomerGetsTheBrowseTabAndItsHomePageListsTheCatalog() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addAlbum("rock", "B0ROCK0001", "Stone Garden", "MUSIC_SUBSCRIPTION");
        for (int i = 2; i <= 9; i++) {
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
        Set<String> shown = new HashSet<>();
        View page = null;
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            texts(home.findViewById(R.id.music_screen_container), texts);
            shown.addAll(texts);
            if (shown.contains("Stone Garden") && shown.contains("Blue Hours")) {
                break;
            }
            // The page stacks one block a genre; once the rock block's art has its size the jazz block sits below the
            // screen, and the page is scrolled down to it, as a user would.
            if (page == null && texts.contains("rock")) {
                page = find(home.findViewById(R.id.music_screen_container), "rock");
                while (!(page instanceof RecyclerView)) {
                    page = (View) page.getParent();
                }
            }
            if (page != null) {
                page.scrollBy(0, page.getHeight() / 2);
            }
        }
        assertTrue(shown.toString(), shown.contains("Stone Garden") && shown.contains("Blue Hours"));
        if (page != null) {
            page.scrollBy(0, -((RecyclerView) page).computeVerticalScrollOffset());
        }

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

        // The page holds the first five of the nine; scrolled to its end, as a user would, it asks for the next ones and lists
        // each album once.
        View list = find(home.findViewById(R.id.music_screen_container), "Stone Garden");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        Set<String> listed = new HashSet<>(texts);
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !listed.contains("Rock 9"); Thread.sleep(100)) {
            list.scrollBy(0, list.getHeight());
            ShadowLooper.idleMainLooper();
            texts.clear();
            texts(list, texts);
            listed.addAll(texts);
        }
        for (int i = 2; i <= 9; i++) {
            assertTrue(listed.toString(), listed.contains("Stone Garden") && listed.contains("Rock " + i));
        }
        assertEquals(9, ((RecyclerView) list).getAdapter().getItemCount());

        // A new home screen attaches the bar before the old one is destroyed; the old one's late detach leaves the new
        // one's Alexa tab working.
        Robolectric.buildActivity(MusicHomeActivity.class).setup();
        BottomNavigationBarContainer.getInstance().detach((FragmentActivity) home);
        assertTrue(BottomNavigationBarContainer.getInstance().onAlexaTabSelected());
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
