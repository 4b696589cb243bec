/*
 * Serves streaming content by combining an in-memory store, a file-backed content cache and an
 * optional manifest store, so playback can read data a cache download already put on disk.
 * Fragment checks and reads try memory first and fall back to the file cache, while manifest
 * checks and reads try the manifest store (when enabled), then the file cache, then memory. Every
 * file-backed call swaps the caller's session type for CONTENT_CACHE, whereas memory and
 * manifest-store calls keep the caller's type. One flag, fixed at construction, decides whether
 * the manifest store takes part in storing, checking, loading and releasing manifests.
 */
package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.MediaComponentContentStore;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.util.URLUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * SmoothStreamingContentStore which is aware of content available in the (file based) content cache.
 */
class CacheAwareContentStore extends AbstractDecoratingContentStore {
    /**
     * File-backed calls are always made under this session type, so the file store is queried as a
     * content-cache session no matter which session type the caller is playing under.
     */
    private static final ContentSessionType CACHE_SESSION_TYPE_OVERRIDE = ContentSessionType.CONTENT_CACHE;
    /**
     * Always receives the caller's own session type, and is asked before the file store for
     * fragments but after it for manifests.
     */
    private final MediaComponentContentStore mMemoryBackedStore;
    private final MediaComponentContentStore mFileBackedStore;
    /**
     * Called only while shouldUseManifestContentStore is true; every use below is guarded by that
     * flag.
     */
    private final ManifestContentStore mManifestContentStore;
    private final boolean shouldUseManifestContentStore;

    public CacheAwareContentStore(@Nonnull final MediaComponentContentStore memoryBackedStore,
                                  @Nonnull final MediaComponentContentStore fileBackedStore,
                                  @Nonnull final ManifestContentStore manifestContentStore) {
        // The flag is read from the shared playback config once and kept as a plain boolean, so a
        // later config change does not affect an already-built store.
        this(memoryBackedStore, fileBackedStore, manifestContentStore,
                SmoothStreamingPlaybackConfig.INSTANCE.shouldUseManifestContentStore());
    }

    /**
     * Takes the flag directly so tests can choose either manifest path; a null store fails
     * construction with NullPointerException from the Guava checks.
     */
    @VisibleForTesting
    CacheAwareContentStore(@Nonnull final MediaComponentContentStore memoryBackedStore,
                           @Nonnull final MediaComponentContentStore fileBackedStore,
                           @Nonnull final ManifestContentStore manifestContentStore,
                           final boolean shouldUseManifestContentStore) {
        mMemoryBackedStore = Preconditions.checkNotNull(memoryBackedStore, "memoryBackedStore");
        mFileBackedStore = Preconditions.checkNotNull(fileBackedStore, "fileBackedStore");
        mManifestContentStore = Preconditions.checkNotNull(manifestContentStore, "manifestStore");
        this.shouldUseManifestContentStore = shouldUseManifestContentStore;
    }

    /**
     * Returns the URL the session is currently fetching from, or null when the context has no URL
     * selector; it is used only to build the absolute fragment URL for the error in
     * getBestQualityAvailable.
     */
    @Nullable
    private String getManifestUrl(@Nonnull final ContentSessionContext contentSessionContext) {
        final ContentUrlSelector contentUrlSelector = contentSessionContext.getContentUrlSelector();
        return contentUrlSelector == null ? null : contentUrlSelector.getCurrentContentUrl().getUrl();
    }

    /**
     * Drops the content from the file cache under CONTENT_CACHE, from memory under the caller's
     * type, and from the manifest store when enabled, so none of the layers keeps serving the
     * errored data.
     */
    @Override
    public void deleteErroredContent(@Nonnull final ContentSessionType fileSystemSessionType,
                                     @Nonnull final File storagePath,
                                     @Nonnull final PlayableContent content,
                                     @Nonnull final String encodeId) {
        mFileBackedStore.releaseContent(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId);
        mMemoryBackedStore.releaseContent(fileSystemSessionType, storagePath, content, encodeId);

        if( shouldUseManifestContentStore ) {
            mManifestContentStore.releaseContent(fileSystemSessionType, storagePath, content, encodeId);
        }
    }

    /**
     * Removes the fragment at every quality from both layers; the file store is touched only when
     * it reports some quality of that fragment, while memory is always asked to delete.
     */
    @Override
    public void deleteErroredFragment(@Nonnull final ContentSessionContext contentSessionContext,
                                      @Nonnull final SmoothStreamingURI uri) {
        final PlayableContent content = contentSessionContext.getContent();
        final String encodeId = contentSessionContext.getAudioVideoUrls().getEncodeId();
        final File storagePath = contentSessionContext.getStoragePath();
        if (mFileBackedStore.isAnyFragmentAvailable(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, uri)) {
            mFileBackedStore.deleteFragmentAtAllQualities(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, uri);
        }
        mMemoryBackedStore.deleteFragmentAtAllQualities(contentSessionContext.getSessionType(), storagePath, content, encodeId, uri);
    }

    @Override
    @Nonnull
    public SmoothStreamingURI getBestQualityAvailable(@Nonnull final ContentSessionContext contentSessionContext,
                                                      @Nonnull final SmoothStreamingURI smoothStreamingUri) throws ContentException {
        final PlayableContent content = contentSessionContext.getContent();
        final String encodeId = contentSessionContext.getAudioVideoUrls().getEncodeId();
        final File storagePath = contentSessionContext.getStoragePath();
        // Integer.MIN_VALUE marks a layer that holds no quality of the fragment; it can never win
        // the max below and always fails the negative check.
        int diskBestAvailableBitrate = Integer.MIN_VALUE;
        int memoryBestAvailableBitrate = Integer.MIN_VALUE;

        if (mFileBackedStore.isAnyFragmentAvailable(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, smoothStreamingUri)) {
            final SmoothStreamingURI diskBestAvailable = mFileBackedStore.getBestQualityAvailable(
                    CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, smoothStreamingUri);
            diskBestAvailableBitrate = diskBestAvailable.getQualityLevel().getBitrate();
        }

        ContentSessionType contentSessionType = contentSessionContext.getSessionType();

        if(mMemoryBackedStore.isAnyFragmentAvailable(contentSessionType, storagePath, content, encodeId, smoothStreamingUri)) {
            final SmoothStreamingURI memoryBestAvailable = mMemoryBackedStore.getBestQualityAvailable(
                    contentSessionType, storagePath, content, encodeId, smoothStreamingUri);
            memoryBestAvailableBitrate = memoryBestAvailable.getQualityLevel().getBitrate();
        }


        // Throws only when neither layer has the fragment at any quality; the URL in the exception
        // is resolved against the current manifest URL and becomes null if malformed.
        if (diskBestAvailableBitrate < 0 && memoryBestAvailableBitrate < 0) {
            throw new ContentException(ContentException.ContentError.DISK_ERROR, "does not contain requested fragment",
                    null, URLUtils.nullWhenMalformed(smoothStreamingUri.getAbsoluteUrl(getManifestUrl(contentSessionContext))));
        }

        // Example: disk best 3000000 and memory best 1500000 give 3000000; with memory left at
        // MIN_VALUE and disk at 800000 the result is 800000. That bitrate and the chunk index are
        // then passed to the stream's getQualityLevelLessThanEqual, and the URI is rebuilt for the
        // level it returns.
        final int bestAvailableBitrate = Math.max(diskBestAvailableBitrate, memoryBestAvailableBitrate);
        final QualityLevel qualityLevel = smoothStreamingUri.getStream()
                .getQualityLevelLessThanEqual(smoothStreamingUri.getChunkIndex(), bestAvailableBitrate);
        return smoothStreamingUri.getSmoothStreamingUriForQuality(qualityLevel);
    }

    /**
     * Hands back the memory-backed store for every session type and ignores the argument, so
     * anything routed through getDelegate reaches memory rather than the file cache.
     */
    @Override
    protected SmoothStreamingContentStore getDelegate(final ContentSessionType contentSessionType) {
        return mMemoryBackedStore;
    }

    @Override
    public boolean isAnyFragmentAvailable(@Nonnull final ContentSessionContext contentSessionContext,
                                          @Nonnull final SmoothStreamingURI smoothStreamingUri) {
        final PlayableContent content = contentSessionContext.getContent();
        final String encodeId = contentSessionContext.getAudioVideoUrls().getEncodeId();
        final File storagePath = contentSessionContext.getStoragePath();
        // Memory is checked first and the file cache only when memory reports nothing, so a true
        // result does not say which layer holds the fragment.
        return mMemoryBackedStore.isAnyFragmentAvailable(contentSessionContext.getSessionType(), storagePath, content, encodeId, smoothStreamingUri)
                || mFileBackedStore.isAnyFragmentAvailable(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, smoothStreamingUri);
    }

    @Override
    public boolean isFragmentAvailable(@Nonnull final ContentSessionContext contentSessionContext,
                                       @Nonnull final SmoothStreamingURI smoothStreamingUri) {
        final PlayableContent content = contentSessionContext.getContent();
        final String encodeId = contentSessionContext.getAudioVideoUrls().getEncodeId();
        final File storagePath = contentSessionContext.getStoragePath();
        // Uses the same memory-then-file order as loadFragment, so a true result here means one of
        // the two layers loadFragment reads from reported the fragment.
        return mMemoryBackedStore.isFragmentAvailable(contentSessionContext.getSessionType(), storagePath, content, encodeId, smoothStreamingUri)
                || mFileBackedStore.isFragmentAvailable(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, smoothStreamingUri);
    }

    /**
     * Determines if the requested manifest is currently available.
     *
     * @return {@code true} if the manifest is available; {@code false} otherwise
     */
    @Override
    public boolean isManifestAvailable(@Nonnull final ContentSessionType inContentSessionType,
                                       @Nonnull final File storagePath,
                                       @Nonnull final PlayableContent content,
                                       @Nonnull final String encodeId) {
        // Checks sources in the order loadManifest reads them: manifest store (only while
        // enabled), then the file cache under CONTENT_CACHE, then memory under the caller's type.
        return (shouldUseManifestContentStore &&
                mManifestContentStore
                        .isManifestAvailable(inContentSessionType, storagePath, content, encodeId))
                || mFileBackedStore.isManifestAvailable(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId)
                || mMemoryBackedStore.isManifestAvailable(inContentSessionType, storagePath, content, encodeId);
    }

    @Override
    @Nonnull
    public ByteBuffer loadFragment(@Nonnull final ContentSessionContext contentSessionContext,
                                   @Nonnull final SmoothStreamingURI smoothStreamingUri) throws ContentException {
        final PlayableContent content = contentSessionContext.getContent();
        final String encodeId = contentSessionContext.getAudioVideoUrls().getEncodeId();
        final File storagePath = contentSessionContext.getStoragePath();
        // Memory wins when it has this fragment; otherwise the file cache is read with no prior
        // availability check, so a fragment missing from both is left to the file store's
        // loadFragment.
        if(mMemoryBackedStore.isFragmentAvailable(contentSessionContext.getSessionType(), storagePath, content, encodeId, smoothStreamingUri)) {
            return mMemoryBackedStore.loadFragment(contentSessionContext.getSessionType(), storagePath, content, encodeId, smoothStreamingUri);
        }
        else {
            return mFileBackedStore.loadFragment(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, smoothStreamingUri);
        }
    }

    @Nullable
    @Override
    public ByteBuffer loadManifest(@Nonnull final ContentSessionType inContentSessionType,
                                   @Nonnull final File storagePath,
                                   @Nonnull final PlayableContent content,
                                   @Nonnull final String encodeId) throws ContentException {
        // Load the manifest from the manifest content store first, if enabled
        if (shouldUseManifestContentStore &&
                mManifestContentStore
                        .isManifestAvailable(inContentSessionType, storagePath, content, encodeId)) {
            return mManifestContentStore
                    .loadManifest(inContentSessionType, storagePath, content, encodeId);
        }

        // A manifest already on disk from a cache download is preferred over one in memory.
        if (mFileBackedStore.isManifestAvailable(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId)) {
            return mFileBackedStore.loadManifest(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId);
        }

        // Reached whenever neither earlier source reports the manifest; the memory store is called
        // without an availability check of its own.
        return mMemoryBackedStore.loadManifest(inContentSessionType, storagePath, content, encodeId);
    }

    /**
     * Release the dynamic manifests stream and all content. If the manifest content store is enabled, it is
     * released first; the call is then delegated to its parent to release all the content.
     *
     * @param contentSessionType
     *          The type of content session; cannot be null.
     * @param storagePath
     *          the storage path of the content; cannot be null.
     * @param playableContent
     *      A <code>PlayableContent</code> object; cannot be null.
     * @param encodeId
     *      The encode id of the content; cannot be null.
     */
    @Override
    public void releaseContent(@Nonnull final ContentSessionType contentSessionType,
                               @Nonnull final File storagePath,
                               @Nonnull final PlayableContent playableContent,
                               @Nonnull final String encodeId) {

        // The manifest store is released before the base-class release runs, under the caller's
        // own session type.
        if( shouldUseManifestContentStore ) {
            mManifestContentStore.releaseContent(contentSessionType, storagePath, playableContent, encodeId);
        }
        super.releaseContent(contentSessionType, storagePath, playableContent, encodeId);

    }

    @Override
    public void releaseFragment(@Nonnull final ContentSessionContext contentSessionContext,
                                @Nonnull final SmoothStreamingURI smoothStreamingUri) {
        final PlayableContent content = contentSessionContext.getContent();
        final String encodeId = contentSessionContext.getAudioVideoUrls().getEncodeId();
        final File storagePath = contentSessionContext.getStoragePath();
        // File-cache fragment references are released only when the cache holds some quality of
        // the fragment; the memory release always runs and receives the whole session context.
        if (mFileBackedStore.isAnyFragmentAvailable(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, smoothStreamingUri)) {
            mFileBackedStore.releaseFragmentReferences(CACHE_SESSION_TYPE_OVERRIDE, storagePath, content, encodeId, smoothStreamingUri);
        }
        mMemoryBackedStore.releaseFragment(contentSessionContext, smoothStreamingUri);
    }

    /**
     * If dynamic manifests are enabled, invoke the dynamicManifestContentStore<br>
     * Else, call the parent which forwards to data store
     *
     * @param fileSystemSessionType
     *          The type of content session; cannot be null.
     * @param storagePath
     *          the storage path of the content; cannot be null.
     * @param playableContent
     *          A <code>PlayableContent</code> object; cannot be null.
     * @param encodeId
     *          The encode id of the content; cannot be null.
     * @param inStream
     *          the InputStream to store; cannot be null.
     * @param contentLengthInBytes
     *          the number of bytes in the input stream to store.
     * @param isCompressed
     *          {@code true} if the content from the input stream is compressed.
     *
     * @throws com.amazon.avod.content.ContentException
     *          An error occurred storing content.
     */
    @Override
    public void storeManifest(@Nonnull final ContentSessionType fileSystemSessionType,
                              @Nonnull final File storagePath,
                              @Nonnull final PlayableContent playableContent,
                              @Nonnull final String encodeId,
                              @Nonnull final InputStream inStream,
                              final int contentLengthInBytes,
                              final boolean isCompressed) throws ContentException {
        // When enabled, the manifest goes only to the manifest store and the base-class path never
        // sees it; isManifestAvailable and loadManifest ask the manifest store first, so it is
        // found there.
        if( shouldUseManifestContentStore ) {
            mManifestContentStore.storeManifest(fileSystemSessionType, storagePath, playableContent, encodeId, inStream, contentLengthInBytes, isCompressed);
        }
        else {
            super.storeManifest(fileSystemSessionType, storagePath, playableContent, encodeId, inStream, contentLengthInBytes, isCompressed);
        }
    }

    /**
     * If dynamic manifests are enabled, call the implementation of the dynamicManifestContentStore,
     * else, call the parent which forwards to data store
     *
     * @param inContentSessionType
     *          content session type; cannot be null.
     * @return Whether manifests can be stored compressed.
     */
    @Override
    public boolean supportsCompressedManifests(@Nonnull final ContentSessionType inContentSessionType) {
        // Answers for the same store that storeManifest writes to under the current flag.
        if( shouldUseManifestContentStore ) {
                return mManifestContentStore.supportsCompressedManifests(inContentSessionType);

        }
        else {
            return super.supportsCompressedManifests(inContentSessionType);
        }

    }

}
