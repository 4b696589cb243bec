/*
 * Feeds hand-built rights maps to WidevineRightsParser.parse and checks that each bad map yields
 * no stored rights and one specific LicenseError. The rights helper fills the four keys the parser
 * reads, and errorOf asserts the rights are null before returning the error.
 */
package com.amazon.avod.drm.widevine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.amazon.avod.drm.DrmStoredRightsOrError;
import com.amazon.avod.media.framework.error.LicenseError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A Widevine licence gives no rights unless its map is whole, allows playback and has time left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidevineRightsParserTest {
    private static Map<String, Object> rights(Object playAllowed, Object type, Object playback, Object license) {
        Map<String, Object> map = new HashMap<>();
        map.put("PlayAllowed", playAllowed);
        map.put("LicenseType", type);
        map.put("PlaybackDurationRemaining", playback);
        map.put("LicenseDurationRemaining", license);
        return map;
    }

    private static LicenseError errorOf(Map<String, Object> map) {
        DrmStoredRightsOrError result = WidevineRightsParser.parse(map);
        assertNull(result.getDrmStoredRights());
        return result.getLicenseError();
    }

    @Test
    public void refusesIncompleteDisallowedOrExpiredLicences() {
        Map<String, Object> missingKey = rights("True", "Offline", 100, 100);
        missingKey.remove("LicenseDurationRemaining");
        // Removing LicenseDurationRemaining alone is enough to make the map invalid.
        assertEquals(LicenseError.INVALID_RIGHTS_MAP, errorOf(missingKey));
        assertEquals(LicenseError.RIGHTS_PLAYBACK_NOT_ALLOWED, errorOf(rights("False", "Offline", 100, 100)));
        assertEquals(LicenseError.INVALID_LICENSE_TYPE, errorOf(rights("true", "Rental", 100, 100)));
        // A non-numeric PlaybackDurationRemaining is reported as a parsing failure.
        assertEquals(LicenseError.LICENSE_PARSING_FAILED, errorOf(rights("True", "Streaming", "soon", 100)));
        // Both clocks at 0 give the overall expiry error; only playback at 0 gives the
        // playback-clock error, and a license clock of -1 the license-clock error, so zero or
        // below counts as run out.
        assertEquals(LicenseError.LICENSE_RIGHTS_EXPIRED, errorOf(rights("True", "Offline", 0, 0)));
        assertEquals(LicenseError.LICENSE_RIGHTS_PLAYBACK_CLOCK_EXPIRED, errorOf(rights("True", "Offline", 0, 100)));
        assertEquals(LicenseError.LICENSE_RIGHTS_LICENSE_CLOCK_EXPIRED, errorOf(rights("True", "Offline", 100, -1)));
    }
}
