/*
 * Gathers car mode preset helpers that hold no state of their own and work on default shared
 * preferences, PresetIdentifierHelper and podcast playback. Adding and removing go through
 * PresetIdentifierHelper, send a tap metric and show a toast, and an add is refused with a dialog
 * when isPresetsFull finds no free slot. Free slots come from a stored default preset count plus
 * the counts of added and deleted identifiers. Stored preset tile lists are JSON strings that are
 * read back through a Gson built for polymorphic ContentMetadata. Podcast helpers attach metadata
 * callbacks to the current Media and push duration and artwork into car mode player views.
 */
package com.amazon.mp3.auto.carmode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.preference.PreferenceManager
import android.widget.Toast
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.mp3.auto.carmode.view.CarModeMiniPlayerView
import com.amazon.mp3.auto.carmode.view.CarModeNowPlayingView
import com.amazon.mp3.auto.storage.PresetIdentifierHelper
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playback.PlayerViewModel
import com.amazon.mp3.playback.view.PlayerView
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.search.model.Station
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.podcast.Podcast
import com.amazon.podcast.external.car.PodcastMediaMetadata
import com.amazon.podcast.media.playback.Media
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Android Auto Presets Utility File, for checking whether the item is a preset/added to presets list
 * and all other utility functions to support CarMode Presets related functionality
 */
object CarModePresetsUtility {

    /**
     * Log tag used by the deserialization and preset list readers below.
     */
    private val TAG: String = CarModePresetsUtility::class.java.simpleName

    /*
     * Add the given item to the presets through the PresetIdentifierHelper,
     * or show an alert when the presets are already full
     *
     * @param context Context
     * @param item catalog item to add
     * @param pageType page the action was started from, used for metrics
     */
    @JvmStatic
    fun addToPresets(context: Context, item: CatalogContent, pageType: PageType?) {
        // A full preset list only shows the dialog: nothing is added, and no metric or toast is
        // sent.
        if (isPresetsFull(context)) {
            BauhausDialogBuilder(context)
                .setTitle(context.resources.getString(R.string.alert_title_presets_full))
                    .setNeutralButton(R.string.dmusic_button_ok, null)
                    .setMessage(context.resources.getString(R.string.alert_presets_full)).create().show()
        } else {
            // Items that give no preset identifier are skipped without any feedback.
            val id = PresetIdentifierHelper.asPresetIdentifier(item)
            if (id != null) {
                // The metric is sent before the add, with the entity type taken from
                // getEntityType.
                sendMetrics(ActionType.CAR_MODE_OVERFLOW_ADD_TO_PRESETS, pageType, getEntityType(item))
                PresetIdentifierHelper.add(context, id)
                BauhausToastUtils.showTextToast(context, R.string.dmusic_added_to_presets, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Deserialization helper method for contentMetadata
     * @param gson gson object for deserializing content metadata
     * @param jsonString Json string containing the content metadata to be deserialized
     * @param modelType The object type required in order to deserialize the metadata
     * @return the deserialized models, or null if deserialization failed
     */
    private fun deserializeModels(gson: Gson, jsonString: String, modelType: Type): ArrayList<SimpleHorizontalTileModel>? {
        // Any exception, including malformed JSON or an unknown subtype label, is logged and turns
        // into null, so callers can tell a parse failure (null) from a missing key (empty list).
        try {
            return gson.fromJson<ArrayList<SimpleHorizontalTileModel>>(jsonString, modelType)
        } catch (e: Exception) {
            Log.error(TAG, "Unable to deserialize models", e)
        }
        return null
    }

    /**
     * Fields whose type is one of these three classes are left out of both writing and reading, so
     * models read back never have them filled from JSON.
     */
    private val strategy: ExclusionStrategy = object : ExclusionStrategy {
        override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
            return false
        }

        override fun shouldSkipClass(aClass: Class<*>?): Boolean {
            return aClass == EntityItemIdentifier::class.java ||
                    aClass == PlaymodeEligibility::class.java ||
                    aClass == ContentEligibility::class.java
        }
    }

    private fun getContentMetadataGson(): Gson? {
        // The JSON field contentMetadataType picks the concrete class, and each subtype is
        // labelled with its simple class name; only these six subtypes can be read back.
        val runtimeTypeAdapterFactory = RuntimeTypeAdapterFactory.of(ContentMetadata::class.java, "contentMetadataType")
                .registerSubtype(PlaylistMetadata::class.java)
                .registerSubtype(AlbumMetadata::class.java)
                .registerSubtype(StationMetadata::class.java)
                .registerSubtype(UserPlaylistMetadata::class.java)
                .registerSubtype(TrackMetadata::class.java)
                .registerSubtype(ArtistMetadata::class.java)
        // A new Gson is built on each call, with the subtype factory, a Uri adapter and the
        // exclusion strategy above.
        return GsonBuilder().registerTypeAdapterFactory(runtimeTypeAdapterFactory)
                .registerTypeAdapter(Uri::class.java, UriGsonSerializerDeserializer())
                .setExclusionStrategies(strategy)
                .create()
    }


    /**
     * If a content item is eligible for playback within the current call flow.
     * The criteria for eligibility is a bit more complex if supports_eligibility is active
     *
     * @return true if the item is eligible for playback, false otherwise.
     */
    @JvmStatic
    fun isContentEligible(content: CatalogContent): Boolean {
        // The play mode check applies only when both feature flags are on and the content exposes
        // eligibilities; in every other case eligibility means there is no unavailable reason for
        // streaming.
        if (Feature.sonic_rush.isEnabled() && Feature.supports_eligibility.isEnabled() &&
            content is EntityEligibilitiesProvider) {
            // Only AUGMENTED and ON_DEMAND count as playable, and any other play mode returns
            // false.
            return when (EligibilityUtil().getPlayMode(content)) {
                PlayModeEnum.AUGMENTED, PlayModeEnum.ON_DEMAND -> true
                else -> false
            }
        } else {
            return ContentAccessUtil.getCatalogContentUnavailableReason(content,
                ContentAccessUtil.ContentAccessOperation.STREAM) == null
        }
    }

    /**
     * Returns whether or not the specified catalog item is a preset, or has no preset identifier
     *
     * @param context Context
     * @param item A catalog item
     * @return true if the item is already a preset or cannot be turned into a preset identifier, in which case it can't be added to presets
     */
    @JvmStatic
    fun isPreset(context: Context, item: CatalogContent): Boolean {
        // An item with no preset identifier reports true, so callers treat it as not addable.
        val presetIdentifier = PresetIdentifierHelper.asPresetIdentifier(item) ?: return true
        return PresetIdentifierHelper.check(context, presetIdentifier.identifier)
    }

    /**
     * Free slots are 18 minus the default count minus added identifiers plus deleted identifiers;
     * for example, 18 − 15 − 2 + 1 = 2 free, so not full, while any result of zero or below counts
     * as full.
     */
    @JvmStatic
    fun isPresetsFull(context: Context): Boolean {
        // 18 preset slots in total
        var freePresetSlots = 18 - getDefaultPresetCount(context)
        val addedPresets = PresetIdentifierHelper.getPresetIdentifiers(context)
        if (addedPresets != null) {
            freePresetSlots -= addedPresets.size
        }
        val deletedPresets = PresetIdentifierHelper.getDeletedPresetIdentifiers(context)
        if (deletedPresets != null) {
            freePresetSlots += deletedPresets.size
        }
        return freePresetSlots <= 0
    }

    /*
     * Delete the given item from the presets through the PresetIdentifierHelper
     *
     * @param context Context
     * @param item catalog item to remove
     * @param pageType page the action was started from, used for metrics
     */
    @JvmStatic
    fun removeFromPresets(context: Context, item: CatalogContent, pageType: PageType?) {
        // This uses the same null-identifier rule as addToPresets, and removing never checks
        // fullness.
        val id = PresetIdentifierHelper.asPresetIdentifier(item)
        if (id != null) {
            sendMetrics(ActionType.CAR_MODE_OVERFLOW_REMOVE_FROM_PRESETS, pageType, getEntityType(item))
            PresetIdentifierHelper.delete(context, id)
            BauhausToastUtils.showTextToast(context, R.string.dmusic_removed_from_presets, Toast.LENGTH_SHORT)
        }
    }


    /**
     * The callback is attached only to the Media that is current at call time; null media or a
     * null callback is ignored. Pair it with removePodcastMediaMetadataCallback.
     */
    fun addPodcastMediaMetadataCallback(podcastMediaMetadataCallback: Media.PodcastMediaMetadataCallback?) {
        val podcastMedia: Media? = Podcast.getPlayback().getMedia()
        if (podcastMedia != null && podcastMediaMetadataCallback != null) {
            podcastMedia.addPodcastMediaMetadataCallback(podcastMediaMetadataCallback)
        }
    }

    /**
     * Converts a content type ordinal to the subtitle shown on the tile view
     */
    fun convertContentTypeToSubtitle(contentType: Int, contentMetadata: ContentMetadata, context: Context?): String? {
        // Ordinals 0–4 map to album, playlist, track, station and artist, and 11 or 12 map to the
        // podcast show subtitle. For 1, PlaylistMetadata gets the playlist label,
        // UserPlaylistMetadata gets the library subtitle, and other metadata gets null. A null
        // context yields null in every case.
        return when (contentType) {
            0 -> context?.getString(R.string.dmusic_library_item_name_album)
            1 -> {
                if (contentMetadata is PlaylistMetadata) {
                    context?.getString(R.string.dmusic_library_item_name_playlist)
                } else if (contentMetadata is UserPlaylistMetadata) {
                    context?.getString(R.string.car_mode_playlist_from_your_library_subtitle)
                } else {
                    null
                }
            }
            2 -> context?.getString(R.string.dmusic_library_item_name_track)
            3 -> context?.getString(R.string.dmusic_library_item_name_station)
            4 -> context?.getString(R.string.dmusic_library_item_name_artist)
            11, 12 -> context?.getString(R.string.dmusic_prime_search_top_hit_podcast_show_subtitle)
            else -> null
        }
    }

    /**
     * Convert Media playback metadata playbackstate to PlayerViewModel representation
     */
    fun convertPlaybackState(playbackState: Int): PlayerViewModel.PlayerState {
        // 3 = playing, 2 = paused, 6 = buffering
        return when (playbackState) {
            // Any other value, for example 0, falls to the else branch and is reported as PLAYING.
            3 -> PlayerViewModel.PlayerState.PLAYING
            2 -> PlayerViewModel.PlayerState.PAUSED
            6 -> PlayerViewModel.PlayerState.LOADING
            else -> PlayerViewModel.PlayerState.PLAYING
        }
    }

    /**
     * Podcasts return their catalogId rather than a title, and other metadata types,
     * ArtistMetadata included, give null.
     */
    fun getContentTitle(metadata: ContentMetadata): String? {
        return when (metadata) {
            is AlbumMetadata -> metadata.title
            is PlaylistMetadata -> metadata.title
            is TrackMetadata -> metadata.title
            is StationMetadata -> metadata.title
            is UserPlaylistMetadata -> metadata.title
            is PodcastMetadata -> metadata.catalogId
            else -> null
        }
    }

    /**
     * Falls back to 15 when nothing has been stored, which leaves 3 of the 18 slots in
     * isPresetsFull.
     */
    fun getDefaultPresetCount(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("USER_DEFAULT_PRESET_COUNT", 15)
    }

    /**
     * Branches are tested top to bottom, so PrimePlaylist and CatalogPlaylist map to PLAYLIST
     * before the general Playlist check can give USER_PLAYLIST.
     */
    fun getEntityType(content: CatalogContent): EntityType {
        return when (content) {
            is PrimeAlbum, is Album -> EntityType.ALBUM
            is PrimePlaylist, is CatalogPlaylist -> EntityType.PLAYLIST
            is Playlist -> EntityType.USER_PLAYLIST
            is Station -> EntityType.STATION
            else -> EntityType.UNKNOWN
        }
    }

    /**
     * Returns null unless a podcast was the last thing played and a Media object exists.
     */
    fun getPodcastMediaMetadata(): PodcastMediaMetadata? {
        if (Podcast.getPlayback().isPodcastLastPlayed()) {
            val podcastMedia: Media? = Podcast.getPlayback().getMedia()
            if (podcastMedia != null) {
                return podcastMedia.getPodcastMediaMetadata()
            }
        }
        return null
    }

    /**
     * There are three outcomes: a missing key gives an empty list, a parse failure gives null, and
     * otherwise the parsed list is returned.
     */
    fun getUserDeletedPresets(context: Context): ArrayList<SimpleHorizontalTileModel>? {
        val modelType: Type = object : TypeToken<List<SimpleHorizontalTileModel?>?>() {}.getType()
        val gson = getContentMetadataGson()
        if (gson != null) {
            val jsonString: String? = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("USER_DELETE_PRESETS_PREFERENCE_KEY", null)
            if (jsonString != null) {
                Log.debug(TAG, "Retrieved Json string for user deleted presets %s", jsonString)
                return deserializeModels(gson, jsonString, modelType)
            }
        }
        return ArrayList()
    }


    /**
     * Same flow as getUserDeletedPresets, but it reads the added-presets key.
     */
    fun getUserPresets(context: Context): ArrayList<SimpleHorizontalTileModel>? {
        val modelType: Type = object : TypeToken<List<SimpleHorizontalTileModel?>?>() {}.getType()
        val gson = getContentMetadataGson()
        if (gson != null) {
            val jsonString: String? = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("USER_ADD_PRESETS_PREFERENCE_KEY", null)
            if (jsonString != null) {
                Log.debug(TAG, "Retrieved Json string for user added presets %s", jsonString)
                return deserializeModels(gson, jsonString, modelType)
            }
        }
        return ArrayList()
    }

    /**
     * Duration arrives in seconds and is converted to milliseconds, so 90 becomes 90000.
     */
    fun onPodcastMetadataChanged(playerView: PlayerView, metadata: PodcastMediaMetadata?) {
        if (metadata != null) {
            val durationSeconds: Long? = metadata.getDurationSeconds()
            if (durationSeconds != null) {
                playerView.updateDuration(TimeUnit.SECONDS.toMillis(durationSeconds.toLong()))
            }
        }

        // Only the two car mode player view types receive the loaded bitmap; failures and
        // placeholders are ignored.
        val target = object : Target {
            override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {}
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                if (bitmap != null) {
                    if (playerView is CarModeMiniPlayerView) {
                        playerView.updateBitmapFromImageManager(bitmap)
                    } else if (playerView is CarModeNowPlayingView) {
                        playerView.updateBitmapFromImageManager(bitmap)
                    }
                }
            }
        }

        // The artwork load starts even when metadata is null.
        Picasso.get().load(metadata?.getArtwork()).into(target)
    }


    /**
     * Detaches from whichever Media is current now, which is the counterpart of
     * addPodcastMediaMetadataCallback.
     */
    fun removePodcastMediaMetadataCallback(podcastMediaMetadataCallback: Media.PodcastMediaMetadataCallback?) {
        val podcastMedia: Media? = Podcast.getPlayback().getMedia()
        if (podcastMedia != null && podcastMediaMetadataCallback != null) {
            podcastMedia.removePodcastMediaMetadataCallback(podcastMediaMetadataCallback)
        }
    }

    /**
     * This overload takes the PageType enum; the String overload below sets a custom page type
     * instead. Both record a TAP interaction.
     */
    fun sendMetrics(actionType: ActionType, pageType: PageType?, entityType: EntityType) {
        val event: UiClickEvent = UiClickEvent.builder(actionType)
                .withPageType(pageType)
                .withEntityType(entityType)
                .withInteractionType(InteractionType.TAP)
                .build()
        MetricsHolder.getManager().handleEvent(event)
    }

    fun sendMetrics(actionType: ActionType, pageType: String, entityType: EntityType) {
        val event: UiClickEvent = UiClickEvent.builder(actionType)
                .withCustomPageType(pageType)
                .withEntityType(entityType)
                .withInteractionType(InteractionType.TAP)
                .build()
        MetricsHolder.getManager().handleEvent(event)
    }

    /**
     * Writes the key read by getDefaultPresetCount, which changes the slot count in isPresetsFull;
     * apply() saves it in the background.
     */
    fun setDefaultPresetCount(context: Context, presetCount: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("USER_DEFAULT_PRESET_COUNT", presetCount).apply()
    }

}
