/*
 * Tracks podcast download requests and progress, and passes download events on to two kinds of
 * observer. A download start goes through checkSettingsAndDispatchOnDownload, which may first show
 * download settings and then ask for storage permission, each step deferring the next through a
 * PodcastDownloader callback, before the engine handles the methods. Worker events arrive through
 * the DownloadEventListener methods and go to one optional delegate. Request and progress changes
 * are also posted to the foreground handler for the EventsListener sets registered per download
 * id, which listenersLock guards.
 */
package com.amazon.podcast.downloads;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.Intent;

import com.amazon.music.downloads.worker.DownloadEventListener;
import com.amazon.music.downloads.worker.ErrorReason;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.bootstrap.DownloadSettingsProvider;
import com.amazon.soa.core.Engine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Downloads implements DownloadEventListener {
    private final Engine engine;
    private final Context context;
    private final Object listenersLock = new Object();
    /**
     * Listeners keyed by download id; each value is a set, so adding the same listener twice for
     * an id keeps one entry.
     */
    private final Map<String, Set<EventsListener>> listenersLookup;
    /**
     * Optional delegate for worker events; while null, every forwarding method below returns
     * without effect.
     */
    private DownloadEventListener downloadEventListener;
    /**
     * Latest progress per download id; each report replaces the previous entry.
     */
    private final Map<String, DownloadProgress> progressMap = new HashMap<>();
    /**
     * Ids passed to downloadRequested; an id leaves the set only when downloadRequestFailed is
     * called for it.
     */
    private final Set<String> requestedDownloads = new HashSet<>();

    public Downloads(Engine engine, Context context) {
        this.engine = engine;
        this.context = context;
        this.listenersLookup = new HashMap<String, Set<EventsListener>>();
    }

    /**
     * The engine dispatch is wrapped in a callback so the settings provider can run it once its
     * permission flow ends; when no permission is needed, the methods go to the engine at once.
     */
    private void checkAndRequestStoragePermission(final String ownerId, final List<Method> methods, final DownloadSettingsProvider downloadSettingsProvider) {
        final PodcastDownloader downloader = new PodcastDownloader() {
            @Override
            public void startDownload() {
                engine.handleMethods(ownerId, methods);
            }
        };
        if (downloadSettingsProvider.shouldRequestStoragePermission()) {
            downloadSettingsProvider.requestStoragePermission(downloader);
        } else {
            engine.handleMethods(ownerId, methods);
        }
    }

    /**
     * Creates the set for an id on its first listener; removeEventsListener may empty a set but
     * never removes it from the map.
     */
    public void addEventsListener(String id, EventsListener listener) {
        synchronized (listenersLock) {
            Set<EventsListener> listenersQueue = listenersLookup.get(id);
            if (listenersQueue == null) {
                listenersQueue = new HashSet<>();
                listenersLookup.put(id, listenersQueue);
            }
            listenersQueue.add(listener);
        }
    }

    /**
     * Cancellation is sent to DownloadService as "action" and "id" extras; requestedDownloads and
     * progressMap are not changed here.
     */
    public void cancel(String id) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action", "cancel");
        intent.putExtra("id", id);
        context.startService(intent);
    }

    /**
     * Two gates before the engine runs: the settings screen, then storage permission. When
     * settings are shown, the engine is reached only if the provider later calls startDownload,
     * which then runs the permission check.
     */
    public void checkSettingsAndDispatchOnDownload(final String ownerId, final List<Method> methods) {
        final DownloadSettingsProvider downloadSettingsProvider = Podcast.getDownloadSettingsProvider();

        if (downloadSettingsProvider.shouldShowDownloadSettings()) {
            final PodcastDownloader downloader = new PodcastDownloader() {
                @Override
                public void startDownload() {
                    checkAndRequestStoragePermission(ownerId, methods, downloadSettingsProvider);
                }
            };
            downloadSettingsProvider.showDownloadSettings(downloader);
        } else {
            checkAndRequestStoragePermission(ownerId, methods, downloadSettingsProvider);
        }
    }

    void downloadRequestFailed(final String id) {
        // The id is removed on the calling thread right away, so isDownloadRequested returns false
        // before listeners hear about it.
        requestedDownloads.remove(id);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (listenersLock) {
                    Set<EventsListener> listenersQueue = listenersLookup.get(id);
                    if (listenersQueue == null) return;
                    for (EventsListener listener : listenersQueue) {
                        listener.onDownloadRequestCompleted();
                    }
                }
            }
        };

        // Listener callbacks run on the foreground handler, not on the caller's thread.
        Handlers.INSTANCE.getForeground().post(runnable);
    }

    void downloadRequested(final String id) {
        requestedDownloads.add(id);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (listenersLock) {
                    Set<EventsListener> listenersQueue = listenersLookup.get(id);
                    if (listenersQueue == null) return;
                    for (EventsListener listener : listenersQueue) {
                        listener.onDownloadRequested();
                    }
                }
            }
        };

        Handlers.INSTANCE.getForeground().post(runnable);
    }

    /**
     * Returns null for an id with no progress reported yet.
     */
    public DownloadProgress getProgress(String downloadId) {
        return progressMap.get(downloadId);
    }

    public boolean isDownloadRequested(String id) {
        return requestedDownloads.contains(id);
    }

    @Override
    public void onAdded(String directive) {
        if (downloadEventListener == null) return;
        downloadEventListener.onAdded(directive);
    }

    @Override
    public void onCanceled(String id) {
        if (downloadEventListener == null) return;
        downloadEventListener.onCanceled(id);
    }

    @Override
    public void onDownloaded(String id) {
        if (downloadEventListener == null) return;
        downloadEventListener.onDownloaded(id);
    }

    @Override
    public void onError(String id, ErrorReason errorReason) {
        if (downloadEventListener == null) return;
        downloadEventListener.onError(id, errorReason);
    }

    @Override
    public void onError(String uri, ErrorReason reason, int status) {
        if (downloadEventListener == null) return;
        downloadEventListener.onError(uri, reason, status);
    }

    @Override
    public void onPaused(String directive) {
        if (downloadEventListener == null) return;
        downloadEventListener.onPaused(directive);
    }

    @Override
    public void onProgress(final String id, final long bytesDownloaded, final long totalBytes) {
        // Progress is stored before anything is posted, so getProgress already returns the new
        // values before the foreground runnable runs.
        DownloadProgress progress = new DownloadProgress(bytesDownloaded, totalBytes);
        progressMap.put(id, progress);
        if (downloadEventListener != null) {
            downloadEventListener.onProgress(id, bytesDownloaded, totalBytes);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (listenersLock) {
                    // The set is looked up when the runnable runs, not when it is posted, so a
                    // listener added in between still gets this update.
                    Set<EventsListener> listenersQueue = listenersLookup.get(id);
                    if (listenersQueue == null) return;
                    for (EventsListener listener : listenersQueue) {
                        listener.onProgress(bytesDownloaded, totalBytes);
                    }
                }
            }
        };

        Handlers.INSTANCE.getForeground().post(runnable);
    }

    @Override
    public void onResumed(String directive) {
        if (downloadEventListener == null) return;
        downloadEventListener.onResumed(directive);
    }

    public void removeEventsListener(String id, EventsListener listener) {
        synchronized (listenersLock) {
            Set<EventsListener> listenersQueue = listenersLookup.get(id);
            // An id that never had a listener is ignored.
            if (listenersQueue == null) return;
            listenersQueue.remove(listener);
        }
    }

    void setDownloadEventListener(DownloadEventListener downloadEventListener) {
        this.downloadEventListener = downloadEventListener;
    }

    /**
     * Callbacks for a single download id; Downloads always calls them from the foreground handler.
     */
    public interface EventsListener {
        void onDownloadRequested();

        void onDownloadRequestCompleted();

        void onProgress(long bytesDownloaded, long totalBytes);
    }
}
