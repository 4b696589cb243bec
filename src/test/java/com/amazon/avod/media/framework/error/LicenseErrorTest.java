package com.amazon.avod.media.framework.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Errors the DRM engine reports as text or status codes resolve to license errors; anything else is unknown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseErrorTest {
    @Test
    public void readsTheEngineErrorByCodeOrByName() {
        assertEquals(LicenseError.DRM_E_LICENSENOTFOUND, LicenseError.fromErrorString("0x8004C013"));
        assertEquals(LicenseError.DRM_E_LICENSENOTFOUND, LicenseError.fromErrorString(" drm_e_licensenotfound "));
        assertEquals(LicenseError.NO_ERROR, LicenseError.fromErrorString("0"));
    }

    @Test
    public void unknownErrorsAreUnknownPlayReadyErrors() {
        assertEquals(LicenseError.UNKNOWN_PLAYREADY_ERROR, LicenseError.fromErrorString("not an error"));
        assertEquals(LicenseError.UNKNOWN_PLAYREADY_ERROR, LicenseError.fromErrorCode(12345));
        // An unreadable status is a failure status (0 or less), never a success.
        assertTrue(LicenseError.errorCodeFromString("garbage") <= 0);
    }
}
