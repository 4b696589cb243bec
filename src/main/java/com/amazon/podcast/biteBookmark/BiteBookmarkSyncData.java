/*
 * Connects the two bite bookmark tables to the sync engine. writeState stores bookmark rows,
 * applying time conditions and playback-cache values. writeToOperations queues each local write as
 * an operation row. When the engine asks for client state, the unprocessed operations are packed
 * up and flagged, and deleteOperations later removes them. Engine methods for on-report operations
 * and the last sync time are saved in shared preferences, then read back by reportOperationMethods
 * and by the last-sync-time client state.
 */
package com.amazon.podcast.biteBookmark;

import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientState;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkWriteElement;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientState;
import Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethod;
import Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethod;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.OperationElement;
import TorviLor.v1_0.TimeConditionElement;
import TorviLor.v1_0.WriteElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.amazon.podcast.ClientStates;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.appsync.SyncData;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.podcast.media.playback.PlaybackCache;
import com.amazon.podcast.storage.PodcastRoomDatabase;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;
import com.google.android.gms.common.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The modeled state adapter for bite bookmarks.
 */
public final class BiteBookmarkSyncData extends
        SyncData<BiteBookmarkWriteElement, WriteElement, BiteBookmark, BiteBookmarkQueryParameters>
        implements MethodCallback
{

    /**
     * One preferences file holds both stored keys, and clearData wipes the whole file.
     */
    private static final String PREFERENCES_NAME = "BiteBookmarkSync";
    private static final String PREFERENCE_NAME_ON_REPORT_OPERATIONS = "onReportOperations";
    private static final String PREFERENCE_NAME_LAST_SYNC_TIME = "lastSyncTime";

    /**
     * Both bounds are read once at construction. They filter only read(String) and readStates();
     * the id-set queries return rows unfiltered.
     */
    private final Integer biteBookmarksUpperBoundPercentage;
    private final Long biteBookmarksLowerBoundProgressMS;

    // fields
    private final Context context;

    // dao
    private final BiteBookmarksDao biteBookmarksDao;
    private final BiteBookmarkOperationsDoa biteBookmarkOperationsDoa;

    // logger
    private final Logger logger;


    public BiteBookmarkSyncData(Engine engine, String owner, Context context, PodcastRoomDatabase database) {
        logger = LoggerFactory.getLogger(BiteBookmarkSyncData.class.getSimpleName());
        biteBookmarksUpperBoundPercentage = Podcast.getBookmarksUpperBoundPercentage();
        biteBookmarksLowerBoundProgressMS = Podcast.getBookmarksLowerBoundProgressMS();
        this.context = context;
        this.biteBookmarksDao = database.biteBookmarksDao();
        this.biteBookmarkOperationsDoa = database.biteBookmarkOperationsDoa();

        // Registers this object as the callback for the two set-method class names, so the engine
        // delivers those methods to executeMethod.
        engine.registerOwner(owner);
        final Set<String> onReportMethods = new HashSet<>();
        onReportMethods.add(SetOnReportOperationsMethod.class.getCanonicalName());
        onReportMethods.add(SetBiteBookmarksLastSyncTimeMethod.class.getCanonicalName());
        engine.registerMethods(Collections.emptySet(), onReportMethods, this);
    }

    /**
     * Removes both the saved on-report operations and the last sync time. apply commits
     * asynchronously.
     */
    public static void clearData(Context context)  {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The operation's updatedTime is left out here, because it travels in the condition instead.
     * If the builder throws, the error is logged and an element with no fields set is returned.
     */
    private BiteBookmarkWriteElement convertOperationsToBookmarkWriteElement(BiteBookmarkOperations op) {
        try {
            return BiteBookmarkWriteElement.builder()
                    .withId(op.getId())
                    .withPodcastId(op.getPodcastId())
                    .withEpisodeId(op.getEpisodeId())
                    .withTotalDurationMilliseconds(op.getTotalDurationMilliseconds())
                    .withProgressMilliseconds(op.getProgressMilliseconds())
                    .build();
        } catch (Exception ex) {
            logger.error("Error in convertOperationsToBookmarkWriteElement method", ex);
        }
        return BiteBookmarkWriteElement.builder()
                .build();
    }

    private BiteBookmarkOperationsClientState
    convertOperationsToClientState(List<BiteBookmarkOperations> operations) {
        // Each operation becomes one OperationElement that pairs its operationId and bookmark
        // element with a TimeConditionElement holding its updatedTime.
        List<OperationElement> listOfOperations = new ArrayList<>();
        for(BiteBookmarkOperations op : operations) {
            BiteBookmarkWriteElement bite = convertOperationsToBookmarkWriteElement(op);
            TimeConditionElement condition = TimeConditionElement.builder()
                    .withUpdatedTime(op.getUpdatedTime())
                    .build();
            OperationElement operation = OperationElement.builder()
                    .withId(op.getOperationId())
                    .withElement(bite)
                    .withCondition(condition)
                    .build();
            listOfOperations.add(operation);
        }
        return BiteBookmarkOperationsClientState.builder()
                .withOperations(listOfOperations)
                .build();
    }

    /**
     * Follows the same rule as progress. A conditioned write keeps the element's duration. An
     * unconditioned one takes the playback cache duration unless that is 0. For example, an
     * element value of 300000 with a cache value of 305000 gives 305000.
     */
    private Long duration(@Nullable BiteBookmarkWriteElement writeElement, @Nullable ConditionElement condition) {
        Long duration = null;
        if (writeElement != null) {
            duration = writeElement.getTotalDurationMilliseconds();
        }
        if (condition != null) {
            return duration;
        }
        // With no playback available, the element's own value is kept.
        if (Podcast.getPlayback() == null) {
            return duration;
        }
        Long playbackDuration = PlaybackCache.get(writeElement.getId()).getDurationMilliseconds();
        if (playbackDuration != 0) {
            duration = playbackDuration;
        }
        return duration;
    }

    /**
     * The rows are read and converted before they are flagged, and the update uses the exact ids
     * that were read. A row inserted in between stays unprocessed and goes out on the next call.
     */
    private ClientStates.Entry getBiteBookmarkOperationsClientState() {
        final List<BiteBookmarkOperations> unProcessedOperations = biteBookmarkOperationsDoa.getUnProcessed();
        final BiteBookmarkOperationsClientState clientState = convertOperationsToClientState(unProcessedOperations);
        List<String> operationIds = new ArrayList<>();
        for(BiteBookmarkOperations op : unProcessedOperations) {
            operationIds.add(op.getOperationId());
        }
        biteBookmarkOperationsDoa.updateToProcessing(operationIds);
        // The entry is published under the name bite.
        return ClientStates.Entry.create("bite", clientState);
    }

    private ClientStates.Entry getBiteBookmarksLastSyncTimeClientState() {
        // Reads 0 when no sync time has been saved yet.
        final Long lastSyncTime = getLastSyncTime(context);
        return ClientStates.Entry.create(
                "biteBookmarksLastSyncTime",
                BiteBookmarksLastSyncTimeClientState.builder()
                        .withLastSyncTime(lastSyncTime)
                        .build()
        );
    }

    private Long getLastSyncTime(Context context)  {
        final SharedPreferences preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(PREFERENCE_NAME_LAST_SYNC_TIME, 0L);
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Conditioned writes keep the element's progress. Unconditioned ones take the playback cache
     * progress unless it is 0, when the element value stays.
     */
    private Long progress(@Nullable BiteBookmarkWriteElement writeElement, @Nullable ConditionElement condition) {
        Long progress = null;
        if (writeElement != null) {
            progress = writeElement.getProgressMilliseconds();
        }
        if (condition != null) {
            return progress;
        }
        if (Podcast.getPlayback() == null) {
            return progress;
        }
        // For example, an element progress of 12000 with a cache value of 15000 becomes 15000, and
        // a cache value of 0 keeps 12000.
        Long playbackProgress = PlaybackCache.get(writeElement.getId()).getProgressMilliseconds();
        if (playbackProgress != 0) {
            progress = playbackProgress;
        }
        return progress;
    }

    /**
     * Purpose of this method is to read the latest method from the share prefs
     */
    private List<Method> readReportOperationsMethods(Context context) {
        // Returns an empty list when nothing is saved or when the stored JSON fails to parse,
        // logging the parse error.
        final SharedPreferences preferences = getSharedPreferences(context);
        final String methodsString = preferences.getString(PREFERENCE_NAME_ON_REPORT_OPERATIONS, null);
        if (methodsString == null) {
            return Collections.emptyList();
        }
        try {
            final SetOnReportOperationsMethod setOnReportOperationsMethod = Mappers
                    .mapper()
                    .readValue(methodsString, SetOnReportOperationsMethod.class);
            return setOnReportOperationsMethod.getOnReportOperations();
        } catch (IOException e) {
            logger.error("Error in readReportOperationsMethods method", e);
        }
        return Collections.emptyList();
    }


    /**
     * Overwrites the previous value. getBiteBookmarksLastSyncTimeClientState reads it back.
     */
    private void saveLastSyncTime(Context context, SetBiteBookmarksLastSyncTimeMethod method) {
        final Long lastSyncTime = method.getLastSyncTime();
        final SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(PREFERENCE_NAME_LAST_SYNC_TIME, lastSyncTime);
        editor.apply();
    }

    /**
     * Purpose of this method is to save the latest on Report Methods to the sp
     */
    private void saveReportOperations(Context context, SetOnReportOperationsMethod method) {
        final String methodString;
        try {
            // Serializes the whole method with the same mapper that readReportOperationsMethods
            // uses to parse it. If serialization fails, the previously saved value stays.
            methodString = Mappers.mapper().writeValueAsString(method);
            final SharedPreferences.Editor editor =
                    context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(PREFERENCE_NAME_ON_REPORT_OPERATIONS, methodString);
            editor.apply();
        } catch (IOException e) {
            logger.error("Error in saveReportOperations method", e);
        }
    }

    @Override
    public void deleteOperations(List<String> operationsIds) {
        // Deletes the queued operations by operationId, using the ids that went out in client
        // state.
        biteBookmarkOperationsDoa.deleteIds(operationsIds);
    }

    /**
     * Stores the sync methods sent for bite bookmarks and reports them as executed.
     */
    @Override
    public void executeMethod(Method method, String customerId, OnMethodExecutedListener onMethodExecutedListener) {
        // Add on report operations to the sp to read it in reportOperationMethods method when
        // onReportOperations is called

        if (method instanceof SetOnReportOperationsMethod) {
            saveReportOperations(context, (SetOnReportOperationsMethod)method);
        } else if (method instanceof SetBiteBookmarksLastSyncTimeMethod) {
            saveLastSyncTime(context, (SetBiteBookmarksLastSyncTimeMethod) method);
        }
        // The listener is called for every method, including types that store nothing.
        onMethodExecutedListener.onMethodExecuted(method);
    }

    @Override
    public ClientStates.Entry getClientState(String name) {
        // Matches on canonical class names and returns null for any other name.
        if (name.equals(BiteBookmarkOperationsClientState.class.getCanonicalName())) {
            return getBiteBookmarkOperationsClientState();
        }
        if (name.equals(BiteBookmarksLastSyncTimeClientState.class.getCanonicalName())) {
            return getBiteBookmarksLastSyncTimeClientState();
        }
        return null;
    }

    @Override
    public BiteBookmark read(String key) {
        // Returns null when the stored progress is at or below the lower bound, or when the
        // rounded percentage reaches the upper bound.
        return biteBookmarksDao.getData(key, biteBookmarksLowerBoundProgressMS, biteBookmarksUpperBoundPercentage);
    }

    @Override
    public LiveData<BiteBookmark> readState(String key) {
        // Observes the row with no progress filter.
        return biteBookmarksDao.getLiveData(key);
    }

    @Override
    public LiveData<List<BiteBookmark>> readStates() {
        return biteBookmarksDao.getAll(biteBookmarksLowerBoundProgressMS, biteBookmarksUpperBoundPercentage);
    }

    @Override
    public LiveData<List<BiteBookmark>> readStates(Set<String> podcastIds) {
        // Filters by the given id set only, with no progress bounds applied.
        return biteBookmarksDao.getAll(podcastIds);
    }

    @Override
    public List<BiteBookmark> readStates(@Nullable BiteBookmarkQueryParameters queryParameters) {
        // A null parameter object or a null or empty id set returns an empty list without
        // querying.
        if (queryParameters == null) {
            return Collections.emptyList();
        }
        Set<String> ids = queryParameters.getIds();
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return biteBookmarksDao.getAllList(ids);
    }

    /**
     * Sends latest method that was saved by the method {@link
     * BiteBookmarkSyncData#executeMethod(Method, String, OnMethodExecutedListener)}
     */
    @Override
    public List<Method> reportOperationMethods() {
        return readReportOperationsMethods(context);
    }

    @Override
    public void writeMetadata(WriteElement writeElement) {

    }

    @Override
    public boolean writeState(
            @Nullable BiteBookmarkWriteElement writeElement,
            @Nullable ConditionElement condition,
            long timeStamp)
    {

        try {

            // A time condition replaces the stored timestamp with the condition's updatedTime. The
            // comparison below is strict, so with a stored time of 200, a condition of 200 still
            // writes and 150 returns false.
            if (condition instanceof TimeConditionElement) {
                final TimeConditionElement timeCondition = (TimeConditionElement) condition;
                final long updatedTime = timeCondition.getUpdatedTime();
                timeStamp = updatedTime;
                // Skip the write when the stored bookmark is newer than the condition's time
                BiteBookmark bite = biteBookmarksDao.get(writeElement.getId());
                if(bite != null && bite.getUpdatedTime() > updatedTime) {
                    return false;
                }
            }

            // Progress and duration are resolved first and then set on writeElement in place, so
            // the caller's element also carries the resolved values.
            Long progress = progress(writeElement, condition);
            Long duration = duration(writeElement, condition);

            writeElement.setProgressMilliseconds(progress);
            writeElement.setTotalDurationMilliseconds(duration);

            final BiteBookmark bite = new BiteBookmark(
                    writeElement.getId(),
                    writeElement.getPodcastId(),
                    writeElement.getEpisodeId(),
                    writeElement.getTotalDurationMilliseconds(),
                    writeElement.getProgressMilliseconds(),
                    timeStamp
            );
            // Replaces any row that has the same id.
            biteBookmarksDao.insert(bite);
            return true;
        } catch (Exception ex) {
            logger.error("Error in writeState method", ex);
        }
        return false;
    }

    @Override
    public void writeToOperations(BiteBookmarkWriteElement writeElement, long timeStamp) {
        try {
            // A fresh UUID per call keeps every write as its own queued row. The processed flag
            // starts false, so the next operations client state includes the row.
            final BiteBookmarkOperations bite = new BiteBookmarkOperations(
                    UUID.randomUUID().toString(),
                    writeElement.getId(),
                    writeElement.getPodcastId(),
                    writeElement.getEpisodeId(),
                    writeElement.getTotalDurationMilliseconds(),
                    writeElement.getProgressMilliseconds(),
                    timeStamp,
                    false
            );
            biteBookmarkOperationsDoa.insert(bite);
        } catch (Exception ex) {
            logger.error("Error in writeToOperations method", ex);
        }

    }
}
