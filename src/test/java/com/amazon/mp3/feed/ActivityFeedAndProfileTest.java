package com.amazon.mp3.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.catalog.fragment.BrushFragment;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.connect.feed.ActivityFeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Social (J19): the shipped configuration gives the customer profiles and the activity feed; the header's feed
 * button opens the feed in the home screen, and a /profiles/ID link opens that profile's page there.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedAndProfileTest {

    @Test
    public void feedButtonOpensTheFeedAndAProfileLinkOpensTheProfilePage() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addProfile("PROFILE1", "Road Tripper");
        FragmentActivity home = (FragmentActivity) StartDriver.follow(LauncherActivity.class, 60_000);
        assertTrue(AmazonApplication.getCapabilities().isCustomerProfileSupported());
        assertTrue(AmazonApplication.getCapabilities().isActivityFeedSupported());

        home.findViewById(R.id.feed_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.music_screen_container) instanceof ActivityFeedFragment);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/profiles/PROFILE1"))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkHandlerActivity.class);
        Activity opened = StartDriver.follow(link, 30_000);
        assertEquals(MusicHomeActivity.class, opened.getClass());
        Fragment page = ((FragmentActivity) opened).getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
        assertTrue(String.valueOf(page), page instanceof BrushFragment);
        assertEquals("profile/full/PROFILE1", page.getArguments().getString("brush_uri_extra"));
    }
}
