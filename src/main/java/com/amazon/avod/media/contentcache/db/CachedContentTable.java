package com.amazon.avod.media.contentcache.db;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.amazon.avod.db.UniquenessConstraint;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

/**
 * The table for tracking content that is downloaded to local storage.
 * <p>
 * Uniqueness of records is maintained on the title_id, is_trailer, start_position and
 * audio_track_ids combination; conflicting inserts replace the existing record.
 * </p>
 */
class CachedContentTable implements DBTable {
    /** Primary key id */
    final static String ID = "_id";

    /** The columns in this table */
    private final static ImmutableMap<String, String> COLUMNS;

    /** The constraints on this table */
    private final static ImmutableList<DBConstraint> CONSTRAINTS;

    /** The indices for this table */
    private final static ImmutableMap<String, String> INDICES;

    /** The name of the table. */
    final static String TABLE_NAME = "cached_content_table";

    /**
     * ID of the title.
     */
    final static String TITLE_ID = "title_id";

    /**
     * Audio format of the segment to download.
     */
    final static String AUDIO_FORMAT = "audio_format";

    /**
     * Media quality of the segment to download.
     */
    final static String MEDIA_QUALITY = "media_quality";

    /**
     * Start position of the segment to download.
     */
    final static String START_POSITION = "start_position";

    /**
     * End position of the segment to download.
     */
    final static String END_POSITION = "end_position";

    /**
     * Content URL.
     */
    final static String CONTENT_URL = "url";

    /**
     * Encode version of the asset.
     */
    final static String ENCODE_VERSION = "encode_version";

    /**
     * Session id.
     */
    final static String SESSION_ID = "session_id";

    /**
     * CDN id.
     */
    final static String CDN_ID = "cdn";

    /**
     * The state of the media asset.
     */
    final static String STATE = "status";

    /**
     * Trailer asset flag.
     */
    final static String IS_TRAILER = "is_trailer";

    /**
     * Render target duration.
     */
    final static String TARGET_DURATION = "target_duration";

    /**
     * Retry attempts.
     */
    final static String RETRY_ATTEMPTS = "retry_attempts";

    /**
     * Priority.
     */
    final static String PRIORITY = "priority";

    /**
     * Download source
     */
    final static String SOURCE = "source";

    /**
     * Store the size of the file in Kilobytes.
     */
    final static String FILESIZE_KB = "filesize_kb";

    /**
     * Initial download source
     */
    final static String INITIAL_SOURCE = "initial_source";

    /**
     * Licensable
     */
    final static String IS_LICENSABLE = "is_licensable";

    /**
     * Download complete time
     */
    final static String DOWNLOAD_TIME_SECONDS = "download_time_seconds";

    /**
     * Download Request ID
     */
    final static String DOWNLOAD_REQUEST_ID = "correlation_id";

    /**
     * Audio Track ids
     */
    final static String AUDIO_TRACK_IDS = "audio_track_ids";

    /**
     * Store JSON list of all download sources
     */
    final static String ALL_SOURCES = "all_sources";

    /**
     * Store JSON list of all content urls
     */
    final static String URLS_JSON = "urls_json";

    /**
     * Is Content Deferrable
     */
    final static String IS_DEFERRABLE = "is_deferrable";

    /**
     * Offline Key Id
     */
    final static String OFFLINE_KEYID = "offline_keyid";

    /**
     * Audio Track Metadata
     */
    final static String AUDIO_TRACK_METADATA_JSON = "audio_track_metadata_json";

    /**
     * Returned title rendition.
     */
    final static String RETURNED_TITLE_RENDITION = "returned_title_rendition";

    /**
     * Content type.
     */
    final static String CONTENT_TYPE = "content_type";

    /**
     * Failover map in JSON.
     */
    final static String FAILOVER_MAP = "failover_map";


    /**
     * Playback token.
     */
    final static String PLAYBACK_TOKEN = "playback_token";

    /**
     * Cuepoint playlist information
     */
    final static String CUEPOINT_PLAYLIST_INFO_JSON = "cuepoint_playlist_info_json";

    /**
     * Playback settings.
     */
    final static String PLAYBACK_SETTINGS = "playback_settings";

    /**
     * Auxiliary cache key.
     */
    final static String AUX_CACHE_KEY = "aux_cache_key";

    /**
     * Playback envelope
     */
    final static String PLAYBACK_ENVELOPE = "playback_envelope";
    
    /**
     * ePrivacy Framework Content (GVL) Consent String
     */
    final static String EPRIVACY_COOKIE_CONSENT_GVL = "eprivacy_cookie_consent_gvl";

    /**
     * ePrivacy Framework Ad (AVL) Consent String
     */
    final static String EPRIVACY_COOKIE_CONSENT_AVL = "eprivacy_cookie_consent_avl";

    static {
        // This is the full schema for a fresh install. It has to equal the sum of every upgrade
        // action, with matching names and types. The listing order is the column order, because
        // ImmutableMap keeps insertion order. Any column added here also needs a new upgrade
        // action registered in CachedContentDatabaseUpgradeManager.
        final ImmutableMap<String, String> columns = ImmutableMap.<String, String>builder()
                .put(ID, "INTEGER primary key autoincrement")
                .put(TITLE_ID, "TEXT")
                .put(AUDIO_FORMAT, "TEXT")
                .put(MEDIA_QUALITY, "TEXT")
                .put(START_POSITION, "INTEGER")
                .put(END_POSITION, "INTEGER")
                .put(CONTENT_URL, "TEXT")
                .put(ENCODE_VERSION, "TEXT")
                .put(SESSION_ID, "TEXT")
                .put(CDN_ID, "TEXT")
                .put(PRIORITY, "INTEGER")
                .put(SOURCE, "TEXT")
                .put(STATE, "TEXT")
                .put(IS_TRAILER, "TEXT")
                .put(TARGET_DURATION, "INTEGER")
                .put(RETRY_ATTEMPTS, "INTEGER")
                .put(FILESIZE_KB, "INTEGER")
                .put(INITIAL_SOURCE, "TEXT")
                .put(IS_LICENSABLE, "TEXT")
                .put(DOWNLOAD_TIME_SECONDS, "INTEGER")
                .put(AUDIO_TRACK_IDS, "STRING")
                .put(ALL_SOURCES, "STRING")
                .put(URLS_JSON, "TEXT")
                .put(IS_DEFERRABLE, "TEXT")
                .put(OFFLINE_KEYID, "TEXT")
                .put(AUDIO_TRACK_METADATA_JSON, "TEXT")
                .put(RETURNED_TITLE_RENDITION, "TEXT")
                .put(CONTENT_TYPE, "TEXT")
                .put(FAILOVER_MAP, "TEXT")
                .put(PLAYBACK_TOKEN, "TEXT")
                .put(CUEPOINT_PLAYLIST_INFO_JSON, "TEXT")
                .put(PLAYBACK_SETTINGS, "TEXT")
                .put(AUX_CACHE_KEY, "TEXT")
                .put(DOWNLOAD_REQUEST_ID, "TEXT")
                .put(PLAYBACK_ENVELOPE, "TEXT")
                .put(EPRIVACY_COOKIE_CONSENT_GVL, "TEXT")
                .put(EPRIVACY_COOKIE_CONSENT_AVL, "TEXT")
                .build();

        COLUMNS = columns;

        // Rows are unique on title, trailer flag, start position and audio track ids, and an
        // insert that conflicts replaces the old row. Because SQLite treats NULLs in a UNIQUE key
        // as distinct, the "[]" default for audio_track_ids keeps older rows inside the
        // constraint.
        final UniquenessConstraint secondaryKeyConstraint = new UniquenessConstraint(
                ImmutableList.of(TITLE_ID, IS_TRAILER, START_POSITION, AUDIO_TRACK_IDS),
                "REPLACE");
        // This is the only constraint on the table. Adding another one here affects only fresh
        // installs unless an upgrade action also applies it.
        CONSTRAINTS = ImmutableList.<DBConstraint>of(secondaryKeyConstraint);

        // Each key is an index name and each value is its column list in parentheses, for example
        // "(title_id, start_position)". Locale.US keeps the formatting the same whatever the
        // device locale is.
        final ImmutableMap<String, String> indices =
                ImmutableMap.<String, String>builder()
                        .put("index_title_id_start_position", String.format(Locale.US, "(%s, %s)", TITLE_ID, START_POSITION))
                        .put("index_priority", String.format(Locale.US, "(%s)", PRIORITY))
                        .put("status_priority", String.format(Locale.US, "(%s)", STATE))
                        .build();
        INDICES = indices;
    }

    @Override
    public ImmutableMap<String, String> getColumns() {
        return COLUMNS;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public ImmutableList<DBConstraint> getConstraints() {
        return CONSTRAINTS;
    }

    @Override
    public ImmutableMap<String, String> getIndexes() {
        return INDICES;
    }

    /**
     * Returning null means this table declares no cleanup filter.
     */
    @Override
    public String getCleanUpWhereClause() {
        return null;
    }
}
