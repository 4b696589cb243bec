/*
 * Gates catalog playback behind a stream-access check. checkCanStartPlayback remembers the
 * requested task, asks ContentAccessUtil whether streaming the item may continue, and registers
 * this object as the listener. The callback then passes the item and the remembered task to the
 * subclass's startPlayback. The task field is shared between request and callback, so a second
 * check before the callback arrives replaces the task.
 */
package com.amazon.mp3.prime.browse;

import android.content.Context;

import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.prime.cta.PrimeCollectionTask.Task;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentAccessUtil.CatalogActionListener;
import com.amazon.mp3.util.ContentAccessUtil.ContentAccessOperation;
import com.amazon.music.find.model.search.SearchItem;

public abstract class CatalogContentPlaybackHandler<T extends SearchItem & CatalogContent> implements CatalogActionListener<T> {

    private Task mTask;
    protected Context mContext;

    public CatalogContentPlaybackHandler(Context context) {
        mContext = context;
    }

    public void checkCanStartPlayback(T catalogItem, Task task) {
        mTask = task;
        ContentAccessUtil.checkCanContinueCatalogAction(mContext, catalogItem, ContentAccessOperation.STREAM, this);
    }

    @Override
    public void continueCatalogAction(T item, boolean shouldDisableLimitedPlayback) {
        // When the flag is false the item is dropped and nothing plays.
        if(shouldDisableLimitedPlayback){
            startPlayback(item, mTask);
        }
    }

    protected boolean isFullscreenPlayback(Task task) {
       return task != null && (task.equals(Task.PLAYBACK_FULLSCREEN) || task.equals(Task.PLAYBACK_SHUFFLE));
    }

    public boolean isPlaybackTask(Task task) {
        return isFullscreenPlayback(task) || Task.PLAYBACK.equals(task);
    }

    public abstract void startPlayback(T catalogItem, Task task);
}
