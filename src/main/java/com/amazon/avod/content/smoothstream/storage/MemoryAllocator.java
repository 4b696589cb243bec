package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.media.framework.error.MediaException;

import java.nio.ByteBuffer;

/**
 * A heap of memory outside the Java heap that the memory-backed content store keeps fragments in. A heap lives from
 * {@link #begin} to {@link #end}; each of them starts a new heap version, so a handle allocated in an earlier heap
 * can be told apart from one of the current heap.
 */
public interface MemoryAllocator {
    /**
     * Allocates a block of {@code size} bytes.
     *
     * @return the handle of the block, to {@link #map} and {@link #free}
     */
    long allocate(int size) throws MediaException;

    /** Frees the block with the given handle. */
    void free(long headPosition) throws MediaException;

    /** @return how many bytes can still be allocated */
    int getAvailableSizeInBytes() throws MediaException;

    /** @return the bytes the heap has taken from the system */
    int getHeapAllocatedSizeInBytes() throws MediaException;

    /** @return the bytes of the heap taken by allocated blocks */
    int getHeapUsedSizeInBytes() throws MediaException;

    /** @return the version of the current heap, changed by each {@link #begin} and {@link #end} */
    int getHeapVersion();

    /** @return a buffer over the block with the given handle */
    ByteBuffer map(long ptr) throws MediaException;

    /** Releases a buffer returned by {@link #map}. */
    void unmap(ByteBuffer buffer) throws MediaException;

    /**
     * Sets up a new heap.
     *
     * @param heapSizeInMegabytes the size the heap may grow to
     * @param growthFactor by how much the heap grows when it runs out of room
     * @param initialAllocationInBytes the bytes taken from the system at once
     * @param maxAllocationInBytes the largest block that may be allocated
     * @param abortOnCheckFailure whether a failed consistency check of the heap aborts
     */
    void begin(int heapSizeInMegabytes, float growthFactor, int initialAllocationInBytes, int maxAllocationInBytes,
               boolean abortOnCheckFailure) throws MediaException;

    /** Releases the heap; every handle of it becomes invalid. */
    void end() throws MediaException;
}
