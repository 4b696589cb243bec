/*
 * Keeps episode "completed" state in a Room database and connects it to a sync engine. The
 * constructor registers two engine methods, and executeMethod saves their payloads in the
 * "CompletedSync" shared preferences, where reportOperationMethods and the last-sync-time client
 * state read them back later. Local changes are queued by writeToOperations as operation rows.
 * When the operations client state is requested, the unprocessed rows are bundled into it and then
 * marked as processing, and deleteOperations removes rows by id. Incoming data arrives through
 * writeState, which can refuse an older conditional write, and through writeMetadata, which
 * refreshes an existing row.
 */
package com.amazon.podcast.completed;

import Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientState;
import Podcast.CompletedInterface.v1_0.CompletedMetadataWriteElement;
import Podcast.CompletedInterface.v1_0.CompletedOperationsClientState;
import Podcast.CompletedInterface.v1_0.CompletedWriteElement;
import Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethod;
import Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethod;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.OperationElement;
import TorviLor.v1_0.TimeConditionElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.amazon.podcast.ClientStates;
import com.amazon.podcast.appsync.SyncData;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.podcast.storage.PodcastRoomDatabase;
import com.amazon.podcast.views.Strings;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CompletedSyncData extends SyncData<
        CompletedWriteElement,
        CompletedMetadataWriteElement,
        Completed,
        CompletedQueryParameters
        > implements MethodCallback {

    private final Logger logger;
    private final Context context;
    /**
     * Holds the current completed state for each episode; every read and query method goes through
     * it.
     */
    private final CompletedDao completedDao;
    /**
     * Holds the queued local operations, which are read, marked and deleted by the client-state
     * and delete paths.
     */
    private final CompletedOperationsDoa completedOperationsDoa;

    public CompletedSyncData(Engine engine, String ownerId, Context context, PodcastRoomDatabase podcastRoomDatabase) {
        logger = LoggerFactory.getLogger("CompletedSyncData");
        this.context = context;
        completedDao = podcastRoomDatabase.completedDao();
        completedOperationsDoa = podcastRoomDatabase.completedOperationsDoa();
        // The owner is registered before the methods so the engine already knows the owner when
        // this object becomes the callback for its methods.
        engine.registerOwner(ownerId);
        // Methods are registered by canonical class name, and executeMethod picks the handler with
        // instanceof checks, so adding a method here needs a matching branch there.
        final Set<String> methodNames = new HashSet<>();
        methodNames.add(SetOnReportOperationsMethod.class.getCanonicalName());
        methodNames.add(SetCompletedLastSyncTimeMethod.class.getCanonicalName());
        engine.registerMethods(Collections.emptySet(), methodNames, this);
    }

    /**
     * The listener is notified after the handler runs, and also for a method that matches neither
     * branch.
     */
    @Override
    public void executeMethod(Method method, String s, OnMethodExecutedListener onMethodExecutedListener) {
        if (method instanceof SetOnReportOperationsMethod) {
            completedReportOperations(context, (SetOnReportOperationsMethod) method);
        } else if (method instanceof SetCompletedLastSyncTimeMethod) {
            completedLastSyncTime(context, (SetCompletedLastSyncTimeMethod) method);
        }

        onMethodExecutedListener.onMethodExecuted(method);
    }

    /**
     * The value is written under "lastSyncTime", which getLastSyncTime reads back with a default
     * of 0 when nothing has been stored yet.
     */
    private void completedLastSyncTime(Context context, SetCompletedLastSyncTimeMethod method) {
        Long lastSyncTime = method.getLastSyncTime();
        SharedPreferences sharedPreferences = getSharedPerferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastSyncTime", lastSyncTime);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Serializes the whole method object to JSON under "onReportOperations", so
     * reportOperationMethods can rebuild it. If serialization fails, only an error is logged and
     * any earlier stored value stays in place.
     */
    private void completedReportOperations(Context context, SetOnReportOperationsMethod method) {
        try {
            String onReportOperations = Mappers.mapper().writeValueAsString(method);
            SharedPreferences sharedPreferences = getSharedPerferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("onReportOperations", onReportOperations);
            editor.apply();
        } catch (IOException ex) {
            logger.error("Error in completeReportOperations", ex);
        }
    }

    /**
     * Returns null for any client-state name other than the two registered ones. Asking for the
     * operations state has a side effect, because the rows it returns are marked as processing.
     */
    @Override
    public ClientStates.Entry getClientState(String clientState) {
        if (clientState.equals(CompletedOperationsClientState.class.getCanonicalName())) {
            return getCompletedOperationsClientState();
        } else if (clientState.equals(CompletedLastSyncTimeClientState.class.getCanonicalName())) {
            return getCompletedLastSyncTimeClientState();
        }
        return null;
    }

    @Override
    public Completed read(String uuid) {
        return completedDao.get(uuid);
    }

    @Override
    public LiveData<Completed> readState(String uuid) {
        return completedDao.getLiveData(uuid);
    }

    @Override
    public LiveData<List<Completed>> readStates() {
        return completedDao.getAllLiveData(true);
    }

    @Override
    public LiveData<List<Completed>> readStates(Set<String> set) {
        return null;
    }

    /**
     * A null parameter object returns every row, the same as a blank podcast id does in getAll.
     */
    @Override
    public List<Completed> readStates(final CompletedQueryParameters completedQueryParameters) {
        return completedQueryParameters == null ?
                completedDao.getAll(true) :
                getAll(completedQueryParameters);
    }

    @Override
    public LiveData<List<Completed>> readStatesLiveData(CompletedQueryParameters completedQueryParameters) {
        return completedQueryParameters == null ?
                completedDao.getAllLiveData(true) :
                getAllLiveData(completedQueryParameters);
    }

    /**
     * Picks the narrowest query that the filled-in fields allow. For example, podcastId "p1" with
     * season "2" queries by both, "p1" with a blank season queries by podcast only, and a blank
     * podcastId returns every row even when a season is given.
     */
    private List<Completed> getAll(final CompletedQueryParameters completedQueryParameters) {
        String podcastId = completedQueryParameters.getPodcastId();
        String seasonNumber = completedQueryParameters.getSeasonNumber();
        if (StringUtils.isNotBlank(seasonNumber) && StringUtils.isNotBlank(podcastId)) {
            return completedDao.getAll(true, podcastId, seasonNumber);
        } else if (StringUtils.isBlank(seasonNumber) && StringUtils.isNotBlank(podcastId)) {
            return completedDao.getAll(true, podcastId);
        } else {
            return completedDao.getAll(true);
        }
    }

    /**
     * Uses the same branch rules as getAll but returns observable results.
     */
    private LiveData<List<Completed>> getAllLiveData(final CompletedQueryParameters completedQueryParameters) {
        String podcastId = completedQueryParameters.getPodcastId();
        String seasonNumber = completedQueryParameters.getSeasonNumber();
        if (StringUtils.isNotBlank(seasonNumber) && StringUtils.isNotBlank(podcastId)) {
            return completedDao.getAllLiveData(true, podcastId, seasonNumber);
        } else if (StringUtils.isBlank(seasonNumber) && StringUtils.isNotBlank(podcastId)) {
            return completedDao.getAllLiveData(true, podcastId);
        } else {
            return completedDao.getAllLiveData(true);
        }
    }

    /**
     * Returns an empty list both when nothing has been stored and when the stored JSON cannot be
     * parsed back into a SetOnReportOperationsMethod.
     */
    @Override
    public List<Method> reportOperationMethods() {
        SharedPreferences sharedPreferences = getSharedPerferences(context);
        String stringReportOperations = sharedPreferences.getString("onReportOperations", null);
        if (stringReportOperations == null) {
            return Collections.emptyList();
        } else {
            try {
                return Mappers.mapper().readValue(stringReportOperations, SetOnReportOperationsMethod.class).getOnReportOperations();
            } catch (IOException e) {
                logger.error("Error in readReportOperationsMethods", e);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Only changes a row that already exists, so metadata for an unknown id is dropped without
     * error.
     */
    @Override
    public void writeMetadata(CompletedMetadataWriteElement completedMetadataWriteElement) {
        try {
            Completed completed = completedDao.get(completedMetadataWriteElement.getId());

            if (completed == null) return;

            // Null authors are stored as an empty string, and any other author list is flattened
            // to one string by Strings.convertListToString.
            String authors = completedMetadataWriteElement.getAuthors() == null ? "" : Strings.convertListToString(completedMetadataWriteElement.getAuthors());
            // The existing row is passed as the first argument, so the new object is built from it
            // together with the incoming metadata.
            Completed updatedCompleted = new Completed(
                    completed,
                    completedMetadataWriteElement.getId(),
                    completedMetadataWriteElement.getPodcastId(),
                    completedMetadataWriteElement.getPodcastTitle(),
                    completedMetadataWriteElement.getTitle(),
                    Strings.checkNullString(completedMetadataWriteElement.getImage()),
                    Strings.checkNullString(completedMetadataWriteElement.getPodcastImage()),
                    Strings.checkNullString(completedMetadataWriteElement.getPublishDate()),
                    Strings.checkNullString(completedMetadataWriteElement.getDescription()),
                    authors,
                    Strings.checkNullString(completedMetadataWriteElement.getSeasonNumber()));
            completedDao.insert(updatedCompleted);
        } catch (IOException ex) {
            logger.error("Error in writeMetadata Method", ex);
        }
    }

    /**
     * Returns true when the row was written and false when the write was refused or failed.
     * Without a TimeConditionElement the write always goes ahead and uses the updateTime argument.
     */
    @Override
    public boolean writeState(CompletedWriteElement completedWriteElement, ConditionElement conditionElement, long updateTime) {
        try {
            // A stored state newer than the conditional write is kept.
            if (conditionElement instanceof TimeConditionElement) {
                // The condition's time replaces the argument, so the stored row carries the
                // sender's time. For example, with a stored time of 200, a condition of 150
                // returns false, while a condition of 200 passes because only a strictly newer
                // stored time blocks the write.
                updateTime = ((TimeConditionElement) conditionElement).getUpdatedTime();
                Completed completed = completedDao.get(completedWriteElement.getId());
                if (completed != null) {
                    long existingUpdateTime = completed.getUpdatedTime();
                    if (existingUpdateTime > updateTime) {
                        return false;
                    }
                }
            }

            String authors = completedWriteElement.getAuthors() == null ? "" : Strings.convertListToString(completedWriteElement.getAuthors());
            // The incoming fields replace the stored row completely, and the string fields go
            // through the same null handling as writeMetadata.
            Completed completed = new Completed(
                    completedWriteElement.getId(),
                    completedWriteElement.getPodcastId(),
                    completedWriteElement.getPodcastTitle(),
                    completedWriteElement.getTitle(),
                    Strings.checkNullString(completedWriteElement.getImage()),
                    Strings.checkNullString(completedWriteElement.getPodcastImage()),
                    Strings.checkNullString(completedWriteElement.getPublishDate()),
                    Strings.checkNullString(completedWriteElement.getDescription()),
                    authors,
                    Strings.checkNullString(completedWriteElement.getSeasonNumber()),
                    completedWriteElement.isCompleted(),
                    updateTime);
            completedDao.insert(completed);
            return true;
        } catch (IOException ex) {
            logger.error("Error in Completed Write state method", ex);
            return false;
        }
    }

    /**
     * Every call adds a new row with a random operation id, so repeated changes to one episode
     * queue up as separate operations instead of overwriting each other.
     */
    @Override
    public void writeToOperations(CompletedWriteElement completedWriteElement, long updateTime) {
        try {
            String authors = completedWriteElement.getAuthors() == null ? "" : Strings.convertListToString(completedWriteElement.getAuthors());
            CompletedOperations completedOperations = new CompletedOperations(
                    UUID.randomUUID().toString(),
                    completedWriteElement.getId(),
                    completedWriteElement.getPodcastId(),
                    completedWriteElement.getPodcastTitle(),
                    completedWriteElement.getTitle(),
                    Strings.checkNullString(completedWriteElement.getImage()),
                    Strings.checkNullString(completedWriteElement.getPodcastImage()),
                    Strings.checkNullString(completedWriteElement.getPublishDate()),
                    Strings.checkNullString(completedWriteElement.getDescription()),
                    authors,
                    Strings.checkNullString(completedWriteElement.getSeasonNumber()),
                    completedWriteElement.isCompleted(),
                    updateTime,
                    false);
            completedOperationsDoa.insert(completedOperations);
        } catch (IOException ex) {
            logger.error("Error in writeOperations Method", ex);
        }
    }

    @Override
    public void deleteOperations(List<String> list) {
        completedOperationsDoa.deleteIds(list);
    }

    /**
     * The rows are converted first and then marked as processing by their operation ids, so the
     * returned state matches exactly the rows that were marked.
     */
    private ClientStates.Entry getCompletedOperationsClientState() {
        List<CompletedOperations> unProcessedOperations = completedOperationsDoa.getUnProcessed();
        CompletedOperationsClientState clientState = convertOperationsToClientState(unProcessedOperations);
        List<String> ids = new ArrayList<>();
        for (CompletedOperations completedOperations : unProcessedOperations) {
            ids.add(completedOperations.getOperationId());
        }
        completedOperationsDoa.updateToProcessing(ids);
        return ClientStates.Entry.create("completed", clientState);
    }

    /**
     * Each queued row becomes an operation whose id is the row's operation id and whose time
     * condition is the row's updated time. This condition is what lets a receiver refuse it when
     * it holds newer data.
     */
    private CompletedOperationsClientState convertOperationsToClientState(List<CompletedOperations> ops) {
        List<OperationElement> operationElements = new ArrayList<>();
        for (CompletedOperations completedOperations : ops) {
            CompletedWriteElement completedWriteElement = convertOperationsToCompletedWriteElement(completedOperations);

            TimeConditionElement timeConditionElement = TimeConditionElement.builder()
                    .withUpdatedTime(completedOperations.getUpdatedTime())
                    .build();
            operationElements.add(
                    OperationElement.builder()
                            .withId(completedOperations.getOperationId())
                            .withElement(completedWriteElement)
                            .withCondition(timeConditionElement)
                            .build());
        }
        CompletedOperationsClientState completedOperationsClientState = CompletedOperationsClientState.builder()
                .withOperations(operationElements)
                .build();
        return completedOperationsClientState;
    }

    /**
     * Season numbers are stored as strings and converted back to integers here, so "3" becomes 3
     * and a blank value becomes null.
     */
    private CompletedWriteElement convertOperationsToCompletedWriteElement(CompletedOperations completedOperations) {
        try {
            CompletedWriteElement completedWriteElement = CompletedWriteElement.builder()
                    .withId(completedOperations.getId())
                    .withPodcastId(completedOperations.getPodcastId())
                    .withImage(completedOperations.getImage())
                    .withPodcastImage(completedOperations.getPodcastImage())
                    .withPodcastTitle(completedOperations.getPodcastTitle())
                    .withTitle(completedOperations.getTitle())
                    .withDescription(completedOperations.getDescription())
                    .withPublishDate(completedOperations.getPublishDate())
                    .withSeasonNumber(StringUtils.isBlank(completedOperations.getSeasonNumber()) ? null : Integer.valueOf(completedOperations.getSeasonNumber()))
                    .withAuthors(Strings.convertStringToList(completedOperations.getAuthors()))
                    .withCompleted(completedOperations.isCompleted())
                    .build();
            return completedWriteElement;
        } catch (IOException ex) {
            logger.error("Error in convertOperationsToCompletedWriteElement method", ex);
        }
        // If building fails, an element with no fields set is returned. The operation is still
        // sent with its id and time condition.
        return CompletedWriteElement.builder().build();
    }

    /**
     * The last sync time falls back to 0 when no SetCompletedLastSyncTimeMethod has been stored
     * yet.
     */
    private ClientStates.Entry getCompletedLastSyncTimeClientState() {
        Long lastSyncTime = getLastSyncTime(context);
        return ClientStates.Entry.create("completedLastSyncTime",
                CompletedLastSyncTimeClientState.builder()
                        .withLastSyncTime(lastSyncTime)
                        .build()
        );
    }

    private Long getLastSyncTime(Context context) {
        SharedPreferences sharedPreferences = getSharedPerferences(context);
        return sharedPreferences.getLong("lastSyncTime", 0L);
    }

    /**
     * All reads and writes share this one private preferences file. clearData repeats the same
     * file name, so the two must be kept in step.
     */
    private SharedPreferences getSharedPerferences(Context context) {
        return context.getSharedPreferences("CompletedSync", Context.MODE_PRIVATE);
    }

    /**
     * This is static so it can run without an instance. Clearing the file removes both the stored
     * report operations and the last sync time, so the next read returns an empty list and a time
     * of 0.
     */
    public static void clearData(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CompletedSync", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
