/*
 * Builds the diagnostic overlay text for an image presentation from its specification: the image
 * resolution, its MIME type and whether its URL points at a local copy.
 */
package com.amazon.avod.media.playback.image;

import com.amazon.avod.media.diagnostics.BaseDiagnosticsController;
import com.amazon.avod.media.framework.util.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class ImageVideoPlayerDiagnosticsController extends BaseDiagnosticsController {
    @Override
    public void showDiagnosticInfoString() {
        // Does nothing when the text is already on, there is no view to anchor it to, or no
        // specification has been set.
        if (mDiagnosticInfoStringEnabled || mAnchorView == null || mSpecification == null) {
            return;
        }

        boolean cacheHit;
        try {
            cacheHit = UrlUtils.isLocal(new URL(mSpecification.getUrl()));
        } catch (final MalformedURLException e) {
            // A URL that cannot be parsed is shown as not cached rather than failing the overlay.
            cacheHit = false;
        }

        final String diagnosticInfo = String.format(Locale.US, "Resolution: %dx%d,  MimeType: %s, Cached: %s",
                mSpecification.getAttributes().getResolution().getWidth(),
                mSpecification.getAttributes().getResolution().getHeight(),
                mSpecification.getMimeType(),
                cacheHit);
        showDiagnosticInfoString(diagnosticInfo);
    }
}
