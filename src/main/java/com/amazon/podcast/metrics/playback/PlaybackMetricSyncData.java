/*
 * Turns playback metric writes into queued rows, hands those rows to the sync engine as a client
 * state, and deletes them by operation id through deleteOperations. writeToOperations stores each
 * element under a fresh random operation id and replaces missing values with empty strings or
 * zeros; getClientState reads the unprocessed rows, converts them back and marks them as
 * processing in the same call. A SetOnReportOperationsMethod from the engine is saved as JSON in
 * shared preferences and read back by reportOperationMethods. Every state or metadata read throws,
 * since the class keeps nothing but the queue.
 */
package com.amazon.podcast.metrics.playback;

import Podcast.SyraZo.v1_0.PlaybackMetricWriteElement;
import Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientState;
import Podcast.SyraZo.v1_0.SetOnReportOperationsMethod;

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
 * A SyncData for playback metrics. Metrics are write-only: each write is queued in the
 * playback_metric_operations table and reported to the backend; there is no state table to read.
 * The page the playback started from is kept in the ingressSource column.
 */
public final class PlaybackMetricSyncData
        extends SyncData<PlaybackMetricWriteElement, WriteElement, Void, QueryParameters>
        implements MethodCallback {

    /**
     * Records only JSON errors met while saving or reading the report operations.
     */
    private final Logger logger = LoggerFactory.getLogger("PlaybackMetricSyncData");
    /**
     * Used only to reach the "PlaybackMetricSync" shared preferences.
     */
    private final Context context;
    /**
     * Every queue read, insert, status change and delete goes through this.
     */
    private final PlaybackMetricOperationsDao playbackMetricOperationsDao;

    public PlaybackMetricSyncData(Engine engine, String registeredOwnerId, Context context,
                                  PodcastRoomDatabase db) {
        this.context = context;
        this.playbackMetricOperationsDao = db.playbackMetricOperationsDao();

        // Registers the owner id, then this object as the handler of SetOnReportOperationsMethod,
        // so executeMethod receives those calls.
        engine.registerOwner(registeredOwnerId);
        Set<String> incomingMethods = new HashSet<>();
        incomingMethods.add(SetOnReportOperationsMethod.class.getCanonicalName());
        engine.registerMethods(Collections.emptySet(), incomingMethods, this);
    }

    /**
     * Clears the shared preferences for this type of data.
     */
    public static void clearData(Context context) {
        // Only the saved report operations live there; queued metric rows in the table are left as
        // they are.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("PlaybackMetricSync", Context.MODE_PRIVATE);
    }

    /**
     * Used on write for fields stored as strings: null becomes "", which nullIfEmpty turns back
     * into null on read, so an empty string and null both reach the backend as null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String nullIfEmpty(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * Missing numbers are stored as 0 and, unlike strings, are sent as 0 when read back: a null
     * current progress is reported as 0 milliseconds.
     */
    private static long orZero(Long value) {
        return value == null ? 0L : value;
    }

    /**
     * Rebuilds the backend element from a stored row; the ingressSource column goes out as the
     * page type, and the operation id belongs to the wrapping OperationElement rather than to this
     * element.
     */
    private PlaybackMetricWriteElement convertOperationToWriteElement(PlaybackMetricOperations op) {
        return PlaybackMetricWriteElement.builder()
                .withId(op.getId())
                .withMediaId(nullIfEmpty(op.getMediaId()))
                .withMediaCollectionType(nullIfEmpty(op.getMediaCollectionType()))
                .withPlaybackSignalType(nullIfEmpty(op.getPlaybackSignalType()))
                .withMetricsPreset(nullIfEmpty(op.getMetricsPreset()))
                .withPlaybackRequestedAtTimestampMilliseconds(op.getPlaybackRequestedAtMillisecocnds())
                .withPlaybackStartedAtTimestampMilliseconds(op.getPlaybackStartedAtMillisecocnds())
                .withIsMediaDownloaded(op.isMediaDownloaded())
                .withCurrentProgressMilliseconds(op.getCurrentProgressMilliseconds())
                .withCurrentPlaybackSpeed(op.getCurrentPlaybackSpeed())
                .withPlaybackStartOffsetMilliseconds(op.getPlaybackStartOffsetMilliseconds())
                .withInitialPlaybackStartDelayMilliseconds(op.getInitialPlaybackStartDelayMilliseconds())
                .withRebufferDurationMilliseconds(op.getRebufferDurationMilliseconds())
                .withRebufferCount(op.getRebufferCount())
                .withPageType(nullIfEmpty(op.getIngressSource()))
                .withAudioUri(nullIfEmpty(op.getAudioUri()))
                .withErrorException(nullIfEmpty(op.getErrorException()))
                .withMediaTitle(nullIfEmpty(op.getMediaTitle()))
                .withMediaCollectionId(nullIfEmpty(op.getMediaCollectionId()))
                .withMediaSubTitle(nullIfEmpty(op.getMediaSubTitle()))
                .withPlaybackInstanceId(nullIfEmpty(op.getPlaybackInstanceId()))
                .withPlaybackEngineType(nullIfEmpty(op.getPlaybackEngineType()))
                .build();
    }

    /**
     * Reads the queued metrics, then marks them processed so the next client state read does not
     * send them again; they stay in the table until the backend resolves them.
     */
    private ClientStates.Entry getPlaybackMetricsOperationsClientState() {
        List<PlaybackMetricOperations> pending = playbackMetricOperationsDao.getUnProcessed();
        List<OperationElement> operations = new ArrayList<>();
        List<String> operationIds = new ArrayList<>();
        for (PlaybackMetricOperations op : pending) {
            // Each row becomes one operation whose id is its operation id, the same key
            // deleteOperations later receives, with a time condition holding the row's
            // updatedTime.
            operations.add(OperationElement.builder()
                    .withId(op.getOperationId())
                    .withElement(convertOperationToWriteElement(op))
                    .withCondition(TimeConditionElement.builder()
                            .withUpdatedTime(op.getUpdatedTime())
                            .build())
                    .build());
            operationIds.add(op.getOperationId());
        }
        // Runs even when nothing is pending, with an empty id list; because of this step a second
        // call right after the first returns no operations.
        playbackMetricOperationsDao.updateToProcessing(operationIds);
        return ClientStates.Entry.create("playbackMetrics",
                PlaybackMetricsOperationsClientState.builder().withOperations(operations).build());
    }

    /**
     * Returns an empty list both when nothing was saved and when the saved JSON can't be parsed,
     * so callers see no report operations rather than an error.
     */
    private List<Method> readReportOperationsMethods() {
        String stored = getSharedPreferences(context).getString("onReportOperations", null);
        if (stored == null) {
            return Collections.emptyList();
        }
        try {
            return Mappers.mapper().readValue(stored, SetOnReportOperationsMethod.class)
                    .getOnReportOperations();
        } catch (IOException e) {
            logger.error("Error in readReportOperationsMethods", e);
            return Collections.emptyList();
        }
    }

    /**
     * Stores the whole method as JSON under one key, so each new SetOnReportOperationsMethod
     * replaces the previous one; on a serialization error it is logged and the old value stays.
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
        if (method instanceof SetOnReportOperationsMethod) {
            saveReportOperations((SetOnReportOperationsMethod) method);
        }
        // The listener is notified for every method, including ones this class does not store.
        listener.onMethodExecuted(method);
    }

    @Override
    public void deleteOperations(List<String> operationIds) {
        // The ids are the operation ids sent in the client state, not the metric ids.
        playbackMetricOperationsDao.deleteIds(operationIds);
    }

    @Override
    public ClientStates.Entry getClientState(String clientStateKey) {
        // Any other key gets null; the matching key also marks the pending rows as processing.
        if (clientStateKey.equals(PlaybackMetricsOperationsClientState.class.getCanonicalName())) {
            return getPlaybackMetricsOperationsClientState();
        }
        return null;
    }

    /**
     * The four state reads and writeMetadata all throw, so this SyncData serves only writes and
     * client state.
     */
    @Override
    public Void read(String stateId) {
        throw new UnsupportedOperationException("Playback metrics keep no state table");
    }

    @Override
    public LiveData<Void> readState(String stateId) {
        throw new UnsupportedOperationException("Playback metrics keep no state table");
    }

    @Override
    public LiveData<List<Void>> readStates() {
        throw new UnsupportedOperationException("Playback metrics keep no state table");
    }

    @Override
    public LiveData<List<Void>> readStates(Set<String> stateIds) {
        throw new UnsupportedOperationException("Playback metrics keep no state table");
    }

    @Override
    public List<Method> reportOperationMethods() {
        // Rereads and parses the preferences on each call.
        return readReportOperationsMethods();
    }

    @Override
    public void writeMetadata(WriteElement writeElement) {
        throw new UnsupportedOperationException("Playback metrics carry no metadata");
    }

    /**
     * Metrics have no state to update or conflict with; a conditioned write comes from the
     * backend and is never queued again.
     */
    @Override
    public boolean writeState(PlaybackMetricWriteElement writeElement,
                              ConditionElement conditionElement, long timestamp) {
        return conditionElement == null;
    }

    @Override
    public void writeToOperations(PlaybackMetricWriteElement e, long timestamp) {
        // Boxed values are unboxed by hand: a null speed becomes 0f and a null rebuffer count 0.
        Float speed = e.getCurrentPlaybackSpeed();
        Integer rebufferCount = e.getRebufferCount();
        // Each call inserts a new row under a fresh random UUID, so writing the same element twice
        // queues two separate rows.
        playbackMetricOperationsDao.insert(new PlaybackMetricOperations(
                UUID.randomUUID().toString(),
                orEmpty(e.getId()),
                orEmpty(e.getMediaId()),
                orEmpty(e.getMediaCollectionType()),
                orEmpty(e.getPlaybackSignalType()),
                orEmpty(e.getMetricsPreset()),
                orZero(e.getPlaybackRequestedAtTimestampMilliseconds()),
                orZero(e.getPlaybackStartedAtTimestampMilliseconds()),
                e.isIsMediaDownloaded(),
                orZero(e.getCurrentProgressMilliseconds()),
                speed == null ? 0f : speed,
                orZero(e.getPlaybackStartOffsetMilliseconds()),
                orZero(e.getInitialPlaybackStartDelayMilliseconds()),
                orZero(e.getRebufferDurationMilliseconds()),
                rebufferCount == null ? 0 : rebufferCount,
                timestamp,
                orEmpty(e.getPageType()),
                orEmpty(e.getAudioUri()),
                orEmpty(e.getMediaTitle()),
                orEmpty(e.getMediaCollectionId()),
                orEmpty(e.getMediaSubTitle()),
                orEmpty(e.getErrorException()),
                false,
                orEmpty(e.getPlaybackInstanceId()),
                orEmpty(e.getPlaybackEngineType())));
    }
}
