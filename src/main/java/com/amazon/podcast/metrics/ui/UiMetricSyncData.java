/*
 * Queues UI metric writes in a local table, hands them to the sync engine as client state, and
 * keeps the backend's report-operations methods in shared preferences. writeState accepts only
 * writes without a condition, and writeToOperations inserts each write as a row with a fresh
 * random operation id. getClientState gathers the unprocessed rows into operations and marks them
 * processed, and deleteOperations removes rows by the ids it is given. On the way into the table,
 * null strings become "" and null positions become UNKNOWN_POSITION; on the way out, both become
 * null again. Every state or metadata read and write throws, since metrics keep no state table.
 */
package com.amazon.podcast.metrics.ui;

import Podcast.NorsaNex.v1_0.SetOnReportOperationsMethod;
import Podcast.NorsaNex.v1_0.UIMetricWriteElement;
import Podcast.NorsaNex.v1_0.UIMetricsOperationsClientState;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.OperationElement;
import TorviLor.v1_0.TimeConditionElement;
import TorviLor.v1_0.WriteElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.amazon.podcast.ClientStates;
import com.amazon.podcast.appsync.QueryParameters;
import com.amazon.podcast.appsync.SyncData;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.podcast.storage.PodcastRoomDatabase;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A SyncData for UI metrics. Metrics are write-only: each write is queued in the
 * ui_metric_operations table and reported to the backend; there is no state table to read.
 */
public final class UiMetricSyncData
        extends SyncData<UIMetricWriteElement, WriteElement, Void, QueryParameters>
        implements MethodCallback {

    /** Stored for index and position fields the metric leaves unset; the columns are NOT NULL. */
    static final int UNKNOWN_POSITION = -1;

    /**
     * Used only to log failures when the stored report methods are mapped to or from JSON.
     */
    private final Logger logger = LoggerFactory.getLogger("UiMetricSyncData");
    /**
     * Held only to reach the "UiMetricSync" shared preferences.
     */
    private final Context context;
    private final UiMetricOperationsDao uiMetricOperationsDao;

    public UiMetricSyncData(Engine engine, String registeredOwnerId, Context context,
                            PodcastRoomDatabase db) {
        this.context = context;
        this.uiMetricOperationsDao = db.uiMetricOperationsDao();

        engine.registerOwner(registeredOwnerId);
        Set<String> incomingMethods = new HashSet<>();
        incomingMethods.add(SetOnReportOperationsMethod.class.getCanonicalName());
        // The first set is empty and the second holds only SetOnReportOperationsMethod's canonical
        // name, with this object as the callback that executeMethod is invoked on.
        engine.registerMethods(Collections.emptySet(), incomingMethods, this);
    }

    /**
     * Clears the shared preferences for this type of data.
     */
    public static void clearData(Context context) {
        // clear() removes every key in this preference file, including the stored report methods,
        // and apply() writes in the background; queued metric rows in the database are left as
        // they are.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("UiMetricSync", Context.MODE_PRIVATE);
    }

    /**
     * Text columns are stored as non-null, and nullIfEmpty reverses this on the way out, so a real
     * empty string also comes back as null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * A null containerIndex is stored as -1, and fromStored turns -1 back into null, so a real
     * position of -1 would also read back as null.
     */
    private static int orUnknown(Integer value) {
        return value == null ? UNKNOWN_POSITION : value;
    }

    private static Integer fromStored(int value) {
        return value == UNKNOWN_POSITION ? null : value;
    }

    private static String nullIfEmpty(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * The id skips nullIfEmpty, so an id stored as "" comes back as "" rather than null.
     * updatedTime is not copied here; it travels in the operation's time condition instead.
     */
    private UIMetricWriteElement convertOperationToWriteElement(UiMetricOperations op) {
        return UIMetricWriteElement.builder()
                .withId(op.getId())
                .withSignalType(nullIfEmpty(op.getSignalType()))
                .withMetricsPreset(nullIfEmpty(op.getMetricsPreset()))
                .withPageType(nullIfEmpty(op.getPageType()))
                .withContentSrc(nullIfEmpty(op.getContentSrc()))
                .withContainerType(nullIfEmpty(op.getContainerType()))
                .withEntityType(nullIfEmpty(op.getEntityType()))
                .withEntityIdType(nullIfEmpty(op.getEntityIdType()))
                .withEntityId(nullIfEmpty(op.getEntityId()))
                .withDetailPageItemId(nullIfEmpty(op.getDetailPageItemId()))
                .withDetailPageItemIdType(nullIfEmpty(op.getDetailPageItemIdType()))
                .withRefMarker(nullIfEmpty(op.getRefMarker()))
                .withActionType(nullIfEmpty(op.getActionType()))
                .withInteractionType(nullIfEmpty(op.getInteractionType()))
                .withContentName(nullIfEmpty(op.getContentName()))
                .withContainerIndex(fromStored(op.getContainerIndex()))
                .withEntityPos(fromStored(op.getEntityPos()))
                .withFirstViewableIndex(fromStored(op.getFirstViewableIndex()))
                .withLastViewableIndex(fromStored(op.getLastViewableIndex()))
                .withNumItemsAccessible(fromStored(op.getNumItemsAccessible()))
                .withContainerInstId(nullIfEmpty(op.getContainerInstId()))
                .build();
    }

    /**
     * Reads the queued metrics, then marks them processed so the next client state read does not
     * send them again; they stay in the table until the backend resolves them.
     */
    private ClientStates.Entry getUiMetricsOperationsClientState() {
        // With no unprocessed rows this yields an entry with an empty operation list, and the
        // update below matches nothing.
        List<UiMetricOperations> pending = uiMetricOperationsDao.getUnProcessed();
        List<OperationElement> operations = new ArrayList<>();
        List<String> operationIds = new ArrayList<>();
        for (UiMetricOperations op : pending) {
            // Each row becomes one operation keyed by its random operation id, carrying the
            // rebuilt metric and a time condition holding the timestamp it was written with.
            operations.add(OperationElement.builder()
                    .withId(op.getOperationId())
                    .withElement(convertOperationToWriteElement(op))
                    .withCondition(TimeConditionElement.builder()
                            .withUpdatedTime(op.getUpdatedTime())
                            .build())
                    .build());
            operationIds.add(op.getOperationId());
        }
        // Only the ids read above are marked, so a metric inserted between the read and this
        // update stays unprocessed for the next call; if the update throws, no entry is returned.
        uiMetricOperationsDao.updateToProcessing(operationIds);
        return ClientStates.Entry.create("uiMetrics",
                UIMetricsOperationsClientState.builder().withOperations(operations).build());
    }

    private List<Method> readReportOperationsMethods() {
        // A missing key, as on first use or after clearData, gives an empty list without calling
        // the mapper.
        String stored = getSharedPreferences(context).getString("onReportOperations", null);
        if (stored == null) {
            return Collections.emptyList();
        }
        // Stored JSON that no longer maps is logged and treated as no methods, so
        // reportOperationMethods does not throw.
        try {
            return Mappers.mapper().readValue(stored, SetOnReportOperationsMethod.class)
                    .getOnReportOperations();
        } catch (IOException e) {
            logger.error("Error in readReportOperationsMethods", e);
            return Collections.emptyList();
        }
    }

    /**
     * The whole method object is stored as one JSON string, replacing any earlier one; if
     * serialization fails, the old value stays.
     */
    private void saveReportOperations(SetOnReportOperationsMethod method) {
        try {
            String value = Mappers.mapper().writeValueAsString(method);
            getSharedPreferences(context).edit().putString("onReportOperations", value).apply();
        } catch (IOException e) {
            logger.error("Error in saveReportOperations", e);
        }
    }

    @Override
    public void executeMethod(Method method, String ownerId, OnMethodExecutedListener listener) {
        // Other method types are not stored, but the listener is still told that every method ran.
        if (method instanceof SetOnReportOperationsMethod) {
            saveReportOperations((SetOnReportOperationsMethod) method);
        }
        listener.onMethodExecuted(method);
    }

    @Override
    public void deleteOperations(List<String> operationIds) {
        uiMetricOperationsDao.deleteIds(operationIds);
    }

    @Override
    public ClientStates.Entry getClientState(String clientStateKey) {
        // Any other key gives null; clientStateKey must not be null, because equals is called on
        // it.
        if (clientStateKey.equals(UIMetricsOperationsClientState.class.getCanonicalName())) {
            return getUiMetricsOperationsClientState();
        }
        return null;
    }

    @Override
    public Void read(String stateId) {
        throw new UnsupportedOperationException("UI metrics keep no state table");
    }

    @Override
    public LiveData<Void> readState(String stateId) {
        throw new UnsupportedOperationException("UI metrics keep no state table");
    }

    @Override
    public LiveData<List<Void>> readStates() {
        throw new UnsupportedOperationException("UI metrics keep no state table");
    }

    @Override
    public LiveData<List<Void>> readStates(Set<String> stateIds) {
        throw new UnsupportedOperationException("UI metrics keep no state table");
    }

    @Override
    public List<Method> reportOperationMethods() {
        return readReportOperationsMethods();
    }

    @Override
    public void writeMetadata(WriteElement writeElement) {
        throw new UnsupportedOperationException("UI metrics carry no metadata");
    }

    /**
     * Metrics have no state to update or conflict with, so only a time condition can refuse the
     * write: a conditioned write comes from the backend and is never queued again.
     */
    @Override
    public boolean writeState(UIMetricWriteElement writeElement, ConditionElement conditionElement,
                              long timestamp) {
        // The timestamp is not used here; writeToOperations stores its own timestamp argument.
        return conditionElement == null;
    }

    @Override
    public void writeToOperations(UIMetricWriteElement e, long timestamp) {
        // A fresh random UUID per write means the REPLACE conflict rule never merges two metrics.
        // The row starts unprocessed, so the next client state read picks it up.
        uiMetricOperationsDao.insert(new UiMetricOperations(
                UUID.randomUUID().toString(),
                orEmpty(e.getId()),
                orEmpty(e.getSignalType()),
                orEmpty(e.getMetricsPreset()),
                orEmpty(e.getPageType()),
                orEmpty(e.getContentSrc()),
                orEmpty(e.getContainerType()),
                orEmpty(e.getEntityType()),
                orEmpty(e.getEntityIdType()),
                orEmpty(e.getEntityId()),
                orEmpty(e.getDetailPageItemId()),
                orEmpty(e.getDetailPageItemIdType()),
                orEmpty(e.getRefMarker()),
                orEmpty(e.getActionType()),
                orEmpty(e.getInteractionType()),
                orEmpty(e.getContentName()),
                orUnknown(e.getContainerIndex()),
                orUnknown(e.getEntityPos()),
                orUnknown(e.getFirstViewableIndex()),
                orUnknown(e.getLastViewableIndex()),
                timestamp,
                false,
                orUnknown(e.getNumItemsAccessible()),
                orEmpty(e.getContainerInstId())));
    }
}
