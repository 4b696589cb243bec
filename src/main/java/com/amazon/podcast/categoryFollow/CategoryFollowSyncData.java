/*
 * Connects category follows stored in two Room tables with a method-based Engine. The constructor
 * registers two incoming methods, and executeMethod saves their payloads in the
 * "CategoryFollowSync" SharedPreferences file. getClientState later answers with either the queued
 * unprocessed operations or the saved last sync time. Local changes enter through
 * writeToOperations as queued rows, while incoming state passes a timestamp check in writeState
 * before landing in category_follows, which readState and readStates expose as LiveData.
 */
package com.amazon.podcast.categoryFollow;

import Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientState;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowWriteElement;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientState;
import Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethod;
import Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethod;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A SyncData for category follows
 */
public class CategoryFollowSyncData extends SyncData<
        CategoryFollowWriteElement, WriteElement, CategoryFollow, QueryParameters>
        implements MethodCallback {
    private final Logger logger = LoggerFactory.getLogger("CategoryFollowSyncData");
    /**
     * Used only to reach the SharedPreferences file that holds the last sync time and the saved
     * report methods.
     */
    private final Context context;
    private final CategoryFollowsDao categoryFollowsDao;
    private final CategoryFollowOperationsDoa categoryFollowOperationsDoa;

    public CategoryFollowSyncData(Engine engine, String registeredOwnerId, Context context,
                                  PodcastRoomDatabase db) {
        this.context = context;
        categoryFollowsDao = db.categoryFollowsDao();
        categoryFollowOperationsDoa = db.categoryFollowOperationsDoa();

        // The owner is registered before the methods. The first set passed is empty, the second
        // holds the canonical names of the two methods that executeMethod saves, and this object
        // is the callback.
        engine.registerOwner(registeredOwnerId);
        Set<String> sendClientStateMethods = new HashSet<>();
        sendClientStateMethods.add(SetOnReportOperationsMethod.class.getCanonicalName());
        sendClientStateMethods.add(SetCategoryFollowsLastSyncTimeMethod.class.getCanonicalName());
        engine.registerMethods(Collections.emptySet(), sendClientStateMethods, this);
    }

    /**
     * Clears the shared preferences for this type of data.
     *
     * @param context The context
     */
    public static void clearData(Context context) {
        // Clears both saved keys at once, so afterwards getLastSyncTime yields 0 and
        // reportOperationMethods an empty list; the Room tables are not touched.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Only the element id, title and followed flag go into the write element; the operation id and
     * time are carried by the wrapping OperationElement instead.
     */
    private CategoryFollowWriteElement convertOperationsToCategoryFollowWriteElement(
            CategoryFollowOperations operation) {
        return CategoryFollowWriteElement.builder()
                .withId(operation.getElementId())
                .withTitle(operation.getTitle())
                .withFollowed(operation.isFollowed())
                .build();
    }

    private CategoryFollowOperationsClientState convertOperationsToClientState(
            List<CategoryFollowOperations> categoryFollowOperations) {
        List<OperationElement> operations = new ArrayList<>();
        for (CategoryFollowOperations op : categoryFollowOperations) {
            CategoryFollowWriteElement writeElement = convertOperationsToCategoryFollowWriteElement(
                    op);
            // Each operation's own updatedTime becomes its TimeConditionElement, the same
            // condition type that writeState checks on incoming writes.
            TimeConditionElement condition = TimeConditionElement.builder()
                    .withUpdatedTime(op.getUpdatedTime())
                    .build();
            OperationElement operationElement = OperationElement.builder()
                    .withId(op.getOperationId())
                    .withElement(writeElement)
                    .withCondition(condition)
                    .build();
            operations.add(operationElement);
        }
        return CategoryFollowOperationsClientState.builder().withOperations(operations).build();
    }

    private ClientStates.Entry getCategoryFollowOperationsClientState() {
        List<CategoryFollowOperations> categoryFollowOperations =
                categoryFollowOperationsDoa.getUnProcessed();
        CategoryFollowOperationsClientState cState =
                convertOperationsToClientState(categoryFollowOperations);
        // Only the ids just read are marked processed, so an operation queued between
        // getUnProcessed and updateToProcessing stays unprocessed and is reported on the next
        // call.
        List<String> operationIds = new ArrayList<>();
        for (CategoryFollowOperations operation : categoryFollowOperations) {
            operationIds.add(operation.getOperationId());
        }
        categoryFollowOperationsDoa.updateToProcessing(operationIds);
        return ClientStates.Entry.create("categoryFollow", cState);
    }

    private ClientStates.Entry getCategoryFollowsLastSyncTimeClientState() {
        // Yields 0 when no sync time has been saved yet or after clearData.
        Long lastSyncTime = getLastSyncTime(context);
        CategoryFollowsLastSyncTimeClientState
                cState = CategoryFollowsLastSyncTimeClientState.builder()
                .withLastSyncTime(lastSyncTime).build();
        return ClientStates.Entry.create("categoryFollowsLastSyncTime", cState);
    }

    /**
     * Gets the category follows last sync time.
     *
     * @param context The context
     * @return The last sync time
     */
    private Long getLastSyncTime(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getLong("lastSyncTime", 0);
    }

    /**
     * All saved keys share this one private preferences file, which is why clearData can wipe them
     * with a single clear.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("CategoryFollowSync", Context.MODE_PRIVATE);
    }

    /**
     * Reads the report operation methods from persistence.
     *
     * @param context The context
     * @return The list of report operations methods
     */
    private List<Method> readReportOperationsMethods(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // A missing key means nothing has been saved yet, which is reported as no methods.
        String onReportOperationsStr = prefs.getString("onReportOperations", null);

        if (onReportOperationsStr == null) {
            return Collections.emptyList();
        }

        try {
            // The stored string is the whole SetOnReportOperationsMethod written by
            // saveReportOperations, so it is read back as that type and only its
            // onReportOperations list is returned; a parse failure is logged and treated as no
            // methods.
            return Mappers.mapper().readValue(onReportOperationsStr,
                    SetOnReportOperationsMethod.class).getOnReportOperations();
        } catch (IOException e) {
            logger.error("Error in readReportOperationsMethods", e);
            return Collections.emptyList();
        }
    }

    private void saveLastSyncTime(Context context, SetCategoryFollowsLastSyncTimeMethod method) {
        Long v = method.getLastSyncTime();
        SharedPreferences.Editor sharedPrefEditor = getSharedPreferences(context).edit();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getLastSyncTime already sees the new value.
        sharedPrefEditor.putLong("lastSyncTime", v);
        sharedPrefEditor.apply();
    }

    private void saveReportOperations(Context context, SetOnReportOperationsMethod method) {
        try {
            // The whole method object is serialized, which readReportOperationsMethods depends on.
            // If serialization throws, nothing is written and the previously saved value stays.
            String v = Mappers.mapper().writeValueAsString(method);
            SharedPreferences.Editor sharedPrefEditor = getSharedPreferences(context).edit();
            sharedPrefEditor.putString("onReportOperations", v);
            sharedPrefEditor.apply();
        } catch (IOException e) {
            logger.error("Error in saveReportOperations", e);
        }
    }

    @Override
    public void deleteOperations(List<String> operationIds) {
        // Removes rows by operation id whether or not they are marked processed; ids not in the
        // table are ignored.
        categoryFollowOperationsDoa.deleteIds(operationIds);
    }

    @Override
    public void executeMethod(Method method, String methodName,
                              OnMethodExecutedListener methodExecutedListener) {
        // Any other method type is not stored, but the listener is still notified, so each call
        // completes.
        if (method instanceof SetOnReportOperationsMethod) {
            saveReportOperations(context, (SetOnReportOperationsMethod) method);
        } else if (method instanceof SetCategoryFollowsLastSyncTimeMethod) {
            saveLastSyncTime(context, (SetCategoryFollowsLastSyncTimeMethod) method);
        }
        methodExecutedListener.onMethodExecuted(method);
    }

    @Override
    public ClientStates.Entry getClientState(String methodName) {
        // Dispatches on the canonical class name of the requested client-state type; an
        // unrecognized name gets null.
        if (methodName.equals(CategoryFollowOperationsClientState.class.getCanonicalName())) {
            return getCategoryFollowOperationsClientState();
        } else if (methodName.equals(
                CategoryFollowsLastSyncTimeClientState.class.getCanonicalName())) {
            return getCategoryFollowsLastSyncTimeClientState();
        } else {
            return null;
        }
    }

    @Override
    public CategoryFollow read(String id) {
        return null;
    }

    @Override
    public LiveData<CategoryFollow> readState(String id) {
        return categoryFollowsDao.getLiveData(id);
    }

    @Override
    public LiveData<List<CategoryFollow>> readStates() {
        // Only followed rows are exposed, newest updatedTime first.
        return categoryFollowsDao.getAll(true);
    }

    @Override
    public LiveData<List<CategoryFollow>> readStates(Set<String> ids) {
        return null;
    }

    @Override
    public List<Method> reportOperationMethods() {
        return readReportOperationsMethods(context);
    }

    @Override
    public void writeMetadata(WriteElement writeElement) {
    }

    @Override
    public boolean writeState(CategoryFollowWriteElement writeElement,
                                 ConditionElement conditionElement, long updatedTime) {
        // Without a TimeConditionElement the write is unconditional and is stamped with the
        // updatedTime passed in.
        long updateTime = updatedTime;
        if (conditionElement instanceof TimeConditionElement) {
            TimeConditionElement timeCondition = (TimeConditionElement) conditionElement;
            // With a time condition, the condition's time replaces the passed time and is stored.
            // Example: a stored row at 200 and a condition at 150 returns false and writes
            // nothing; a condition at 200 is not older, so the row is replaced; no stored row
            // always writes.
            updateTime = timeCondition.getUpdatedTime();
            CategoryFollow categoryFollowInDb = categoryFollowsDao.get(writeElement.getId());
            if (categoryFollowInDb != null) {
                if (categoryFollowInDb.getUpdatedTime() > updateTime) {
                    return false;
                }
            }
        }

        CategoryFollow categoryFollow = new CategoryFollow(writeElement.getId(),
                writeElement.getTitle(), writeElement.isFollowed(), updateTime);
        // The REPLACE insert overwrites any existing row with the same category id.
        categoryFollowsDao.insert(categoryFollow);
        return true;
    }

    @Override
    public void writeToOperations(CategoryFollowWriteElement writeElement, long updatedTime) {
        // A new random id per call queues separate operations even for repeated changes to one
        // category. isProcessed starts false, so the next operations client state includes this
        // change.
        CategoryFollowOperations operation = new CategoryFollowOperations(
                UUID.randomUUID().toString(),
                Strings.checkNullString(writeElement.getId()),
                Strings.checkNullString(writeElement.getTitle()),
                writeElement.isFollowed(),
                updatedTime, false);
        categoryFollowOperationsDoa.insert(operation);
    }
}
