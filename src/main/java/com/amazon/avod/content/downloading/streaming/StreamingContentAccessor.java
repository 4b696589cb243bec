/*
 * Runs a streaming session on the shared accessor base, using an availability controller supplied
 * by the caller. Each buffer size change is published as a buffer fullness event before the base
 * class handles it, and quality caps are forwarded to the current download task.
 */
package com.amazon.avod.content.downloading.streaming;

import com.amazon.avod.content.downloading.ContentAccessorBase;
import com.amazon.avod.content.downloading.DownloadAvailabilityController;
import com.amazon.avod.content.event.ContentEventBufferFullnessChanged;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.downloading.DownloadTaskFactory;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.downloadservice.DownloadService;

/**
 * An impl of the ContentAccessor which is used for streaming a title.
 */
public class StreamingContentAccessor extends ContentAccessorBase {

    public StreamingContentAccessor(final DownloadAvailabilityController downloadAvailabilityController,
                                    final ContentManagementEventBus eventBus,
                                    final DownloadTaskFactory downloadTaskFactory,
                                    final DownloadService downloadService,
                                    final ContentUrlSelector contentUrlSelector) {
        super(downloadAvailabilityController, eventBus, downloadTaskFactory, downloadService, contentUrlSelector);

    }

    /**
     * The event is posted before the base call, so listeners see the new size first; the reset
     * flag goes only to the base class.
     */
    @Override
    public void onBufferSizeChange(final long bufferSizeInNanos,
                                   final StreamIndex streamIndex,
                                   final boolean requestResetBufferSizeReport) {
        postEvent(new ContentEventBufferFullnessChanged(mSessionContext.getContent(), mSessionContext.getSessionType(), bufferSizeInNanos, streamIndex));
        super.onBufferSizeChange(bufferSizeInNanos, streamIndex, requestResetBufferSizeReport);
    }

    /**
     * With no download task the cap is dropped, and this method keeps no record of it for a task
     * created later.
     */
    @Override
    public void restrictToQuality(QualityLevel maxQuality, long presentationPositionInNanos) {
        if (mDownloadTask != null) {
            mDownloadTask.restrictToQuality(maxQuality, presentationPositionInNanos);
        }
    }
    
}
