/*
 * Records a stream's download progress as a total chunk count plus the index of the last
 * downloaded chunk, and converts it to and from bytes through SerializationUtils. deserialize also
 * accepts a stored list of ProgressiveChunkInfo and reduces it to the same two numbers. In both
 * directions a serialization failure is logged and rethrown as a DISK_ERROR ContentException.
 */
package com.amazon.avod.content.downloading.progressive;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.serialization.SerializationException;
import com.amazon.avod.util.serialization.SerializationUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SerializableStreamStatus implements Serializable {
    /**
     * Fixed id that must match the id in stored bytes for them to deserialize as this class.
     */
    private static final long serialVersionUID = -8235364848320757401L;
    private final int mTotalChunks;
    /**
     * -1 when no chunk counts as downloaded.
     */
    private final int mLastDownloaded;

    public SerializableStreamStatus(final int totalChunks, final int lastDownloaded) {
        mTotalChunks = totalChunks;
        mLastDownloaded = lastDownloaded;
    }

    public static SerializableStreamStatus deserialize(final InputStream inputStream) throws ContentException {
        final Object object;
        try {
            object = SerializationUtils.deserialize(inputStream);
        } catch (final SerializationException e) {
            DLog.exceptionf(e);
            throw new ContentException(ContentException.ContentError.DISK_ERROR, "Serialization exception.", e);
        }

        if (object instanceof SerializableStreamStatus) {
            return (SerializableStreamStatus)object;
        } else {
            /* Otherwise the data is a list of ProgressiveChunkInfo objects, which we convert to a
               SerializableStreamStatus object. */
            @SuppressWarnings("unchecked")
            final ArrayList<ProgressiveChunkInfo> chunkInfoArrayList = (ArrayList<ProgressiveChunkInfo>)object;
            
            /* The last downloaded chunk is the one before the first chunk that is not downloaded;
               all chunks prior to it are taken as downloaded. */
            int lastDownloaded = -1;
            // Example: flags true, true, false, true give lastDownloaded 1 and a total of 4,
            // because the scan stops at the first false and ignores the last true. An empty list
            // gives -1 and 0.
            for (int i = 0; i < chunkInfoArrayList.size(); ++i) {
                if (chunkInfoArrayList.get(i).isDownloaded()) {
                    lastDownloaded = i;
                } else {
                    break;
                }
            }
            return new SerializableStreamStatus(chunkInfoArrayList.size(), lastDownloaded);
        }
    }

    public int getLastDownloaded() {
        return mLastDownloaded;
    }

    public int getTotalChunks() {
        return mTotalChunks;
    }

    public byte[] serialize() throws ContentException {
        try {
            return SerializationUtils.serialize(this);
        } catch (final SerializationException e) {
            DLog.exceptionf(e);
            throw new ContentException(ContentException.ContentError.DISK_ERROR, "Serialization exception.", e);
        }
    }
}
