/*
 * Checks that DigitalMusicLicensingService, when the licensing service cannot be bound, still
 * completes and returns a JSON result whose signedData and signature are empty strings.
 */
package com.amazon.mp3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitalMusicLicensingServiceTest {

    @Test
    public void withoutALicensingServiceTheResultCarriesNoSignedLicence() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Robolectric refuse binds for this action, as on a device without the licensing
        // service.
        shadowOf(app).declareActionUnbindable("com.android.vending.licensing.ILicensingService");
        DigitalMusicLicensingService service = new DigitalMusicLicensingService(42L, app);

        JsonObject result = JsonParser.parseString(service.getLicenseResult()).getAsJsonObject();

        // The flag must be set once getLicenseResult returns, even though the bind failed.
        assertTrue(service.mExecuted);
        assertEquals("", result.get("signedData").getAsString());
        assertEquals("", result.get("signature").getAsString());
    }
}
