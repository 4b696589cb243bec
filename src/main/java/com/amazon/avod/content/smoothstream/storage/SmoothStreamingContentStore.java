package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.pmet.ContentStoreType;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The interface we expect an SS ContentStore to support.
 */
public interface SmoothStreamingContentStore extends ManifestContentStore {
    
    /**
     * Implementations may report a different store type for each session type.
     */
    ContentStoreType getContentStoreType(
            ContentSessionType contentSessionType);

    /**
     * Makes the store "begin" its operations
     */
    void begin(final PlayableContent content, ContentSessionType contentSessionType, 
               final ContentManagementEventBus eventBus,
               final ContentSessionContext sessionContext) throws ContentException;
    
    /**
     * Makes the store "end" its operations
     */
    void end(ContentSessionType contentSessionType, 
             final PlayableContent content, final String readAheadId) throws ContentException;

    /**
     * Clean up the media associated with the <code>content</code>.
     */
    void deleteErroredContent(ContentSessionType contentSessionType,
                              File storagePath, final PlayableContent content, final String readAheadId);
    
    /**
     * Determine, for the given asset and template, which quality level we have.
     * Returns the {@link SmoothStreamingURI} for the best quality currently
     * stored or streamable from the store for the given fragment.
     * 
     * @param ssu - The URI for the asset info
     * @return the {@link SmoothStreamingURI} for the best quality available
     * @throws ContentException
     */
    SmoothStreamingURI getBestQualityAvailable(ContentSessionContext context, SmoothStreamingURI ssu) throws ContentException;
    
    /**
     * Determine if the StatFile is available for an asset.
     */
    boolean isStatFileAvailable(ContentSessionContext context, StreamIndex streamDescriptor);

    /**
     * Determine if the {@link SmoothStreamingURI} is available at all in the store.
     */
    boolean isFragmentAvailable(ContentSessionContext context, SmoothStreamingURI ssu);
    
    /**
     * Determine if *any* fragment is available at a downloaded/streamable
     * quality for the given stream in the store.  This does not necessarily
     * mean that the entire manifest can be assembled, hence
     * {@link #getBestQualityAvailable(ContentSessionContext, SmoothStreamingURI)} may still return
     * null for an asset for which this returns true.
     */
    boolean isAnyFragmentAvailable(ContentSessionContext context, SmoothStreamingURI template);

    /**
     * Stores the given <code>data</code> in the Store at the location indicated by the asset info.
     *
     * @param data will be closed by the store.
     */
    void storeFragment(ContentSessionContext context, SmoothStreamingURI ssu, InputStream data, int streamLenInt, final String readAheadId)
            throws ContentException;

    /**
     * Validates and stores the given content.
     *
     * @param data will be closed by the store.
     */
    void validateAndStoreFragment(ContentSessionContext context, SmoothStreamingURI ssu, InputStream data,
                                  int streamLenInt, FragmentValidator validator, final String readAheadId) throws ContentException;

    /**
     * Loads the given fragment returned as a {@link ByteBuffer}.
     */
    ByteBuffer loadFragment(ContentSessionContext context, SmoothStreamingURI ssu) throws ContentException;

    /**
     * Schedules a release for the given data fragment. This can be called once
     * the client is done with the given fragment. This allows the store
     * implementation to release the underlying, temporary storage allocations
     * for the fragment.
     *
     * Note that this is just a *hint* to the store implementation that the
     * client is done with these contents. The underlying implementation *may*
     * choose to defer or ignore this hint. It is safe to call {@link #releaseFragment}
     * any number of times for a given fragment.
     */
    void releaseFragment(ContentSessionContext context, SmoothStreamingURI ssu);

    /**
     * A buffer instance obtained by a previous {@link #loadFragment} can be released.
     */
    void releaseBuffer(final ContentSessionType contentSessionType, final ByteBuffer data);

    /**
     * Deletes the given fragment for the quality specified in the qualityLevel
     */
    void deleteFragmentAtQuality(ContentSessionType contentSessionType,
                                 File storagePath, PlayableContent playableContent, String readAheadId,
                                 Integer qualityLevel, SmoothStreamingURI template);

    /**
     * Delete fragment form the content store
     */
    void deleteErroredFragment(ContentSessionContext context, SmoothStreamingURI template);
    
        /**
     * Loads the Stat File as returned as a {@link ByteBuffer}.
     */
    ByteBuffer loadStatFile(ContentSessionContext context, StreamIndex streamDescriptor) throws ContentException;

    /**
     * Stores the given <code>data</code> in the Store at the location indicated by the asset info.
     *
     * @param data will be closed by the store.
     */
    void storeStatFile(ContentSessionContext context, StreamIndex streamDescriptor, InputStream data, int streamLenInt) throws ContentException;

}
