/*
 * Front end for video queue playback. It owns a VideoQueuePlayerManager and forwards queue setup,
 * play, pause and shutdown to it. It also acts as the manager's callback, fanning events out to
 * registered listeners. Content loading and ready events reach ContentStateCallback listeners on
 * the calling thread. Position and finished events are posted to the foreground handler for
 * PositionCallback listeners. A VideoScreenCallback, when set, supplies the TextureView for a
 * queue position.
 */
package com.amazon.music.explore.videoqueueplayback;

import Touch.VideoQueueTemplateInterface.v1_0.VideoQueueElement;
import Touch.WidgetsInterface.v1_0.VideoCarouselElement;

import android.content.Context;
import android.view.TextureView;

import com.amazon.music.skyfire.core.OwnerRegistry;
import com.amazon.music.skyfire.core.template.Handlers;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VideoQueuePlayback implements VideoQueuePlayerManager.Callback {

    public interface ContentStateCallback {
        void onContentLoading();

        void onContentReady();

    }

    /**
     * Listeners for playback progress; both methods are called on the foreground handler's thread.
     */
    public interface PositionCallback {
        void onPlaybackFinished();

        void onPlaybackPositionChanged(int queuePosition, long playbackPositionMillis);
    }

    public interface VideoScreenCallback {
        TextureView getTextureView(int position);
    }

    private final Logger logger = LoggerFactory.getLogger("VideoQueuePlayback");

    private MethodsDispatcher methodsDispatcher;

    private OwnerRegistry ownerRegistry;

    /**
     * Both listener sets are backed by ConcurrentHashMap. Listeners can be added or removed while
     * another thread iterates, without ConcurrentModificationException, and null entries are not
     * allowed.
     */
    private final Set<PositionCallback> positionCallbacks;

    private final Set<ContentStateCallback> contentStateCallbacks;

    private Context context;
    private VideoQueuePlayerManager videoQueuePlayerManager;

    private VideoCarouselElement videoCarouselElement;
    private VideoQueueElement videoQueue;

    private VideoScreenCallback videoScreenCallback;

    /**
     * The manager is created here, so commands can be issued right after construction.
     */
    public VideoQueuePlayback(Context context) {
        positionCallbacks = Collections.newSetFromMap(new ConcurrentHashMap<>());
        contentStateCallbacks = Collections.newSetFromMap(new ConcurrentHashMap<>());

        this.context = context;

        videoQueuePlayerManager = new VideoQueuePlayerManager(context, this, this);
    }


    /**
     * Receives the live listener set, so listeners added or removed before the posted task runs
     * are included or skipped. An empty set posts nothing.
     */
    private void postPlaybackFinishedUpdates(final Set<PositionCallback> positionCallbacks) {
        if (CollectionUtils.isEmpty(positionCallbacks)) {
            return;
        }

        Handlers.getForeground().post(() -> {
            for (PositionCallback callback : positionCallbacks) {
                callback.onPlaybackFinished();
            }
        });
    }

    /**
     * Posts the same way as the finished update, carrying the queue index and the position in
     * milliseconds.
     */
    private void postPlaybackPositionUpdates(final Set<PositionCallback> positionCallbacks,
                                             final int queuePosition,
                                             final long playbackPositionMillis) {
        if (CollectionUtils.isEmpty(positionCallbacks)) {
            return;
        }

        Handlers.getForeground().post(() -> {
            for (PositionCallback callback : positionCallbacks) {
                callback.onPlaybackPositionChanged(queuePosition, playbackPositionMillis);
            }
        });
    }

    private void preparePreviewQueue() {
        videoQueuePlayerManager.preparePreviewQueue(videoCarouselElement);
    }

    private void prepareQueue() {
        videoQueuePlayerManager.prepareQueue(videoQueue);
    }

    public void addContentStateCallback(ContentStateCallback contentStateCallback) {
        this.contentStateCallbacks.add(contentStateCallback);
    }

    public void addPositionCallback(PositionCallback positionCallback) {
        this.positionCallbacks.add(positionCallback);
    }

    public int getDuration() {
        return videoQueuePlayerManager.getDuration();
    }

    /**
     * Returns null when no screen callback is set, so callers must handle a missing view.
     */
    TextureView getTextureView(int position) {
        if (videoScreenCallback == null) {
            return null;
        }
        return videoScreenCallback.getTextureView(position);
    }

    @Override
    public void onContentLoading() {
        // Runs the listeners synchronously on whichever thread the manager calls from, unlike the
        // position events.
        if (CollectionUtils.isEmpty(contentStateCallbacks)) {
            return;
        }
        for (ContentStateCallback callback : contentStateCallbacks) {
            callback.onContentLoading();
        }
    }

    @Override
    public void onContentReady() {
        if (CollectionUtils.isEmpty(contentStateCallbacks)) {
            return;
        }
        for (ContentStateCallback callback : contentStateCallbacks) {
            callback.onContentReady();
        }
    }

    @Override
    public void onPlaybackFinished() {
        postPlaybackFinishedUpdates(positionCallbacks);
    }

    @Override
    public void onPlaybackPositionChanged(int queuePosition, long playbackPositionMillis) {
        postPlaybackPositionUpdates(positionCallbacks, queuePosition, playbackPositionMillis);
    }

    @Override
    public void onPlaybackStarted() {

    }

    public void pause() {
        videoQueuePlayerManager.pause();
    }

    public void play() {
        videoQueuePlayerManager.play();
    }


    /**
     * Preview and main queues are played through separate manager methods, each taking a queue
     * index.
     */
    public void playPreviewQueuePosition(int queuePosition) {
        videoQueuePlayerManager.playPreviewQueuePosition(queuePosition);
    }

    public void playQueuePosition(int queuePosition) {
        videoQueuePlayerManager.playQueuePosition(queuePosition);
    }

    public void removeContentStateCallback(ContentStateCallback positionCallback) {
        // Null is ignored because the ConcurrentHashMap-backed set would throw
        // NullPointerException on it.
        if (positionCallback == null) {
            return;
        }
        this.contentStateCallbacks.remove(positionCallback);
    }

    public void removePositionCallback(PositionCallback positionCallback) {
        // Same null guard as removeContentStateCallback.
        if (positionCallback == null) {
            return;
        }
        this.positionCallbacks.remove(positionCallback);
    }

    public void removeVideoScreenCallback() {
        this.videoScreenCallback = null;
    }


    public void setMethodsDispatcher(MethodsDispatcher methodsDispatcher) {
        this.methodsDispatcher = methodsDispatcher;
    }

    public void setOwnerRegistry(OwnerRegistry ownerRegistry) {
        this.ownerRegistry = ownerRegistry;
    }

    public void setVideoPreviewQueue(VideoCarouselElement videoPreviewQueue) {
        // Stores the element and has the manager prepare the preview queue from it at once;
        // setVideoQueue does the same for the main queue.
        this.videoCarouselElement = videoPreviewQueue;
        preparePreviewQueue();
    }

    public void setVideoQueue(VideoQueueElement videoQueue) {
        this.videoQueue = videoQueue;
        prepareQueue();
    }

    public void setVideoScreenCallback(VideoScreenCallback videoScreenCallback) {
        this.videoScreenCallback = videoScreenCallback;
    }

    /**
     * Delegates shutdown to the manager; the listener sets and the screen callback are left as
     * they are.
     */
    public void shutdown() {
        videoQueuePlayerManager.shutdown();
    }
}
