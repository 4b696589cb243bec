package com.amazon.avod.content;

import com.amazon.avod.fileio.DiskUtils;
import com.google.common.base.Optional;

import java.io.File;

/**
 * A store that keeps the media of playable content for a kind of session (streaming cache, download, ...).
 */
public interface ContentStore {
    /**
     * Deletes everything the store holds for the session type, under {@code storagePath} where the store is
     * file-backed (null for the store's own location).
     */
    void deleteAllContent(ContentSessionType contentSessionType, File storagePath);

    /**
     * Releases (and, for stores that own their files, deletes) all media of {@code content} for the encode
     * {@code readAheadId}.
     */
    void releaseContent(ContentSessionType contentSessionType, File storagePath, PlayableContent content,
            String readAheadId);

    /**
     * As {@link #releaseContent(ContentSessionType, File, PlayableContent, String)}, reporting deletion progress to
     * the listener when one is given.
     */
    void releaseContent(ContentSessionType contentSessionType, File storagePath, PlayableContent content,
            String readAheadId, Optional<DiskUtils.DeletionProgressListener> deletionProgressListener);
}
