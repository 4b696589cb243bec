/*
 * Builds a one-line diagnostic note from a TrickplayLoadingResponse for trickplay reports. The
 * note holds the load status fields, an error or cancellation reason, a description of the
 * manifest, and the BIF size when it is known. The class is stateless, so one instance can serve
 * any number of responses.
 */
package com.amazon.avod.playbackclient.trickplay.internal;

import com.amazon.avod.content.image.TrickplayIndex;
import com.amazon.avod.content.image.TrickplayManifest;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.playbackclient.trickplay.download.TrickplayLoadingResponse;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Optional;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * A builder for metadata that is included along with trickplay reports.
 */
public class TrickplayEventDataBuilder {

    /**
     * Creates a simple note describing the outcome of loading trickplay data.
     *
     * @param loadingResponse The response from the loading of trickplay.
     */
    @Nonnull
    public String createNote(@Nonnull final TrickplayLoadingResponse loadingResponse) {
        final PluginLoadStatus loadingStatus = loadingResponse.getLoadingStatus();

        // This placeholder remains when the response has no TrickplayIndex.
        String manifestString = "[Not available]";
        Optional<TrickplayIndex> trickplayIndex = loadingResponse.getTrickplayIndex();

        if (trickplayIndex.isPresent()) {
            TrickplayManifest trickplayManifest = trickplayIndex.get().getRawManifest();
            // Live manifests leave out the image count. For example, 320 by 180 gives "[320x180
            // live manifest]".
            if (trickplayManifest.isLive()) {
                manifestString = String.format(Locale.US,
                        "[%sx%s live manifest]",
                        trickplayManifest.getImageWidth(),
                        trickplayManifest.getImageHeight());
            } else {
                // For example, 120 entries of 160 by 90 give "[120 160x90 images available]".
                manifestString = String.format(Locale.US,
                        "[%s %sx%s images available]",
                        trickplayManifest.getTimecodeToFilepathMap().size(),
                        trickplayManifest.getImageWidth(),
                        trickplayManifest.getImageHeight());
            }
        }

        String errorOrCxnLReason = "[No further info]";
        // Only ERRORED and CANCELLED statuses carry a reason. String.valueOf turns a null error
        // type or cancellation reason into the text "null".
        if (loadingStatus.getStatus() == PluginLoadStatus.Status.ERRORED) {
            errorOrCxnLReason = String.valueOf(loadingStatus.getErrorType());
        } else if (loadingStatus.getStatus() == PluginLoadStatus.Status.CANCELLED) {
            errorOrCxnLReason = String.valueOf(loadingStatus.getCancellationReason());
        }

        // A cancelled load produces, for example,
        // "Availability=...,Status=CANCELLED,Source=...,Reason=NO_DATA_CONNECTION,Manifest=[Not
        // available]".
        StringBuilder dataBuilder =
                new StringBuilder(String.format(Locale.US,
                        "Availability=%s,Status=%s,Source=%s,Reason=%s,Manifest=%s",
                        loadingStatus.getAvailability(),
                        loadingStatus.getStatus(),
                        loadingStatus.getSource(),
                        errorOrCxnLReason,
                        manifestString));

        // -1 is the interface's marker for an unknown BIF size; in that case the BifFileSize field
        // is left off entirely.
        if (loadingResponse.getBifFileSize() != -1) {
            dataBuilder.append(String.format(Locale.US,
                    ",BifFileSize=%s",
                    DataUnit.BYTES.toKiloBytes(loadingResponse.getBifFileSize())));
        }

        return dataBuilder.toString();
    }
}
