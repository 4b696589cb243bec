/*
 * Keeps manifests in memory as direct ByteBuffers keyed by a string built from session type,
 * storage path, content and encode id. storeManifest reads a stream of a declared length into a
 * new buffer and only then publishes it under that key, replacing any earlier entry; loadManifest
 * rewinds and returns the stored buffer, and isManifestAvailable checks the same key.
 * releaseContent removes every entry whose key starts with the session, path and content part, and
 * deleteAllContent empties the map. All map reads and writes hold one shared mutex.
 */
package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.util.Preconditions2;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This is a manifest content store is used to cache quality replaced
 * manifests for streaming or locked down offline scenarios.
 *
 * This store only supports ByteBuffer-based loadManifest() access, and the
 * size of each stored manifest is capped by the length passed to
 * storeManifest(). If that length is exceeded, an exception will be thrown. Note also:
 * the Direct ByteBuffer that gets returned from loadManifest on a cache hit will
 * always be of capacity size passed in storeManifest() <i>NOT</i> the number of bytes actually stored as part of
 * storeManifest().
 */
public class DynamicManifestContentStore implements ManifestContentStore {

    /**
     * Keys come from buildManifestId; there is one buffer per key, and a later store under the
     * same key replaces the earlier buffer.
     */
    private final Map<String, ByteBuffer> mManifestIdToManifestByteBufferMap;
    /**
     * Guards every access to the map; the default map is a plain HashMap, which does no locking of
     * its own.
     */
    private final Object mMutex = new Object();


    public DynamicManifestContentStore() {
        this(Maps.<String, ByteBuffer>newHashMap());
    }

    @VisibleForTesting
    DynamicManifestContentStore(@Nonnull final Map<String, ByteBuffer> manifestIdToManifestByteBufferMap) {
        this.mManifestIdToManifestByteBufferMap = Preconditions.checkNotNull(manifestIdToManifestByteBufferMap,
                "manifestIdToManifestByteBufferMap");
    }

    /**
     * Joins the non-null parts with '#' after the session type, using each part's toString.
     * Example: with parts T, /data/c, C and e1 the id is T#/data/c#C#e1; passing null for the
     * encode id gives T#/data/c#C, which releaseContent uses as a prefix.
     */
    private String buildManifestId(@Nonnull final ContentSessionType inContentSessionType,
                                   @Nullable final File storagePath,
                                   @Nullable final PlayableContent content,
                                   @Nullable final String encodeId) {
        Preconditions.checkNotNull(inContentSessionType, "sessionType");
        final StringBuilder idBuilder = new StringBuilder();

        idBuilder.append(inContentSessionType.toString());
        if (storagePath != null) {
            idBuilder.append("#");
            idBuilder.append(storagePath.toString());
        }

        if (content != null) {
            idBuilder.append("#");
            idBuilder.append(content.toString());
        }

        if (encodeId != null) {
            idBuilder.append("#");
            idBuilder.append(encodeId);
        }

        return idBuilder.toString();
    }

    /**
     * Removes all manifests stored by this content store, regardless of the session type and storage path.
    */
    @Override
    public void deleteAllContent(@Nonnull final ContentSessionType fileSystemSessionType,
                                 @Nonnull final File absoluteStoragePath) {
        Preconditions.checkNotNull(fileSystemSessionType, "sessionType");
        synchronized (mMutex) {
            mManifestIdToManifestByteBufferMap.clear();
        }
    }

    @Override
    public boolean isManifestAvailable(@Nonnull final ContentSessionType inContentSessionType,
                                       @Nonnull final File storagePath,
                                       @Nonnull final PlayableContent content,
                                       @Nonnull final String encodeId) {
        Preconditions.checkNotNull(inContentSessionType, "sessionType");

        synchronized (mMutex) {

            // The key is rebuilt from the same four parts storeManifest used, so only a match on
            // all of them counts.
            final String manifestId =  buildManifestId(inContentSessionType, storagePath, content, encodeId);
            return mManifestIdToManifestByteBufferMap.containsKey(manifestId);
        }
    }

    @Nonnull
    @Override
    /**
     * Loads the manifest with the stored manifest id corresponding to the inputs, if such a manifest id
     * has been stored via a call to storeManifest ()
     *
     * If the manifest id corresponding to the inputs has not been stored via a call to storeManifest(),
     * then a ContentException is thrown.
     */
    public ByteBuffer loadManifest(@Nonnull final ContentSessionType inContentSessionType,
                                   @Nonnull final File storagePath,
                                   @Nonnull final PlayableContent content,
                                   @Nonnull final String encodeId) throws ContentException {
        Preconditions.checkNotNull(inContentSessionType, "sessionType");
        final String manifestId = buildManifestId(inContentSessionType, storagePath, content, encodeId);

        synchronized (mMutex) {
            final ByteBuffer buffer = mManifestIdToManifestByteBufferMap.get(manifestId);
            if (buffer == null) {
                throw new ContentException(String.format(Locale.US,"No corresponding manifest cached, manifest id: %s", manifestId));
            }
            ((Buffer) buffer).rewind();
            return buffer;
        }

    }

    @Override
    public void releaseContent(@Nonnull final ContentSessionType inContentSessionType,
                               @Nonnull final File storagePath,
                               @Nonnull final PlayableContent content,
                               @Nonnull final String encodeId) {
        Preconditions.checkNotNull(inContentSessionType, "sessionType");
        // The encode id is left out so the prefix covers every encode of this content under this
        // session type and path.
        final String manifestId = buildManifestId(inContentSessionType, storagePath, content, null);
        synchronized (mMutex) {
            // Removing through the iterator allows deleting entries while walking the key set;
            // removing through the map during the walk would throw ConcurrentModificationException
            // on a HashMap.
            final Iterator<String> it = mManifestIdToManifestByteBufferMap.keySet().iterator();
            while(it.hasNext()){
                final String key = it.next();
                if(key.startsWith(manifestId)){  //invalidate ALL manifests with given content id prefix
                    it.remove();
                }
            }
        }
    }

    @Override
    public void releaseContent(@Nonnull final ContentSessionType fileSystemSessionType,
                               @Nonnull final File absoluteStoragePath,
                               @Nonnull final PlayableContent content,
                               @Nonnull final String encodeId,
                               @Nonnull final Optional<DiskUtils.DeletionProgressListener> deletionProgressListener) {
        // The deletion progress listener is not used; removal happens only in memory.
        releaseContent(fileSystemSessionType, absoluteStoragePath, content, encodeId);
    }

    @Override
    public void storeManifest(@Nonnull final ContentSessionType fileSystemSessionType,
                              @Nonnull final File absoluteStoragePath,
                              @Nonnull final PlayableContent content,
                              @Nonnull final String encodeId,
                              @Nonnull final InputStream inStream,
                              final int contentLengthInBytes,
                              final boolean isCompressed) throws ContentException {
        Preconditions.checkNotNull(fileSystemSessionType, "sessionType");
        Preconditions.checkNotNull(inStream, "data");

        Preconditions2.checkArgumentWeakly(!isCompressed, "compression not currently supported in memory content store");


        // Reads ask for at most 128 KiB at a time. Example: for 300 KiB the requests are 128, 128
        // and then 44 KiB, though a stream may return fewer bytes per read and the loop then just
        // continues.
        final int chunkSize = 128*1024; //Chunk size of 128K
        final byte[] buffer = new byte[contentLengthInBytes];

        // Capacity equals the declared length, so the buffer exactly fits a complete read.
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(contentLengthInBytes);
        ((Buffer) byteBuffer).rewind();

        // Built before reading so that every error message below can name the manifest.
        final String manifestId = buildManifestId(fileSystemSessionType, absoluteStoragePath, content, encodeId);

        int totalBytesRead = 0;
        while (totalBytesRead < contentLengthInBytes) {
            final int bytesRemaining = contentLengthInBytes - totalBytesRead;

            final int bytesRead;
            try {
                bytesRead = inStream.read(buffer, 0, Math.min(chunkSize, bytesRemaining));
                // An early end of stream leaves totalBytesRead short, which the check after the
                // loop turns into an exception.
                if(bytesRead == -1) { //End of stream
                    break;
                }
                byteBuffer.put(buffer, 0, bytesRead);
                totalBytesRead += bytesRead;
            } catch (BufferOverflowException boe) {
                throw new ContentException(ContentException.ContentError.DISK_ERROR, String.format(Locale.US,"Cannot store manifest stream with id %s in %s due to %s",
                        manifestId, this.getClass().getSimpleName(), boe.getMessage()));

            } catch (IOException e) {
                // Read failures are reported as network errors, while a buffer overflow is
                // reported as a disk error.
                throw new ContentException(ContentException.ContentError.NETWORK_ERROR, String.format(Locale.US,"Cannot store manifest stream with id %s in %s due to %s",
                        manifestId, this.getClass().getSimpleName(), e.getMessage()));
            }
        }

        if (totalBytesRead != contentLengthInBytes) {
            throw new ContentException(String.format(Locale.US,
                    "Could not copy entire stream to buffer, input length: %d bytes copied: %d",
                    contentLengthInBytes, totalBytesRead));
        }

        // Published only after the whole stream is copied, so a failed store leaves any earlier
        // buffer under this id in place.
        synchronized (mMutex) {
            mManifestIdToManifestByteBufferMap.put(manifestId, byteBuffer);
        }

    }

    @Override
    public boolean supportsCompressedManifests(@Nonnull final ContentSessionType fileSystemSessionType) {
        // Matches storeManifest, which marks compressed input as not supported by this store.
        return false;
    }


}
