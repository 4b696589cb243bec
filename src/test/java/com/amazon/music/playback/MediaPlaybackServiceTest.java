package com.amazon.music.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlaybackServiceTest {

    @Test
    public void aNewServicePublishesASessionWithNothingPlaying() {
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();

        assertNotNull(service.getSessionToken());
        PlaybackStateCompat state = new MediaControllerCompat(service, service.getSessionToken()).getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_NONE, state.getState());
    }
}
