package com.amazon.mp3.util;

import com.amazon.mp3.search.SearchItemUtils;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.HashMap;
import java.util.Map;

public class MetricsUtil
{
    public static Map<String, String> getContentInfoForLibraryContent(int libraryIndex, String libraryContentName) {
        Map<String, String> contentInfo = new HashMap<String, String>();
        contentInfo.put("contentSrc", "client");
        contentInfo.put("contentName", libraryContentName);
        // An index of -1 means no position, so containerIndex is left out.
        if (libraryIndex != -1) {
            contentInfo.put("containerIndex", Integer.toString(libraryIndex));
        }
        return contentInfo;
    }

    public static Map<String, String> getContentInfoForSearchLibraryContent(String searchTerm, int numItemsAccessible, String containerType, int libraryIndex, String libraryContentName) {
        Map<String, String> contentInfo = getContentInfoForLibraryContent(libraryIndex, libraryContentName);
        contentInfo.put("searchTerm", searchTerm);
        contentInfo.put("numItemsAccessible", Integer.toString(numItemsAccessible));
        contentInfo.put("containerType", containerType);
        return contentInfo;
    }

    public static String getContentNameForSearchItem(SearchItem item, boolean offline) {
        // A type the suffix lookup does not handle makes the name end in the text "null".
        MetricsItemType type = SearchItemUtils.getMetricsItemType(item);
        return getContentName(type, offline);
    }

    /**
     * Gets the "contentName" metrics value for search content.  This will be reported as a
     * "content info" for session-related metrics events for PDP, search results, etc. in Find.
     * @return search content name
     */
    public static String getContentName(MetricsItemType type, boolean offlineSearchContent) {
        final String contentNamePrefix = getContentNamePrefixForSearchContent(offlineSearchContent);
        final String contentNameSuffix = getContentNameSuffixForSearchContent(type);
        // For example, offline search with ALBUM gives "offlineSearchResults-albums". Null or
        // unmapped types give "...SearchResults" followed by "null".
        final String contentName = contentNamePrefix + contentNameSuffix;
        return contentName;
    }

    public enum MetricsItemType {
        ALBUM,
        ARTIST,
        TRACK,
        PLAYLIST,
        STATION,
        SOCCER,
        VIDEO,
        VIDEO_PLAYLIST,
        PODCAST_SHOW,
        PODCAST_EPISODE;
    }

    /**
     * Gets the "contentName" prefix metrics value for search content.  This will be reported as a
     * "content info" for session-related metrics events for search results in Find.
     */
    public static String getContentNamePrefixForSearchContent(boolean offlineSearchContent) {
        return offlineSearchContent ? "offlineSearchResults" : "cloudSearchResults";
    }

    /**
     * Gets the "contentName" suffix metrics value for search content.  This will be reported as a
     * "content info" for session-related metrics events for search results in Find.
     * @return the suffix, or null for other or missing types
     */
    private static String getContentNameSuffixForSearchContent(MetricsItemType type) {
        if (type == null) {
            return null;
        }
        if (MetricsItemType.ALBUM.equals(type)) {
            return "-albums";
        }
        if (MetricsItemType.ARTIST.equals(type)) {
            return "-artists";
        }
        if (MetricsItemType.PLAYLIST.equals(type)) {
            return "-playlists";
        }
        if (MetricsItemType.TRACK.equals(type)) {
            return "-tracks";
        }
        // Station, video, podcast and the other remaining types have no suffix and return null.
        return null;
    }

    /**
     * Sends a UI click metrics event.
     * @param actionType - the event's "action"
     * @param entityId - the event's "entityId"
     * @param entityIdType - the event's "entityIdType"
     * @param entityType - the event's "entityType"
     * @param entityPos - the event's "entityPos"
     * @param pageType - the event's "pageType"
     * @param interactionType - the event's "interactionType"
     */
    public static void sendUiClickMetric(final ActionType actionType, final String entityId,
                                         final EntityIdType entityIdType, final EntityType entityType,
                                         final Integer entityPos, final PageType pageType,
                                         final InteractionType interactionType) {
        UiClickEvent.Builder builder = UiClickEvent.builder(actionType).withInteractionType(interactionType)
                .withPageType(pageType).withEventTime(System.currentTimeMillis()).withEntityId(entityId)
                .withEntityType(entityType).withEntityIdType(entityIdType);
        // entityPos is optional and is set only when it is non-null.
        if (entityPos != null) {
            builder.withEntityPos(entityPos);
        }
        UiClickEvent event = builder.build();
        // The event time is taken when this method runs, not when the click happened.
        MetricsHolder.getManager().handleEvent(event);
    }
}
