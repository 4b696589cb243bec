/*
 * Stores download records in the playback_download table and their licence data in the drm table
 * of an Android SQLite database, and reads them back. initialize must run first. It records the
 * event reporter and database supplier, builds the JSON mapper, releases the initialization latch,
 * then purges rows in the Deleted state and drm rows that no download references, and finally
 * checks the schema. readAll loads every drm row into a map keyed by asset id, then builds each
 * download from its row, attaching the matching DRM record. Writes go through insert-or-replace
 * inside transactions, so the drm row and the download row either commit together or not at all.
 */
package com.amazon.avod.userdownload.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.content.DownloadStoreType;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.CuepointPlaylistInfo;
import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.db.DBUtils;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.download.error.DownloadExecutionErrorCode;
import com.amazon.avod.media.download.internal.PlaybackDownloadConfig;
import com.amazon.avod.media.download.internal.db.DownloadErrorUtils;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.PlaybackDownloadEventReporter;
import com.amazon.avod.userdownload.ProgressMilestone;
import com.amazon.avod.userdownload.UserDownloadLocation;
import com.amazon.avod.userdownload.UserDownloadState;
import com.amazon.avod.userdownload.internal.database.PlaybackDownloadsDatabase;
import com.amazon.avod.userdownload.internal.database.PlaybackDownloadsDatabaseUpgradeManager;
import com.amazon.avod.userdownload.internal.database.PlaybackDownloadsTable;
import com.amazon.avod.userdownload.internal.database.upgrade.DownloadsDBUpgradeActionFrom28To29;
import com.amazon.avod.util.CursorUtils;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.avod.util.Preconditions2;
import com.amazon.avod.util.Throwables2;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Manages reads and writes of downloads to a SQL database.
 */
public class PlaybackDownloadDiskPersistence {
    /**
     * Text stored in the media_quality column for each quality, using the constant's own name. For
     * example, HIGH is written as "HIGH".
     */
    private static final ImmutableMap<MediaQuality, String> QUALITY_SERIALIZER =
            Preconditions2.checkFullKeyMapping(
                    MediaQuality.class,
                    ImmutableMap.of(
                        MediaQuality.LOWEST, "LOWEST",
                        MediaQuality.LOW, "LOW",
                        MediaQuality.MEDIUM, "MEDIUM",
                        MediaQuality.HIGH, "HIGH",
                        MediaQuality.HIGHEST, "HIGHEST"));

    /**
     * Inverse of QUALITY_SERIALIZER, used when reading rows. Static initializers run in source
     * order, so the serializer above is already built when the block below runs; moving the block
     * above it would iterate a null map.
     */
    private static final ImmutableMap<String, MediaQuality> QUALITY_DESERIALIZER;
    static
    {
        final ImmutableMap.Builder<String, MediaQuality> builder = ImmutableMap.builder();
        for (final Map.Entry<MediaQuality, String> entry : QUALITY_SERIALIZER.entrySet())
        {
            // Swaps each pair, so "MEDIUM" maps back to MediaQuality.MEDIUM.
            builder.put(entry.getValue(), entry.getKey());
        }
        QUALITY_DESERIALIZER = Preconditions2.checkFullValueMapping(MediaQuality.class, builder.build());
    }

    /**
     * Converts MediaErrorCode values to and from the names stored in the download_error_code and
     * drm error_code columns.
     */
    private final DownloadErrorUtils mDownloadErrorUtils;

    /**
     * Stores the list of audio track metadata information to and from JSON
     */
    private ObjectMapper mObjectMapper;
    /**
     * The Jackson type List<AudioTrackMetadata>, needed so readValue produces typed elements
     * rather than generic maps. It and mObjectMapper stay null until
     * initializeAudioTrackMetadataCollection runs, so the JSON helpers need initialization first.
     */
    private CollectionType mAudioTrackMetadataCollectionType;

    /**
     * The second level of normalization on the state of the download.
     */
    private final ImmutableMap<UserDownloadState, UserDownloadState> STATE_TO_PERSIST =
            Preconditions2.checkFullKeyMappingWithBlacklist(
                UserDownloadState.class,
                ImmutableMap.<UserDownloadState, UserDownloadState>builder()
                    .put(UserDownloadState.QUEUEING,            UserDownloadState.QUEUED)
                    .put(UserDownloadState.QUEUED,              UserDownloadState.QUEUED)
                    .put(UserDownloadState.WAITING,             UserDownloadState.QUEUED)
                    .put(UserDownloadState.PAUSED,              UserDownloadState.PAUSED)
                    .put(UserDownloadState.DOWNLOADING,         UserDownloadState.QUEUED)
                    .put(UserDownloadState.DOWNLOADED,          UserDownloadState.DOWNLOADED)
                    .put(UserDownloadState.DELETE_REQUESTED,    UserDownloadState.DELETE_REQUESTED)
                    .put(UserDownloadState.DELETING,            UserDownloadState.DELETE_REQUESTED)
                    .put(UserDownloadState.ERROR,               UserDownloadState.ERROR)
                    .build(),
                ImmutableSet.of(UserDownloadState.DELETED)); //should not be persisted, will filter out on read as well.

    /**
     * Set in initializeInternal. It receives both the schema diagnostics from reportError and the
     * per-download failures from reportFailureToQOS.
     */
    private PlaybackDownloadEventReporter mPlaybackDownloadEventReporter;

    /**
     * Source of readable and writable database handles. It is null until initializeInternal stores
     * it, so every database method depends on initialization.
     */
    private DBOpenHelperSupplier mDBOpenHelperSupplier;
    /**
     * Started and completed in initializeInternal. readAll, upsert and delete check it before
     * touching the database.
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);

    /**
     * Creates a persistence with the default {@link DownloadErrorUtils}.
     */
    public PlaybackDownloadDiskPersistence() {
        // Supplies a fresh DownloadErrorUtils. The test constructor lets a substitute be injected
        // instead.
        this(new DownloadErrorUtils());
    }

    @VisibleForTesting
    PlaybackDownloadDiskPersistence(@Nonnull final DownloadErrorUtils downloadErrorUtils) {
        mDownloadErrorUtils = Preconditions.checkNotNull(downloadErrorUtils, "downloadErrorUtils");
    }

    /**
     * Initializes this object prior to use.
     *
     * This method initializes this object, readying it for use. It blocks while all necessary
     * DB operations complete;
     * @param appContext The application context to use
     * @param sharedComponents The shared components
     */
    void initialize(@Nonnull final Context appContext, @Nonnull final PlaybackDownloadSharedComponents sharedComponents) {
        // Blocks until the shared media dependencies are initialized before the database helper is
        // built.
        sharedComponents.getMediaSystemSharedDependencies().waitForInitializationUninterruptibly();

        initializeInternal(
                sharedComponents.getPlaybackDownloadEventReporter(),
                new DBOpenHelperSupplier(appContext, new PlaybackDownloadsDatabaseUpgradeManager(), new PlaybackDownloadsDatabase()),
                sharedComponents,
                appContext);
    }

    /**
     * Initializes this object prior to use.
     *
     * This method initializes this object, readying it for use. It blocks while all necessary
     * DB operations complete;
     *
     * @param playbackDownloadEventReporter A reporter for QoS events
     * @param dbOpenHelperSupplier The supplier of DB opening helpers.
     * @param sharedComponents The shared components
     * @param appContext the application context
     */
    @VisibleForTesting
    void initializeInternal(
            @Nonnull final PlaybackDownloadEventReporter playbackDownloadEventReporter,
            @Nonnull final DBOpenHelperSupplier dbOpenHelperSupplier,
            @Nonnull final PlaybackDownloadSharedComponents sharedComponents,
            @Nonnull final Context appContext) {
        // Started before any field is assigned, then completed once the reporter, the database
        // supplier and the JSON mapper are all set. The cleanup and sanity check below run after
        // the latch is released.
        mInitializationLatch.start(60, TimeUnit.SECONDS);
        mPlaybackDownloadEventReporter = Preconditions.checkNotNull(playbackDownloadEventReporter, "playbackDownloadEventReporter");
        mDBOpenHelperSupplier = Preconditions.checkNotNull(dbOpenHelperSupplier, "dbOpenHelperSupplier");
        initializeAudioTrackMetadataCollection();
        mInitializationLatch.complete();

        // Both purges share one transaction. If either throws, endTransaction runs without
        // setTransactionSuccessful and both are rolled back.
        final SQLiteDatabase database = mDBOpenHelperSupplier.get().getWritableDatabase();
        try {
            database.beginTransaction();

            // Deleted rows go first, so drm rows that were referenced only by those downloads
            // become orphans and are removed by the next call in the same pass.
            deleteDeletedRows(database);
            deleteOrphanedRows(database);

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Runs after the cleanup, so the schema is inspected on the already-purged table.
        this.checkDownloadSanity();
    }

    /**
     * Initializes the object needed to serializing lists of {@link AudioTrackMetadata}
     */
    @VisibleForTesting
    void initializeAudioTrackMetadataCollection() {
        // The same mapper serves both the audio metadata list and the cuepoint playlist JSON.
        mObjectMapper = new ObjectMapper();
        mAudioTrackMetadataCollectionType =
                mObjectMapper.getTypeFactory().constructCollectionType(List.class, AudioTrackMetadata.class);
    }

    /**
     * Compares the live playback_download schema with the column definitions for version 31 and
     * reports each mismatch through reportError. When the column counts differ, it lists the extra
     * and the missing columns. The only repair it makes is applying the 28-to-29 upgrade when
     * actual_runtime_ms is missing and the fixes flag is on. When the counts match, it compares
     * each desired column's definition text.
     */
    public void checkDownloadSanity() {
        if (!PlaybackDownloadConfig.getInstance().doDownloadDiskPersistenceSanityCheck()) {
            // Disk check disabled. Bail out now.
            return;
        }
        DLog.logf("DWNLD_SDK Checking Download DB Sanity");
        final SQLiteDatabase database = mDBOpenHelperSupplier.get().getWritableDatabase();

        final String tableName = "playback_download";
        try {
            //Load current columns
            final HashMap<String, String> connected = extractExistingColumns(database, tableName);
            
            //Load desired columns
            final ImmutableMap<String, String> desired = PlaybackDownloadsTable.getColumnsForVersion(31);
            
            //If the number of columns has changed if a column was removed or something was added or both
            if (connected.size() != desired.size()) {
                // One summary note is sent first, then one note for each differing column.
                reportError(String.format(Locale.US, "%s database imbalanced", tableName));
                
              //Check if there is an additional column.
                final Set<String> difference = Sets.difference(connected.keySet(), desired.keySet());
                for (final String column : difference) {
                    reportError(String.format(Locale.US, "%s includes additional column %s AS %s", tableName, column, connected.get(column)));
                }

                // Columns the version 31 definition expects but the database lacks. For example, a
                // table still at version 28 would list actual_runtime_ms here.
                final Set<String> removedColumns = Sets.difference(desired.keySet(), connected.keySet());
                for (final String column : removedColumns) {
                    reportError(String.format(Locale.US, "%s missing desired column %s AS %s", tableName, column, desired.get(column)));

                    if (PlaybackDownloadConfig.getInstance().doDownloadDiskPersistenceSanityCheckFixes()) {
                        // Matched case-insensitively, so a column name differing only in case
                        // would still trigger the upgrade.
                        if ("actual_runtime_ms".equalsIgnoreCase(column)) {
                            reportError(String.format(Locale.US, "%s applying DownloadsDBUpgradeActionFrom28To29", tableName));
                            new DownloadsDBUpgradeActionFrom28To29().applyUpgrade(database);
                        }
                    }
                }
            } else { // if the table has the same number of columns
                // With equal counts a renamed column can still hide. The missing name gets "" from
                // connected and is reported as corrupt against its desired definition.
                for (final String column : desired.keySet()) {

                    String desiredString = "";
                    if (desired.get(column) == null) {
                        desiredString = "";
                    } else {
                        desiredString = desired.get(column);
                    }
                    String columnFromDatabase = "";
                    if (connected.get(column) == null) {
                        columnFromDatabase = "";
                    } else {
                        columnFromDatabase = connected.get(column);
                    }

                    // Compared case-insensitively against the text built by
                    // extractExistingColumns. For example, "integer not null" matches "INTEGER NOT
                    // NULL".
                    if (!desiredString.equalsIgnoreCase(columnFromDatabase)) {
                        reportError(String.format(Locale.US, "%s corrupt column is %s, should be %s", tableName, columnFromDatabase, desiredString));
                    }
                }
            }
        } catch (final SQLException e) {
            DLog.exceptionf(e, "DWNLD_SDK DB Failed sanity check");
            reportError(String.format(Locale.US, "%s Failed sanity check", tableName));
        }
    }

    /**
     * @param database
     *            {@link SQLiteDatabase}
     * @param tableName
     *            required by pragma
     * @return the column data scheme
     */
    private HashMap<String, String> extractExistingColumns(final SQLiteDatabase database, final String tableName) {
        Cursor cursor = null;
        final StringBuilder sql = new StringBuilder(128);
        try {
            cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            final HashMap<String, String> columns = new HashMap<String, String>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String name = cursor.getString(1);
                final String type = cursor.getString(2);
                final int notnull = cursor.getInt(3);
                final String dflt_value = cursor.getString(4);

                // The trailing space is removed by trim. For example, type INTEGER with notnull 1
                // and default 0 gives "INTEGER NOT NULL DEFAULT 0", while plain TEXT gives "TEXT".
                sql.append(type).append(' ');
                //column is declared NOT NULL
                if (notnull != 0) {
                    sql.append("NOT NULL ");
                }
                if(!Strings.isNullOrEmpty(dflt_value)) {
                    sql.append("DEFAULT ").append(dflt_value);
                }

                columns.put(name, sql.toString().trim());
                // Resets the shared builder. Without this, each column's string would contain all
                // the previous ones.
                sql.setLength(0);
            }
            return columns;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Prints a descriptive message that would be difficult to miss from a casual `adb logcat`. Use
     * when there is important information about the state of the DB (data integrity, sanity, etc)
     */
    private void reportError(final String message) {
        // Each message goes both to the event reporter as a diagnostic note under a fixed
        // identifier and to the error log.
        mPlaybackDownloadEventReporter.reportDiagnosticNote("P55110778", message);
        DLog.errorf("DWNLD_SDK DB %s", message);
    }

    private void deleteDeletedRows(@Nonnull final SQLiteDatabase database) {
        // Removes every download row whose download_state holds the literal value Deleted.
        database.delete("playback_download",
                String.format(Locale.US, "%s=?", "download_state"),
                new String[] { "Deleted" });
    }

    private void deleteOrphanedRows(@Nonnull final SQLiteDatabase database) {
        // Removes rows in the drm table that are associated to no playback download
        database.execSQL(String.format(Locale.US,
                "DELETE FROM %1$s WHERE %2$s NOT IN " +
                    "(SELECT %1$s.%2$s FROM %1$s, %3$s WHERE %1$s.%4$s = %3$s.%5$s)",
                "drm",
                    "drm_asset_id",
                "playback_download",
                    "drm_asset_id",
                    "drm_asset_id"));
    }

    /**
     * Reads all downloads from disk persistence.
     *
     * @return A {@link PlaybackDownloadMemoryCache} of all {@link PlaybackDownload} from disk persistence.
     */
    @Nonnull
    public PlaybackDownloadMemoryCache readAll() {
        // Throws through the latch if initialize has not completed.
        mInitializationLatch.checkInitialized();
        return readAllInternal();
    }

    @Nonnull
    private PlaybackDownloadMemoryCache readAllInternal() {
        // The drm table is read first because each download row looks up its DRM record by asset
        // id in this map.
        final ImmutableMap<String, ParsedDataWithError<DrmRecord>> drmRecords = readDrmRecordTable();

        final ImmutableSet<PlaybackDownload> downloads = readDownloadsTable(drmRecords);

        return new PlaybackDownloadMemoryCache(downloads);
    }

    @Nonnull
    private ImmutableSet<PlaybackDownload> readDownloadsTable(@Nonnull final ImmutableMap<String, ParsedDataWithError<DrmRecord>> drmRecords) {
        final SQLiteDatabase database = mDBOpenHelperSupplier.get().getReadableDatabase();
        // Reads every column of every row. newDownload returns absent for rows in the DELETED
        // state, so those are skipped.
        final Cursor cursor = database.query("playback_download", null, null, null, null, null, null);
        final ImmutableSet.Builder<PlaybackDownload> builder = ImmutableSet.builder();
        while (cursor.moveToNext()) {
            final Optional<PlaybackDownload> newDownload = newDownload(cursor, drmRecords);
            if (newDownload.isPresent()) {
                // The ImmutableSet builder keeps one copy of any downloads that are equal.
                builder.add(newDownload.get());
            }
        }
        cursor.close();
        return builder.build();
    }

    @Nonnull
    private ImmutableMap<String, ParsedDataWithError<DrmRecord>> readDrmRecordTable() {
        final SQLiteDatabase database = mDBOpenHelperSupplier.get().getReadableDatabase();

        final Cursor cursor = database.query("drm", null, null, null, null, null, null);

        final ImmutableMap.Builder<String, ParsedDataWithError<DrmRecord>> recordMap = ImmutableMap.builder();

        while (cursor.moveToNext()) {
            // Each drm row is keyed by its asset id. A row that fails to parse still gets an
            // entry, carrying null or placeholder data and its error strings.
            final String drmAssetID = CursorUtils.getStringFromCursor(cursor, "drm_asset_id");
            Preconditions.checkNotNull(drmAssetID, "Primary key of drm table was null");
            recordMap.put(drmAssetID, readDrmRecord(cursor));
        }
        cursor.close();

        return recordMap.build();
    }

    @Nonnull
    private ParsedDataWithError<DrmRecord> readDrmRecord(@Nonnull final Cursor cursor) {
        // The stored rights are read first, since without them there is no DRM record
        final ParsedDataWithError<DrmStoredRights> drmStoredRights = readDrmStoredRights(cursor);

        final List<String> errorList = Lists.newArrayList();
        errorList.addAll(drmStoredRights.errors);

        // A null here means the type column was empty, which readDrmStoredRights treats as no
        // licence rather than as an error.
        if (drmStoredRights.data == null) {
            return new ParsedDataWithError<DrmRecord>(null, errorList);
        }

        final String drmAssetID = CursorUtils.getStringFromCursor(cursor, "drm_asset_id");
        Preconditions.checkNotNull(drmAssetID, "Primary key of drm table was null");
        final String drmSchemeString = CursorUtils.getStringFromCursor(cursor, "drm_scheme");
        final String rendererSchemeString = CursorUtils.getStringFromCursor(cursor, "renderer_scheme");
        final String offlineKeyId = CursorUtils.getStringFromCursor(cursor, "offline_keyid");
        final String errorName = CursorUtils.getStringFromCursor(cursor, "error_code");
        final DrmScheme drmScheme = DrmScheme.fromSchemeString(drmSchemeString);
        // Unparseable renderer strings become null through orNull, which sends the row to the
        // bad-data path below.
        final RendererSchemeType rendererScheme = RendererSchemeType.fromSchemeString(rendererSchemeString).orNull();
        final long lastRefreshSec = CursorUtils.getLongFromCursor(cursor, "last_refresh_sec");

        try {
            if (drmScheme != null && rendererScheme != null) {
                // The error code is optional. A null column gives a null code rather than a
                // lookup.
                final MediaErrorCode errorCode = (errorName == null) ? null : mDownloadErrorUtils.fromErrorName(errorName);
                final DrmRecord fullyParsedRecord = DrmRecord.fromPersistedData(
                        drmScheme,
                        rendererScheme,
                        offlineKeyId,
                        drmStoredRights.data,
                        errorCode,
                        lastRefreshSec);
                return new ParsedDataWithError<DrmRecord>(fullyParsedRecord, errorList);
            }
        } catch (final RuntimeException e) {
            // If the exception isn't rethrown here, control falls through to build the bad-data
            // record below.
            Throwables2.propagateIfWeakMode(e);
        }

        final String errorString = String.format(Locale.US,
                "Bad data: DrmRecord: drmScheme=%s, rendererScheme=%s, offlineKeyId=%s, error=%s, storedRights=%s",
                drmSchemeString, rendererSchemeString, DLog.maskString(offlineKeyId), errorName, drmStoredRights.data);
        errorList.add(errorString);

        // A missing-rights placeholder is only possible when both schemes parsed. For example, a
        // valid scheme with a corrupt expiry still yields a placeholder.
        final DrmRecord missingRights =
                (drmScheme == null || rendererScheme == null)
                ? null
                : DrmRecord.forMissingRights(drmScheme, rendererScheme, DownloadExecutionErrorCode.BAD_DRM_RECORD);
        return new ParsedDataWithError<DrmRecord>(missingRights, errorList);
    }

    @Nonnull
    private ParsedDataWithError<DrmStoredRights> readDrmStoredRights(@Nonnull final Cursor cursor) {
        // All three columns are read before the emptiness check. A null or empty licence type
        // means the row holds no rights, so the result is null data with no error.
        final String licenseTypeString = CursorUtils.getStringFromCursor(cursor, "type");
        final DrmStoredRights.LicenseType licenseType = DrmStoredRights.LicenseType.fromString(licenseTypeString);
        final long expiry = CursorUtils.getLongFromCursor(cursor, "expiry");
        final long viewHours = CursorUtils.getLongFromCursor(cursor, "view_hours");

        if (Strings.isNullOrEmpty(licenseTypeString)) {
            return new ParsedDataWithError<DrmStoredRights>(null);
        }

        // A licence type that is present but rejected by fromPersistedData falls through to a Bad
        // data message. That message comes paired with an explicit missing-licence value rather
        // than null.
        try {
            return new ParsedDataWithError<DrmStoredRights>(
                    DrmStoredRights.fromPersistedData(licenseType, expiry, viewHours));
        } catch (final RuntimeException e) {
            Throwables2.propagateIfWeakMode(e);
        }

        final String errorString = String.format(Locale.US,
                "Bad data: DrmStoredRights: licenseType=%s, expiry=%s, viewing=%s",
                licenseTypeString, expiry, viewHours);
        return new ParsedDataWithError<DrmStoredRights>(DrmStoredRights.newMissingLicense(), errorString);
    }

    @Nonnull
    private Optional<PlaybackDownload> newDownload(@Nonnull final Cursor cursor,
                                                   @Nonnull final ImmutableMap<String, ParsedDataWithError<DrmRecord>> drmRecordMap) {
        final String asin = CursorUtils.getStringFromCursor(cursor, "offer_asin");
        final UserDownloadLocation userDownloadLocation =
                UserDownloadLocation.fromPersistenceName(
                        CursorUtils.getStringFromCursor(cursor, "storage_path_type"));

        final String storagePathString = CursorUtils.getStringFromCursor(cursor, "storage_path");
        // storage_path must be non-null, because the File constructor throws NullPointerException
        // on a null path.
        final File storagePath = new File(storagePathString);

        final String relativeStoragePathString = CursorUtils.getStringFromCursor(cursor, "relative_storage_path");
        final Optional<File> relativeStoragePath =
                relativeStoragePathString != null
                ? Optional.of(new File((String) null, relativeStoragePathString))
                : Optional.<File>absent();

        final Optional<String> optionalDrmAssetId =
                Optional.fromNullable(CursorUtils.getStringFromCursor(cursor, "drm_asset_id"));

        final List<String> drmErrors;
        final Optional<DrmRecord> drmRecordOptional;
        // Downloads without an asset id carry no DRM record and no DRM errors.
        if (!optionalDrmAssetId.isPresent()) {
            drmRecordOptional = Optional.absent();
            drmErrors = ImmutableList.of();
        } else {
            final ParsedDataWithError<DrmRecord> drmRecordWithError = drmRecordMap.get(optionalDrmAssetId.get());
            // An asset id with no drm row fails the weak state check. If that does not throw, the
            // download loads with no record and no errors.
            Preconditions2.checkStateWeakly(drmRecordWithError != null, "DWNLD_SDK DB out of sync: expected DRM Info from valid DRM Asset ID. ASIN: %s", asin);
            final DrmRecord drmRecord = (drmRecordWithError != null) ? drmRecordWithError.data : null;
            drmRecordOptional = Optional.fromNullable(drmRecord);

            drmErrors = drmRecordWithError == null ? ImmutableList.<String>of() : drmRecordWithError.errors;
        }

        final UserDownloadState state =
                UserDownloadState.fromPersistenceName(CursorUtils.getStringFromCursor(cursor, "download_state"));
        // Deleted rows should already have been purged during initialization. This guard drops any
        // that remain.
        if (UserDownloadState.DELETED == state) {
            Preconditions2.failWeakly("DWNLD_SDK DB out of sync: deleted title found when trying to read database from persistence. ASIN: %s", asin);
            return Optional.absent();
        }

        // Applies the same normalization again on read, so a row stored as DOWNLOADING comes back
        // as QUEUED.
        final UserDownloadState updatedState = STATE_TO_PERSIST.get(state);

        final String mediaQualityValue = CursorUtils.getStringFromCursor(cursor, "media_quality");
        // A null or unrecognized value falls back to LOW. For example, "ULTRA" would load as
        // MediaQuality.LOW.
        final MediaQuality mediaQuality =
                QUALITY_DESERIALIZER.containsKey(mediaQualityValue)
                ? QUALITY_DESERIALIZER.get(mediaQualityValue)
                : MediaQuality.LOW;

        final AudioFormat audioFormat = AudioFormat.fromString(CursorUtils.getStringFromCursor(cursor, "audio_format"));

        final ImmutableList<String> audioTrackIds = DBUtils.convertJSONToList(
            CursorUtils.getStringFromCursor(cursor, "audio_track_ids"));

        final String downloadErrorName = CursorUtils.getStringFromCursor(cursor, "download_error_code");
        final Optional<MediaErrorCode> errorCode =
                (downloadErrorName != null)
                ? Optional.of(mDownloadErrorUtils.fromErrorName(downloadErrorName))
                : Optional.<MediaErrorCode>absent();

        final Optional<String> url = Optional.fromNullable(CursorUtils.getStringFromCursor(cursor, "manifest_url"));
        final Optional<String> sessionId = Optional.fromNullable(CursorUtils.getStringFromCursor(cursor, "qos_session_id"));
        final float percentage = cursor.getFloat(cursor.getColumnIndex("percent_downloaded"));
        // The file_size_kb column is read into setFileSizeBytes and written from getFileSizeBytes,
        // so the stored number round-trips unchanged.
        final long fileSizeBytes = CursorUtils.getLongFromCursor(cursor, "file_size_kb");
        final ProgressMilestone progressMilestone =
                ProgressMilestone.fromNumericValue(CursorUtils.getIntFromCursor(cursor, "is_ready_to_watch"));
        final List<AudioTrackMetadata> audioTrackMetadataList = getAudioTrackMetadataList(cursor);
        final CuepointPlaylistInfo cuepointPlaylistInfo = getCuepointPlaylistInfo(cursor);
        final DownloadStoreType downloadStoreType =
                DownloadStoreType.fromString(CursorUtils.getStringFromCursor(cursor, "download_store_type"));
        final String  sessionContext                = CursorUtils.getStringFromCursor(cursor, "session_context");
        final Optional<String> playerSDKPlaybackTokenId =
                Optional.fromNullable(CursorUtils.getStringFromCursor(cursor, "player_sdk_playback_token_id"));
        final Optional<String> playerSDKAudioStreamMatchersId =
                Optional.fromNullable(CursorUtils.getStringFromCursor(cursor, "player_sdk_audio_stream_matchers_id"));
        final Optional<String> playerSDKTimedTextStreamMatchersId =
                Optional.fromNullable(CursorUtils.getStringFromCursor(cursor, "player_sdk_timed_text_stream_matchers_id"));
        // Checking isNull first keeps a NULL runtime absent rather than reading it as a number
        // such as 0.
        final Optional<Long> actualRuntimeMs =
                cursor.isNull(cursor.getColumnIndex("actual_runtime_ms")) ?
                Optional.<Long>absent() :
                Optional.<Long>of(cursor.getLong(cursor.getColumnIndex("actual_runtime_ms")));
        final PlaybackDownload playbackDownload = PlaybackDownload.newBuilder(asin)
                .setSessionContext(sessionContext)
                .setStoragePath(userDownloadLocation, storagePath, relativeStoragePath)
                .setDrmAssetId(optionalDrmAssetId)
                .setDrmRecord(drmRecordOptional)
                .setState(updatedState)
                .setDownloadQuality(mediaQuality)
                .setAudioFormat(audioFormat)
                .setAudioTrackIds(audioTrackIds)
                .setPersistedErrorCode(errorCode)
                .setUrl(url)
                .setSessionId(sessionId)
                .setActualRuntimeinMS(actualRuntimeMs)
                .setPercentage(percentage)
                .setProgressFromPersistence(progressMilestone, percentage)
                .setFileSizeBytes(fileSizeBytes)
                .setAudioTrackMetadataList(ImmutableList.copyOf(audioTrackMetadataList))
                .setCuepointPlaylistInfo(cuepointPlaylistInfo)
                .setDownloadStoreType(downloadStoreType)
                .setPlayerSDKPlaybackToken(playerSDKPlaybackTokenId)
                .setPlayerSDKAudioStreamMatchers(playerSDKAudioStreamMatchersId)
                .setPlayerSDKTimedTextStreamMatchers(playerSDKTimedTextStreamMatchersId)
                .build();

        // DRM parse errors are reported with sanitize off, tagged drmReadError, one report per
        // error string.
        for (final String error : drmErrors) {
            reportFailure(playbackDownload, "drmReadError", error, false);
        }

        return Optional.of(playbackDownload);
    }

    /**
     * Gets the list of {@link AudioTrackMetadata} from the passed in cursor
     * @return The list of {@link AudioTrackMetadata}
     */
    @VisibleForTesting
    List<AudioTrackMetadata> getAudioTrackMetadataList(@Nonnull final Cursor cursor) {
        // Returns an empty list, without failing, in three cases: the column is missing, the JSON
        // is null or empty, or the JSON can't be parsed. Only the first and last log a warning.
        Preconditions.checkNotNull(cursor, "cursor");
        List<AudioTrackMetadata> audioTrackMetadataList = Lists.newArrayList();

        String audioTrackMetadataJson = null;
        final int columnIndex = cursor.getColumnIndex("audio_track_metadata_json");
        if (columnIndex != -1) {
            audioTrackMetadataJson = cursor.getString(columnIndex);
        } else {
            DLog.warnf("DWNLD_SDK DB table don't have column named audio_track_metadata_json");
        }

        if (!Strings.isNullOrEmpty(audioTrackMetadataJson)) {
            try {
                // Uses the List<AudioTrackMetadata> collection type built during initialization.
                // That needs initialization first, because mObjectMapper is null before it.
                audioTrackMetadataList = mObjectMapper.readValue(audioTrackMetadataJson, mAudioTrackMetadataCollectionType);
            } catch (final IOException e) {
                DLog.warnf("DWNLD_SDK DB %s", e.getMessage());
            }
        }

        return audioTrackMetadataList;
    }

    /**
     * Gets the {@link CuepointPlaylistInfo} info from the passed in cursor
     * @return The {@link CuepointPlaylistInfo} if the cursor has cuepoint data available in the database, null otherwise.
     */
    @VisibleForTesting
    @Nullable CuepointPlaylistInfo getCuepointPlaylistInfo (@Nonnull final Cursor cursor) {
        // Returns null when the column is missing, empty or unparseable. Each case logs its own
        // warning, so a download can load without cuepoint data.
        Preconditions.checkNotNull(cursor, "cursor");

        CuepointPlaylistInfo cuepointPlaylistInfo = null;
        final int columnIndex = cursor.getColumnIndex("cuepoint_playlist");
        if (columnIndex != -1) {
            final String cuepointPlaylistInfoJson = cursor.getString(columnIndex);
            if (!Strings.isNullOrEmpty(cuepointPlaylistInfoJson)) {
                try {
                    cuepointPlaylistInfo = mObjectMapper.readValue(cuepointPlaylistInfoJson, CuepointPlaylistInfo.class);
                } catch (final IOException e) {
                    DLog.warnf("ServerInsertedPlaybackSession: Playback DWNLD DB Unable to read CuepointPlaylistInfo %s", e.getMessage());
                }
            } else {
                DLog.warnf("ServerInsertedPlaybackSession: cuepointPlaylistInfoJson is null or empty");
            }
        } else {
            DLog.warnf("ServerInsertedPlaybackSession: Playback DWNLD DB table doesn't have column named cuepoint_playlist");
        }

        return cuepointPlaylistInfo;
    }

    /**
     *
     * @param download The download to upsert. Must have non-null fields
     */
    void upsert(final @Nonnull PlaybackDownload download) {
        // Writes the DRM record first and then the download row in one transaction. The &&
        // short-circuits, so a failed DRM write skips the download write. Without an asset id, the
        // DRM step is skipped entirely.
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(download, "updatedDownload");
        final SQLiteDatabase database = mDBOpenHelperSupplier.get().getWritableDatabase();
        try {
            database.beginTransaction();

            final Optional<String> drmAssetId = download.getDrmAssetId();
            final boolean upsertSucceeded =
                    (!drmAssetId.isPresent() || upsertDrmRecord(ImmutableSet.of(download), database, drmAssetId.get(), download.getDrmRecord()))
                    && upsertPlaybackDownloadEntry(database, download);
            Preconditions2.checkStateWeakly(upsertSucceeded, "DWNLD_SDK DB Upsert failed for disk persistence for %s while upserting the download entry", download);

            // If either write failed, the transaction is left unmarked and endTransaction rolls it
            // back, so a half-written pair never commits.
            if (upsertSucceeded) {
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
        }
    }

    /* package */ void delete(@Nonnull final PlaybackDownload download) {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(download, "download");

        final SQLiteDatabase database = mDBOpenHelperSupplier.get().getWritableDatabase();
        try {
            database.beginTransaction();

            //Rows are matched by asin and session context
            final String downloadWhereClause =
                    String.format(Locale.US, "%s=? AND %s=?", "offer_asin", "session_context");
            // A row is identified by ASIN together with session context. The same ASIN stored
            // under another session context is left untouched.
            final String[] whereArgs = new String[]{download.getAsin(), download.getSessionContext()};

            // A count of zero means no matching row existed, and the transaction is then rolled
            // back.
            final boolean updateSucceeded = database.delete("playback_download", downloadWhereClause, whereArgs) > 0;
            // Runs inside the same transaction, so the drm row of the removed download disappears
            // with it.
            deleteOrphanedRows(database);

            Preconditions2.checkStateWeakly(updateSucceeded, "DWNLD_SDK DB Deletion failed from disk persistence for %s", download);

            if (updateSucceeded) {
                database.setTransactionSuccessful();
            } else {
                // The failure note is empty because no exception text exists in this case.
                reportFailure(download, "delete", "", false);
            }
        } catch (final SQLException e) {
            // The exception is reported before Throwables2.propagateIfWeakMode may rethrow it.
            // endTransaction still runs from finally.
            reportFailure(ImmutableSet.of(download), "delete", e);
            Throwables2.propagateIfWeakMode(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites only the drm row for the asset id, in its own transaction, leaving download rows
     * untouched. The set of downloads is used only to attribute failure reports.
     */
    void updateDrmRecord(@Nonnull final ImmutableSet<PlaybackDownload> download, @Nonnull final String drmAssetID, @Nonnull final DrmRecord drmRecord) {
        Preconditions.checkNotNull(download, "download");
        Preconditions.checkNotNull(drmAssetID, "drmRecord");
        Preconditions.checkNotNull(drmRecord, "drmStoredRights");

        final SQLiteDatabase database = mDBOpenHelperSupplier.get().getWritableDatabase();
        try {
            database.beginTransaction();
            final boolean updateSucceeded = upsertDrmRecord(download, database, drmAssetID, Optional.of(drmRecord));
            Preconditions2.checkStateWeakly(updateSucceeded, "DWNLD_SDK DB Upsert failed for disk persistence for %s while updating drm info", drmAssetID);

            if (updateSucceeded) {
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
        }
    }

    private void reportFailure(@Nonnull final ImmutableSet<PlaybackDownload> download, @Nonnull final String methodName,
                               @Nonnull final RuntimeException exception) {
        Preconditions.checkNotNull(download, "download");
        Preconditions.checkNotNull(methodName, "methodName");
        Preconditions.checkNotNull(exception, "exception");
        // Builds a method tag from the call name and the exception's simple class name, for
        // example "delete-SQLiteException". The exception message is sanitized in the log.
        reportFailure(download, methodName + "-" + exception.getClass().getSimpleName(), exception.getMessage(), true);
    }

    private void reportFailure(@Nonnull final ImmutableSet<PlaybackDownload> downloads, @Nonnull final String errorMessage,
                               @Nonnull final String note, final boolean sanitize) {
        Preconditions.checkNotNull(downloads, "download");
        Preconditions.checkNotNull(errorMessage, "errorMessage");
        Preconditions.checkNotNull(note, "note");
        // Sends one report per download, so a failed shared DRM write is attributed to each
        // download that uses it.
        for (final PlaybackDownload download : downloads) {
            reportFailure(download, errorMessage, note, sanitize);
        }
    }

    private void reportFailure(@Nonnull final PlaybackDownload download, @Nonnull final String methodName,
                               @Nonnull final String note, final boolean sanitize) {
        // For example, methodName "delete" becomes
        // "PlaybackDownloadDiskPersistence-FAILURE-delete".
        final String errorMessage = "PlaybackDownloadDiskPersistence-FAILURE-" + methodName;
        String logMessage = errorMessage
                + '\n'
                + (sanitize ? DLog.sanitize(note, 0) : note)
                + '\n'
                + download.toString();

        // The QoS report gets the raw note. Only the log copy is sanitized when sanitize is true.
        reportFailureToQOS(download, errorMessage + '-' + note);
        DLog.errorf("DWNLD_SDK DB %s", logMessage);
    }

    private void reportFailureToQOS(final PlaybackDownload download, final @Nonnull String errorMessage) {
        mPlaybackDownloadEventReporter.reportDownloadPersistenceFailure(download, errorMessage);
    }

    /**
     * Builds the full drm row and writes it with insert-or-replace. An absent record still writes
     * a row for the asset id, with null scheme, key and rights columns and a refresh time of 0.
     * The method returns false on a -1 row id or an SQLException, after reporting against every
     * download passed in.
     */
    private boolean upsertDrmRecord(@Nonnull final ImmutableSet<PlaybackDownload> downloads,
                                    @Nonnull final SQLiteDatabase database,
                                    @Nonnull final String drmAssetID,
                                    @Nonnull final Optional<DrmRecord> drmRecord) {
        try {
            final ContentValues drmSaveData = new ContentValues();
            drmSaveData.put("drm_asset_id", drmAssetID);

            if (drmRecord.isPresent()) {
                final DrmRecord currentDrmRecord = drmRecord.get();
                drmSaveData.put("drm_scheme", currentDrmRecord.getDrmScheme().toString());
                drmSaveData.put("renderer_scheme", currentDrmRecord.getRendererSchemeType().toString());
                drmSaveData.put("offline_keyid", currentDrmRecord.getOfflineKeyId());
                // A null error code is stored as NULL rather than as a name.
                drmSaveData.put("error_code", currentDrmRecord.getErrorCode() == null ? null : currentDrmRecord.getErrorCode().getName());

                final DrmStoredRights drmStoredRights = currentDrmRecord.getDrmStoredRights();
                drmSaveData.put("expiry", drmStoredRights.getExpiryTimeInSeconds());
                drmSaveData.put("type", drmStoredRights.getLicenseType().getDBName());
                drmSaveData.put("view_hours", drmStoredRights.getViewingHours());
                drmSaveData.put("last_refresh_sec", currentDrmRecord.getLastLicenseRefreshSecs());

            } else {
                drmSaveData.putNull("drm_scheme");
                drmSaveData.putNull("renderer_scheme");
                drmSaveData.putNull("offline_keyid");
                drmSaveData.putNull("error_code");

                drmSaveData.putNull("expiry");
                drmSaveData.putNull("type");
                drmSaveData.putNull("view_hours");
                drmSaveData.put("last_refresh_sec", 0L);
            }

            // insertWithOnConflict returns the new row id, or -1 on failure, so only a positive id
            // counts as success.
            final long saveDrmStoredRightsId = upsert(database, "drm", drmSaveData);
            final boolean updateSucceeded = saveDrmStoredRightsId > 0;

            if (!updateSucceeded) {
                reportFailure(downloads, "upsertDrmRecord", contentValuesToString(drmSaveData), false);
                DLog.warnf("DWNLD_SDK DB Failed to upsert DrmStoredRights for drmAssetId: %s", drmAssetID);
            }

            return updateSucceeded;
        } catch (final SQLException e) {
            reportFailure(downloads, "upsertDrmRecord", e);
            Throwables2.propagateIfWeakMode(e);
            return false;
        }
    }

    // For debugging/logging only.
    @Nonnull
    private static String contentValuesToString(@Nonnull final ContentValues contentValues) {
        // Lists every key with its sanitized value, each followed by ", ". For example, {type=x}
        // gives "type=x, ".
        Preconditions.checkNotNull(contentValues);
        final Set<String> keys = contentValues.keySet();
        final StringBuilder sb = new StringBuilder();
        for (final String key : keys) {
            sb.append(key + "=" + DLog.sanitize(contentValues.get(key), 0) + ", ");
        }
        return sb.toString();
    }

    private long upsert(@Nonnull final SQLiteDatabase db, @Nonnull final String tableName, @Nonnull final ContentValues values) {
        Preconditions.checkNotNull(db, "db");
        Preconditions.checkNotNull(tableName, "tableName");
        Preconditions.checkNotNull(values, "values");

        // With CONFLICT_REPLACE, SQLite deletes the conflicting row and inserts a new one. Any
        // column missing from values is therefore reset to its default rather than kept.
        return db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Serializes every persisted field of the download into one row and writes it with
     * insert-or-replace. Returns false, after reporting, when the insert yields no row id or
     * throws SQLException.
     */
    private boolean upsertPlaybackDownloadEntry(@Nonnull final SQLiteDatabase database, @Nonnull final PlaybackDownload playbackDownload) {
        try {
            final ContentValues downloadSaveData = new ContentValues();

            downloadSaveData.put("offer_asin", playbackDownload.getAsin());
            downloadSaveData.put("audio_format", playbackDownload.getAudioFormat().name());
            downloadSaveData.put("audio_track_ids", DBUtils.convertListToJSON(playbackDownload.getAudioTrackIds()));

            if (playbackDownload.getPersistedErrorCode().isPresent()) {
                downloadSaveData.put("download_error_code", mDownloadErrorUtils.getErrorName(playbackDownload.getPersistedErrorCode().get()));
            } else {
                downloadSaveData.putNull("download_error_code");
            }

            downloadSaveData.put("manifest_url", playbackDownload.getUrl().orNull());
            downloadSaveData.put("qos_session_id", playbackDownload.getSessionId().orNull());
            // The state is normalized first, so an active DOWNLOADING download is saved as QUEUED
            // and resumes from the queue after a restart.
            downloadSaveData.put("download_state", STATE_TO_PERSIST.get(playbackDownload.getState()).getPersistenceName());

            final Optional<String> drmAssetId = playbackDownload.getDrmAssetId();
            downloadSaveData.put("drm_asset_id", drmAssetId.orNull());

            downloadSaveData.put("file_size_kb", playbackDownload.getFileSizeBytes());
            downloadSaveData.put("is_ready_to_watch", playbackDownload.getProgressMilestone().getNumericValue());
            downloadSaveData.put("media_quality", QUALITY_SERIALIZER.get(playbackDownload.getDownloadQuality()));
            downloadSaveData.put("percent_downloaded", playbackDownload.getPercentage());
            downloadSaveData.put("storage_path", playbackDownload.getStoragePath().getAbsolutePath());
            downloadSaveData.put("storage_path_type", playbackDownload.getUserDownloadLocation().getPersistenceName());

            final Optional<File> relativeStoragePath = playbackDownload.getRelativeStoragePath();
            // When absent, the column is omitted. Because of the replace semantics, that resets it
            // to its default instead of keeping an older value.
            if (relativeStoragePath.isPresent()) {
                downloadSaveData.put("relative_storage_path", relativeStoragePath.get().getPath());
            }
            // An empty list writes nothing, which the reader turns back into an empty list.
            putAudioTrackMetadataList(downloadSaveData, playbackDownload.getAudioTrackMetadataList());
            downloadSaveData.put("download_store_type", playbackDownload.getDownloadStoreType().toString());
            downloadSaveData.put("session_context", playbackDownload.getSessionContext());
            downloadSaveData.put("player_sdk_playback_token_id", playbackDownload.getPlayerSDKPlaybackToken());
            downloadSaveData.put(
                    "player_sdk_audio_stream_matchers_id",
                    playbackDownload.getPlayerSDKAudioStreamMatchers());
            downloadSaveData.put(
                    "player_sdk_timed_text_stream_matchers_id",
                    playbackDownload.getPlayerSDKTimedTextStreamMatchers());
            downloadSaveData.put("actual_runtime_ms",
                    playbackDownload.getActualRuntimeInMs().orNull());
            // Cuepoint JSON is only written when present, so a download without it stores the
            // column default, which the reader treats as null.
            if (playbackDownload.getCuepointPlaylistInfo().isPresent()) {
                final CuepointPlaylistInfo cuepointPlaylistInfo = playbackDownload.getCuepointPlaylistInfo().get();
                putCuepointPlaylistInfo(downloadSaveData, cuepointPlaylistInfo);
            }

            final long saveVideoDownloadId = upsert(database, "playback_download", downloadSaveData);
            final boolean updateSucceeded = saveVideoDownloadId > 0;

            if (!updateSucceeded) {
                reportFailure(playbackDownload, "upsertPlaybackDownloadEntry", contentValuesToString(downloadSaveData), false);
                DLog.warnf("DWNLD_SDK DB Failed to insert value for download: %s", playbackDownload);
            }

            return updateSucceeded;
        } catch (final SQLException e) {
            reportFailure(ImmutableSet.of(playbackDownload), "upsertPlaybackDownloadEntry", e);
            Throwables2.propagateIfWeakMode(e);
            return false;
        }
    }

    /**
     * Puts the audio track metadata list, serialized (json), into the content values
     * @param contentValues {@link ContentValues}
     * @param audioTrackMetadataList the list of {@link AudioTrackMetadata}
     */
    @VisibleForTesting
    void putAudioTrackMetadataList(@Nonnull final ContentValues contentValues, @Nonnull final List<AudioTrackMetadata> audioTrackMetadataList) {
        Preconditions.checkNotNull(contentValues, "contentValues");
        Preconditions.checkNotNull(audioTrackMetadataList, "audioTrackMetadataList");

        // Only non-empty lists are serialized. A serialization failure is logged and leaves the
        // column unset rather than failing the upsert.
        if (audioTrackMetadataList.size() > 0) {
            try {
                final String audioTrackMetadataJson = mObjectMapper.writeValueAsString(audioTrackMetadataList);
                contentValues.put("audio_track_metadata_json", audioTrackMetadataJson);
            } catch (final IOException e) {
                DLog.warnf("DWNLD_SDK DB %s", e.getMessage());
            }
        }
    }

    /**
     * Puts the {@link CuepointPlaylistInfo} serialized (json) into the content values
     * @param contentValues {@link ContentValues}
     * @param cuepointPlaylistInfo {@link CuepointPlaylistInfo}
     */
    @VisibleForTesting
    void putCuepointPlaylistInfo(@Nonnull final ContentValues contentValues, @Nonnull final CuepointPlaylistInfo cuepointPlaylistInfo) {
        Preconditions.checkNotNull(contentValues, "contentValues");
        Preconditions.checkNotNull(cuepointPlaylistInfo, "cuepointPlaylistInfo");

        // A serialization failure is logged, and the column is left out of the row.
        try {
            final String cuepointPlaylistInfoJson = mObjectMapper.writeValueAsString(cuepointPlaylistInfo);
            contentValues.put("cuepoint_playlist", cuepointPlaylistInfoJson);
        } catch (final IOException e) {
            DLog.warnf("ServerInsertedPlaybackSession DWNLD DB %s", e.getMessage());
        }
    }

    /**
     * Pairs a parsed value, possibly null, with the error strings produced while parsing it. This
     * lets the read path keep partial data and still report each problem.
     */
    private static class ParsedDataWithError<T> {
        private ParsedDataWithError(@Nullable final T data, final String ... errors) {
            // Varargs form. Passing only data yields an empty error list.
            this(data, Lists.newArrayList(errors));
        }

        private ParsedDataWithError(@Nullable final T data, @Nonnull final List<String> errors) {
            this.data = data;
            // Null entries are dropped before the copy. For example, errors ("bad", null) become
            // ["bad"].
            this.errors = ImmutableList.copyOf(Collections2.filter(errors, Predicates.notNull()));
        }

        @Nullable
        public final T data;

        @Nonnull
        public final ImmutableList<String> errors;
    }

}
