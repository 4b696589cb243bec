package com.amazon.avod.media.playback.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

/**
 * Builds the header that goes before each audio buffer written to a tunnel mode (hardware AV sync) audio track: a
 * big-endian sync word, the buffer's size in bytes and its presentation time in nanoseconds. From API 28 the header
 * is version 2, which also carries its own size.
 */
class AvSyncHeaderFormatter {
    private static final int SYNC_WORD_V1 = 0x55550001;
    private static final int SYNC_WORD_V2 = 0x55550002;
    private static final int HEADER_SIZE_V1 = 16;
    private static final int HEADER_SIZE_V2 = 20;
    private static final int API_LEVEL_V2 = 28;

    private final ByteBuffer mAvSyncHeader;
    private final int mAvSyncHeaderSize;

    AvSyncHeaderFormatter(final int sdkVersion) {
        final boolean isVersion2 = sdkVersion >= API_LEVEL_V2;
        mAvSyncHeaderSize = isVersion2 ? HEADER_SIZE_V2 : HEADER_SIZE_V1;
        // Layout: bytes 0-3 sync word, 4-7 buffer size, 8-15 time in nanoseconds, 16-19 header
        // size (version 2 only). All puts are absolute and leave the position alone.
        mAvSyncHeader = ByteBuffer.allocate(mAvSyncHeaderSize).order(ByteOrder.BIG_ENDIAN);
        // The sync word and the version 2 size never change, so they are written once here.
        mAvSyncHeader.putInt(0, isVersion2 ? SYNC_WORD_V2 : SYNC_WORD_V1);
        if (isVersion2) {
            mAvSyncHeader.putInt(16, HEADER_SIZE_V2);
        }
    }

    /**
     * Sets the header for a buffer of {@code size} bytes presented at {@code presentationTimeUs}, and rewinds it so
     * that it can be written whole.
     */
    void setAvSyncHeader(final int size, final long presentationTimeUs) {
        // The one buffer is reused: each call overwrites the last header, so write it out before
        // the next call. For example, 1000 us becomes 1000000 ns.
        mAvSyncHeader.putInt(4, size);
        mAvSyncHeader.putLong(8, TimeUnit.MICROSECONDS.toNanos(presentationTimeUs));
        mAvSyncHeader.position(0);
    }

    ByteBuffer getAvSyncHeader() {
        return mAvSyncHeader;
    }

    int getAvSyncHeaderSize() {
        return mAvSyncHeaderSize;
    }
}
