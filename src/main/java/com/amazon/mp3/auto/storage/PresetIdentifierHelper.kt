/*
 * Stores two JSON lists of PresetIdentifier in the private "PresetsPrefs" shared preferences:
 * presets the user added and presets the user deleted. A flag in the same file records that a
 * one-time migration has run. add and delete each read a list, change it and write the whole list
 * back, so the stored JSON is the only shared state. initialize copies existing user presets and
 * deleted presets from CarModePresetsUtility into these lists, and it converts user playlists to
 * their luid first. The asPresetIdentifier overloads turn content objects into identifiers. The
 * other helpers read, format, clear or build these lists from a cursor.
 */
package com.amazon.mp3.auto.storage

import android.content.Context
import android.database.Cursor
import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.search.model.Station
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.Log
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the identifiers of added and deleted presets in shared preferences.
 * */
object PresetIdentifierHelper {

    private val TAG = PresetIdentifierHelper::class.java.simpleName

    @JvmStatic
    fun add(context: Context, identifier: PresetIdentifier) {
        // A missing key or unparsable JSON gives null here, so the list starts empty and
        // overwrites whatever was stored. Duplicates are skipped through PresetIdentifier
        // equality, and the list is written only when it changes.
        val identifiers = readPreferences(context, "added_presets_identifiers_key")?.toMutableList() ?: mutableListOf()
        if (!identifiers.contains(identifier)) {
            identifiers.add(identifier)
            writePreferences(context, "added_presets_identifiers_key", identifiers)
        }
    }

    /**
     * Only the added list is searched. A missing or unreadable list gives false.
     */
    @JvmStatic
    fun check(context: Context, id: String) = getPresetIdentifiers(context)?.any { it.identifier == id } ?: false

    @JvmStatic
    fun delete(context: Context, identifier: PresetIdentifier, initializing: Boolean = false) {
        val addedIdentifiers = readPreferences(context, "added_presets_identifiers_key")?.toMutableList()
        // Outside initialization, deleting an identifier that sits in the added list only removes
        // it, so an add followed by a delete leaves no trace. Example: added=[X], delete X gives
        // added=[] and deleted stays unchanged. With initializing=true the identifier is always
        // recorded as deleted, even if it is also in the added list.
        if (initializing || addedIdentifiers == null || !addedIdentifiers.contains(identifier)) {
            val deletedIdentifiers = readPreferences(context, "deleted_presets_identifiers_key")?.toMutableList() ?: mutableListOf()
            if (!deletedIdentifiers.contains(identifier)) {
                deletedIdentifiers.add(identifier)
                writePreferences(context, "deleted_presets_identifiers_key", deletedIdentifiers)
            }
        } else {
            addedIdentifiers.remove(identifier)
            writePreferences(context, "added_presets_identifiers_key", addedIdentifiers)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun initialize(context: Context, dispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // The work runs on a new scope that is not kept, so this call returns at once. Lists read
        // right after it may not yet hold the migrated presets.
        CoroutineScope(dispatcher).launch {
            val preferences = context.getSharedPreferences("PresetsPrefs", Context.MODE_PRIVATE)
            // The flag is set only after both loops finish. If the migration stops partway, the
            // next call repeats it, and the contains checks in add and delete keep entries from
            // being doubled.
            if (preferences.getBoolean("presets_identifiers_migration_key", false)) {
                Log.debug(TAG, "Presets identifiers have already been initialized")
            } else {
                CarModePresetsUtility.getUserPresets(context)?.forEach {
                    val presetIdentifier = asPresetIdentifier(it)
                    presetIdentifier?.let { id ->
                        if (id.entityType == PresetEntityType.UserPlaylist) {
                            // User playlist metadata carries a playlistId, but the Playlist
                            // overload of asPresetIdentifier yields a luid. Stored user playlist
                            // entries are converted to the luid form so both sources match.
                            val luid = MediaProvider.UdoPlaylists.getLuid(context, id.identifier)
                            if (luid == null)
                                Log.error(TAG, "Cannot get luid for ${id.identifier}")
                            else
                                add(context, PresetIdentifier(luid, id.entityType))
                        } else {
                            add(context, id)
                        }
                    }
                }
                CarModePresetsUtility.getUserDeletedPresets(context)?.forEach {
                    val presetIdentifier = asPresetIdentifier(it)
                    presetIdentifier?.let { id ->
                        if (id.entityType == PresetEntityType.UserPlaylist) {
                            val luid = MediaProvider.UdoPlaylists.getLuid(context, id.identifier)
                            if (luid == null)
                                Log.error(TAG, "Cannot get luid for ${id.identifier}")
                            else
                                delete(context, PresetIdentifier(luid, id.entityType), true)
                        } else {
                            delete(context, id, true)
                        }
                    }
                }
                // apply writes in the background, and the flag is visible in memory at once.
                preferences.edit().putBoolean("presets_identifiers_migration_key", true).apply()
                Log.debug(TAG, "Migration of user Presets done")
            }
        }
    }

    fun getPresetIdentifiers(context: Context) = readPreferences(context, "added_presets_identifiers_key")

    fun getDeletedPresetIdentifiers(context: Context) = readPreferences(context, "deleted_presets_identifiers_key")

    private fun readPreferences(context: Context, key: String) = context.getSharedPreferences("PresetsPrefs", Context.MODE_PRIVATE)
        .getString(key, null)?.let {
            return@let it.toList()
        }

    private fun String.toList(): List<PresetIdentifier>? {
        return try {
            // The anonymous TypeToken keeps the generic element type at runtime, so Gson builds
            // PresetIdentifier items instead of maps. A parse error is caught and turned into
            // null.
            Gson().fromJson(this, object : TypeToken<List<PresetIdentifier>>() {}.type)
        } catch (e: Exception) {
            Log.error(TAG, "Fail to de-serialize Presets identifiers")
            null
        }
    }

    private fun List<PresetIdentifier>.toJsonString(): String? {
        return try {
            Gson().toJson(this)
        } catch (e: Exception) {
            Log.error(TAG, "Fail to serialize Presets identifiers")
            null
        }
    }

    private fun writePreferences(context: Context, key: String, identifiers: List<PresetIdentifier>) {
        val preferences = context.getSharedPreferences("PresetsPrefs", Context.MODE_PRIVATE)
        // If serialization fails, nothing is written and the old stored value stays.
        identifiers.toJsonString()?.let {
            preferences.edit().putString(key, it).apply()
        }
    }

    /**
     * Returns null for types not listed or when the asin or podcast id is missing. The user
     * playlist and station branches read fields without a null check.
     */
    fun asPresetIdentifier(contentMetadata: ContentMetadata) = when (contentMetadata) {
        is TrackMetadata -> contentMetadata.asin?.run { PresetIdentifier(this, PresetEntityType.Track) }
        is AlbumMetadata -> contentMetadata.asin?.run { PresetIdentifier(this, PresetEntityType.Album) }
        is ArtistMetadata -> contentMetadata.asin?.run { PresetIdentifier(this, PresetEntityType.Artist) }
        is PlaylistMetadata -> contentMetadata.asin?.run { PresetIdentifier(this, PresetEntityType.Playlist) }
        is UserPlaylistMetadata -> contentMetadata.playlistId.run { PresetIdentifier(this, PresetEntityType.UserPlaylist) }
        is StationMetadata -> contentMetadata.key.run { PresetIdentifier(this, PresetEntityType.Station) }
        is PodcastMetadata -> contentMetadata.podcastShowCatalogId?.run { PresetIdentifier(this, PresetEntityType.PodcastShow) }
        else -> null
    }

    /**
     * The first matching branch wins, so CatalogPlaylist is tested before Playlist.
     */
    fun asPresetIdentifier(catalogContent: CatalogContent) = when (catalogContent) {
        is Album -> catalogContent.asin?.run { PresetIdentifier(this, PresetEntityType.Album) }
        is CatalogPlaylist -> catalogContent.asin?.run { PresetIdentifier(this, PresetEntityType.Playlist) }
        is Playlist -> catalogContent.luid?.run { PresetIdentifier(this, PresetEntityType.UserPlaylist) }
        is PrimeAlbum -> catalogContent.asin?.run { PresetIdentifier(this, PresetEntityType.Album) }
        is PrimePlaylist -> catalogContent.asin?.run { PresetIdentifier(this, PresetEntityType.Playlist) }
        is Station -> catalogContent.key?.run { PresetIdentifier(this, PresetEntityType.Station) }
        else -> null
    }

    fun asPresetIdentifier(simpleHorizontalTileModel: SimpleHorizontalTileModel) = asPresetIdentifier(simpleHorizontalTileModel.metadata)

    /**
     * Example: [Album "A1", Station "S9"] gives "Album:A1,Station:S9" because entityType is
     * written through its string form. Both a null list and an empty list give null.
     */
    fun assemble(identifiers: List<PresetIdentifier>?): String? {
        return identifiers?.takeIf { it.isNotEmpty() }?.joinToString(separator = ",") {
            "${it.entityType}:${it.identifier}"
        }
    }

    fun clear(context: Context) {
        // commit writes synchronously, unlike apply used elsewhere. Removing the migration flag
        // means the next initialize migrates again.
        context.getSharedPreferences("PresetsPrefs", Context.MODE_PRIVATE).edit()
            .remove("added_presets_identifiers_key")
            .remove("deleted_presets_identifiers_key")
            .remove("presets_identifiers_migration_key")
            .commit()
    }

    fun convertCursorToPresetIdentifiers(
        cursor: Cursor?,
        limit: Int?,
        idColumn: String,
        type: PresetEntityType
    ): List<PresetIdentifier> = if (cursor == null) {
        // A null cursor gives an empty list, and nothing needs closing.
        listOf()
    } else {
        val identifiers = mutableListOf<PresetIdentifier>()
        try {
            while (cursor.moveToNext()) {
                // The limit is checked before a row is read, so at most limit identifiers are
                // returned. A limit of 0 gives an empty list, and null means no limit.
                if (limit != null && identifiers.size >= limit) {
                    break
                }
                // A missing column gives -1, so every row is skipped and the list stays empty.
                // Rows whose value is null are not added and do not count toward the limit.
                val idIndex = cursor.getColumnIndex(idColumn)
                if (idIndex >= 0) {
                    cursor.getString(idIndex)?.let {
                        identifiers.add(PresetIdentifier(it, type))
                    }
                }
            }
            identifiers
        } finally {
            // The cursor is closed on every path, including exceptions, so the caller must not use
            // it after this call.
            DbUtil.closeCursor(cursor)
        }
    }
}
