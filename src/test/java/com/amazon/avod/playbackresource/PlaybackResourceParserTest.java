/*
 * Checks that the playback-resources parser turns a JSON response into entitlement, ordered
 * content URLs and failover rules, and that it handles its error shapes. The tests write the JSON
 * with single quotes. parse swaps them for double quotes and hands PlaybackResourceParser a
 * Jackson parser that already sits on the first token. response wraps an entitlement object and a
 * playbackUrls object. urlSet builds one url set with a manifest URL, cdn name, start time and
 * encoding version, plus an optional failover object.
 */
package com.amazon.avod.playbackresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.atvplaybackresource.types.EntitlementType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.FailoverInfo;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video player's PlaybackResources response -> playback urls, failover rules, entitlement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaybackResourceParserTest {

    private static PlaybackResourcesWrapper parse(final String json) throws Exception {
        // Single quotes become double quotes so the test JSON needs no escaping inside Java
        // strings, which means no test value may contain an apostrophe.
        final JsonParser parser = JacksonCache.OBJECT_MAPPER.getFactory().createParser(json.replace('\'', '"'));
        // Moves onto the opening START_OBJECT token so the parser is handed over already
        // positioned on the response object.
        parser.nextToken();
        return new PlaybackResourceParser().parse(parser);
    }

    private static String response(final String entitlement, final String urls) {
        // The 'pid' value is what the test expects back as the session id of each content URL.
        return "{'returnedTitleRendition':{'pid':'session-1','selectedEntitlement':" + entitlement + "},"
                + "'playbackUrls':" + urls + "}";
    }

    /**
     * The id is both the map key and the urlSetId, and cdn and encodingVersion are built from it
     * ("cdn-b", "enc-b") so an assertion can tell which set a value came from; a null failover
     * leaves the key out.
     */
    private static String urlSet(final String id, final String url, final String failover) {
        return "'" + id + "':{'urlSetId':'" + id + "','urls':{'manifest':{'url':'" + url + "','cdn':'cdn-" + id
                + "','startTime':'2020-01-01T00:00:01Z','encodingVersion':'enc-" + id + "'}}"
                + (failover == null ? "" : ",'failover':" + failover) + "}";
    }

    @Test
    public void playbackUrlsBecomeContentUrlsDefaultFirstWithFailover() throws Exception {
        // Set b is the default and fails over to a on a CDN failure. The unknown failover key
        // 'bogus' with mode 'x' is expected to be skipped, and set c has an empty urls object, so
        // it has no manifest.
        final PlaybackResources resources = parse(response("{'entitlementType':'PRIME_SUBSCRIPTION'}",
                "{'defaultUrlSetId':'b','urlSets':{"
                        + urlSet("a", "https://a/manifest.mpd", null) + ","
                        + urlSet("b", "https://b/manifest.mpd",
                                "{'cdn':{'urlSetId':'a','mode':'discontinuous'},'bogus':{'urlSetId':'a','mode':'x'}}")
                        + ",'c':{'urlSetId':'c','urls':{}}}}")).getPlaybackResources().get();

        assertTrue(resources.isEntitled());
        assertEquals(EntitlementType.PRIME_SUBSCRIPTION, resources.getEntitlementType().get());
        final AudioVideoUrls urls = resources.getAudioVideoUrls().get();
        // default first, the url set without a manifest left out
        assertEquals(2, urls.getContentUrls().size());
        assertEquals("https://b/manifest.mpd", urls.getContentUrls().get(0).getUrl());
        assertEquals("https://a/manifest.mpd", urls.getContentUrls().get(1).getUrl());
        assertEquals("session-1", urls.getContentUrls().get(0).getSessionId());
        assertEquals("cdn-b", urls.getContentUrls().get(0).getCdnName());
        // The UTC startTime string is expected as epoch milliseconds; its one second gives the
        // trailing 1000.
        assertEquals(1577836801000L, urls.getContentUrls().get(0).getStartUtcMillis());
        // The encode id is expected from the default set b, which comes first.
        assertEquals("enc-b", urls.getEncodeId());
        final FailoverInfo cdnFailover = urls.getFailoverManager()
                .getFailoverInfoForFailoverType("b", FailoverType.CDN, ImmutableList.<String>of());
        assertEquals("a", cdnFailover.getUrlSetId());
        assertEquals(FailoverMode.DISCONTINUOUS, cdnFailover.getFailoverMode());
        // Set a declared no failover, so no CDN failover info is expected for it.
        assertNull(urls.getFailoverManager()
                .getFailoverInfoForFailoverType("a", FailoverType.CDN, ImmutableList.<String>of()));
    }

    @Test
    public void unknownDefaultFallsBackToFirstAndNoManifestIsAContractError() throws Exception {
        // The default id 'zz' names no url set, so the first set, a, is expected to act as
        // default; the entitlement object is empty.
        final AudioVideoUrls urls = parse(response("{}", "{'defaultUrlSetId':'zz','urlSets':{"
                + urlSet("a", "https://a/m.mpd", null) + "," + urlSet("b", "https://b/m.mpd", null) + "}}"))
                .getPlaybackResources().get().getAudioVideoUrls().get();
        assertEquals("a", urls.getFailoverManager().getDefaultUrlSetId());
        assertEquals("https://a/m.mpd", urls.getContentUrls().get(0).getUrl());

        try {
            // The only set has no manifest, which leaves zero content URLs; that is expected to
            // throw JsonContractException instead of yielding an empty list.
            parse(response("{}", "{'urlSets':{'c':{'urlSetId':'c','urls':{}}}}"));
            // This is reached only if parse did not throw; AssertionError is not a
            // JsonContractException, so it escapes the catch below.
            throw new AssertionError("expected a contract error");
        } catch (final JsonContractException expected) {
            // no url set with a manifest url
        }
    }

    @Test
    public void rightsExceptionDeniesAndTopLevelErrorShortCircuits() throws Exception {
        // A rightsException inside the selected entitlement is expected to make isEntitled false
        // even though a playable url set is present.
        final PlaybackResources denied = parse(response(
                "{'rightsException':{'type':'PRSRightsAndPoliciesException','errorCode':'PRS.NoRights'}}",
                "{'urlSets':{" + urlSet("a", "https://a/m.mpd", null) + "}}")).getPlaybackResources().get();
        assertFalse(denied.isEntitled());

        // The top-level error has no title rendition or URLs, and the wrapper is expected to carry
        // the error and no playback resources.
        final PlaybackResourcesWrapper error = parse(
                "{'error':{'type':'PRSDependencyException','errorCode':'PRS.Dependency'}}");
        assertTrue(error.getError().isPresent());
        assertFalse(error.getPlaybackResources().isPresent());
    }
}
