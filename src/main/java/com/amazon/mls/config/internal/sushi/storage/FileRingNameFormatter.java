package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.core.configuration.Region;

import java.util.Locale;

/**
 * Names of the files in the ring: version, file id, destination region and event count, joined
 * by '_' (e.g. "v2_12_NA_40"), the form {@link FileRingLoader} reads back.
 */
class FileRingNameFormatter {

    private static final String VERSION = "v2";

    String getFileName(final long fileId, final Region region, final int eventCount) {
        // Locale.US keeps the numbers in ASCII digits on every device, so FileRingLoader can read
        // them back.
        return String.format(Locale.US, "%s_%d_%s_%d", VERSION, fileId, region.name(), eventCount);
    }
}
