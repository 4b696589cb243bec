/*
 * Forwards every SmoothStreamingContentStore operation to a store chosen per call by the
 * subclass's getDelegate, adding no behavior of its own. Methods that receive a ContentSessionType
 * pass it straight to getDelegate; those that receive a ContentSessionContext use the context's
 * session type. Subclasses override only the calls they need to decorate and inherit plain
 * forwarding for the rest. Because the delegate is looked up again on every call, begin, store,
 * load, release and end for one session reach the same store only while getDelegate keeps
 * returning it for that session type.
 */
package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.pmet.ContentStoreType;
import com.google.common.base.Optional;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Base implementation to simplify decoration.  All operations are forwarded
 * to the delegate.
 */
abstract class AbstractDecoratingContentStore implements SmoothStreamingContentStore {

    @Override
    public void begin(final PlayableContent playableContent, final ContentSessionType sessionType,
                      final ContentManagementEventBus eventBus, final ContentSessionContext contentSessionContext) throws ContentException {
        // The session type argument both selects the delegate and is passed on, so the delegate
        // sees the same type it was chosen by.
        getDelegate(sessionType).begin(playableContent, sessionType, eventBus, contentSessionContext);
    }

    @Override
    public void deleteAllContent(final ContentSessionType sessionType, final File cacheFile) {
        getDelegate(sessionType).deleteAllContent(sessionType, cacheFile);
    }

    @Override
    public void deleteErroredContent(final ContentSessionType sessionType, final File cacheFile, final PlayableContent content, final String msid) {
        getDelegate(sessionType).deleteErroredContent(sessionType, cacheFile, content, msid);
    }

    @Override
    public void deleteErroredFragment(final ContentSessionContext contentSessionContext, final SmoothStreamingURI smoothStreamingURI) {
        getDelegate(contentSessionContext.getSessionType()).deleteErroredFragment(contentSessionContext, smoothStreamingURI);
    }

    @Override
    public void deleteFragmentAtQuality(final ContentSessionType sessionType, final File cacheFile, final PlayableContent content,
                                        final String msid, final Integer qualityIndex, final SmoothStreamingURI smoothStreamingURI) {
        // qualityIndex is a boxed Integer and is forwarded as is, null included, with no unboxing
        // at this layer.
        getDelegate(sessionType).deleteFragmentAtQuality(sessionType, cacheFile, content, msid, qualityIndex, smoothStreamingURI);
    }

    @Override
    public void end(final ContentSessionType sessionType, final PlayableContent playableContent, final String msid) throws ContentException {
        getDelegate(sessionType).end(sessionType, playableContent, msid);
    }

    @Override
    public SmoothStreamingURI getBestQualityAvailable(final ContentSessionContext contentSessionContext, final SmoothStreamingURI smoothStreamingURI)
            throws ContentException {
        // Returns whatever URI the delegate reports; this class neither checks nor changes it, and
        // a ContentException from the delegate propagates unchanged.
        return getDelegate(contentSessionContext.getSessionType()).getBestQualityAvailable(contentSessionContext, smoothStreamingURI);
    }

    @Override
    public ContentStoreType getContentStoreType(final ContentSessionType sessionType) {
        return getDelegate(sessionType).getContentStoreType(sessionType);
    }

    /**
     * Must return a store for each session type it is called with; every forwarding method calls
     * straight through the result, so a null return throws NullPointerException on the first call
     * for that type.
     */
    protected abstract SmoothStreamingContentStore getDelegate(final ContentSessionType sessionType);

    @Override
    public boolean isAnyFragmentAvailable(final ContentSessionContext contentSessionContext, final SmoothStreamingURI smoothStreamingURI) {
        // isAnyFragmentAvailable and isFragmentAvailable are routed the same way; any difference
        // between them lies in the delegate.
        return getDelegate(contentSessionContext.getSessionType()).isAnyFragmentAvailable(contentSessionContext, smoothStreamingURI);
    }

    @Override
    public boolean isFragmentAvailable(final ContentSessionContext contentSessionContext, final SmoothStreamingURI smoothStreamingURI) {
        return getDelegate(contentSessionContext.getSessionType()).isFragmentAvailable(contentSessionContext, smoothStreamingURI);
    }

    @Override
    public boolean isManifestAvailable(final ContentSessionType sessionType, final File cacheFile, final PlayableContent content, final String msid) {
        return getDelegate(sessionType).isManifestAvailable(sessionType, cacheFile, content, msid);
    }

    @Override
    public boolean isStatFileAvailable(final ContentSessionContext contentSessionContext, final StreamIndex stream) {
        return getDelegate(contentSessionContext.getSessionType()).isStatFileAvailable(contentSessionContext, stream);
    }

    @Override
    public ByteBuffer loadFragment(final ContentSessionContext contentSessionContext, final SmoothStreamingURI smoothStreamingURI)
            throws ContentException {
        // The ByteBuffer comes from the delegate; releaseBuffer routes back through getDelegate,
        // so a buffer returns to the store that produced it only if the same session type is
        // given.
        return getDelegate(contentSessionContext.getSessionType()).loadFragment(contentSessionContext, smoothStreamingURI);
    }

    @Override
    public ByteBuffer loadManifest(final ContentSessionType sessionType, final File cacheFile,
                                   final PlayableContent content, final String msid) throws ContentException {
        return getDelegate(sessionType).loadManifest(sessionType, cacheFile, content, msid);
    }

    @Override
    public ByteBuffer loadStatFile(final ContentSessionContext contentSessionContext, final StreamIndex stream) throws ContentException {
        // The stat file is identified by the StreamIndex; the context supplies only the session
        // type used for routing here.
        return getDelegate(contentSessionContext.getSessionType()).loadStatFile(contentSessionContext, stream);
    }

    @Override
    public void releaseBuffer(final ContentSessionType sessionType, final ByteBuffer buffer) {
        getDelegate(sessionType).releaseBuffer(sessionType, buffer);
    }

    @Override
    public void releaseContent(final ContentSessionType sessionType, final File cacheFile, final PlayableContent content, final String msid) {
        getDelegate(sessionType).releaseContent(sessionType, cacheFile, content, msid);
    }

    @Override
    public void releaseContent(final ContentSessionType sessionType, final File cacheFile, final PlayableContent content,
                               final String msid, final Optional<DiskUtils.DeletionProgressListener> deletionProgressListener) {
        // This overload with the optional listener is forwarded apart from the four-argument
        // releaseContent, so a decorator overriding one must also override the other to cover both
        // paths.
        getDelegate(sessionType).releaseContent(sessionType, cacheFile, content, msid, deletionProgressListener);
    }

    @Override
    public void releaseFragment(final ContentSessionContext contentSessionContext, final SmoothStreamingURI smoothStreamingURI) {
        getDelegate(contentSessionContext.getSessionType()).releaseFragment(contentSessionContext, smoothStreamingURI);
    }

    @Override
    public void storeFragment(final ContentSessionContext contentSessionContext, final SmoothStreamingURI smoothStreamingURI, final InputStream inputStream, final int length,
                              final String checksum) throws ContentException {
        // The input stream, length and checksum are handed over untouched; this class neither
        // reads nor closes the stream.
        getDelegate(contentSessionContext.getSessionType()).storeFragment(contentSessionContext, smoothStreamingURI, inputStream, length, checksum);
    }

    @Override
    public void storeManifest(final ContentSessionType sessionType, final File cacheFile, final PlayableContent content, final String msid,
                              final InputStream inputStream, final int length,
                              final boolean isAmazonContent) throws ContentException {
        // isAmazonContent is passed through unchanged; this layer makes no decision based on it.
        getDelegate(sessionType).storeManifest(sessionType, cacheFile, content, msid, inputStream, length, isAmazonContent);
    }

    @Override
    public void storeStatFile(final ContentSessionContext contentSessionContext, final StreamIndex stream, final InputStream inputStream, final int contentLength) throws ContentException {
        getDelegate(contentSessionContext.getSessionType()).storeStatFile(contentSessionContext, stream, inputStream, contentLength);
    }

    @Override
    public boolean supportsCompressedManifests(final ContentSessionType sessionType) {
        // Compressed-manifest support is whatever the delegate for that session type reports, so
        // it can differ between session types.
        return getDelegate(sessionType).supportsCompressedManifests(sessionType);
    }

    @Override
    public void validateAndStoreFragment(final ContentSessionContext contentSessionContext, final SmoothStreamingURI smoothStreamingURI, final InputStream inputStream, final int length, final FragmentValidator contentValidator,
                                         final String link) throws ContentException {
        // Validation with the given FragmentValidator happens in the delegate; this layer forwards
        // the link string and the stream without inspecting them.
        getDelegate(contentSessionContext.getSessionType()).validateAndStoreFragment(contentSessionContext, smoothStreamingURI, inputStream, length, contentValidator, link);
    }
}
