/*
 * Calls the link rules directly, without starting any activity: the static helpers on
 * DeeplinkHandlerActivity, DeeplinksManager's unwrapping and sanitising, and
 * CarModeDeeplinkParser. Each assertion sets one input beside its expected output, so a change to
 * a rule shows up as a single failing line.
 */
package com.amazon.mp3.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.destination.CarModeDestination;
import com.amazon.music.destination.parser.CarModeDeeplinkParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules DeeplinkHandlerActivity applies to an incoming link before it is routed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeeplinkRulesTest {
    @Test
    public void localeSegmentIsDroppedFromThePath() {
        // The locale segment is dropped whatever its letter case (upper-case region here,
        // lower-case in the activity test), and the query string is kept unchanged.
        assertEquals("https://music.amazon.com/albums/B0A?ref=x",
                DeeplinkHandlerActivity.removeLocaleParamIfAny(Uri.parse("https://music.amazon.com/de-DE/albums/B0A?ref=x")).toString());
        // A path that is only a locale leaves the root path with its slash. A path with no locale
        // comes back as given.
        assertEquals("https://music.amazon.com/",
                DeeplinkHandlerActivity.removeLocaleParamIfAny(Uri.parse("https://music.amazon.com/en-us")).toString());
        assertEquals("https://music.amazon.com/albums/B0A",
                DeeplinkHandlerActivity.removeLocaleParamIfAny(Uri.parse("https://music.amazon.com/albums/B0A")).toString());
    }

    @Test
    public void marketReferrerParametersAreReadUpToTheNextAmpersand() {
        // The key passed in includes its '=', and the value runs to the next ampersand or the end
        // of the string. A missing key gives null, and a key at the end with nothing after it
        // gives the empty string rather than null.
        assertEquals("abc", DeeplinkHandlerActivity.getDeeplinkParameterFromMarketRef("ref=abc&tag=xy", "ref="));
        assertEquals("xy", DeeplinkHandlerActivity.getDeeplinkParameterFromMarketRef("ref=abc&tag=xy", "tag="));
        assertNull(DeeplinkHandlerActivity.getDeeplinkParameterFromMarketRef("ref=abc", "tag="));
        assertEquals("", DeeplinkHandlerActivity.getDeeplinkParameterFromMarketRef("tag=xy&ref=", "ref="));
    }

    @Test
    public void sonarLinksUnwrapAndOneClickIdsAreStripped() {
        // The manager comes from the plain Application set by the Config annotation, so no app
        // start is needed for these rules.
        DeeplinksManager manager = DeeplinksManager.get(RuntimeEnvironment.getApplication());
        Uri target = Uri.parse("https://music.amazon.com/playlists/B0P");
        // The target is encoded into the U query parameter of a redirect link, and
        // getBaseDeeplinkUrl must give back the decoded target. A link that is not such a redirect
        // comes back equal to itself.
        assertEquals(target, manager.getBaseDeeplinkUrl(
                Uri.parse("https://www.amazon.com/gp/r.html?U=" + Uri.encode(target.toString()))));
        assertEquals(target, manager.getBaseDeeplinkUrl(target));
        // Only oneClickScheduleId is removed. The ref and tag parameters on either side of it keep
        // their order.
        assertEquals("https://music.amazon.com/albums/B0A?ref=x&tag=t", manager.getSanitizedExternalUri(
                Uri.parse("https://music.amazon.com/albums/B0A?ref=x&oneClickScheduleId=9&tag=t")).toString());
    }

    /** A car-mode preset link picks the numbered preset; a number that is not one enters car mode instead of failing. */
    @Test
    public void carModePresetNumberMustBeANumber() {
        CarModeDeeplinkParser parser = new CarModeDeeplinkParser();
        // The preset number is read from the presetNumber query parameter and comes back boxed,
        // hence the comparison with Integer.valueOf(2). A valid number selects the
        // PLAYBACK_PRESET_NUMBER type.
        CarModeDestination preset = parser.parse(Uri.parse("https://music.amazon.com/car-mode/presets?presetNumber=2"));
        assertEquals(Integer.valueOf(2), preset.getPresetNumber());
        assertEquals("PLAYBACK_PRESET_NUMBER", preset.getCarModeDestinationType());
        CarModeDestination typo = parser.parse(Uri.parse("https://music.amazon.com/car-mode/presets?presetNumber=two"));
        assertNull(typo.getPresetNumber());
        assertEquals("ENTER_CARMODE", typo.getCarModeDestinationType());
    }
}
