/*
 * Derives display hints for vertical list items from the methods they trigger on selection. Each
 * getMusicItem overload reads an action name or a skill-context subclass, plus a string context
 * map, and turns them into an entity type, an id kind and an id. The placeholder drawable and the
 * playable entity type are both derived from that result. The play icon instead reads the
 * PLAY_MODE entry of the same context maps. The class holds only what it receives at construction.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.EntityIdType;
import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.PlayMode;
import DrateNo.v1_0.TriggerExternalActionMethod;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;

import android.content.Context;

import com.amazon.music.curate.R;
import com.amazon.music.curate.provider.EntityType;
import com.amazon.music.curate.provider.MusicItem;
import com.amazon.music.curate.provider.PlaybackProvider;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.local.InvokeLocalSkillMethod;
import com.amazon.music.curate.skyfire.local.LocalSkillContext;
import com.amazon.music.curate.skyfire.local.PlayAlbumSkillContext;
import com.amazon.music.curate.skyfire.local.PlayArtistSkillContext;
import com.amazon.music.curate.skyfire.local.PlayCatalogPlaylistSkillContext;
import com.amazon.music.curate.skyfire.local.PlayLibraryPlaylistSkillContext;
import com.amazon.music.curate.skyfire.local.PlayStationSkillContext;
import com.amazon.music.curate.skyfire.local.ShowCatalogPlaylistSkillContext;
import com.amazon.music.curate.skyfire.local.ShowLibraryPlaylistSkillContext;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Playable entity and their respective metadata
 */
public final class VerticalItemEntity {

    private final Context context;
    private final PlaybackProvider playbackProvider;
    private final CurateBootstrapProviders curateBootstrapProviders;

    public VerticalItemEntity(final Context context, final CurateBootstrapProviders curateBootstrapProviders) {
        this.context = context;
        this.curateBootstrapProviders = curateBootstrapProviders;
        // The playback provider is fetched once here and kept for the life of this object.
        this.playbackProvider = curateBootstrapProviders.getPlaybackProvider();
    }

    /**
     * Keys are the enum constant names, so ASIN looks up "ASIN". The result is null for a null or
     * empty map, a null type or an absent key.
     */
    private String getEntityId(final Map<String, String> map, final EntityIdType entityIdType) {
        if (map == null || map.isEmpty() || entityIdType == null) {
            return null;
        }

        return map.get(entityIdType.name());
    }

    /**
     * Case-insensitive match on the PLAY_MODE entry: "on_demand" or "AUGMENTED_SHUFFLE" give true,
     * and any other or absent mode gives false.
     */
    private boolean showShuffleIcon(final Map<String, String> contextMap) {
        final String playMode = contextMap.get(PlayMode.PLAY_MODE);
        return contextMap != null
                && !contextMap.isEmpty()
                && (PlayMode.AUGMENTED_SHUFFLE.name().equalsIgnoreCase(playMode)
                        || PlayMode.ON_DEMAND.name().equalsIgnoreCase(playMode));
    }

    /**
     * True only when PLAY_MODE equals FREE_STATION, ignoring case; the entity type argument does
     * not change the result.
     */
    private boolean showStationIcon(final EntityType entityType, final Map<String, String> contextMap) {
        return contextMap != null
                && !contextMap.isEmpty()
                && PlayMode.FREE_STATION.name().equalsIgnoreCase(contextMap.get(PlayMode.PLAY_MODE));
    }

    /**
     * Picks the entity type and the context key that holds the id from the action name, and builds
     * a MusicItem only when that id is non-blank. A null method, an empty context, an unknown
     * action or a blank id all give null.
     */
    public MusicItem getMusicItem(final TriggerExternalActionMethod triggerExternalActionMethod) {
        if (triggerExternalActionMethod == null) {
            return null;
        }

        final String action = triggerExternalActionMethod.name();
        final Map<String, String> contextMap = triggerExternalActionMethod.context();

        if (contextMap == null || contextMap.isEmpty()) {
            return null;
        }

        MusicItem musicItem = null;
        EntityType entityType = null;
        EntityIdType entityIdType = null;
        String entityId = null;

        // Action matching is exact and case-sensitive, unlike the play-mode checks.
        if (ExternalAction.PLAY_ALBUM.name().equals(action)) {
            entityType = EntityType.ALBUM;
            entityId = getEntityId(contextMap, EntityIdType.ASIN);
            entityIdType = EntityIdType.ASIN;
        } else if (ExternalAction.PLAY_ARTIST.name().equals(action)) {
            entityType = EntityType.ARTIST;
            entityId = getEntityId(contextMap, EntityIdType.ASIN);
            entityIdType = EntityIdType.ASIN;
        } else if (ExternalAction.PLAY_STATION.name().equals(action)) {
            // Station keys win over ASIN and OBJECT_ID by presence, not value. A map with a blank
            // STATION_KEY and no STATION_SEED_ID ends with a null id and a null result, even if
            // ASIN is also set.
            if (contextMap.containsKey(EntityIdType.STATION_KEY.name())
                    || contextMap.containsKey(EntityIdType.STATION_SEED_ID.name())) {
                entityType = EntityType.STATION;
                entityId = getEntityId(contextMap, EntityIdType.STATION_KEY);
                entityIdType = EntityIdType.STATION_KEY;
                // A blank key falls back to the seed id; for example, {STATION_KEY:"",
                // STATION_SEED_ID:"s1"} yields STATION, STATION_SEED_ID, "s1".
                if (StringUtils.isBlank(entityId)) {
                    entityId = getEntityId(contextMap, EntityIdType.STATION_SEED_ID);
                    entityIdType = EntityIdType.STATION_SEED_ID;
                }
            } else if (contextMap.containsKey(EntityIdType.ASIN.name())) {
                entityType = EntityType.STATION;
                entityId = getEntityId(contextMap, EntityIdType.ASIN);
                entityIdType = EntityIdType.ASIN;
            } else if (contextMap.containsKey(EntityIdType.OBJECT_ID.name())) {
                entityType = EntityType.STATION;
                entityId = getEntityId(contextMap, EntityIdType.OBJECT_ID);
                entityIdType = EntityIdType.OBJECT_ID;
            }
        } else if (ExternalAction.SHOW_CATALOG_PLAYLIST.name().equals(action)) {
            entityType = EntityType.CATALOG_PLAYLIST;
            entityId = getEntityId(contextMap, EntityIdType.ASIN);
            entityIdType = EntityIdType.ASIN;
        } else if (ExternalAction.SHOW_LIBRARY_PLAYLIST.name().equals(action)) {
            entityType = EntityType.USER_PLAYLIST;
            entityId = getEntityId(contextMap, EntityIdType.OBJECT_ID);
            entityIdType = EntityIdType.OBJECT_ID;
        } else if (ExternalAction.PLAY_PLAYLIST.name().equals(action)) {
            // The catalog ASIN is tried first; {OBJECT_ID:"p9"} with no ASIN becomes USER_PLAYLIST
            // keyed by OBJECT_ID "p9".
            entityType = EntityType.CATALOG_PLAYLIST;
            entityId = getEntityId(contextMap, EntityIdType.ASIN);
            entityIdType = EntityIdType.ASIN;
            if (StringUtils.isBlank(entityId)) {
                entityType = EntityType.USER_PLAYLIST;
                entityId = getEntityId(contextMap, EntityIdType.OBJECT_ID);
                entityIdType = EntityIdType.OBJECT_ID;
            }
        }

        // An unmatched action leaves entityId null, which fails this check.
        if (StringUtils.isNotBlank(entityId)) {
            musicItem = new MusicItem(entityType, entityIdType, entityId);
        }

        return musicItem;
    }

    /**
     * Same mapping as the action-name overload, but chosen by the skill context's subclass.
     * Station contexts try only STATION_KEY then STATION_SEED_ID, with no ASIN or OBJECT_ID
     * fallback. Show and Play playlist contexts map the same way.
     */
    public MusicItem getMusicItem(final LocalSkillContext localSkillContext) {
        if (localSkillContext == null) {
            return null;
        }

        final Map<String, String> contextMap = localSkillContext.getContextMap();
        if (contextMap == null || contextMap.isEmpty()) {
            return null;
        }

        MusicItem musicItem = null;
        EntityType entityType = null;
        EntityIdType entityIdType = null;
        String entityId = null;

        if (localSkillContext instanceof PlayStationSkillContext) {
            entityType = EntityType.STATION;
            entityId = getEntityId(contextMap, EntityIdType.STATION_KEY);
            entityIdType = EntityIdType.STATION_KEY;
            if (StringUtils.isBlank(entityId)) {
                entityId = getEntityId(contextMap, EntityIdType.STATION_SEED_ID);
                entityIdType = EntityIdType.STATION_SEED_ID;
            }
        } else if (localSkillContext instanceof PlayArtistSkillContext) {
            entityType = EntityType.ARTIST;
            entityId = getEntityId(contextMap, EntityIdType.ASIN);
            entityIdType = EntityIdType.ASIN;
        } else if (localSkillContext instanceof PlayAlbumSkillContext) {
            entityType = EntityType.ALBUM;
            entityId = getEntityId(contextMap, EntityIdType.ASIN);
            entityIdType = EntityIdType.ASIN;
        } else if (localSkillContext instanceof ShowCatalogPlaylistSkillContext
                || localSkillContext instanceof PlayCatalogPlaylistSkillContext) {
            entityType = EntityType.CATALOG_PLAYLIST;
            entityId = getEntityId(contextMap, EntityIdType.ASIN);
            entityIdType = EntityIdType.ASIN;
        } else if (localSkillContext instanceof ShowLibraryPlaylistSkillContext
                || localSkillContext instanceof PlayLibraryPlaylistSkillContext) {
            entityType = EntityType.USER_PLAYLIST;
            entityId = getEntityId(contextMap, EntityIdType.OBJECT_ID);
            entityIdType = EntityIdType.OBJECT_ID;
        }

        // An unmatched subclass leaves entityIdType null, so no MusicItem is built.
        if (entityIdType != null && StringUtils.isNotBlank(entityId)) {
            musicItem = new MusicItem(entityType, entityIdType, entityId);
        }

        return musicItem;
    }

    /**
     * Get the placeholder drawable for the playable content type of the last selected method
     *
     * @param verticalItemElement contains the onItemSelected method
     * @return placeholder drawable resource id
     */
    public int getPlaceholderId(final VerticalItemElement verticalItemElement) {
        // Each InvokeLocalSkillMethod or TriggerExternalActionMethod in the list overwrites
        // musicItem, so the last such method decides, even when it resolves to null. Other method
        // kinds are skipped.
        MusicItem musicItem = null;

        if (!verticalItemElement.onItemSelected().isEmpty()) {
            for (final Method method : verticalItemElement.onItemSelected()) {
                if (method instanceof InvokeLocalSkillMethod) {
                    final InvokeLocalSkillMethod invokeLocalSkillMethod = (InvokeLocalSkillMethod) method;
                    musicItem = getMusicItem(invokeLocalSkillMethod.getSkillContext());
                } else if (method instanceof TriggerExternalActionMethod) {
                    final TriggerExternalActionMethod externalActionMethod = (TriggerExternalActionMethod) method;
                    musicItem = getMusicItem((externalActionMethod));
                }
            }
        }

        // When no item was resolved, the null case of the content-type lookup gives the generic
        // placeholder.
        return musicItem != null ? getPlaceholderIdByContentType(musicItem.getEntityType()) : getPlaceholderIdByContentType(null);
    }

    /**
     * Both playlist kinds share one drawable; null or any unlisted type gives the generic
     * placeholder.
     */
    public int getPlaceholderIdByContentType(final EntityType entityType) {
        if (entityType == null) {
            return R.drawable.placeholder;
        }

        switch (entityType) {
            case ALBUM:
                return R.drawable.album_placeholder;
            case ARTIST:
                return R.drawable.artist_placeholder;
            case USER_PLAYLIST:
            case CATALOG_PLAYLIST:
                return R.drawable.playlist_placeholder;
            case STATION:
                return R.drawable.station_placeholder;
            default:
                return R.drawable.placeholder;
        }
    }

    /**
     * @return 2 for shuffle, 1 for station, 0 for play
     */
    public int getPlayIcon(final EntityType entityType, final VerticalItemElement verticalItemElement) {
        // Both flags are reassigned for each method with a non-empty context map, so the last such
        // method decides them. Shuffle outranks station: an ON_DEMAND mode returns 2 even for a
        // station entity, and FREE_STATION returns 1. With no matching mode, a STATION entity
        // still returns 1 and an ALBUM returns 0.
        boolean isShuffleVsStation = false;
        boolean isStation = false;

        if (!verticalItemElement.onItemSelected().isEmpty()) {
            for (final Method method : verticalItemElement.onItemSelected()) {
                if (method instanceof InvokeLocalSkillMethod) {
                    final InvokeLocalSkillMethod invokeLocalSkillMethod = (InvokeLocalSkillMethod) method;
                    Map<String, String> contextMap = invokeLocalSkillMethod.getSkillContext().getContextMap();
                    if (contextMap != null && !contextMap.isEmpty()) {
                        isShuffleVsStation = showShuffleIcon(contextMap);
                        isStation = showStationIcon(entityType, contextMap);
                    }
                } else if (method instanceof TriggerExternalActionMethod) {
                    final TriggerExternalActionMethod externalActionMethod = (TriggerExternalActionMethod) method;
                    Map<String, String> contextMap = externalActionMethod.context();
                    if (contextMap != null && !contextMap.isEmpty()) {
                        isShuffleVsStation = showShuffleIcon(contextMap);
                        isStation = showStationIcon(entityType, contextMap);
                    }
                }
            }
        }

        if (isShuffleVsStation) {
            return 2;
        } else if (isStation) {
            return 1;
        }

        // Reached only when neither flag is set, so the entity type alone chooses between the
        // station icon and plain play.
        switch (entityType) {
            case STATION:
                return 1;
            default:
                break;
        }

        return 0;
    }

    /**
     * Narrower than getMusicItem: only the four play actions pass this check, so
     * SHOW_CATALOG_PLAYLIST and SHOW_LIBRARY_PLAYLIST return null here although getMusicItem maps
     * them.
     */
    public EntityType getPlayableEntityType(final TriggerExternalActionMethod triggerExternalActionMethod) {
        if (triggerExternalActionMethod == null) {
            return null;
        }

        final String action = triggerExternalActionMethod.name();
        final Map<String, String> contextMap = triggerExternalActionMethod.context();

        if (contextMap == null || contextMap.isEmpty()
                || !(ExternalAction.PLAY_ALBUM.name().equals(action)
                        || ExternalAction.PLAY_ARTIST.name().equals(action)
                        || ExternalAction.PLAY_STATION.name().equals(action)
                        || ExternalAction.PLAY_PLAYLIST.name().equals(action))) {
            return null;
        }

        // getMusicItem can still return null here, for example when the id value is blank, and
        // then this call returns null.
        final MusicItem musicItem = getMusicItem(triggerExternalActionMethod);
        return musicItem != null ? musicItem.getEntityType() : null;
    }

    /**
     * Only the five Play skill contexts pass. ShowCatalogPlaylistSkillContext and
     * ShowLibraryPlaylistSkillContext return null here, although getMusicItem maps them to
     * playlist types.
     */
    public EntityType getPlayableEntityType(final LocalSkillContext localSkillContext) {
        if (localSkillContext == null) {
            return null;
        }

        final Map<String, String> contextMap = localSkillContext.getContextMap();
        if (contextMap == null || contextMap.isEmpty()) {
            return null;
        }

        if (!(localSkillContext instanceof PlayStationSkillContext)
                && !(localSkillContext instanceof PlayArtistSkillContext)
                && !(localSkillContext instanceof PlayAlbumSkillContext)
                && !(localSkillContext instanceof PlayCatalogPlaylistSkillContext)
                && !(localSkillContext instanceof PlayLibraryPlaylistSkillContext)) {
            return null;
        }

        // As above, a blank or missing id makes getMusicItem return null and this call return null.
        final MusicItem musicItem = getMusicItem(localSkillContext);
        return musicItem != null ? musicItem.getEntityType() : null;
    }
}
