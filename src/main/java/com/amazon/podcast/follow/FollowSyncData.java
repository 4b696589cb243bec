/*
 * Keeps local follow state in step with an Engine: it registers two callback methods and answers
 * client-state requests. writeState writes local follow changes to the follows table, and
 * writeToOperations queues them as operations. getClientState drains the unprocessed queue into a
 * FollowOperationsClientState, and deleteOperations removes queued rows by id. Values pushed back
 * through executeMethod, the report-operations methods and the last sync time, live in the
 * FollowSync shared preferences.
 */
package com.amazon.podcast.follow;

import Podcast.FollowInterface.v1_0.FollowMetadataWriteElement;
import Podcast.FollowInterface.v1_0.FollowOperationsClientState;
import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientState;
import Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethod;
import Podcast.FollowInterface.v1_0.SetOnReportOperationsMethod;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.OperationElement;
import TorviLor.v1_0.TimeConditionElement;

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

import static com.amazon.podcast.views.Strings.checkNullString;

/**
 * FollowSyncData for a followed element
 */
public final class FollowSyncData extends
    SyncData<FollowWriteElement, FollowMetadataWriteElement, Follow, QueryParameters> implements MethodCallback {
    private final Logger logger = LoggerFactory.getLogger("FollowSyncData");

    private final Context context;
    private final FollowsDao followsDao;
    private final FollowOperationsDoa followOperationsDoa;

    /**
     * Constructor
     *
     * @param engine                  - engine to registerMethods
     * @param applicationId           - owner registered with the engine
     * @param context                 - to access shared preferences
     * @param podcastRoomDatabase     - The database instance that will be used to access Doas
     */
    public FollowSyncData(final Engine engine, final String applicationId, final Context context,
                          final PodcastRoomDatabase podcastRoomDatabase) {
        super();
        this.context = context;
        this.followsDao = podcastRoomDatabase.followsDao();
        this.followOperationsDoa = podcastRoomDatabase.followOperationsDoa();

        // Registers the owner before the methods. No methods are offered, only the two callbacks,
        // keyed by canonical class name, which executeMethod handles.
        engine.registerOwner(applicationId);

        Set<String> callbacks = new HashSet<>();
        callbacks.add(SetOnReportOperationsMethod.class.getCanonicalName());
        callbacks.add(SetFollowsLastSyncTimeMethod.class.getCanonicalName());
        engine.registerMethods( Collections.emptySet(), callbacks, this);
    }

    /**
     * Clears any stored data in sharedpreferences
     */
    public static void clearData(final Context context) {
        // Removes both the stored report-operations methods and the last sync time. apply writes
        // in the background, so the change may not be on disk when this returns.
        final SharedPreferences.Editor editor = context.getSharedPreferences("FollowSync", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    //@formatter:off

    private FollowOperationsClientState convertOperationsToClientState(List<FollowOperations> operations) {
        // Wraps each queued row in an OperationElement keyed by its operationId, with a time
        // condition taken from its updatedTime, keeping list order. An empty list gives a state
        // with no operations.
        List<OperationElement> operationElements = new ArrayList<>();
        for (FollowOperations operation : operations) {
            FollowWriteElement element = convertOperationsToFollowWriteElement(operation);
            TimeConditionElement condition = TimeConditionElement.builder().withUpdatedTime(operation.getUpdatedTime()).build();
            OperationElement operationElement = OperationElement.builder()
                    .withId(operation.getOperationId())
                    .withElement(element)
                    .withCondition(condition)
                    .build();
            operationElements.add(operationElement);
        }
        return FollowOperationsClientState.builder()
                .withOperations(operationElements)
                .build();
    }

    private FollowWriteElement convertOperationsToFollowWriteElement(FollowOperations operations) {
        // checkNullString is applied to image, description and publisher, but not to id or title.
        return FollowWriteElement.builder()
                .withId(operations.getElementId())
                .withTitle(operations.getTitle())
                .withImage(checkNullString(operations.getImage()))
                .withDescription(checkNullString(operations.getDescription()))
                .withPublisher(checkNullString(operations.getPublisher()))
                .withFollowed(operations.isFollowed())
                .build();
    }

    private ClientStates.Entry getFollowOperationsClientState () {
        // Reads the pending rows and marks exactly those ids processed before returning, so a
        // second call returns no operations until new ones are queued. Rows inserted between the
        // read and the update stay unprocessed.
        List<FollowOperations> operations = followOperationsDoa.getUnProcessed();
        FollowOperationsClientState clientState = convertOperationsToClientState(operations);
        List<String> operationsIdToUpdate = new ArrayList<>();
        for (FollowOperations operation : operations) {
            operationsIdToUpdate.add(operation.getOperationId());
        }
        followOperationsDoa.updateToProcessing(operationsIdToUpdate);
        return ClientStates.Entry.create("follow", clientState);
    }

    private ClientStates.Entry getFollowsLastSyncTimeClientState() {
        // A missing value reads as 0, so before any saved sync time the state reports 0.
        Long lastSyncTime = getLastSyncTime(context);
        return ClientStates.Entry.create("followsLastSyncTime",
                FollowsLastSyncTimeClientState.builder()
                        .withLastSyncTime(lastSyncTime)
                        .build());
    }

    private Long getLastSyncTime(Context context) {
        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong("lastSyncTime", 0);
    }

    private SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences("FollowSync", Context.MODE_PRIVATE);
    }

    private List<Method> readReportOperationsMethods(final Context context) {
        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Holds the JSON of a whole SetOnReportOperationsMethod saved by saveReportOperations. If
        // nothing is stored, no methods are returned.
        final String onReportOperationsStr = sharedPreferences.getString("onReportOperations", null);
        if (onReportOperationsStr == null) {
            return Collections.emptyList();
        }

        try {
            final SetOnReportOperationsMethod onReportOperations =
                    Mappers.mapper().readValue(onReportOperationsStr, SetOnReportOperationsMethod.class);
            return onReportOperations.getOnReportOperations();
        } catch (IOException e) {
            logger.error("Error in readReportOperationsMethods", e);
        }
        return Collections.emptyList();
    }

    private void saveLastSyncTime(Context context, SetFollowsLastSyncTimeMethod setFollowsLastSyncTimeMethod) {
        Long value = setFollowsLastSyncTimeMethod.getLastSyncTime();
        SharedPreferences.Editor editor = context.getSharedPreferences("FollowSync", Context.MODE_PRIVATE).edit();
        editor.putLong("lastSyncTime", value);
        editor.apply();
    }

    private void saveReportOperations(final Context context, final SetOnReportOperationsMethod reportOperations) {
        try {
            // Uses the same mapper that readReportOperationsMethods reads with. If serializing
            // fails, the previously stored value stays in place.
            String onReportOperations = Mappers.mapper().writeValueAsString(reportOperations);
            final SharedPreferences.Editor editor = context.getSharedPreferences("FollowSync", Context.MODE_PRIVATE).edit();
            editor.putString("onReportOperations", onReportOperations);
            editor.apply();
        } catch (IOException e) {
            logger.error("Error in saveReportOperations", e);
        }
    }


    //@formatter:on

    @Override
    public void deleteOperations(List<String> reportOperationsList) {
        // Removes the queued rows with these operation ids, whether or not they were marked
        // processed.
        followOperationsDoa.deleteIds(reportOperationsList);
    }

    @Override
    public void executeMethod(Method method, String clientId, OnMethodExecutedListener callback) {
        // Any other method type is ignored, but the callback is still told the method executed.
        if (method instanceof SetOnReportOperationsMethod) {
            saveReportOperations(context, ((SetOnReportOperationsMethod) method));
        } else if (method instanceof SetFollowsLastSyncTimeMethod) {
            saveLastSyncTime(context, ((SetFollowsLastSyncTimeMethod) method));
        }
        callback.onMethodExecuted(method);
    }

    @Override
    public ClientStates.Entry getClientState(String stateId) {
        // Matches on canonical class names, and any other id returns null. Asking for the
        // operations state also marks the pending rows processed.
        if (stateId.equals(FollowOperationsClientState.class.getCanonicalName())) {
            return getFollowOperationsClientState();
        } else if (stateId.equals(FollowsLastSyncTimeClientState.class.getCanonicalName())) {
            return getFollowsLastSyncTimeClientState();
        }

        return null;
    }

    @Override
    public Follow read(String id) {
        return null;
    }

    @Override
    public LiveData<Follow> readState(final String id) {
        return followsDao.getLiveData(id);
    }

    @Override
    public LiveData<List<Follow>> readStates() {
        return followsDao.getAll(true);
    }

    @Override
    public LiveData<List<Follow>> readStates(final Set<String> ids) {
        return null;
    }

    @Override
    public List<Method> reportOperationMethods() {
        // Read from preferences on every call, so it reflects the last value that executeMethod
        // saved.
        return readReportOperationsMethods(context);
    }

    @Override
    public void writeMetadata(final FollowMetadataWriteElement follow) {
        // Only updates elements already stored, so metadata for an unknown id is dropped. The copy
        // keeps the stored followed flag and updatedTime.
        Follow followedElement = followsDao.get(follow.getId());

        if (followedElement == null) {
            return;
        }
        Follow element = new Follow(followedElement,
                follow.getId(),
                follow.getTitle(),
                checkNullString(follow.getImage()),
                checkNullString(follow.getDescription()),
                checkNullString(follow.getPublisher()),
                checkNullString(follow.getPodcastShowVariantId())
        );

        followsDao.insert(element);
    }

    @Override
    public boolean writeState(final FollowWriteElement follow,
                              final ConditionElement condition,
                              long currentTimestamp) {

        // Without a TimeConditionElement, the write is unconditional and stamped with
        // currentTimestamp.
        long timestamp = currentTimestamp;

        if (condition instanceof TimeConditionElement) {
            // A time condition both stamps the write and guards it. A stored time of 200 with a
            // condition time of 150 returns false, while an equal 200 overwrites.
            timestamp = ((TimeConditionElement) condition).getUpdatedTime();
            Follow element = followsDao.get(follow.getId());

            if (element != null && element.getUpdatedTime() > timestamp) {
                return false;
            }
        }

        Follow element = new Follow(follow.getId(),
                follow.getTitle(),
                checkNullString(follow.getImage()),
                checkNullString(follow.getDescription()),
                checkNullString(follow.getPublisher()),
                follow.isFollowed(),
                timestamp,
                checkNullString(follow.getPodcastShowVariantId()));

        followsDao.insert(element);

        return true;
    }

    @Override
    public void writeToOperations(FollowWriteElement follow, long updatedTime) {
        // Each call queues a new row with a fresh random id, so two changes to one element become
        // two unprocessed operations. The follows table is not touched.
        FollowOperations element = new FollowOperations(UUID.randomUUID().toString(),
                follow.getId(),
                follow.getTitle(),
                checkNullString(follow.getImage()),
                checkNullString(follow.getDescription()),
                checkNullString(follow.getPublisher()),
                follow.isFollowed(),
                updatedTime,
                false
        );

        followOperationsDoa.insert(element);
    }
}
