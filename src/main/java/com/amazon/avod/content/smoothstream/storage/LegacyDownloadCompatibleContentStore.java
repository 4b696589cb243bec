/*
 * Adapts a MediaComponentContentStore to the session-context-based SmoothStreamingContentStore
 * calls. Each overridden method unpacks the ContentSessionContext into session type, storage path
 * and content, then forwards to the matching explicit-argument method of mMediaStore. Every
 * forwarded call passes ENCODE_ID_OVERRIDE, which is null, in the encode id position, so an encode
 * id supplied by a caller is never passed on. The three manifest methods also rebuild the
 * PlayableContent through removeAudioTrackId, while fragment and stat-file calls pass
 * context.getContent() unchanged. getDelegate returns the same store for every session type.
 */
package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.MediaComponentContentStore;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A content store to decorate the behavior related to downloaded content. This store
 * uses fields from {@link PlayableContent} and {@link ContentSessionContext} that are not always
 * present for downloads ...
 */
public class LegacyDownloadCompatibleContentStore extends AbstractDecoratingContentStore {
    /**
     * Null, passed as the encode id argument of every forwarded call; the encodeId parameters of
     * isManifestAvailable, loadManifest and storeManifest are accepted to match the interface but
     * are not used.
     */
    private static final String ENCODE_ID_OVERRIDE = null;

    /**
     * Single backing store for all session types: it is the explicit-argument target of the
     * forwards and, through getDelegate, the SmoothStreamingContentStore the base class sees.
     */
    private final MediaComponentContentStore mMediaStore;
    
    /**
     * No null check is made here, so a null store only shows up as a NullPointerException on the
     * first forwarded call.
     */
    public LegacyDownloadCompatibleContentStore(final MediaComponentContentStore mediaStore) {
        mMediaStore = mediaStore;
    }

    /**
     * Rebuilds the content from its title id and trailer flag alone, with the third constructor
     * value absent, so contents that differ only in that value address the same manifest. Null
     * content throws NullPointerException before anything is forwarded.
     */
    private PlayableContent removeAudioTrackId(final PlayableContent content) {
        Preconditions.checkNotNull(content, "content");
        return new PlayableContent(content.getTitleId(), content.isTrailer(), Optional.<String>absent());
    }
    
    @Override
    public SmoothStreamingURI getBestQualityAvailable(ContentSessionContext context, SmoothStreamingURI ssu) throws ContentException {
        return mMediaStore.getBestQualityAvailable(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                ssu);
    }

    /**
     * Every session type maps to mMediaStore, so anything the base class resolves through
     * getDelegate reaches the same store as the forwards in this class.
     */
    @Override
    protected SmoothStreamingContentStore getDelegate(ContentSessionType type) {
        return mMediaStore;
    }

    @Override
    public boolean isAnyFragmentAvailable(ContentSessionContext context, SmoothStreamingURI ssu) {
        return mMediaStore.isAnyFragmentAvailable(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                ssu);
    }

    @Override
    public boolean isFragmentAvailable(ContentSessionContext context, SmoothStreamingURI ssu) {
        return mMediaStore.isFragmentAvailable(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                ssu);
    }

    /**
     * All three manifest methods apply removeAudioTrackId, so store, availability check and load
     * use the same content key even when callers pass contents that differ in the third value.
     */
    @Override
    public boolean isManifestAvailable(ContentSessionType sessionType, File storagePath, PlayableContent content, String encodeId) {
        return mMediaStore.isManifestAvailable(
                sessionType, 
                storagePath, 
                removeAudioTrackId(content), 
                ENCODE_ID_OVERRIDE);
    }

    @Override
    public boolean isStatFileAvailable(ContentSessionContext context, StreamIndex streamDescriptor) {
        return mMediaStore.isStatFileAvailable(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                streamDescriptor);
    }

    @Override
    public ByteBuffer loadFragment(ContentSessionContext context, SmoothStreamingURI ssu) throws ContentException {
        return mMediaStore.loadFragment(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                ssu);
    }

    @Override
    public ByteBuffer loadManifest(ContentSessionType sessionType, File storagePath, PlayableContent content, String encodeId) throws ContentException {
        return mMediaStore.loadManifest(
                sessionType, 
                storagePath, 
                removeAudioTrackId(content),
                ENCODE_ID_OVERRIDE);
    }

    @Override
    public ByteBuffer loadStatFile(ContentSessionContext context, StreamIndex streamDescriptor) throws ContentException {
        return mMediaStore.loadStatFile(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                streamDescriptor);
    }

    /**
     * Releasing a fragment here deletes it at every quality through deleteFragmentAtAllQualities,
     * not only at the quality named in ssu.
     */
    @Override
    public void releaseFragment(ContentSessionContext context, SmoothStreamingURI ssu) {
        mMediaStore.deleteFragmentAtAllQualities(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                ssu);
    }

    /**
     * The InputStream is handed straight to mMediaStore; this class neither reads it nor closes
     * it.
     */
    @Override
    public void storeFragment(ContentSessionContext context, SmoothStreamingURI ssu, InputStream data, int streamLenInt, String readAheadId) throws ContentException {
        mMediaStore.storeFragment(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                ssu, 
                data, 
                streamLenInt, 
                readAheadId);
    }

    @Override
    public void storeManifest(ContentSessionType sessionType, File storagePath, PlayableContent content, String encodeId, InputStream data, int streamLen, boolean linear) throws ContentException {
        mMediaStore.storeManifest(
                sessionType, 
                storagePath, 
                removeAudioTrackId(content), 
                ENCODE_ID_OVERRIDE,
                data, streamLen, linear);
    }

    @Override
    public void storeStatFile(ContentSessionContext context, StreamIndex streamDescriptor, InputStream data, int streamLenInt) throws ContentException {
        mMediaStore.storeStatFile(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                streamDescriptor, 
                data, 
                streamLenInt);   
    }

    /**
     * Validation is left entirely to mMediaStore with the given validator, and the content is
     * passed without removeAudioTrackId, unlike on the manifest path.
     */
    @Override
    public void validateAndStoreFragment(ContentSessionContext context, SmoothStreamingURI ssu, InputStream data, int streamLenInt, FragmentValidator validator, String readAheadId) throws ContentException {
        mMediaStore.validateAndStoreFragment(
                context.getSessionType(), 
                context.getStoragePath(), 
                context.getContent(), 
                ENCODE_ID_OVERRIDE,
                ssu, 
                data, streamLenInt, 
                validator, readAheadId);
    }
}
