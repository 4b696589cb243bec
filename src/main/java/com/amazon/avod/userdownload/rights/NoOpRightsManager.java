package com.amazon.avod.userdownload.rights;

import com.amazon.avod.util.DLog;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The rights manager of an app whose service does not count download rights: downloading a title consumes no right
 * (the license of each download is still acquired and checked as usual).
 */
public class NoOpRightsManager implements RightsManager {
    @Override
    public void consumeDownloadRight(@Nonnull final String titleId, @Nullable final Map<String, String> playbackSessionContext) {
        // Logs at verbose level only; the session context is ignored, and nothing is counted or
        // stored.
        DLog.devf("Download rights are not counted by this app; no right consumed for %s", titleId);
    }
}
