package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.PlayableContent;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A {@link ContentStore} that keeps manifests.
 */
public interface ManifestContentStore extends ContentStore {
    /** @return whether a manifest of {@code content} for the encode {@code readAheadId} is stored. */
    boolean isManifestAvailable(ContentSessionType contentSessionType, File storagePath, PlayableContent content,
            String readAheadId);

    /** @return the stored manifest bytes. */
    ByteBuffer loadManifest(ContentSessionType contentSessionType, File storagePath, PlayableContent content,
            String readAheadId) throws ContentException;

    /**
     * Stores {@code length} bytes of manifest read from {@code data}.
     *
     * @param isAmazonContent whether the manifest is the service's own (and may be kept compressed).
     */
    void storeManifest(ContentSessionType contentSessionType, File storagePath, PlayableContent content,
            String readAheadId, InputStream data, int length, boolean isAmazonContent) throws ContentException;

    /** @return whether manifests of this session type are kept compressed. */
    boolean supportsCompressedManifests(ContentSessionType contentSessionType);
}
