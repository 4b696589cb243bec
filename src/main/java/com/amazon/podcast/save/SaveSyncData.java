/*
 * Connects the sync engine to local storage for saves, keeping incoming state and outgoing local
 * changes in separate tables. The constructor routes two method types to executeMethod, which
 * stores their payloads in the "SaveSync" preferences file. getClientState reads that file back
 * and the pending operations table. Incoming state and metadata are written to the saves table
 * through SavesDao, and local edits are queued with writeToOperations. Each queued row is reported
 * once through getClientState, which marks it as processing, and is then removed by
 * deleteOperations using the same operation id.
 */
package com.amazon.podcast.save;

import Podcast.SaveInterface.v1_0.SaveMetadataWriteElement;
import Podcast.SaveInterface.v1_0.SaveOperationsClientState;
import Podcast.SaveInterface.v1_0.SaveWriteElement;
import Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientState;
import Podcast.SaveInterface.v1_0.SetOnReportOperationsMethod;
import Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethod;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.OperationElement;
import TorviLor.v1_0.TimeConditionElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Listens on Podcast.SaveInterface interface for sync events and performs the Save operations and
 * stores those data locally.
 */
@SuppressWarnings("RedundantThrows")
public final class SaveSyncData extends SyncData<SaveWriteElement, SaveMetadataWriteElement, Save,
        SaveQueryParameters> implements MethodCallback {

    /**
     * Named logger that receives every IOException caught in this class; none of them is rethrown.
     */
    private final Logger logger = LoggerFactory.getLogger("SaveSyncData");
    /**
     * Used only to open the "SaveSync" preferences file.
     */
    private final Context context;
    private final SavesDao savesDao;
    private final SaveOperationsDoa saveOperationsDoa;

    public SaveSyncData(final Engine engine, final String owner,
                        final Context context, final PodcastRoomDatabase database) {
        this.context = context;
        // Both DAOs are fetched once here and shared by every later read and write.
        savesDao = database.savesDao();
        saveOperationsDoa = database.saveOperationsDoa();

        engine.registerOwner(owner);
        // Only these two canonical class names are registered for callback, so executeMethod
        // should receive only these two types.
        final Set<String> methodCallbackClasses = new HashSet<>();
        methodCallbackClasses.add(SetOnReportOperationsMethod.class.getCanonicalName());
        methodCallbackClasses.add(SetSavesLastSyncTimeMethod.class.getCanonicalName());

        engine.registerMethods(Collections.emptySet(), methodCallbackClasses, this);
    }

    /**
     * clear all preference shared data
     */
    public static void clearData(Context context) {
        // Clears every key in the "SaveSync" file, both the stored report-operations JSON and
        // lastSyncTime. After this, readReportOperationsMethods returns an empty list and
        // getLastSyncTime returns 0. The method is static, so it works without an instance.
        // apply() commits the change asynchronously.
        final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    @Override
    public void deleteOperations(@NonNull List<String> ids) {
        // The ids here are operation ids, meaning the random UUIDs made in writeToOperations and
        // sent as OperationElement ids. They are not save ids.
        saveOperationsDoa.deleteIds(ids);
    }

    @Override
    public void executeMethod(@NonNull final Method method,
                              @Nullable @SuppressWarnings("unused") final String clientId,
                              @NonNull final OnMethodExecutedListener onMethodExecutedListener) {
        // Each known method is stored in SharedPreferences, so the latest call of each type
        // replaces the earlier one.
        if (method instanceof SetOnReportOperationsMethod) {
            saveReportOperations(context, (SetOnReportOperationsMethod)method);
        } else if (method instanceof SetSavesLastSyncTimeMethod) {
            saveLastSyncTime(context, (SetSavesLastSyncTimeMethod)method);
        } else {
            // unknown method, just let AppSync pass through as a NoOp.
        }

        // The listener is notified for every method, including unknown types and calls whose
        // storage step logged an IOException. The caller therefore always gets completion.
        onMethodExecutedListener.onMethodExecuted(method);
    }

    @Nullable
    @Override
    public ClientStates.Entry getClientState(@NonNull final String name) {
        // Names are matched exactly against canonical class names; any other name returns null.
        // Asking for the operations state has a side effect, because it marks the reported
        // operations as processing.
        if (name.equals(SaveOperationsClientState.class.getCanonicalName())) {
            return getSaveOperationsClientState();
        } else if (name.equals(Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientState.class.getCanonicalName())) {
            return getSavesLastSyncTimeClientState();
        }
        return null;
    }

    @Nullable
    @Override
    public Save read(@NonNull String id) {
        // Returns the row whether or not it is saved. This differs from the list reads, which
        // return only rows whose saved flag is true.
        return savesDao.get(id);
    }

    @NonNull
    @Override
    public LiveData<Save> readState(@NonNull final String id) {
        return savesDao.getLiveData(id);
    }

    @NonNull
    @Override
    public LiveData<List<Save>> readStates() {
        // Only rows with saved = true are returned, newest updatedTime first. Unsaved rows stay in
        // the table but are hidden from the list reads.
        return savesDao.getAllLiveData(true);
    }

    @Nullable
    @Override
    public LiveData<List<Save>> readStates(@Nullable @SuppressWarnings("unused") final Set<String> states) {
        return null;
    }

    @NonNull
    @Override
    public List<Save> readStates(@Nullable @SuppressWarnings("unused") final SaveQueryParameters qp) {
        // The parameters are ignored because every save read is served from the local table.
        return savesDao.getAll(true);
    }

    @NonNull
    @Override
    public LiveData<List<Save>> readStatesLiveData(@Nullable @SuppressWarnings("unused") final SaveQueryParameters qp) {
        return savesDao.getAllLiveData(true);
    }

    @NonNull
    @Override
    public List<Method> reportOperationMethods() {
        // Returns the list from the last stored SetOnReportOperationsMethod, or an empty list if
        // none was stored or parsing fails.
        return readReportOperationsMethods(context);
    }

    @Override
    public void writeMetadata(@NonNull SaveMetadataWriteElement saveMetadataWriteElement) {
        try {
            // Metadata only enriches a row that already exists. If writeState has not yet stored
            // this id, the metadata is dropped.
            Save save = savesDao.get(saveMetadataWriteElement.getId());
            if (save == null) {
                return;
            }

            // A null authors list becomes an empty string and null trait or upsell lists become
            // empty lists. Optional strings go through Strings.checkNullString, so the row is
            // built from normalized values.
            final String authors = saveMetadataWriteElement.getAuthors() == null
                    ? ""
                    : Strings.convertListToString(saveMetadataWriteElement.getAuthors());
            final List<String> contentTraits = saveMetadataWriteElement.getContentTraits() == null
                    ? Collections.emptyList()
                    : saveMetadataWriteElement.getContentTraits();
            final List<String> availableUpsells = saveMetadataWriteElement.getAvailableUpsells() == null
                    ? Collections.emptyList()
                    : saveMetadataWriteElement.getAvailableUpsells();

            // The existing row is passed in along with the new metadata. The resulting object
            // replaces the stored row through the DAO's REPLACE insert.
            save = new Save(save,
                    saveMetadataWriteElement.getId(),
                    saveMetadataWriteElement.getPodcastId(),
                    saveMetadataWriteElement.getPodcastTitle(),
                    saveMetadataWriteElement.getTitle(),
                    Strings.checkNullString(saveMetadataWriteElement.getImage()),
                    Strings.checkNullString(saveMetadataWriteElement.getPodcastImage()),
                    Strings.checkNullString(saveMetadataWriteElement.getPublishDate()),
                    Strings.checkNullString(saveMetadataWriteElement.getDescription()),
                    authors,
                    Strings.checkNullString(saveMetadataWriteElement.getSeasonNumber()),
                    Strings.checkNullString(saveMetadataWriteElement.getPlaybackMode()),
                    contentTraits,
                    availableUpsells,
                    Strings.checkNullString(saveMetadataWriteElement.getAvailabilityDate()),
                    Strings.checkNullString(saveMetadataWriteElement.getPodcastShowVariantId()),
                    Strings.checkNullString(saveMetadataWriteElement.getPodcastEpisodeVariantId()));
            savesDao.insert(save);
        } catch (IOException e) {
            logger.error("Error in writeMetadata method", e);
        }
    }

    @Override
    public boolean writeState(@NonNull SaveWriteElement saveWriteElement,
                              @NonNull ConditionElement conditionElement,
                              long updatedTime) {
        try {
            // With a time condition, the condition's time replaces the updatedTime argument, and
            // the write is refused only if the stored row is strictly newer. For example, stored
            // 200 and incoming 150 returns false, while incoming 200 overwrites the row. Any other
            // condition type skips the check and uses the argument as given.
            if (conditionElement instanceof TimeConditionElement) {
                updatedTime = ((TimeConditionElement)conditionElement).getUpdatedTime();
                // compare if this update is newer than the data we currently have.
                @Nullable final Save save = savesDao.get(saveWriteElement.getId());
                if (save != null && save.getUpdatedTime() > updatedTime) {
                    return false;
                }
            }

            final String authors = saveWriteElement.getAuthors() == null
                    ? ""
                    : Strings.convertListToString(saveWriteElement.getAuthors());
            final List<String> contentTraits = saveWriteElement.getContentTraits() == null
                    ? Collections.emptyList()
                    : saveWriteElement.getContentTraits();
            final List<String> availableUpsells = saveWriteElement.getAvailableUpsells() == null
                    ? Collections.emptyList()
                    : saveWriteElement.getAvailableUpsells();

            // updatedTime is stored on the row here, and it is the value that later time-condition
            // checks compare against.
            final Save save = new Save(saveWriteElement.getId(),
                    saveWriteElement.getPodcastId(),
                    saveWriteElement.getPodcastTitle(),
                    saveWriteElement.getTitle(),
                    Strings.checkNullString(saveWriteElement.getImage()),
                    Strings.checkNullString(saveWriteElement.getPodcastImage()),
                    Strings.checkNullString(saveWriteElement.getPublishDate()),
                    Strings.checkNullString(saveWriteElement.getDescription()),
                    authors,
                    Strings.checkNullString(saveWriteElement.getSeasonNumber()),
                    saveWriteElement.getTotalDurationMilliseconds(),
                    saveWriteElement.isSaved(),
                    updatedTime,
                    Strings.checkNullString(saveWriteElement.getPlaybackMode()),
                    contentTraits,
                    availableUpsells,
                    Strings.checkNullString(saveWriteElement.getAvailabilityDate()),
                    Strings.checkNullString(saveWriteElement.getPodcastShowVariantId()),
                    Strings.checkNullString(saveWriteElement.getPodcastEpisodeVariantId()));

            // REPLACE overwrites any existing row with the same key. The true return tells the
            // caller the state was accepted.
            savesDao.insert(save);
            return true;
        } catch (IOException e) {
            logger.error("Error in writeState method", e);
            // If an IOException is raised while building the row, nothing is inserted and the
            // write is reported as not applied.
            return false;
        }
    }

    @Override
    public void writeToOperations(SaveWriteElement saveWriteElement, long updateTime) {
        try {
            final String authors = saveWriteElement.getAuthors() == null ? "" : Strings.convertListToString(saveWriteElement.getAuthors());
            // Each call gets a fresh random operation id, so repeated edits of the same save are
            // queued as separate rows. Playback mode, content traits, upsells, availability date
            // and variant ids are not copied into the operation.
            final SaveOperations saveOperations = new SaveOperations(
                    UUID.randomUUID().toString(),
                    saveWriteElement.getId(),
                    saveWriteElement.getPodcastId(),
                    saveWriteElement.getPodcastTitle(),
                    saveWriteElement.getTitle(),
                    Strings.checkNullString(saveWriteElement.getImage()),
                    Strings.checkNullString(saveWriteElement.getPodcastImage()),
                    Strings.checkNullString(saveWriteElement.getPublishDate()),
                    Strings.checkNullString(saveWriteElement.getDescription()),
                    authors,
                    Strings.checkNullString(saveWriteElement.getSeasonNumber()),
                    saveWriteElement.getTotalDurationMilliseconds(),
                    saveWriteElement.isSaved(),
                    updateTime,
                    false);
            saveOperationsDoa.insert(saveOperations);
        } catch (IOException e) {
            logger.error("Error in writeToOperations method", e);
        }
    }

    /**
     * Keeps the order of the input list and builds one OperationElement per row. Each element
     * carries the operation id, a SaveWriteElement rebuilt from the stored fields, and a time
     * condition holding the operation's updatedTime.
     */
    private SaveOperationsClientState convertOperationsToClientState(@NonNull List<SaveOperations> saveOperations) {
        List<OperationElement> operationElements = new ArrayList<>();
        for (SaveOperations operation : saveOperations) {
            final SaveWriteElement saveWriteElement = convertOperationsToSaveWriteElement(operation);
            final TimeConditionElement timeConditionElement = TimeConditionElement.builder()
                    .withUpdatedTime(operation.getUpdatedTime())
                    .build();
            final OperationElement operationElement = OperationElement.builder()
                    .withId(operation.getOperationId())
                    .withElement(saveWriteElement)
                    .withCondition(timeConditionElement)
                    .build();
            operationElements.add(operationElement);
        }
        return SaveOperationsClientState.builder()
                .withOperations(operationElements)
                .build();
    }

    private SaveWriteElement convertOperationsToSaveWriteElement(SaveOperations saveOperations) {
        try {
            // This reverses the flattening done in writeToOperations. The authors string is split
            // back into a list, and the season number string becomes an Integer, or null when
            // blank.
            return SaveWriteElement.builder()
                    .withId(saveOperations.getId())
                    .withPodcastId(saveOperations.getPodcastId())
                    .withImage(saveOperations.getImage())
                    .withPodcastImage(saveOperations.getPodcastImage())
                    .withPodcastTitle(saveOperations.getPodcastTitle())
                    .withTitle(saveOperations.getTitle())
                    .withDescription(saveOperations.getDescription())
                    .withPublishDate(saveOperations.getPublishDate())
                    .withSeasonNumber(StringUtils.isBlank(saveOperations.getSeasonNumber()) ? null : Integer.valueOf(saveOperations.getSeasonNumber()))
                    .withAuthors(Strings.convertStringToList(saveOperations.getAuthors()))
                    .withTotalDurationMilliseconds(saveOperations.getTotalDurationMilliseconds())
                    .withSaved(saveOperations.isSaved()).build();
        } catch (IOException e) {
            logger.error("Error in convertOperationsToSaveWriteElement method", e);
        }
        // Reached only after an IOException. The result is an empty builder output, not null, so
        // the caller still gets an element to wrap.
        return SaveWriteElement.builder().build();
    }

    private Long getLastSyncTime(Context context) {
        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Falls back to 0 when no sync time has been stored or after clearData.
        final long lastSyncTime = sharedPreferences.getLong("lastSyncTime", 0);
        return lastSyncTime;
    }

    private ClientStates.Entry getSaveOperationsClientState() {
        // The same list is both converted and used to collect ids. As a result, exactly the
        // operations reported in this client state are marked as processing.
        final List<SaveOperations> unprocessed = saveOperationsDoa.getUnProcessed();
        final SaveOperationsClientState saveOperationsClientState = convertOperationsToClientState(unprocessed);

        final List<String> operationIds = new ArrayList<>();
        for (final SaveOperations saveOperations : unprocessed) {
            operationIds.add(saveOperations.getOperationId());
        }
        // These rows are later removed through deleteOperations, using the same operation ids sent
        // in the client state.
        saveOperationsDoa.updateToProcessing(operationIds);

        // The client state is published under the key "saves".
        return ClientStates.Entry.create("saves", saveOperationsClientState);
    }

    /**
     * Get the SavesLastSyncTimeClientState for the client state callback
     *
     * @return {@link ClientStates.Entry} to be sent back to AppSync
     */
    private ClientStates.Entry getSavesLastSyncTimeClientState() {
        // Reads the time stored by saveLastSyncTime, or 0 if none is stored.
        final Long lastSyncTime = getLastSyncTime(context);
        final SavesLastSyncTimeClientState savesLastSyncTimeClientState = SavesLastSyncTimeClientState.builder()
                .withLastSyncTime(lastSyncTime)
                .build();
        return ClientStates.Entry.create("savesLastSyncTime",
                savesLastSyncTimeClientState);
    }

    private static SharedPreferences getSharedPreferences(final Context context) {
        // A single private file, "SaveSync", is shared by the static clearData and by all instance
        // reads and writes.
        return context.getSharedPreferences("SaveSync", Context.MODE_PRIVATE);
    }

    private List<Method> readReportOperationsMethods(final Context context) {
        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        // The whole SetOnReportOperationsMethod is stored as JSON. It is deserialized here, and
        // only its onReportOperations list is returned.
        final String json = sharedPreferences.getString("onReportOperations", null);
        if (json == null) {
            return Collections.emptyList();
        }
        try {
            return Mappers.mapper().readValue(json, SetOnReportOperationsMethod.class)
                    .getOnReportOperations();
        } catch (IOException e) {
            logger.error("Error in readReportOperationsMethods", e);
            return Collections.emptyList();
        }
    }

    private void saveLastSyncTime(Context context, SetSavesLastSyncTimeMethod lastSyncTimeMethod) {
        // putLong takes a primitive, so the method must carry a non-null time.
        final Long lastSyncTime = lastSyncTimeMethod.getLastSyncTime();

        final SharedPreferences sharedPreferences = getSharedPreferences(context);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastSyncTime", lastSyncTime);

        editor.apply();
    }

    private void saveReportOperations(final Context context, final SetOnReportOperationsMethod reportOperationsMethod) {
        try {
            // The whole method object is serialized with the shared mapper, so
            // readReportOperationsMethods can read it back with the same mapper. If serialization
            // fails, the value stored earlier is left unchanged.
            final String json = Mappers.mapper().writeValueAsString(reportOperationsMethod);
            final SharedPreferences sharedPreferences = getSharedPreferences(context);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("onReportOperations", json);
            editor.apply();
        } catch (IOException e) {
            logger.error("Error in saveReportOperations", e);
        }
    }
}
