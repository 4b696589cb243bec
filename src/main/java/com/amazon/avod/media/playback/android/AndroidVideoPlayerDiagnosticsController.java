/*
 * Shows a one-line summary of the current video specification: resolution, bitrate in kbps, MIME
 * type and whether the URL is local. The text is passed to the base class display method.
 */
package com.amazon.avod.media.playback.android;

import com.amazon.avod.media.diagnostics.BaseDiagnosticsController;
import com.amazon.avod.media.framework.util.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class AndroidVideoPlayerDiagnosticsController extends BaseDiagnosticsController {

    @Override
    public void showDiagnosticInfoString() {
        // Acts only when diagnostics are not already showing and both an anchor view and a
        // specification are present.
        if (!mDiagnosticInfoStringEnabled && mAnchorView != null && mSpecification != null) {
            boolean isCached = false;
            try {
                // A URL that fails to parse leaves the cached flag false instead of aborting the
                // display.
                isCached = UrlUtils.isLocal(new URL(mSpecification.getUrl()));
            } catch (MalformedURLException mue) {
                // false is okay
            }

            final String message =
                    String.format(
                            Locale.US,
                            "Resolution: %dx%d, "
                                    + "Bitrate: %d kbps, "
                                    + "Mime Type: %s, "
                                    + "Cached: %s",
                            mSpecification.getAttributes().getResolution().getWidth(),
                            mSpecification.getAttributes().getResolution().getHeight(),
                            mSpecification.getAttributes().getBitrate().getKiloBitsPerSecond(),
                            mSpecification.getMimeType(),
                            isCached);

            showDiagnosticInfoString(message);
        }
    }
}
