package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeMemoryAllocatorJni implements MemoryAllocator {
    private static String EXPECTED_LIBRARY_VERSION = "2.5";
    private final PlaybackNativeLibrariesLoader mLibraryLoader;
    /* WARNING: This field is read/written by native code.  Do not rename. */
    private long mNativeContext;
    /**
     * Bumped on each begin and end, letting callers tell that the heap they saw belongs to an
     * earlier session.
     */
    private final AtomicInteger mHeapVersion = new AtomicInteger(0);

    public NativeMemoryAllocatorJni(final PlaybackNativeLibrariesLoader libraryLoader) {
        mLibraryLoader = Preconditions.checkNotNull(libraryLoader);
    }

    @Override
    public native long allocate(int size) throws MediaException;

    @Override
    public native void free(long headPosition) throws MediaException;

    @Override
    public native int getAvailableSizeInBytes() throws MediaException;

    @Override
    public native int getHeapAllocatedSizeInBytes() throws MediaException;

    @Override
    public native int getHeapUsedSizeInBytes() throws MediaException;

    @Override
    public int getHeapVersion() {
        return mHeapVersion.get();
    }

    public native int debugCheckAllocator(boolean failOnError);
    
    @Override
    public native ByteBuffer map(long ptr) throws MediaException;

    @Override
    public native void unmap(ByteBuffer buffer) throws MediaException;

    private static native void initNativeLibrary() throws MediaException;
    
    private static native String getNativeLibraryVersion();
    
    private static native String getNativeCodeCompileTime();
    
    private native void initialize(int heapSizeInMegabytes, float growthFactor, int initialAllocationInBytes, int maxAllocationInBytes,
            boolean abortOnCheckFailure) throws MediaException;

    private native void release() throws MediaException;

    @Override
    public void begin(int heapSizeInMegabytes, float growthFactor, int initialAllocationInBytes, int maxAllocationInBytes,
                      boolean abortOnCheckFailure) throws MediaException {
        // ensure lib loading happens. defensive because this is relatively expensive and only should happen
        // when we think it's required
        mHeapVersion.incrementAndGet();

        final boolean successfullyLoaded = mLibraryLoader.waitForInitialization();
        // Without the libraries no native method below can be called, so begin stops here with a
        // ContentException.
        if (!successfullyLoaded) {
            throw new ContentException(ContentException.ContentError.ERROR_LOADING_NATIVE_LIBRARIES, "Failed to load the playback native libraries!");
        }
        
        // now open the lib and initialize native resources
        try {
            initNativeLibrary();
        } catch (final MediaException e) {
            // A failure here is only logged; the version check below is what stops a mismatched or
            // unusable library.
            DLog.errorf("Native library initialization failed with: %s", e);
        }
        
        // make sure the bytecode version on the device matches the native code version
        final String libVersion = getNativeLibraryVersion();
        DLog.logf("%s library: version %s, compile time %s", "AIVMemoryAllocator", libVersion, getNativeCodeCompileTime());
        // Throws IllegalStateException, not MediaException, when the library version differs from
        // the expected one.
        Preconditions.checkState(libVersion.equals(EXPECTED_LIBRARY_VERSION),
                                 "FATAL DEPLOYMENT ERROR: This AIV app is built to run with version %s of the lib%s.so library, " +
                                 "but version %s was found on this device", EXPECTED_LIBRARY_VERSION, "AIVMemoryAllocator", libVersion);

        // open and initialize the AIV allocator
        initialize(heapSizeInMegabytes, growthFactor, initialAllocationInBytes, maxAllocationInBytes, abortOnCheckFailure);

    }
    
    @Override
    public void end() throws MediaException {
        mHeapVersion.incrementAndGet();

        // before we shut down, double-check that this will reset the allocator to a clean
        // state (i.e. all managed allocations are in the free state)
        debugCheckAllocator(true);
        // Runs only after the check above returns; allocations still held would otherwise point
        // into released memory.
        release();
    }
}
