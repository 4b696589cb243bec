/*
 * Adapts a MediaFile to the download service's SaveCallback. Each instance is bound to one file
 * and one byte range, and save streams the incoming bytes into that range. An IOException from the
 * write is turned into a ContentException tagged DISK_ERROR.
 */
package com.amazon.avod.content.backgrounddownload;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.storage.singlefile.ByteRange;
import com.amazon.avod.content.smoothstream.storage.singlefile.MediaFile;
import com.amazon.avod.media.downloadservice.SaveCallback;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.util.DLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * SaveCallback wrapper of MediaFile#put that writes downloaded streams into the media file at the given byte range.
 */
class SingleFileSaveCallback implements SaveCallback {
    /**
     * Both are fixed at construction, so every save call on this instance writes to the same file
     * and the same range.
     */
    private final MediaFile mMediaFile;
    private final ByteRange mByteRange;

    SingleFileSaveCallback(final MediaFile mediaFile,
            final ByteRange byteRange)
    {
        mMediaFile = mediaFile;
        mByteRange = byteRange;
    }

    @Override
    public void save(final InputStream inputStream, final int contentLength) throws MediaException {
        try {
            mMediaFile.put(inputStream, mByteRange);
        } catch (final IOException e) {
            // The message is logged before rethrowing, and the IOException itself is kept as the
            // cause of the ContentException.
            DLog.errorf(e.getMessage());
            throw new ContentException(ContentException.ContentError.DISK_ERROR, e.getMessage(), e);
        }
    }
}
