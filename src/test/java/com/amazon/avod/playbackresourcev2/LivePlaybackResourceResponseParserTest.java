/*
 * Feeds the live parser three response shapes and checks the resulting wrapper: a URL result with
 * a session token, an error under the URL resource, and a global error. Each case goes through the
 * same parse helper, and each assertion reads the resources, URLs or error off the returned
 * wrapper.
 */
package com.amazon.avod.playbackresourcev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.avod.content.urlvending.AudioVideoUrls;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Live streams: the GetLivePlaybackResources response -> live content urls, session token, per-resource errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LivePlaybackResourceResponseParserTest {

    /**
     * JSON is written with single quotes and swapped to double quotes before UTF-8 encoding, so no
     * value in these strings may contain a literal apostrophe.
     */
    private static PlaybackResourcesV2Wrapper parse(final String json) throws Exception {
        return new LivePlaybackResourceResponseParser("live-title")
                .parse(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void liveUrlsCarryTheSessionTokenAndUrlErrorsAreKeptPerResource() throws Exception {
        // The sets are listed a then b, but defaultUrlSetId is b, so the default set's manifest is
        // expected first and a's second.
        final AudioVideoUrls urls = parse("{'session':{'token':'tok-1'},'livePlaybackUrls':{'result':{"
                + "'cacheKey':'ck','defaultUrlSetId':'b','urlSets':["
                + "{'urlSetId':'a','urls':{'manifest':{'url':'https://a/live.mpd'}}},"
                + "{'urlSetId':'b','urls':{'manifest':{'url':'https://b/live.mpd'}}}]}}}")
                .getPlaybackResources().get().getAudioVideoUrls().get();
        assertEquals("https://b/live.mpd", urls.getContentUrls().get(0).getUrl());
        assertEquals("https://a/live.mpd", urls.getContentUrls().get(1).getUrl());
        assertEquals("tok-1", urls.getSessionToken());
        assertEquals("ck", urls.getAuxCacheKey());

        // With no session and only an error under livePlaybackUrls, resources still exist but
        // carry no URLs, and the code is filed under PlaybackUrls.
        final PlaybackResourcesV2 failed = parse("{'livePlaybackUrls':{'error':{'code':'PRS.NotLive','message':'m'}}}")
                .getPlaybackResources().get();
        assertFalse(failed.getAudioVideoUrls().isPresent());
        assertEquals("PRS.NotLive", failed.getErrorsByResource().get(Resource.PlaybackUrls).errorCode.get());

        // A globalError lands on the wrapper itself, leaving no playback resources at all.
        final PlaybackResourcesV2Wrapper global = parse("{'globalError':{'code':'PRS.Down'}}");
        assertEquals("PRS.Down", global.getError().get().getCode().get());
        assertFalse(global.getPlaybackResources().isPresent());
    }
}
