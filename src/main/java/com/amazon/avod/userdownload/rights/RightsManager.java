package com.amazon.avod.userdownload.rights;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Counts the downloads of a title against the download rights of the user's entitlement, where the app's service
 * limits them.
 */
public interface RightsManager {
    /**
     * Consumes one download right of {@code titleId}, if the title's rights are counted.
     *
     * @param playbackSessionContext the session context of the download (account and profile ids and such).
     */
    void consumeDownloadRight(@Nonnull String titleId, @Nullable Map<String, String> playbackSessionContext);
}
