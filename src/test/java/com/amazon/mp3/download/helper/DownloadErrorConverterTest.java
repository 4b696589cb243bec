/*
 * Checks, under Robolectric with a plain Application, that a download failure reason maps to a
 * fixed numeric code and that the user message built from a Context embeds that code.
 */
package com.amazon.mp3.download.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.amazon.music.downloads.ErrorReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Downloads: a failed download's reason becomes the code and message the user sees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadErrorConverterTest {

    @Test
    public void reasonsMapToTheirExceptionCodes() {
        // Each reason is pinned to its own code, and UNKNOWN gives 200, the same code the
        // null-reason message carries below, so both paths share one default.
        assertEquals(204, DownloadErrorConverter.toExceptionCode(ErrorReason.NETWORK));
        assertEquals(205, DownloadErrorConverter.toExceptionCode(ErrorReason.DISK_OUT_OF_SPACE));
        assertEquals(242, DownloadErrorConverter.toExceptionCode(ErrorReason.BAD_REQUEST));
        assertEquals(200, DownloadErrorConverter.toExceptionCode(ErrorReason.UNKNOWN));
    }

    @Test
    public void messageCarriesTheCodeExceptForMissingPermission() {
        // toMessage takes a Context, supplied here by the Robolectric application instance.
        Context context = RuntimeEnvironment.getApplication();

        assertTrue(DownloadErrorConverter.toMessage(context, ErrorReason.NETWORK).contains("204"));
        // An unknown (null) reason falls back to the generic message with the default code.
        assertTrue(DownloadErrorConverter.toMessage(context, null).contains("200"));
        // The permission case is checked only by absence: its message must not contain 206,
        // whatever else it says.
        assertFalse(DownloadErrorConverter.toMessage(context, ErrorReason.NO_DISK_ACCESS_PERMISSION).contains("206"));
    }
}
