package com.amazon.podcast.appsync;

import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkWriteElement;
import Podcast.BookmarkInterface.v1_0.BookmarkMetadataWriteElement;
import Podcast.BookmarkInterface.v1_0.BookmarkWriteElement;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElement;
import Podcast.CompletedInterface.v1_0.CompletedMetadataWriteElement;
import Podcast.CompletedInterface.v1_0.CompletedWriteElement;
import Podcast.DownloadInterface.v1_0.DownloadWriteElement;
import Podcast.FollowInterface.v1_0.FollowMetadataWriteElement;
import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.SyraZo.v1_0.PlaybackMetricWriteElement;
import Podcast.SaveInterface.v1_0.SaveMetadataWriteElement;
import Podcast.SaveInterface.v1_0.SaveWriteElement;
import Podcast.NorsaNex.v1_0.UIMetricWriteElement;

import TorviLor.v1_0.ResolveOperationMethod;
import TorviLor.v1_0.RetryOperationMethod;
import TorviLor.v1_0.StartMethod;
import TorviLor.v1_0.WriteElement;
import TorviLor.v1_0.WriteLocalMethod;
import TorviLor.v1_0.WriteMethod;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.biteBookmark.BiteBookmark;
import com.amazon.podcast.biteBookmark.BiteBookmarkQueryParameters;
import com.amazon.podcast.biteBookmark.BiteBookmarkSyncData;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.bookmark.BookmarkQueryParameters;
import com.amazon.podcast.bookmark.BookmarkSyncData;
import com.amazon.podcast.categoryFollow.CategoryFollow;
import com.amazon.podcast.categoryFollow.CategoryFollowSyncData;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.completed.CompletedQueryParameters;
import com.amazon.podcast.completed.CompletedSyncData;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadQueryParameters;
import com.amazon.podcast.downloads.DownloadSyncData;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.follow.FollowSyncData;
import com.amazon.podcast.metrics.playback.PlaybackMetricSyncData;
import com.amazon.podcast.metrics.ui.UiMetricSyncData;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.save.SaveQueryParameters;
import com.amazon.podcast.save.SaveSyncData;
import com.amazon.podcast.storage.PodcastRoomDatabase;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Central class for AppSync in Podcast.It acts as a MethodDispatcher from
 * AppSync interface to data layer. This class will manage a fixed number of Sync services and will
 * route any incoming method from SOA engine to the corresponding Sync service. The Sync services
 * are in charge of all logic involved on retrieving data from the SyncData class and execute SOA
 * operations to report data to backend.
 */
public final class AppSync implements MethodsDispatcher, MethodCallback {

    private final Context context;
    private final Engine engine;
    private final FollowSyncData followSyncData;
    private final BookmarkSyncData bookmarkSyncData;
    private final BiteBookmarkSyncData biteBookmarkSyncData;
    private final SaveSyncData saveSyncData;
    private final DownloadSyncData downloadSyncData;
    private final PlaybackMetricSyncData playbackMetricSyncData;
    private final UiMetricSyncData uiMetricSyncData;
    private final CompletedSyncData completedSyncData;
    private final CategoryFollowSyncData categoryFollowSyncData;
    private final PodcastRoomDatabase database;

    private final Sync<FollowWriteElement, FollowMetadataWriteElement, Follow, QueryParameters>
            followSync;
    private final Sync<
                    BookmarkWriteElement,
                    BookmarkMetadataWriteElement,
                    Bookmark,
                    BookmarkQueryParameters>
            bookmarkSync;
    private final Sync<
                    BiteBookmarkWriteElement,
                    WriteElement,
                    BiteBookmark,
                    BiteBookmarkQueryParameters>
            biteBookmarkSync;
    private final Sync<SaveWriteElement, SaveMetadataWriteElement, Save, SaveQueryParameters>
            saveSync;
    private final Sync<DownloadWriteElement, WriteElement, Download, DownloadQueryParameters>
            downloadSync;
    private final Sync<PlaybackMetricWriteElement, WriteElement, Void, QueryParameters>
            playbackMetricsSync;
    private final Sync<UIMetricWriteElement, WriteElement, Void, QueryParameters> uiMetricsSync;
    private final Sync<
                    CompletedWriteElement,
                    CompletedMetadataWriteElement,
                    Completed,
                    CompletedQueryParameters>
            completedSync;
    private final Sync<CategoryFollowWriteElement, WriteElement, CategoryFollow, QueryParameters>
            categoryFollowSync;

    /**
     * Maps an owner id to its Sync service so that resolve and retry methods, which carry only an
     * owner id, can find their service. An id that is not a key here makes resolveOperation and
     * retryOperation throw.
     */
    private final Map<String, Sync> syncs = new HashMap();

    /**
     * Static, so stored sync data can be wiped without building an AppSync or touching the engine.
     * It clears the stored data of all nine data types, one after another.
     */
    public static void clearData(Context context) {
        FollowSyncData.clearData(context);
        BookmarkSyncData.clearData(context);
        BiteBookmarkSyncData.clearData(context);
        SaveSyncData.clearData(context);
        DownloadSyncData.clearData(context);
        PlaybackMetricSyncData.clearData(context);
        UiMetricSyncData.clearData(context);
        CompletedSyncData.clearData(context);
        CategoryFollowSyncData.clearData(context);
    }

    /**
     * Creates a new instance of AppSync. This class will manage a fixed number of Sync services and
     * will route any incoming method from SOA engine to the corresponding Sync service.
     *
     * @param engine The engine instance to interact with the SOA engine
     * @param database The instance of database to be used throughout different Sync services
     */
    public AppSync(Engine engine, Context context, PodcastRoomDatabase database) {
        // The engine is stored before any registration, because the SyncData and Sync instances
        // built below are handed this engine and this dispatcher.
        this.engine = engine;
        this.context = context;
        this.database = database;

        // Registering an owner for each Sync service
        engine.registerOwner("follow");
        // Each owner id registered here is the same string later passed to the matching SyncData
        // and Sync and used as a key in syncs. A data type only routes end to end if all four
        // strings match exactly.
        engine.registerOwner("bookmark");
        engine.registerOwner("biteBookmark");
        engine.registerOwner("save");
        engine.registerOwner("download");
        engine.registerOwner("playbackMetrics");
        engine.registerOwner("uiMetrics");
        engine.registerOwner("completed");
        engine.registerOwner("categoryFollow");

        // Methods are matched by canonical class name, so this set must name exactly the classes
        // that executeMethod tests with instanceof. A class added there but not here is never
        // delivered.
        Set<String> methods = new HashSet<>();
        methods.add(StartMethod.class.getCanonicalName());
        methods.add(WriteMethod.class.getCanonicalName());
        methods.add(WriteLocalMethod.class.getCanonicalName());
        methods.add(ResolveOperationMethod.class.getCanonicalName());
        methods.add(RetryOperationMethod.class.getCanonicalName());

        // This AppSync is the callback for every listed method, so executeMethod receives them for
        // all owners. The first argument is passed as an empty set.
        engine.registerMethods(Collections.emptySet(), methods, this);

        // The SyncData instances are built only after the owners are registered, so each one gets
        // an owner id the engine already knows.
        followSyncData = new FollowSyncData(this.engine, "follow", context, database);
        bookmarkSyncData =
                new BookmarkSyncData(this.engine, "bookmark", context, database);

        biteBookmarkSyncData =
                new BiteBookmarkSyncData(
                        this.engine, "biteBookmark", context, database);
        saveSyncData =
                new SaveSyncData(this.engine, "save", context, database);
        downloadSyncData =
                new DownloadSyncData(this.engine, "download", context, database);
        playbackMetricSyncData =
                new PlaybackMetricSyncData(
                        this.engine, "playbackMetrics", context, database);
        uiMetricSyncData =
                new UiMetricSyncData(
                        this.engine, "uiMetrics", context, database);
        completedSyncData =
                new CompletedSyncData(this.engine, "completed", context, database);
        categoryFollowSyncData =
                new CategoryFollowSyncData(
                        this.engine, "categoryFollow", context, database);

        // Each Sync gets this AppSync as its MethodsDispatcher, so the operations it reports go
        // back through dispatch to the engine under the Sync's own owner id.
        followSync = new Sync<>("follow", followSyncData, this);
        bookmarkSync = new Sync<>("bookmark", bookmarkSyncData, this);
        biteBookmarkSync = new Sync<>("biteBookmark", biteBookmarkSyncData, this);
        saveSync = new Sync<>("save", saveSyncData, this);
        downloadSync = new Sync<>("download", downloadSyncData, this);
        playbackMetricsSync =
                new Sync<>("playbackMetrics", playbackMetricSyncData, this);
        uiMetricsSync = new Sync<>("uiMetrics", uiMetricSyncData, this);
        completedSync = new Sync<>("completed", completedSyncData, this);
        categoryFollowSync =
                new Sync<>("categoryFollow", categoryFollowSyncData, this);

        // Only the services put into this map can be reached through resolveOperation and
        // retryOperation.
        syncs.put("follow", followSync);
        syncs.put("bookmark", bookmarkSync);
        syncs.put("biteBookmark", biteBookmarkSync);
        syncs.put("save", saveSync);
        syncs.put("download", downloadSync);
        syncs.put("playbackMetrics", playbackMetricsSync);
        syncs.put("uiMetrics", uiMetricsSync);
        syncs.put("completed", completedSync);
        syncs.put("categoryFollow", categoryFollowSync);
    }

    /**
     * Returns the SyncService in charge of bite bookmaks
     *
     * @return The corresponding Sync instance working with bite bookmarks
     */
    public Sync<BiteBookmarkWriteElement, WriteElement, BiteBookmark, BiteBookmarkQueryParameters>
            biteBookmark() {
        return biteBookmarkSync;
    }

    /**
     * Returns the SyncService in charge of bookmarks
     *
     * @return The corresponding Sync instance working with bookmarks
     */
    public Sync<BookmarkWriteElement, BookmarkMetadataWriteElement, Bookmark, BookmarkQueryParameters>
            bookmark() {
        return bookmarkSync;
    }

    /**
     * Returns the SyncService in charge of category follows
     *
     * @return The corresponding Sync instance working with categoryFollows
     */
    public Sync<CategoryFollowWriteElement, WriteElement, CategoryFollow, QueryParameters>
            categoryFollow() {
        return categoryFollowSync;
    }

    /**
     * Returns the SyncService in charge of completed
     *
     * @return The corresponding Sync instance working with completed
     */
    public Sync<CompletedWriteElement, CompletedMetadataWriteElement, Completed, CompletedQueryParameters>
            completed() {
        return completedSync;
    }

    /**
     * Dispatches a set of SOA API methods to the engine
     *
     * @param ownerId An identifier of the component executing the method. This must be the same id
     *     used when the class was registered.
     * @param methods The list of methods to be dispatched
     */
    @Override
    public void dispatch(String ownerId, List<Method> methods) {
        // The owner id is passed through unchanged, so the engine attributes the methods to the
        // Sync service that produced them.
        engine.handleMethods(ownerId, methods);
    }

    /**
     * Returns the SyncService in charge of episode downloads
     *
     * @return The corresponding Sync instance working with downloads
     */
    public Sync<DownloadWriteElement, WriteElement, Download, DownloadQueryParameters> download() {
        return downloadSync;
    }

    /**
     * Executes a SOA API method.
     *
     * @param method The SOA API method to be executed
     * @param ownerId An identifier of the component executing the method. This must be the same id
     *     used when the class was registered.
     * @param listener The listener that will be notified when the method execution ends.
     */
    @Override
    public void executeMethod(Method method, String ownerId, OnMethodExecutedListener listener) {
        // Handling the methods executed by the engine
        if (method instanceof StartMethod) {
            // A method whose type matches none of these branches is ignored, and its listener is
            // never notified.
            startMethod(method, listener);
        } else if (method instanceof WriteMethod) {
            writeMethod((WriteMethod)method, listener);
        } else if (method instanceof WriteLocalMethod) {
            writeLocalMethod((WriteLocalMethod)method, listener);
        }else if (method instanceof ResolveOperationMethod) {
            resolveOperation(ownerId, (ResolveOperationMethod)method, listener);
        } else if (method instanceof RetryOperationMethod) {
            retryOperation(ownerId, (RetryOperationMethod)method, listener);
        }
    }

    /**
     * Returns the SyncService in charge of follows
     *
     * @return The corresponding Sync instance working with follows
     */
    public Sync<FollowWriteElement, FollowMetadataWriteElement, Follow, QueryParameters> follow() {
        return followSync;
    }

    /**
     * Returns the SyncService in charge of playback's metrics
     *
     * @return The corresponding Sync instance working with playback's metrics
     */
    public Sync<PlaybackMetricWriteElement, WriteElement, Void, QueryParameters> playbackMetrics() {
        return playbackMetricsSync;
    }

    /**
     * Returns the SyncService in charge of saves
     *
     * @return The corresponding Sync instance working with saves
     */
    public Sync<SaveWriteElement, SaveMetadataWriteElement, Save, SaveQueryParameters> save() {
        return saveSync;
    }

    /**
     * Returns the SyncService in charge of UI metrics
     *
     * @return The corresponding Sync instance working with UI metrics
     */
    public Sync<UIMetricWriteElement, WriteElement, Void, QueryParameters> uiMetrics() {
        return uiMetricsSync;
    }

    /**
     * @param ownerId SyncService to handle the resolve operation
     * @param method  ResolveOperationMethod containing list of operations Ids for resolution
     */
    private void resolveOperation(String ownerId, ResolveOperationMethod method, OnMethodExecutedListener listener) {
        // The owner id of the incoming method selects the service. That id must be one of the keys
        // put into syncs in the constructor.
        Sync syncService = syncs.get(ownerId);
        if (syncService == null) {
            // The exception is thrown before the listener is notified, so an unknown owner leaves
            // the method unacknowledged.
            throw new IllegalArgumentException(String.format("OwnerId %s does not exist", ownerId));
        }
        // The deletion is queued on the service's executor, so the listener below may be notified
        // before the operations are removed.
        syncService.resolveOperations(method.getOperations());
        // The method is acknowledged right after the deletion is queued, not after it finishes.
        listener.onMethodExecuted(method);
    }

    /**
     * @param ownerId SyncService to handle the retry operation
     * @param method  RetryOperationMethod containing list of operations Ids for reporting
     */
    private void retryOperation(
            String ownerId,
            RetryOperationMethod method,
            OnMethodExecutedListener listener) {
        Sync syncService = syncs.get(ownerId);
        if (syncService == null) {
            throw new IllegalArgumentException(
                    String.format("OwnerId %s does not exist", ownerId));
        }
        List<String> operationIds = method.getOperations();
        // A null or empty list skips the retry entirely. A non-empty list triggers a report of all
        // pending operations, not only the listed ids.
        if (operationIds != null && !operationIds.isEmpty()) {
            syncService.retryOperations(method.getOperations());
        }
        // The listener is notified whether or not a retry ran, so the method always completes for
        // a known owner.
        listener.onMethodExecuted(method);
    }

    /**
     * On start, each service listed here queues a report of its pending operations. Each report
     * runs only if the network is connected when that service's executor reaches it.
     */
    private void startMethod(Method method, OnMethodExecutedListener listener) {
        followSync.submitForReporting(context);
        bookmarkSync.submitForReporting(context);
        biteBookmarkSync.submitForReporting(context);
        saveSync.submitForReporting(context);
        downloadSync.submitForReporting(context);
        playbackMetricsSync.submitForReporting(context);
        uiMetricsSync.submitForReporting(context);
        completedSync.submitForReporting(context);
        categoryFollowSync.submitForReporting(context);
        // The listener is notified once the reports are queued, without waiting for them to run.
        listener.onMethodExecuted(method);
    }

    private void writeLocalMethod(WriteLocalMethod method, OnMethodExecutedListener listener) {
        // Only bookmark elements are written locally. Elements of any other type in a local write
        // are skipped without notice.
        for (TorviLor.v1_0.WriteElement element : method.getElement()) {
            if (element instanceof BookmarkWriteElement) {
                bookmarkSync.writeLocal(context, (BookmarkWriteElement) element, method.getCondition());
            }
        }
        listener.onMethodExecuted(method);
    }

    private void writeMethod(WriteMethod method, OnMethodExecutedListener listener) {
        // The elements are dispatched one by one in list order. Each write is queued on its own
        // service's executor, so the order holds within one service but not across services.
        for (TorviLor.v1_0.WriteElement element : method.getElement()) {
            if (element instanceof FollowWriteElement) {
                followSync.write(context, (FollowWriteElement) element, method.getCondition());
            } else if (element instanceof BookmarkWriteElement) {
                bookmarkSync.write(context, (BookmarkWriteElement) element, method.getCondition());
            } else if (element instanceof BiteBookmarkWriteElement) {
                biteBookmarkSync.write(context, (BiteBookmarkWriteElement) element, method.getCondition());
            } else if (element instanceof SaveWriteElement) {
                saveSync.write(context, (SaveWriteElement) element, method.getCondition());
            } else if (element instanceof DownloadWriteElement) {
                downloadSync.write(context, (DownloadWriteElement) element, method.getCondition());
            } else if (element instanceof PlaybackMetricWriteElement) {
                playbackMetricsSync.write(context, (PlaybackMetricWriteElement) element, method.getCondition());
            } else if (element instanceof UIMetricWriteElement) {
                uiMetricsSync.write(context, (UIMetricWriteElement) element, method.getCondition());
            } else if (element instanceof CompletedWriteElement) {
                completedSync.write(context, (CompletedWriteElement) element, method.getCondition());
            } else if (element instanceof CategoryFollowWriteElement) {
                categoryFollowSync.write(context, (CategoryFollowWriteElement) element, method.getCondition());
            } else if (element instanceof BookmarkMetadataWriteElement) {
                bookmarkSync.writeMetadata((BookmarkMetadataWriteElement) element);
            } else if (element instanceof CompletedMetadataWriteElement) {
                completedSync.writeMetadata((CompletedMetadataWriteElement) element);
            } else if (element instanceof SaveMetadataWriteElement) {
                saveSync.writeMetadata((SaveMetadataWriteElement) element);
            } else if (element instanceof FollowMetadataWriteElement) {
                followSync.writeMetadata((FollowMetadataWriteElement) element);
            }
        }
        listener.onMethodExecuted(method);
    }
}
