/*
 * Adapts DownloadListener by overriding both onStatusUpdate variants, for a Group and for an Item,
 * with empty bodies, so subclasses get no-op status updates unless they override them. The id
 * collection is passed unchanged to the superclass.
 */
package com.amazon.mp3.download;

import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.notification.DownloadListener;

import java.util.Collection;

public abstract class DownloadProgressListener extends DownloadListener {
    
    public DownloadProgressListener(Collection<String> ids) {
        super(ids);
    }

    @Override
    public void onStatusUpdate(final DownloadState state, final String requestId, final Group downloadItem) {
    }
    
    @Override
    public void onStatusUpdate(final DownloadState state, final String requestId, final Item downloadItem) {
    }

}
