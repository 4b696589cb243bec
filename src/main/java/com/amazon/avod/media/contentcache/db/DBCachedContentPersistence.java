/*
 * Stores cache records for video content as rows of one SQLite table, cached_content_table,
 * turning each WritableCacheRecord into ContentValues on write and rebuilding it from a Cursor on
 * read. Simple fields map to columns, while URL lists, audio track metadata, failover data,
 * renditions, cue point info, playback settings and the playback envelope are stored as JSON text
 * through one shared Jackson mapper. Writes use an update-then-insert step keyed on the
 * specification's title, trailer flag, start position, audio format and audio track ids. A
 * process-wide read/write lock guards every database access: queries take the read lock, and puts
 * and deletes take the write lock. Most SQLite errors are logged and turned into empty, zero or
 * false results instead of being thrown.
 */
package com.amazon.avod.media.contentcache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.CuepointPlaylistInfo;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.content.urlvending.FailoverManager;
import com.amazon.avod.content.urlvending.ReturnedTitleRendition;
import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.db.DBUtils;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.contentcache.internal.CachedContentPersistence;
import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playbackclient.audiotrack.AudioTrackConfig;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.amazon.video.sdk.player.PlaybackEnvelopeData;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of CachedContentPersistence Layer with database
 */
public class DBCachedContentPersistence implements CachedContentPersistence {

    /**
     * Picks the next record when the highest priority is wanted: priority descending, then
     * is_deferrable ascending, then newest row id. Because is_deferrable holds the text "false" or
     * "true", ascending order puts non-deferrable rows first. For example, of two priority 5 rows
     * marked "true" and "false", the "false" row comes back, and any tie after that goes to the
     * larger _id.
     */
    private static final String ORDER_BY_DESC = String.format(Locale.US,
            "%s DESC, %s ASC, %s DESC", "priority", "is_deferrable", "_id");
    /**
     * Mirror ordering for the lowest priority: priority ascending, then rows marked "true" for
     * deferrable before "false" ones, then oldest row id first.
     */
    private static final String ORDER_BY_ASC = String.format(Locale.US,
            "%s ASC, %s DESC, %s ASC", "priority", "is_deferrable", "_id");
    /**
     * Shared by every instance and thread for all JSON columns; an ObjectMapper can be used
     * concurrently once its configuration is fixed, and nothing here reconfigures it.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * The anonymous subclass keeps the generic type, so Jackson decodes the playback_settings
     * column as a Map of String to String rather than a raw map.
     */
    private static final TypeReference<Map<String, String>> PLAYBACK_SETTINGS_TYPE_REF = new TypeReference<Map<String, String>>() {};
    /**
     * Tells Jackson to decode the urls_json array into a List of ContentUrl objects instead of a
     * list of generic maps.
     */
    private static final CollectionType CONTENT_URL_COLLECTION_TYPE = OBJECT_MAPPER.getTypeFactory().constructCollectionType(List.class, ContentUrl.class);
    /**
     * Same idea for audio_track_metadata_json, yielding a List of AudioTrackMetadata.
     */
    private static final CollectionType AUDIO_TRACK_METADATA_COLLECTION_TYPE = OBJECT_MAPPER.getTypeFactory().constructCollectionType(List.class, AudioTrackMetadata.class);
    /**
     * Static, so every instance in the process shares it and writes from separate instances still
     * serialize against each other; readers may overlap, but a writer waits for all of them.
     */
    private static final ReadWriteLock DB_LOCK = new ReentrantReadWriteLock();
    /**
     * Each database access calls get() on this again and asks it for a readable or writable
     * database.
     */
    private final DBOpenHelperSupplier mDBOpenHelperSupplier;
    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;
    /**
     * Audio language given to live content when rows are read back, since no audio language is
     * written to a row.
     */
    private final String mLiveAudioLanguage;

    /**
     * Initialize an instance of {@link DBCachedContentPersistence} with the given options
     */
    public DBCachedContentPersistence(@Nonnull final Context context) {
        // Pulls the shared dependencies and the live audio language from their singletons; a null
        // live audio language makes the other constructor throw.
        this(context, MediaSystemSharedDependencies.getInstance(), AudioTrackConfig.getInstance().getLiveAudioLanguage());
    }

    /**
     * Initialize an instance of {@link DBCachedContentPersistence} with the given options
     */
    public DBCachedContentPersistence(@Nonnull final Context context, final MediaSystemSharedDependencies shared, final String liveAudioLanguage) {
        mDBOpenHelperSupplier = new DBOpenHelperSupplier(context, new CachedContentDatabaseUpgradeManager(), new CachedContentDatabase());
        // checkNotNull throws NullPointerException carrying the given name when either argument is
        // null, so a bad instance fails at construction rather than on first use.
        mMediaSystemSharedDependencies = Preconditions.checkNotNull(shared, "mediaSystemSharedDependencies");
        mLiveAudioLanguage = Preconditions.checkNotNull(liveAudioLanguage, "liveAudioLanguage");
    }

    /**
     * Build {@link ContentValues} from a {@link WritableCacheRecord}.
     */
    @Nonnull
    private static ContentValues buildContentValuesFromRecord(@Nonnull final WritableCacheRecord record) {
        // Maps the specification and record fields to their columns. Booleans are stored as the
        // text "true" or "false" and times as their total seconds, which is why readers parse
        // strings and call TimeSpan.fromSeconds. An update does not touch keys left out of these
        // values, so any column skipped below keeps whatever the row held before.
        final ContentValues contentValues = new ContentValues();

        //Specification
        final VideoSpecification specification = record.getSpecification();
        contentValues.put("title_id", specification.getTitleId());
        contentValues.put("is_trailer", Boolean.toString(specification.isTrailer()));
        contentValues.put("start_position", specification.getStartTime().getTotalSeconds());
        contentValues.put("audio_format", specification.getAudioFormat().name());
        contentValues.put("media_quality", specification.getMediaQuality().name());
        contentValues.put("target_duration", specification.getDuration().getTotalSeconds());
        contentValues.put("audio_track_ids", DBUtils.convertListToJSON(specification.getAudioTrackIds()));
        // The stored end position is the record's last cached time, not the specification's
        // duration; it is read back through setEndTime.
        contentValues.put("end_position", record.getLastCachedTime().getTotalSeconds());
        contentValues.put("playback_token", specification.getPlaybackToken());

        //URLs
        final AudioVideoUrls audioVideoUrls = record.getAudioVideoUrls();
        // These are put as explicit nulls when there are no URLs, so an update clears any earlier
        // encode version and aux cache key. The JSON columns below are simply not written in that
        // case.
        contentValues.put("encode_version", (audioVideoUrls == null) ? null : record.getAudioVideoUrls().getEncodeId());
        contentValues.put("aux_cache_key", (audioVideoUrls == null) ? null : record.getAudioVideoUrls().getAuxCacheKey());
        // Most JSON helpers skip their column when given null, an empty list, or a value that
        // fails to serialize, so on update those columns keep their earlier values.
        if (audioVideoUrls != null) {
            putContentUrlList(contentValues, audioVideoUrls.getContentUrls());
            final List<AudioTrackMetadata> metadataList = audioVideoUrls.getAudioTrackMetadataList();
            putAudioTrackMetadataList(contentValues, metadataList);
            putReturnedTitleRendition(contentValues, audioVideoUrls.getReturnedTitleRendition());
            putCuePointPlaylistInfo(contentValues, audioVideoUrls.getCuepointPlaylistInfo());
            putFailoverMap(contentValues, audioVideoUrls.getFailoverManager());

            // Playback settings are written only for LIVE_CACHE records, matching
            // setContentUrlFromCursor, which reads them back only for that session type.
            if (record.getSessionType() == ContentSessionType.LIVE_CACHE) {
                putPlaybackSettings(contentValues, audioVideoUrls.getPlaybackSettingsOverride());
            }
        }

        //Cached Content Specific
        contentValues.put("priority", record.getPriority());
        contentValues.put("source", record.getLatestSource());
        contentValues.put("initial_source", record.getInitialSource());
        contentValues.put("all_sources", DBUtils.convertSetToJSON(record.getAllSources()));
        contentValues.put("status", record.getDownloadableState().name());
        contentValues.put("retry_attempts", record.getNumberOfAttempts());
        contentValues.put("filesize_kb", record.getFilesizeKB());
        contentValues.put("is_licensable", Boolean.toString(record.isLicensable()));
        // Without a download time the column is not written, so a new row leaves it empty and an
        // update keeps the previous time.
        if (record.getDownloadTime() != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(record.getDownloadTime());
            // Converts to whole seconds and drops the milliseconds; for example, 12,345 ms is
            // stored as 12.
            final long downloadTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis());
            contentValues.put("download_time_seconds", downloadTimeInSeconds);
        }
        contentValues.put("is_deferrable", Boolean.toString(record.isDeferrable()));
        contentValues.put("offline_keyid", record.getOfflineKeyId());
        contentValues.put("content_type", specification.getContentType().name());

        // The correlation id and serialized envelope are written only when an envelope is present.
        // If Jackson cannot serialize the envelope, the error is logged and the correlation id is
        // still stored without it.
        if (record.getPlaybackEnvelope() != null) {
            final PlaybackEnvelope envelope = record.getPlaybackEnvelope();
            contentValues.put("correlation_id", envelope != null ? envelope.getCorrelationId() : null);
            try {
                contentValues.put("playback_envelope", OBJECT_MAPPER.writeValueAsString(record.getPlaybackEnvelope()));
            } catch (final JsonProcessingException e) {
                DLog.errorf("Erroring writing playbacak envelope to DB: %s", e.getMessage());
            }
        }
        // The two consent strings go into separate columns and are recombined into one
        // EPrivacyConsentData when the row is read.
        contentValues.put("eprivacy_cookie_consent_gvl", specification.getEPrivacyConsent().getEPrivacyConsentGVL());
        contentValues.put("eprivacy_cookie_consent_avl", specification.getEPrivacyConsent().getEPrivacyConsentAVL());
        return contentValues;
    }

    /**
     * Rebuilds a record from the cursor's current row, first the VideoSpecification and then the
     * cache fields; the caller owns the cursor and its position. Enum columns go through valueOf,
     * so a stored name that matches no constant throws IllegalArgumentException out of the read.
     * sourceList goes straight to the record constructor; getRecordSet always passes an empty map.
     */
    private WritableCacheRecord buildRecordFromCursor(@Nonnull final Cursor cursor, @Nonnull final Map<String, String> sourceList) {
        //Specification
        final VideoSpecification.Builder builder = VideoSpecification.newBuilder()
                .setTitleId(cursor.getString(cursor.getColumnIndex("title_id")))
                .setStartTime(TimeSpan.fromSeconds(cursor.getInt(cursor.getColumnIndex("start_position"))))
                .setAudioFormat(AudioFormat.valueOf(cursor.getString(cursor.getColumnIndex("audio_format"))))
                .setMediaQuality(MediaQuality.valueOf(cursor.getString(cursor.getColumnIndex("media_quality"))))
                .setDuration(TimeSpan.fromSeconds(cursor.getInt(cursor.getColumnIndex("target_duration"))))
                .setAudioTrackIds(DBUtils.convertJSONToList(cursor.getString(cursor.getColumnIndex("audio_track_ids"))))
                .setPlaybackToken(cursor.getString(cursor.getColumnIndex("playback_token")));

        // A true is_trailer flag forces the Trailer type and ignores the content_type column. Only
        // other rows get the stored type, and those for which ContentType.isLive is true also get
        // the configured live audio language.
        if (Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_trailer")))) {
            builder.setContentType(ContentType.Trailer);
        } else {
            final ContentType contentType = ContentType.fromString(cursor.getString(cursor.getColumnIndex("content_type")));
            builder.setContentType(contentType);
            if (ContentType.isLive(contentType)) {
                builder.setAudioLanguage(mLiveAudioLanguage);
            }
        }

        // Declared outside the try so the same parsed envelope can also be attached to the record
        // below. A row with bad envelope JSON is still read, just without an envelope.
        PlaybackEnvelopeData playbackEnvelope = null;
        final String playbackEnvelopeString = cursor.getString(cursor.getColumnIndex("playback_envelope"));
        if (playbackEnvelopeString != null) {
            try {
                playbackEnvelope = OBJECT_MAPPER.readValue(playbackEnvelopeString, PlaybackEnvelopeData.class);
                builder.setPlaybackEnvelope(playbackEnvelope);
            } catch (final IOException e) {
                DLog.errorf("Error deserializing playback envelope: %s", e.getMessage());
            }
        }
        final String gvlConsentString = cursor.getString(cursor.getColumnIndex("eprivacy_cookie_consent_gvl"));
        final String avlConsentString = cursor.getString(cursor.getColumnIndex("eprivacy_cookie_consent_avl"));
        builder.setEPrivacyConsent(new EPrivacyConsentData(gvlConsentString, avlConsentString));
        final VideoSpecification spec = builder.build();

        //Cached Content Specific
        final WritableCacheRecord record = new WritableCacheRecord(spec, sourceList);
        record.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
        record.setLatestSource(cursor.getString(cursor.getColumnIndex("source")));
        record.setInitialSource(cursor.getString(cursor.getColumnIndex("initial_source")));
        // A NULL all_sources column is turned into an empty string before parsing, so
        // convertJSONToSet never receives null.
        record.setAllSources(DBUtils.convertJSONToSet(MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("all_sources")), "")));
        record.setNumberOfAttempts(cursor.getInt(cursor.getColumnIndex("retry_attempts")));
        record.setFilesizeKb(cursor.getInt(cursor.getColumnIndex("filesize_kb")));
        record.setIsLicensable(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_licensable"))));
        // Must run after the record exists, because it reads the record's session type to decide
        // whether playback settings are loaded.
        setContentUrlFromCursor(record, cursor);
        record.setState(Downloadable.DownloadableState.valueOf(cursor.getString(cursor.getColumnIndex("status"))));
        record.setEndTime(TimeSpan.fromSeconds(cursor.getInt(cursor.getColumnIndex("end_position"))));
        // The seconds are read as an int and scaled by TimeUnit, so precision is whole seconds;
        // for example, 12 becomes 12,000 ms. A value of 0 or less leaves the download time unset.
        final int downloadTimeSeconds = cursor.getInt(cursor.getColumnIndex("download_time_seconds"));
        if (downloadTimeSeconds > 0) {
            final long downloadTimeInMilis = TimeUnit.SECONDS.toMillis(downloadTimeSeconds);
            record.setDownloadTime(new Date(downloadTimeInMilis));
        }
        record.setDeferrable(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_deferrable"))));
        record.setOfflineKeyId(cursor.getString(cursor.getColumnIndex("offline_keyid")));
        final String correlationId = cursor.getString(cursor.getColumnIndex("correlation_id"));
        // The correlation id and envelope setters are called only for non-null values, so
        // otherwise the record keeps what its constructor gave it.
        if (correlationId != null) {
            record.setCorrelationId(correlationId);
        }

        if (playbackEnvelope != null) {
            record.setPlaybackEnvelope(playbackEnvelope);
        }
        return record;
    }

    /**
     * Extracts the {@link AudioVideoUrls#getAudioTrackMetadataList} from the {@code cursor}.
     * @param cursor A {@link Cursor} that should be placed on the record containing the AudioVideoUrls.
     */
    @Nonnull
    static List<AudioTrackMetadata> getAudioTrackMetadataList(@Nonnull final Cursor cursor) {
        // A missing audio_track_metadata_json column is logged as a warning. Like an empty value
        // or unparseable JSON, it yields an empty mutable list rather than null.
        Preconditions.checkNotNull(cursor, "cursor");
        List<AudioTrackMetadata> audioTrackMetadataList = Lists.newArrayList();
        final int index = cursor.getColumnIndex("audio_track_metadata_json");
        String listString = null;
        if (index != -1) {
            listString = cursor.getString(cursor.getColumnIndex("audio_track_metadata_json"));
        } else {
            DLog.warnf("CachedDB table don't have column named audio_track_metadata_json");
        }

        if (!Strings.isNullOrEmpty(listString)) {
            try {
                audioTrackMetadataList = OBJECT_MAPPER.readValue(listString, AUDIO_TRACK_METADATA_COLLECTION_TYPE);
            } catch (final IOException e) {
                DLog.warnf(e.getMessage());
            }
        }
        return audioTrackMetadataList;
    }

    /**
     * Extracts the {@link AudioVideoUrls#getCuepointPlaylistInfo} from the {@code cursor}.
     * @param cursor A {@link Cursor} that should be placed on the record containing the AudioVideoUrls.
     */
    @Nullable
    static CuepointPlaylistInfo getCuepointPlaylistInfo(@Nonnull final Cursor cursor) {
        // Returns null when the column is absent, holds NULL or an empty string, or fails to
        // parse; only absence and parse failures are logged.
        Preconditions.checkNotNull(cursor, "cursor");
        String infoJson = null;
        final int index = cursor.getColumnIndex("cuepoint_playlist_info_json");
        if (index != -1) {
            infoJson =  cursor.getString(cursor.getColumnIndex("cuepoint_playlist_info_json"));
            if (!Strings.isNullOrEmpty(infoJson)) {
                try {
                    return OBJECT_MAPPER.readValue(infoJson, CuepointPlaylistInfo.class);
                } catch (final IOException e) {
                    DLog.warnf(e.getMessage());
                }
            }
        } else {
            DLog.warnf("CachedDB table doesn't have column named cuepoint_playlist_info_json");
        }
        return null;
    }

    /**
     * Extracts the {@link FailoverManager} from the {@code cursor}.
     * @param cursor A {@link Cursor} that should be placed on the record containing the failover map Json.
     */
    @Nullable
    static FailoverManager getFailoverMap(@Nonnull final Cursor cursor) {
        // Yields null for an empty value or for JSON that Jackson cannot map to FailoverManager; a
        // parse failure is logged, not thrown.
        Preconditions.checkNotNull(cursor, "cursor");
        final String failoverMapJson = cursor.getString(cursor.getColumnIndex("failover_map"));
        if (!Strings.isNullOrEmpty(failoverMapJson)) {
            try {
                return OBJECT_MAPPER.readValue(failoverMapJson, FailoverManager.class);
            } catch (final IOException e) {
                DLog.warnf("Failed to getFailoverMap from CacheDB due to %s", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Counts rows of cached_content_table that match the optional WHERE clause and bound
     * arguments; null for both counts every row. A SQLiteException yields 0, so callers cannot
     * tell a failed query from an empty table. The long count is narrowed to int.
     */
    private int getNumRecords(@Nullable final String query, @Nullable final String[] selectionArgs) {
        DB_LOCK.readLock().lock();

        try {
            SQLiteDatabase db;
            try {
                db = mDBOpenHelperSupplier.get().getReadableDatabase();
                return (int) DatabaseUtils.queryNumEntries(db,
                        "cached_content_table",
                        query,
                        selectionArgs);
            } catch (final SQLiteException sqLiteException) {
                DLog.exceptionf(sqLiteException, "Could not open a readable database.");
                return 0;
            }
        } finally {
            DB_LOCK.readLock().unlock();
        }
    }

    /**
     * Extracts the {@link AudioVideoUrls#getPlaybackSettingsOverride} from the {@code cursor}.
     * @param cursor A {@link Cursor} that should be placed on the record containing the AudioVideoUrls.
     */
    @Nonnull
    static Map<String, String> getPlaybackSettings(@Nonnull final Cursor cursor) {
        // Returns the stored settings map, or an immutable empty map when the column is empty or
        // its JSON cannot be parsed; it is called only for LIVE_CACHE records.
        Preconditions.checkNotNull(cursor, "cursor");
        final String infoJson =  cursor.getString(cursor.getColumnIndex("playback_settings"));
        if (!Strings.isNullOrEmpty(infoJson)) {
            try {
                return OBJECT_MAPPER.readValue(infoJson, PLAYBACK_SETTINGS_TYPE_REF);
            } catch (final IOException e) {
                DLog.warnf("Failed to getPlaybackSettings from CacheDB due to %s", e.getMessage());
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Builds the identity WHERE clause with the values written into the SQL text instead of bound;
     * getRecordForSpec, deleteRecord and putRecordInner all pass null arguments with it. IFNULL
     * makes a NULL is_trailer match 'false' and a NULL audio_track_ids match '[]'. The boolean
     * formats as true or false, matching the stored text. For example, a non-trailer title X
     * starting at 30 s gives "title_id = 'X' and IFNULL(is_trailer, 'false') = 'false' and
     * start_position = 30 and ...".
     */
    @Nullable
    private static String getRecordForSpecQuery(@Nonnull final VideoSpecification specification) {
        // Single quotes are doubled so the values stay inside their SQL string literals
        return String.format(Locale.US, "%s = '%s' and IFNULL(%s, 'false') = '%s' and %s = %s and %s = '%s' and IFNULL(%s, '[]') = '%s'",
                "title_id", String.valueOf(specification.getTitleId()).replace("'", "''"),
                "is_trailer", specification.isTrailer(),
                "start_position", specification.getStartTime().getTotalSeconds(),
                "audio_format", specification.getAudioFormat(),
                "audio_track_ids", String.valueOf(DBUtils.convertListToJSON(specification.getAudioTrackIds())).replace("'", "''"));
    }

    /**
     * Runs one query and builds a record for each returned row in orderBy order, each with an
     * empty source map. When no current user account id is present, nothing is queried and an
     * empty list is returned. A SQLiteException is logged and the records built up to that point
     * are returned.
     */
    @Nonnull
    private List<WritableCacheRecord> getRecordSet(@Nullable final String selection, @Nullable final String[] selectionArgs, @Nullable final String orderBy) {
        DB_LOCK.readLock().lock();

        Cursor cursor = null;
        final List<WritableCacheRecord> recordList = Lists.newLinkedList();
        try {
            SQLiteDatabase db;
            try {
                // Checked on every call, so no records are returned while no account id is
                // present, without touching the database.
                if (mMediaSystemSharedDependencies.getIdentityShim().getCurrentUserAccountId().isPresent()) {
                    db = mDBOpenHelperSupplier.get().getReadableDatabase();
                } else {
                    return recordList;
                }
                cursor = db.query("cached_content_table", null, selection, selectionArgs, null, null, orderBy);
                while (cursor != null && cursor.moveToNext()) {
                    recordList.add(buildRecordFromCursor(cursor, ImmutableMap.<String, String>of()));
                }
            } catch (final SQLiteException sqLiteException) {
                DLog.exceptionf(sqLiteException, "Could not open a writable database.");
                return recordList;
            }
            return recordList;
        } finally {
            // The cursor is closed before the read lock is released, so no cursor outlives the
            // lock that guarded its query.
            if (cursor != null) {
                cursor.close();
            }
            DB_LOCK.readLock().unlock();
        }
    }

    /**
     * A missing returned_title_rendition column logs a warning; a missing, empty or unparseable
     * value all return null.
     */
    @Nullable
    static ReturnedTitleRendition getReturnedTitleRendition(@Nonnull final Cursor cursor) {
        Preconditions.checkNotNull(cursor, "cursor");
        final int index = cursor.getColumnIndex("returned_title_rendition");
        String renditionJson = null;
        if (index != -1) {
            renditionJson = cursor.getString(cursor.getColumnIndex("returned_title_rendition"));
        } else {
            DLog.warnf("CachedDB table don't have column named returned_title_rendition");
        }

        if (!Strings.isNullOrEmpty(renditionJson)) {
            try {
                return OBJECT_MAPPER.readValue(renditionJson, ReturnedTitleRendition.class);
            } catch (final IOException e) {
                DLog.warnf("Failed to getReturnedTitleRendition from CacheDB due to %s", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Writes the metadata as a JSON array only when the list is non-empty. An empty list leaves
     * the column out, which getAudioTrackMetadataList reads back as an empty list anyway.
     */
    static void putAudioTrackMetadataList(@Nonnull final ContentValues contentValues,
            @Nonnull final List<AudioTrackMetadata> audioTrackMetadataList) {
        Preconditions.checkNotNull(contentValues, "contentValues");
        Preconditions.checkNotNull(audioTrackMetadataList, "audioTrackMetadataList");

        if (audioTrackMetadataList.size() > 0) {
            try {
                contentValues.put("audio_track_metadata_json", OBJECT_MAPPER.writeValueAsString(audioTrackMetadataList));
            } catch (final IOException e) {
                DLog.warnf(e.getMessage());
            }
        }
    }

    /**
     * Drops null entries and entries without a URL before serializing; for example, [a, null, b
     * with no URL] is stored as [a]. If nothing survives, urls_json is not written, and a row with
     * no urls_json is read back through the single url column. Collections2.filter returns a live
     * filtered view, which is serialized once here.
     */
    private static void putContentUrlList(@Nonnull final ContentValues contentValues, @Nonnull final List<ContentUrl> contentUrls) {
        Preconditions.checkNotNull(contentUrls, "url parameter cannot be null.");
        final Collection<ContentUrl> filteredContentUrls = Collections2.filter(contentUrls, new Predicate<ContentUrl>() {
            @Override
            public boolean apply(final ContentUrl input) {
                return input != null && input.getUrl() != null;
            }
        });
        if (filteredContentUrls.size() > 0) {
            try {
                contentValues.put("urls_json", OBJECT_MAPPER.writeValueAsString(filteredContentUrls));
            } catch (final IOException e) {
                DLog.warnf(e.getMessage());
            }
        }
    }

    /**
     * A null info leaves cuepoint_playlist_info_json out of the values; a serialization error is
     * logged and also leaves it out.
     */
    static void putCuePointPlaylistInfo(@Nonnull final ContentValues contentValues, @Nullable final CuepointPlaylistInfo cuepointPlaylistInfo) {
        Preconditions.checkNotNull(contentValues, "contentValues");
        if (cuepointPlaylistInfo != null) {
            try {
                contentValues.put("cuepoint_playlist_info_json", OBJECT_MAPPER.writeValueAsString(cuepointPlaylistInfo));
            } catch (final IOException e) {
                DLog.warnf(e.getMessage());
            }
        }
    }

    /**
     * Serializes the whole FailoverManager with Jackson so getFailoverMap can rebuild it with
     * readValue; null is skipped.
     */
    static void putFailoverMap(@Nonnull final ContentValues contentValues, @Nullable final FailoverManager failoverList) {
        Preconditions.checkNotNull(contentValues, "contentValues");
        if (failoverList != null) {
            try {
                contentValues.put("failover_map", OBJECT_MAPPER.writeValueAsString(failoverList));
            } catch (final IOException e) {
                DLog.warnf("Failed to putFailoverMap in CacheDB due to %s", e.getMessage());
            }
        }
    }

    /**
     * Unlike the other JSON writers, this always stores the map, so an empty map is written as
     * "{}" and replaces earlier settings on update.
     */
    static void putPlaybackSettings(@Nonnull final ContentValues contentValues, @Nonnull final Map<String, String> playbackSettings) {
        Preconditions.checkNotNull(contentValues, "contentValues");
        try {
            contentValues.put("playback_settings", OBJECT_MAPPER.writeValueAsString(playbackSettings));
        } catch (final IOException e) {
            DLog.warnf("Failed to putPlaybackSettings in CacheDB due to %s", e.getMessage());
        }
    }

    /**
     * Upserts within the caller's lock and database handle. It first updates the rows that match
     * the specification's identity and inserts only when none matched, so repeated puts of the
     * same specification keep one row. Returns true when the update touched a row or the insert
     * produced a row id. An insert failure is logged and returns false, while exceptions from the
     * update itself reach the caller.
     */
    private boolean putRecordInner(@Nonnull final WritableCacheRecord record, @Nonnull final SQLiteDatabase database) {
        final VideoSpecification specification = record.getSpecification();
        final ContentValues contentValues = buildContentValuesFromRecord(record);
        final int numberAffected = database.update("cached_content_table", contentValues, getRecordForSpecQuery(specification), null);

        if (numberAffected > 0) {
            return true;
        }
        try {
            final long rowId = database.insertOrThrow("cached_content_table", null, contentValues);
            // insertOrThrow reports failure by throwing, so reaching this line means the insert
            // produced an id.
            return rowId >= 0;
        } catch (final SQLiteException sqLiteException) {
            DLog.exceptionf(sqLiteException, "Could not put record to database.");
            return false;
        }
    }

    /**
     * Put the returned title rendition into the content values as JSON.
     */
    static void putReturnedTitleRendition(@Nonnull final ContentValues contentValues,
                                          @Nullable final ReturnedTitleRendition returnedTitleRendition) {
        // A null rendition leaves the column unwritten; a serialization failure is logged and
        // likewise skipped.
        Preconditions.checkNotNull(contentValues, "contentValues");
        if (returnedTitleRendition != null) {
            try {
                contentValues.put("returned_title_rendition", OBJECT_MAPPER.writeValueAsString(returnedTitleRendition));
            } catch (final IOException e) {
                DLog.warnf("Failed to putReturnedTitleRendition in CacheDB due to %s", e.getMessage());
            }
        }
    }

    /**
     * Rebuilds the record's AudioVideoUrls, preferring the urls_json list. That path needs a
     * non-empty parsed list and a non-null encode_version, and it also carries metadata, playback
     * settings, failover, rendition, cue point info and aux cache key. Otherwise it falls back to
     * the single url, session_id and cdn columns, keeping only the encode version and rendition.
     * When that url is null, the record gets no AudioVideoUrls at all.
     */
    static void setContentUrlFromCursor(final WritableCacheRecord record, final Cursor cursor) {
        List<ContentUrl> urlList = null;
        final String urlListString;
        {
            int index = cursor.getColumnIndex("urls_json");
            if ( index != -1 ) {
                urlListString = cursor.getString(cursor.getColumnIndex("urls_json"));
            } else {
                urlListString = null;
            }
        }
        // A parse failure is logged and leaves urlList null, which sends the row down the
        // single-URL fallback below.
        if (!Strings.isNullOrEmpty(urlListString)) {
            try {
                urlList = (List<ContentUrl>) OBJECT_MAPPER.readValue(urlListString, CONTENT_URL_COLLECTION_TYPE);
            } catch (final IOException e) {
                DLog.warnf(e.getMessage());
            }
        }
        List<AudioTrackMetadata> audioTrackMetadataList;
        audioTrackMetadataList = getAudioTrackMetadataList(cursor);

        String encodeVersion;
        String auxCacheKey = null;
        ReturnedTitleRendition renditionFromJson = getReturnedTitleRendition(cursor);
        FailoverManager failoverManager = getFailoverMap(cursor);
        Map<String, String> playbackSettings;
        // Mirrors the write side, which stores playback settings only for LIVE_CACHE records;
        // other records always get an empty map.
        if (record.getSessionType() == ContentSessionType.LIVE_CACHE) {
            playbackSettings = getPlaybackSettings(cursor);
        } else {
            playbackSettings = Collections.emptyMap();
        }

        CuepointPlaylistInfo cuepointPlaylistInfo = getCuepointPlaylistInfo(cursor);
        {
            encodeVersion = cursor.getString(cursor.getColumnIndex("encode_version"));
        }
        {
            if ( cursor.getColumnIndex("aux_cache_key") != -1 ) {
                auxCacheKey = cursor.getString(cursor.getColumnIndex("aux_cache_key"));
            }
        }
        // For example, a row with two parsed URLs and encode_version set takes the list path. The
        // same row with a NULL encode_version falls through to the url column even though
        // urls_json parsed.
        if ((urlList != null) && (urlList.size() > 0) && encodeVersion != null) {
            // Present metadata is copied into the builder; otherwise an explicit empty list is
            // set, so the builder never receives null here.
            if (audioTrackMetadataList.size() > 0) {
                record.setAudioVideoUrls(new AudioVideoUrlsBuilder()
                        .setContentUrls(ImmutableList.copyOf(urlList))
                        .setAudioTrackMetadataList(ImmutableList.copyOf(audioTrackMetadataList))
                        .setEncodeId(encodeVersion)
                        .setPlaybackSettingsOverride(playbackSettings)
                        .setFailoverManager(failoverManager)
                        .setReturnedTitleRendition(renditionFromJson)
                        .setCuepointPlaylistInfo(cuepointPlaylistInfo)
                        .setAuxCacheKey(auxCacheKey)
                        .build());
            } else {
                record.setAudioVideoUrls(new AudioVideoUrlsBuilder()
                        .setContentUrls(ImmutableList.copyOf(urlList))
                        .setAudioTrackMetadataList(ImmutableList.<AudioTrackMetadata>of())
                        .setEncodeId(encodeVersion)
                        .setPlaybackSettingsOverride(playbackSettings)
                        .setFailoverManager(failoverManager)
                        .setReturnedTitleRendition(renditionFromJson)
                        .setCuepointPlaylistInfo(cuepointPlaylistInfo)
                        .setAuxCacheKey(auxCacheKey)
                        .build());
            }
        } else {
            // Fallback for rows whose URL data sits in the single url, session_id and cdn columns.
            // Failover, cue point info and aux cache key are not restored on this path, and
            // playback settings are set empty.
            final ContentUrl url = new ContentUrl(cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("session_id")),
                    cursor.getString(cursor.getColumnIndex("cdn")));
            if (url.getUrl() != null) {
                record.setAudioVideoUrls(new AudioVideoUrlsBuilder()
                        .setContentUrls(ImmutableList.of(url))
                        .setAudioTrackMetadataList(ImmutableList.<AudioTrackMetadata>of())
                        .setEncodeId(encodeVersion)
                        .setPlaybackSettingsOverride(Collections.<String, String>emptyMap())
                        .setReturnedTitleRendition(renditionFromJson)
                        .build());
            }
        }
    }

    @Override
    public boolean deleteRecord(@Nonnull final WritableCacheRecord record) {
        // Deletes by the same identity clause used for upserts, under the write lock. Returns true
        // only when at least one row was removed, and false when none matched or the database
        // could not be opened or written.
        final VideoSpecification specification = record.getSpecification();
        DB_LOCK.writeLock().lock();

        try {
            SQLiteDatabase db;
            try {
                db = mDBOpenHelperSupplier.get().getWritableDatabase();

                int numDeletedRows = db.delete("cached_content_table",
                        getRecordForSpecQuery(specification),
                        null);
                return numDeletedRows > 0;
            } catch (final SQLiteException sqLiteException) {
                DLog.exceptionf(sqLiteException, "Could not open a writable database.");
                return false;
            }
        } finally {
            DB_LOCK.writeLock().unlock();
        }
    }

    @Nonnull
    @Override
    public List<WritableCacheRecord> getAllRecords() {
        // Returns every row, with no filter or ordering, subject to getRecordSet's account check.
        return getRecordSet(null, null, null);
    }

    @Nonnull
    @Override
    public List<WritableCacheRecord> getAllRecordsOfTypeDownloadedBefore(@Nonnull final Date date, @Nonnull final ContentSessionType sessionType) {
        // The cutoff is the date in whole epoch seconds, matching how download_time_seconds is
        // stored. A row with a NULL download time never satisfies the less-than test and is
        // excluded.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final String columnEqualsString;
        // LIVE_CACHE selects rows whose content_type is LiveStreaming or External, CONTENT_CACHE
        // selects every other type, and any other session type throws IllegalStateException. A
        // NULL content_type satisfies neither IN nor NOT IN, so such rows come back for neither
        // session type.
        switch (sessionType) {
            case LIVE_CACHE:
                columnEqualsString = String.format(Locale.US, "%s < ? AND %s IN (?, ?)", "download_time_seconds", "content_type");
                break;
            case CONTENT_CACHE:
                columnEqualsString = String.format(Locale.US, "%s < ? AND %s NOT IN (?, ?)", "download_time_seconds", "content_type");
                break;
            default:
                throw new IllegalStateException(String.format(Locale.US, "Unexpected content session type: %s", sessionType));
        }
        return getRecordSet(
                columnEqualsString,
                new String[]{Long.toString(TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis())), ContentType.LiveStreaming.name(), ContentType.External.name()},
                null);
    }

    @Override
    public int getNumRecordsByState(@Nonnull final Downloadable.DownloadableState state) {
        // Counts rows whose status equals the state's enum name, as written by
        // buildContentValuesFromRecord; returns 0 when the database cannot be read.
        return getNumRecords(String.format(Locale.US, "%s = ?", "status"), new String[]{state.name()});
    }

    @Nullable
    @Override
    public WritableCacheRecord getRecordByState(@Nonnull final Downloadable.DownloadableState state, @Nonnull final PriorityOrder priorityOrder) {
        // MAX picks the highest priority through ORDER_BY_DESC, and any other order uses
        // ORDER_BY_ASC. Every matching row is still read and built, and only the first is
        // returned, or null when none match.
        final String orderBy = (priorityOrder == PriorityOrder.MAX) ? ORDER_BY_DESC : ORDER_BY_ASC;
        final List<WritableCacheRecord> recordList = getRecordSet(String.format(Locale.US, "%s = ?", "status"), new String[]{state.name()}, orderBy);
        return recordList.isEmpty() ? null : recordList.get(0);
    }

    @Nullable
    @Override
    public WritableCacheRecord getRecordForSpec(@Nonnull final VideoSpecification specification) {
        // The identity clause should match at most one row because puts upsert on it. If two rows
        // match, checkState throws IllegalStateException instead of picking one.
        final List<WritableCacheRecord> recordList = getRecordSet(getRecordForSpecQuery(specification), null, null);
        Preconditions.checkState(recordList.size() <= 1, "Shouldn't be able to violate primary key constraint on VideoSpecification!");
        return recordList.isEmpty() ? null : recordList.get(0);
    }

    @Nonnull
    @Override
    public List<WritableCacheRecord> getRecordsIgnoringStartTime(@Nonnull final VideoSpecification videoSpecification) {
        // Same identity match as getRecordForSpecQuery minus start_position, using bound arguments
        // so no quoting is needed. Returns the cached rows at every start position for the same
        // title, trailer flag, audio format and track ids.
        return getRecordSet(
                String.format(Locale.US, "%s = ? and IFNULL(%s, 'false') = ?  and %s = ? and IFNULL(%s, '[]') = ?",
                        "title_id",
                        "is_trailer",
                        "audio_format",
                        "audio_track_ids"),
                new String[]{
                        videoSpecification.getTitleId(),
                        Boolean.toString(videoSpecification.isTrailer()),
                        videoSpecification.getAudioFormat().name(),
                        DBUtils.convertListToJSON(videoSpecification.getAudioTrackIds())},
                null);
    }

    @Override
    public long getTotalCacheFilesizeKb() {
        DB_LOCK.readLock().lock();

        try {
            SQLiteDatabase db;
            try {
                db = mDBOpenHelperSupplier.get().getReadableDatabase();
                // Sums filesize_kb over all rows in any state; a SQLiteException is logged and
                // yields 0.
                String query = String.format(Locale.US, "SELECT sum(%s) from %s", "filesize_kb", "cached_content_table");
                return DatabaseUtils.longForQuery(db, query, null);
            } catch (final SQLiteException sqLiteException) {
                DLog.exceptionf(sqLiteException, "Could not open a readable database.");
                return 0;
            }
        } finally {
            DB_LOCK.readLock().unlock();
        }
    }

    @Override
    public int getTotalRecords() {
        // Counts all rows without filtering and, unlike getAllRecords, does not check for a
        // current user account.
        return getNumRecords(null, null);
    }

    @Override
    public boolean putRecord(@Nonnull final WritableCacheRecord record) {
        DB_LOCK.writeLock().lock();

        try {
            SQLiteDatabase db;
            try {
                db = mDBOpenHelperSupplier.get().getWritableDatabase();
                // Both opening the database and the upsert run under the write lock; a
                // SQLiteException from either is logged and returns false.
                return putRecordInner(record, db);
            } catch (final SQLiteException sqLiteException) {
                DLog.exceptionf(sqLiteException, "Could not open a writable database.");
                return false;
            }
        } finally {
            DB_LOCK.writeLock().unlock();
        }
    }

    @Override
    public boolean putRecordBatch(@Nonnull final List<WritableCacheRecord> recordList) {
        // Every record is written inside one transaction under one write lock, so the batch
        // commits all or nothing.
        boolean success = true;
        DB_LOCK.writeLock().lock();

        try {
            SQLiteDatabase db = mDBOpenHelperSupplier.get().getWritableDatabase();
            db.beginTransaction();
            try {
                for (final WritableCacheRecord record : recordList) {
                    // Stops at the first record that fails; the remaining records are not
                    // attempted.
                    if (success) {
                        success = putRecordInner(record, db);
                    } else {
                        break;
                    }
                }
                // Only marking the transaction successful commits it. When any put failed,
                // endTransaction rolls back every write from this batch, including those that
                // succeeded.
                if (success) {
                    db.setTransactionSuccessful();
                }
            } finally {
                // Always ends the transaction, even when a put throws, so no transaction is left
                // open when the lock is released.
                db.endTransaction();
            }
        } catch (final SQLiteException sqLiteException) {
            // A SQLiteException while opening the database or during a put makes the batch report
            // false. An empty list returns true after committing an empty transaction.
            success = false;
            DLog.exceptionf(sqLiteException, "Could not open a writable database.");
        } finally {
            DB_LOCK.writeLock().unlock();
        }
        return success;
    }

}
