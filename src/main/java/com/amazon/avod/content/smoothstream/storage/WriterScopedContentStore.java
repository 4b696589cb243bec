/*
 * Gates the four write paths of a delegate store behind an atomic writable flag, while reads,
 * lookups and deletions are left to the base class. The flag starts false, is set true on begin
 * and false on end, and can also be set directly with setIsWritable. While it is false,
 * storeStatFile, storeFragment, validateAndStoreFragment and storeManifest only log at dev level
 * and return normally. Callers therefore get no exception, and the data stream is not passed to
 * the delegate.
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
import com.amazon.avod.util.DLog;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class WriterScopedContentStore extends AbstractDecoratingContentStore {
    private final SmoothStreamingContentStore mDelegate;
    /**
     * An AtomicBoolean, so a value set by begin, end or setIsWritable on one thread is seen by
     * writer threads without locking.
     */
    private final AtomicBoolean mIsWritable = new AtomicBoolean(false);
    
    public WriterScopedContentStore(final SmoothStreamingContentStore delegate) {
        mDelegate = delegate;
    }

    @Override
    protected SmoothStreamingContentStore getDelegate(final ContentSessionType contentSessionType) {
        return mDelegate;
    }
    
    /**
     * Sets the flag outside the begin/end cycle; a later begin or end overwrites it.
     */
    public void setIsWritable(boolean isWritable) {
        mIsWritable.set(isWritable);
    }
    
    @Override
    public void begin(final PlayableContent content, final ContentSessionType contentSessionType, 
               final ContentManagementEventBus eventBus,
               final ContentSessionContext sessionContext) throws ContentException {
        // Writes are accepted from the moment begin is entered, before the delegate has started.
        mIsWritable.set(true);
        mDelegate.begin(content, contentSessionType, eventBus, sessionContext);
    }

    @Override
    public void end(final ContentSessionType contentSessionType, final PlayableContent content,
             final String readAheadId) throws ContentException {
        // Cleared before the delegate ends, so writes racing with shutdown are dropped instead of
        // reaching a store that is ending.
        mIsWritable.set(false);
        mDelegate.end(contentSessionType, content, readAheadId);
    }
    
    @Override
    public void storeStatFile(final ContentSessionContext context, final StreamIndex streamDescriptor, final InputStream data,
            final int streamLenInt) throws ContentException {
        // The flag is read once per call, so a change made right after this check does not stop a
        // write that is already past it.
        if (!mIsWritable.get()) {
            DLog.devf("Can't store stat file %s for %s - content store not writable!",
                    streamDescriptor.getType(), context.getContent());
        } else {
            super.storeStatFile(context, streamDescriptor, data, streamLenInt);
        }
    }
    
    @Override
    public void validateAndStoreFragment(final ContentSessionContext context, final SmoothStreamingURI ssu, 
            final InputStream data, final int streamLenInt, final FragmentValidator validator, 
            final String fragCipherKey) throws ContentException {
        // The last argument, named fragCipherKey here, is forwarded in the position the interface
        // names readAheadId.
        if (!mIsWritable.get()) {
            DLog.devf("Can't store fragment %s for %s - content store not writable!", ssu, context.getContent());
        } else {
            super.validateAndStoreFragment(context, ssu, data, streamLenInt, validator, fragCipherKey);
        }
    }
    
    @Override
    public void storeFragment(final ContentSessionContext context, final SmoothStreamingURI ssu,
                              final InputStream data, final int streamLenInt, final String readAheadId)
            throws ContentException {
        if (!mIsWritable.get()) {
            DLog.devf("Can't store fragment %s for %s - content store not writable!", ssu, context.getContent());
        } else {
            super.storeFragment(context, ssu, data, streamLenInt, readAheadId);
        }
    }
    
    @Override
    public void storeManifest(final ContentSessionType contentSessionType, final File storagePath, final PlayableContent content,
            final String readAheadId, final InputStream in, final int length, final boolean liveStream) throws ContentException {
        if (!mIsWritable.get()) {
            DLog.devf("Can't store manifest for %s - content store not writable!", content);
        } else {
            super.storeManifest(contentSessionType, storagePath, content, readAheadId, in, length, liveStream);
        }
    }
}
