/*
 * Builds the library landing page as a gallery template from the library context mappings stored
 * for the library front page. invoke calls getLibraryLandingPageWidgets. That method groups the
 * database rows by widget context, feeds each group to bindWidgetItems, and then builds either the
 * full widget set or the empty-state set from what was collected. bindWidgetItems sorts every row
 * into one of five instance lists and clears isEmptyState when it sees content rows. Feature gates
 * decide the extra buttons, the song history link and the playlist item actions. The lists and the
 * flag are instance state that one invoke fills and that nothing in this class clears.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import DrabeDex.v1_0.ImmutableCreateAndBindManagedContainerMethod;

import Touch.GalleryTemplateInterface.v1_0.ImmutableGalleryTemplate;
import Touch.SyncInterface.v1_0.PageContext;
import Touch.SyncInterface.v1_0.WidgetContext;
import Touch.SyncInterface.v1_0.WidgetItemContext;
import Touch.WidgetsInterface.v1_0.BadgeItemElement;
import Touch.WidgetsInterface.v1_0.ImmutableAudioQualityBadgeItemElement;
import Touch.WidgetsInterface.v1_0.ImmutableCircleVerticalItemElement;
import Touch.WidgetsInterface.v1_0.ImmutableIngressButtonElement;
import Touch.WidgetsInterface.v1_0.ImmutableLinkNavigatorElement;
import Touch.WidgetsInterface.v1_0.ImmutableLinkNavigatorItemElement;
import Touch.WidgetsInterface.v1_0.ImmutableMessageElement;
import Touch.WidgetsInterface.v1_0.ImmutablePillNavigatorWidgetElement;
import Touch.WidgetsInterface.v1_0.ImmutablePillNavigatorWidgetItemElement;
import Touch.WidgetsInterface.v1_0.ImmutableSquareVerticalItemElement;
import Touch.WidgetsInterface.v1_0.ImmutableTextButtonElement;
import Touch.WidgetsInterface.v1_0.ImmutableVisualShovelerElement;
import Touch.WidgetsInterface.v1_0.ImmutableVisualShovelerSeeMoreItemElement;
import Touch.WidgetsInterface.v1_0.LinkNavigatorItemElement;
import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement;
import Touch.WidgetsInterface.v1_0.TextButtonElement;
import Touch.WidgetsInterface.v1_0.VerticalItemElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;

import android.content.Context;

import com.amazon.music.curate.R;
import com.amazon.music.curate.featuregating.CurateFeatureGating;
import com.amazon.music.curate.model.LibraryContextMapping;
import com.amazon.music.curate.provider.InternalProvider;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Local skill implementation for rendering library home landing page with a Widgets Gallery Template.
 */
public final class ShowLibraryHomeSkill {
    private static final Logger logger
            = LoggerFactory.getLogger(ShowLibraryHomeSkill.class.getSimpleName());
    private static final String TAG = "ShowLibraryHomeSkill";

    /**
     * Used only to look up string resources for headers, labels and button texts.
     */
    private final Context context;
    /**
     * Starts true and is set false only by playlist rows, recently played rows, and made-for-you
     * rows whose entity id differs from the fixed id checked in bindWidgetItems. Library pills and
     * recents links never change it, so a page with only those rows falls back to the empty state.
     */
    private boolean isEmptyState = true;
    /**
     * The five lists keep the built items in database row order within each category.
     * bindWidgetItems fills them and bindWidgets or bindEmptyState reads them afterwards, so a
     * second invoke on the same instance appends to what the first one collected.
     */
    final List<PillNavigatorWidgetItemElement> libraryPills = new ArrayList<>();
    final List<LinkNavigatorItemElement> recentsLinks = new ArrayList<>();
    final List<VerticalItemElement> playlistsShovelerItems = new ArrayList<>();
    final List<VerticalItemElement> madeForYouShovelerItems = new ArrayList<>();
    final List<VerticalItemElement> recentlyPlayedShovelerItems = new ArrayList<>();

    public ShowLibraryHomeSkill(Context context) {
        this.context = context;
    }

    /**
     * binds the items if empty state
     *
     * @return a list of the corresponding WidgetElements
     */
    private List<WidgetElement> bindEmptyState() {
        // The empty-state layout, in order, is: the optional library pills, a message with an
        // explore button, and an optional import-playlists link. Recents links and any
        // made-for-you items collected from fixed-id rows are dropped here.
        List<WidgetElement> widgetElements = new ArrayList<>();

        // Unlike bindWidgets, the pill header is always set here, whatever the native profile page
        // gate says.
        if (!CollectionUtils.isEmpty(libraryPills)) {
            ImmutablePillNavigatorWidgetElement pullNavigatorWidgetElement = ImmutablePillNavigatorWidgetElement
                    .builder()
                    .header(context.getString(R.string.library_label))
                    .items(libraryPills)
                    .build();
            widgetElements.add(pullNavigatorWidgetElement);
        }


        // The explore button carries ShowBrowseHomeSkill's invoke methods as its selection action.
        TextButtonElement textButtonElement = ImmutableTextButtonElement.builder()
                .text(context.getString(R.string.empty_state_explore_button))
                .onItemSelected(ShowBrowseHomeSkill.prepareInvoke())
                .build();

        ImmutableMessageElement messageElement = ImmutableMessageElement.builder()
                .message(context.getString(R.string.empty_state_message_primary_text))
                .subMessage(context.getString(R.string.empty_state_message_secondary_text))
                .buttons(Arrays.asList(textButtonElement))
                .build();

        widgetElements.add(messageElement);

        // Returns false when no FeatureGateProvider is registered, so the import banner is then
        // omitted.
        if (shouldShowBannerToImportPlaylists()) {
            LinkNavigatorItemElement linkNavigatorItemElement = ImmutableLinkNavigatorItemElement
                    .builder()
                    .mainText(context.getString(R.string.empty_state_import_playlists))
                    .onItemSelected(ShowImportPlaylistsSkill.prepareInvoke())
                    .build();

            ImmutableLinkNavigatorElement linkNavigatorElement = ImmutableLinkNavigatorElement
                    .builder()
                    .addItems(linkNavigatorItemElement)
                    .build();
            widgetElements.add(linkNavigatorElement);
        }

        return widgetElements;
    }

    /**
     * creates widget items for content within libraryContextMappingList
     */
    private boolean bindWidgetItems(List<LibraryContextMapping> libraryContextMappingList) {
        // Each row lands in at most one category, tested in this order by widget context. A row
        // that matches none is only logged. The returned value is the shared flag, so true means
        // no content row has been seen in this call or in any earlier one.
        for (LibraryContextMapping libraryContextMapping : libraryContextMappingList) {
            if (isLibraryContent(libraryContextMapping)) {
                PillNavigatorWidgetItemElement pillNavigatorWidgetItemElement
                        = ImmutablePillNavigatorWidgetItemElement.builder()
                        .primaryText(libraryContextMapping.getPrimaryText())
                        .onItemSelected(getLibraryContentMethods(libraryContextMapping))
                        .build();
                libraryPills.add(pillNavigatorWidgetItemElement);

            } else if (isRecents(libraryContextMapping)) {
                // Recents links other than song history are always added. The song history link is
                // added only when a gate provider exists and the disable-song-history gate is off.
                if (!isSongHistoryWidget(libraryContextMapping) || shouldShowSongHistoryLink()) {
                    LinkNavigatorItemElement linkNavigatorItemElement = ImmutableLinkNavigatorItemElement
                            .builder()
                            .mainText(libraryContextMapping.getPrimaryText())
                            .onItemSelected(getRecentsMethods(libraryContextMapping))
                            .build();
                    recentsLinks.add(linkNavigatorItemElement);
                }

            } else if (isPlaylists(libraryContextMapping)) {
                isEmptyState = false;
                logger.debug("Playlists data exist");

                VerticalItemElement shovelerWidgetItemElement
                        = ImmutableSquareVerticalItemElement
                        .builder()
                        .primaryText(libraryContextMapping.getPrimaryText())
                        .secondaryText(libraryContextMapping.getSecondaryText())
                        .onItemSelected(getPlaylistsMethods(libraryContextMapping))
                        .image(libraryContextMapping.getImage())
                        .build();
                playlistsShovelerItems.add(shovelerWidgetItemElement);

            } else if (isMadeForYou(libraryContextMapping)) {
                // A made-for-you row with this entity id, compared ignoring case, still gets an
                // item but leaves isEmptyState untouched. If such rows are the only content, the
                // page shows the empty state and their items are never rendered.
                if (!"A1ESXGJW9GSMCX".equalsIgnoreCase(libraryContextMapping.getEntityId())) {
                    isEmptyState = false;
                    logger.debug("Made For You data exist");
                }

                //Artist is the only use case for circle button
                if (WidgetItemContext.ENTITY_ARTIST.name().equalsIgnoreCase(libraryContextMapping.getWidgetItemContext())) {
                    VerticalItemElement shovelerWidgetItemElement
                            = ImmutableCircleVerticalItemElement
                            .builder()
                            .label(getItemLabel(libraryContextMapping.getWidgetItemContext()))
                            .primaryText(libraryContextMapping.getPrimaryText())
                            .secondaryText(libraryContextMapping.getSecondaryText())
                            .onItemSelected(getMadeForYouMethods(libraryContextMapping))
                            .image(libraryContextMapping.getImage())
                            .build();
                    madeForYouShovelerItems.add(shovelerWidgetItemElement);
                } else {
                    VerticalItemElement shovelerWidgetItemElement
                            = ImmutableSquareVerticalItemElement
                            .builder()
                            .label(getItemLabel(libraryContextMapping.getWidgetItemContext()))
                            .primaryText(libraryContextMapping.getPrimaryText())
                            .secondaryText(libraryContextMapping.getSecondaryText())
                            .onItemSelected(getMadeForYouMethods(libraryContextMapping))
                            .image(libraryContextMapping.getImage())
                            .build();
                    madeForYouShovelerItems.add(shovelerWidgetItemElement);
                }

            } else if (isRecentlyPlayed(libraryContextMapping)) {
                // Any recently played row counts as content, whatever its item context.
                isEmptyState = false;
                logger.debug("Recently Played data exist");

                if (WidgetItemContext.ENTITY_ARTIST.name().equalsIgnoreCase(libraryContextMapping.getWidgetItemContext())) {
                    VerticalItemElement shovelerWidgetItemElement
                            = ImmutableCircleVerticalItemElement
                            .builder()
                            .label(getItemLabel(libraryContextMapping.getWidgetItemContext()))
                            .primaryText(libraryContextMapping.getPrimaryText())
                            .secondaryText(libraryContextMapping.getSecondaryText())
                            .bottomBadges(convertToBadges(libraryContextMapping.getContentEncoding()))
                            .onItemSelected(getRecentlyPlayedMethods(libraryContextMapping))
                            .image(libraryContextMapping.getImage())
                            .build();
                    recentlyPlayedShovelerItems.add(shovelerWidgetItemElement);
                } else {
                    VerticalItemElement shovelerWidgetItemElement
                            = ImmutableSquareVerticalItemElement
                            .builder()
                            .label(getItemLabel(libraryContextMapping.getWidgetItemContext()))
                            .primaryText(libraryContextMapping.getPrimaryText())
                            .secondaryText(libraryContextMapping.getSecondaryText())
                            .bottomBadges(convertToBadges(libraryContextMapping.getContentEncoding()))
                            .onItemSelected(getRecentlyPlayedMethods(libraryContextMapping))
                            .image(libraryContextMapping.getImage())
                            .build();
                    recentlyPlayedShovelerItems.add(shovelerWidgetItemElement);
                }
            }

            // Every row is logged, including rows that matched no category.
            logger.debug("mapping {}", libraryContextMapping.toString());
        }
        return isEmptyState;
    }

    /**
     * builds the WidgetElements
     *
     * @return a list of widget elements
     */
    private List<WidgetElement> bindWidgets() {
        // The section order is fixed whatever order the rows arrive in: pills, playlists, made for
        // you, recently played, then recents links. A section is added only when its list is
        // non-empty.
        List<WidgetElement> widgetElements = new ArrayList<>();
        if (!CollectionUtils.isEmpty(libraryPills)) {
            ImmutablePillNavigatorWidgetElement.Builder builder = ImmutablePillNavigatorWidgetElement
                    .builder();

            // Header is only added when the native profile library page is disabled.
            if (!CurateFeatureGating.NATIVE_PROFILE_MY_LIBRARY_PAGE_ANDROID.isEnabled()) {
                builder.header(context.getString(R.string.library_label));
            }

            builder.items(libraryPills);

            widgetElements.add(builder.build());
        }

        if (!CollectionUtils.isEmpty(playlistsShovelerItems)) {
            ImmutableVisualShovelerElement.Builder playlistShoveler =
                    ImmutableVisualShovelerElement
                            .builder()
                            .primaryHeader(context.getString(R.string.playlists_header))
                            .items(playlistsShovelerItems);

            // With 19 collected playlists the shoveler has no see-more item; with 20 or more it
            // gets one whose selection invokes ShowPlaylistsSkill.
            if (playlistsShovelerItems.size() >= 20) {
                // see more is offered once there are at least 20 playlist items
                ImmutableVisualShovelerSeeMoreItemElement seeMoreItem = ImmutableVisualShovelerSeeMoreItemElement
                        .builder()
                        .text(context.getString(R.string.see_more_button_text))
                        .onItemSelected(ShowPlaylistsSkill.prepareInvoke())
                        .build();

                playlistShoveler.seeMore(seeMoreItem);
            }

            // Gated by SHOW_NEW_PLAYLIST_BUTTON_LIBRARY; a missing provider means no button. The
            // same resource string serves as both the button text and its icon value.
            if (shouldShowNewPlaylistButtonLibrary()) {
                String newPlaylistText = context.getString(R.string.dmusic_new_playlist_library_landing);
                List<ImmutableIngressButtonElement> ingressButtonElements = new ArrayList<>();
                ingressButtonElements.add(
                        ImmutableIngressButtonElement.builder()
                                .text(newPlaylistText)
                                .onItemSelected(CreateNewPlaylistSkill.prepareInvoke())
                                .icon(newPlaylistText).build());
                playlistShoveler.additionalActionButtons(ingressButtonElements);
            }
            widgetElements.add(playlistShoveler.build());
        }

        if (!CollectionUtils.isEmpty(madeForYouShovelerItems)) {
            ImmutableVisualShovelerElement madeForYouShoveler = ImmutableVisualShovelerElement
                    .builder()
                    .primaryHeader(context.getString(R.string.made_for_you_header))
                    .items(madeForYouShovelerItems)
                    .build();
            widgetElements.add(madeForYouShoveler);
        }
        if (!CollectionUtils.isEmpty(recentlyPlayedShovelerItems)) {
            ImmutableVisualShovelerElement recentlyPlayedShoveler = ImmutableVisualShovelerElement
                    .builder()
                    .primaryHeader(context.getString(R.string.recently_played_header))
                    .items(recentlyPlayedShovelerItems)
                    .build();
            widgetElements.add(recentlyPlayedShoveler);
        }


        // Recents links go last, under the recents header, and appear only on the non-empty
        // layout.
        if (!CollectionUtils.isEmpty(recentsLinks)) {
            ImmutableLinkNavigatorElement linkNavigatorElement = ImmutableLinkNavigatorElement
                    .builder()
                    .header(context.getString(R.string.recents_label))
                    .items(recentsLinks)
                    .build();
            widgetElements.add(linkNavigatorElement);
        }
        return widgetElements;
    }

    /**
     * converts a comma separated content encoding into audio quality badges
     *
     * @param contentEncoding comma separated content encodings
     * @return a list of badges
     */
    private List<BadgeItemElement> convertToBadges(String contentEncoding) {
        // Null, empty or whitespace-only encodings produce no badges.
        if (StringUtils.isBlank(contentEncoding)) {
            return Collections.emptyList();
        }
        // Pieces are not trimmed, so "a, b" yields the descriptions "a" and " b". For "a,,b" the
        // middle badge has an empty description, while trailing empty pieces are dropped by
        // String.split.
        String[] encodings = contentEncoding.split(",");
        List<BadgeItemElement> badges = new ArrayList<>();
        for (String encoding : encodings) {
            logger.debug("content encoding {}", encoding);
            badges.add(ImmutableAudioQualityBadgeItemElement.builder().description(encoding).build());
        }
        return badges;
    }

    /**
     * map the content info
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return a map of the content info
     */
    private Map<String, String> getContentInfo(LibraryContextMapping libraryContextMapping) {
        // Both contentSrc and contentInfoInstId must be non-blank, otherwise the map stays empty.
        // These two keys are merged into the context map of skills such as
        // ShowLibraryPlaylistSkill.
        Map<String, String> contentInfo = new HashMap<>();
        if (StringUtils.isNotBlank(libraryContextMapping.getContentSrc()) && StringUtils.isNotBlank(libraryContextMapping.getContentInfoInstId())) {
            contentInfo.put("contentSrc", libraryContextMapping.getContentSrc());
            contentInfo.put("contentInfoInstId", libraryContextMapping.getContentInfoInstId());
        }
        return contentInfo;
    }

    /**
     * determines the label for a widget item
     *
     * @param widgetItemContext widgetItemContext
     * @return label for the widget item
     */
    private String getItemLabel(String widgetItemContext) {
        // valueOf needs the exact constant name; an unknown or null context throws here, and
        // invoke's catch turns that into an empty result. Playlist, station, album and artist
        // labels are upper-cased in the default locale, and every other context gets an empty
        // label.
        switch (WidgetItemContext.valueOf(widgetItemContext)) {
            case ENTITY_CATALOG_PLAYLIST:
            case ENTITY_LIBRARY_PLAYLIST:
                return context.getString(R.string.playlist_label).toUpperCase();
            case ENTITY_STATION:
                return context.getString(R.string.station_label).toUpperCase();
            case ENTITY_ALBUM:
                return context.getString(R.string.album_label).toUpperCase();
            case ENTITY_ARTIST:
                return context.getString(R.string.artist_label).toUpperCase();
            default:
                return "";
        }
    }

    /**
     * builds and returns the library content methods (for navigation) of the library page
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return invoke method corresponding to that library content
     */
    private List<Method> getLibraryContentMethods(LibraryContextMapping libraryContextMapping) {
        // Maps each navigation pill to the matching list skill; any other item context gives the
        // pill an empty action list.
        switch (WidgetItemContext.valueOf(libraryContextMapping.getWidgetItemContext())) {
            case ACTION_NAVIGATION_PLAYLISTS:
                return ShowPlaylistsSkill.prepareInvoke();
            case ACTION_NAVIGATION_SONGS:
                return ShowSongsSkill.prepareInvoke();
            case ACTION_NAVIGATION_ARTISTS:
                return ShowArtistsSkill.prepareInvoke();
            case ACTION_NAVIGATION_ALBUMS:
                return ShowAlbumsSkill.prepareInvoke();
            case ACTION_NAVIGATION_PODCASTS:
                return ShowPodcastsSkill.prepareInvoke();
            default:
                return Collections.emptyList();
        }
    }

    /**
     * getting the mapping of the widgets together with the items in each of them
     *
     * @return a list of the widgets
     */
    private List<WidgetElement> getLibraryLandingPageWidgets() {
        // Reads every mapping for LIBRARY_FRONT_PAGE through the singleton provider's database.
        // Grouping keeps the first-seen order of widget contexts and the row order inside each
        // group, so each category list follows database order.
        Map<String, List<LibraryContextMapping>> groupedMappings = groupByWidgetContext(InternalProvider.Singleton.INSTANCE.get().getDatabase().libraryContextMappingDao().getMappingsByPageContext(PageContext.LIBRARY_FRONT_PAGE.name()));
        for (Map.Entry<String, List<LibraryContextMapping>> entry : groupedMappings.entrySet()) {
            // adds the items in each widget
            bindWidgetItems(entry.getValue());
        }
        // The decision reads the shared flag after all groups are bound, not the value returned by
        // bindWidgetItems.
        if (!isEmptyState) {
            return bindWidgets();
        } else {
            return bindEmptyState();
        }
    }

    /**
     * builds and returns the made for you methods of the library page
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return method for made for you
     */
    private List<Method> getMadeForYouMethods(LibraryContextMapping libraryContextMapping) {
        // Made-for-you items open a catalog or library playlist, or play a station. Album and
        // artist rows fall to the default and get no actions, even though they get labels.
        Map<String, String> contentInfo = getContentInfo(libraryContextMapping);

        switch (WidgetItemContext.valueOf(libraryContextMapping.getWidgetItemContext())) {
            case ENTITY_CATALOG_PLAYLIST:
                return ShowCatalogPlaylistSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), contentInfo);
            case ENTITY_LIBRARY_PLAYLIST:
                return ShowLibraryPlaylistSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), contentInfo);
            case ENTITY_STATION:
                return PlayStationSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), contentInfo);
            default:
                return Collections.emptyList();
        }
    }

    /**
     * builds and returns the playlists methods of the library page
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return method for playlist
     */
    private List<Method> getPlaylistsMethods(LibraryContextMapping libraryContextMapping) {
        // The same content info map is passed to both the show and play skills below.
        Map contentInfo = getContentInfo(libraryContextMapping);

        // With the one-click gate on, a playlist item gets two methods, show then play, each taken
        // as the first element of its skill's list. With the gate off, or without a provider, it
        // gets only the show methods.
        if (shouldShowOneClickButtonPlaylistWidget()) {
            List<Method> methods = new ArrayList<>();

            switch (WidgetItemContext.valueOf(libraryContextMapping.getWidgetItemContext())) {
                case ENTITY_CATALOG_PLAYLIST:
                    methods.add((Method) ShowCatalogPlaylistSkill.prepareInvoke(
                            libraryContextMapping.getEntityIdType(),
                            libraryContextMapping.getEntityId(),
                            contentInfo).get(0));
                    methods.add((Method) PlayCatalogPlaylistSkill.prepareInvoke(
                            libraryContextMapping.getEntityIdType(),
                            libraryContextMapping.getEntityId(),
                            libraryContextMapping.getPlayMode(),
                            contentInfo).get(0));
                    return methods;

                case ENTITY_LIBRARY_PLAYLIST:
                    methods.add((Method) ShowLibraryPlaylistSkill.prepareInvoke(
                            libraryContextMapping.getEntityIdType(),
                            libraryContextMapping.getEntityId(),
                            contentInfo).get(0));
                    methods.add((Method) PlayLibraryPlaylistSkill.prepareInvoke(
                            libraryContextMapping.getEntityIdType(),
                            libraryContextMapping.getEntityId(),
                            libraryContextMapping.getPlayMode(),
                            contentInfo).get(0));
                    return methods;

                default:
                    return Collections.emptyList();
            }
        } else {
            switch (WidgetItemContext.valueOf(libraryContextMapping.getWidgetItemContext())) {
                case ENTITY_CATALOG_PLAYLIST:
                    return ShowCatalogPlaylistSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), contentInfo);
                case ENTITY_LIBRARY_PLAYLIST:
                    return ShowLibraryPlaylistSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), contentInfo);
                default:
                    return Collections.emptyList();
            }
        }
    }

    /**
     * builds and returns the recently played methods of the library page
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return method for recently played
     */
    private List<Method> getRecentlyPlayedMethods(LibraryContextMapping libraryContextMapping) {
        // Recently played items start playback right away instead of opening a page. Catalog
        // playlist, album and artist rows pass the row's play mode, while library playlist and
        // station rows do not.
        Map<String, String> contentInfo = getContentInfo(libraryContextMapping);
        switch (WidgetItemContext.valueOf(libraryContextMapping.getWidgetItemContext())) {
            case ENTITY_CATALOG_PLAYLIST:
                return PlayCatalogPlaylistSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), libraryContextMapping.getPlayMode(), contentInfo);
            case ENTITY_LIBRARY_PLAYLIST:
                return PlayLibraryPlaylistSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), contentInfo);
            case ENTITY_STATION:
                return PlayStationSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), contentInfo);
            case ENTITY_ALBUM:
                return PlayAlbumSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), libraryContextMapping.getPlayMode(), contentInfo);
            case ENTITY_ARTIST:
                return PlayArtistSkill.prepareInvoke(libraryContextMapping.getEntityIdType(), libraryContextMapping.getEntityId(), libraryContextMapping.getPlayMode(), contentInfo);
            default:
                return Collections.emptyList();
        }
    }

    /**
     * builds and returns the recents methods of the library page
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return method method for recents
     */
    private List<Method> getRecentsMethods(LibraryContextMapping libraryContextMapping) {
        // Import playlists is reachable through a recents link as well as through the empty-state
        // banner.
        switch (WidgetItemContext.valueOf(libraryContextMapping.getWidgetItemContext())) {
            case ACTION_NAVIGATION_RECENTS_SONGS_HISTORY:
                return ShowRecentlyPlayedSkill.prepareInvoke();
            case ACTION_NAVIGATION_RECENTS_ADDED_SONGS:
                return ShowRecentlyAddedSkill.prepareInvoke();
            case ACTION_NAVIGATION_RECENTS_DOWNLOADED_SONGS:
                return ShowRecentlyDownloadedSkill.prepareInvoke();
            case ACTION_NAVIGATION_IMPORT_PLAYLISTS:
                return ShowImportPlaylistsSkill.prepareInvoke();
            default:
                return Collections.emptyList();
        }
    }

    /**
     * group by widget context
     *
     * @param libraryContextMappingList list of libraryContextMapping
     * @return map of the building blocks for a combined widget
     */
    private LinkedHashMap<String, List<LibraryContextMapping>> groupByWidgetContext(List<LibraryContextMapping> libraryContextMappingList) {
        // Example: rows with widget contexts A, B, A give {A: [row1, row3], B: [row2]}, with A
        // iterated first.
        LinkedHashMap<String, List<LibraryContextMapping>> publicWidgetLinkedMap = new LinkedHashMap<>();
        List<LibraryContextMapping> groupingMapping = new ArrayList<>();

        for (LibraryContextMapping libraryContextMapping : libraryContextMappingList) {
            String key = libraryContextMapping.getWidgetContext();

            // One widget context collects multiple items
            if (!publicWidgetLinkedMap.containsKey(libraryContextMapping.getWidgetContext())) {
                groupingMapping = new ArrayList<>();
                publicWidgetLinkedMap.put(key, groupingMapping);
                groupingMapping.add(libraryContextMapping);
            } else {
                publicWidgetLinkedMap.get(key).add(libraryContextMapping);
            }
        }
        return publicWidgetLinkedMap;
    }

    /**
     * library content check
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return boolean if this is library content
     */
    private boolean isLibraryContent(LibraryContextMapping libraryContextMapping) {
        // equalsIgnoreCase returns false for a null widget context, so a row without one matches
        // no category check.
        return WidgetContext.NAVIGATION_LIBRARY_CONTENT.name().equalsIgnoreCase(libraryContextMapping.getWidgetContext());
    }

    /**
     * made for you check
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return boolean if this is made for you
     */
    private boolean isMadeForYou(LibraryContextMapping libraryContextMapping) {
        return WidgetContext.SHOVELER_MADE_FOR_YOU.name().equalsIgnoreCase(libraryContextMapping.getWidgetContext());
    }

    private boolean isPlaylists(LibraryContextMapping libraryContextMapping) {
        return WidgetContext.SHOVELER_PLAYLISTS.name().equalsIgnoreCase(libraryContextMapping.getWidgetContext());
    }


    /**
     * recently played check
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return boolean if this is recently played
     */
    private boolean isRecentlyPlayed(LibraryContextMapping libraryContextMapping) {
        return WidgetContext.SHOVELER_RECENTLY_PLAYED.name().equalsIgnoreCase(libraryContextMapping.getWidgetContext());
    }

    /**
     * recents check
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return boolean if this is recents
     */
    private boolean isRecents(LibraryContextMapping libraryContextMapping) {
        return WidgetContext.NAVIGATION_RECENTS.name().equalsIgnoreCase(libraryContextMapping.getWidgetContext());
    }


    /**
     * Song history widget check
     *
     * @param libraryContextMapping instance of libraryContextMapping
     * @return boolean if this is a song history link
     */
    private boolean isSongHistoryWidget(LibraryContextMapping libraryContextMapping) {
        return WidgetItemContext.ACTION_NAVIGATION_RECENTS_SONGS_HISTORY.name().equalsIgnoreCase(libraryContextMapping.getWidgetItemContext());
    }

    /**
     * this is to check whether banner to import playlists
     *
     * @return boolean
     */
    private boolean shouldShowBannerToImportPlaylists() {
        // The provider is looked up on each call; if none is registered, the gate counts as off.
        boolean shouldShow = false;
        final FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider != null) {
            shouldShow = featureGateProvider.isFeatureAvailable(CurateFeatureGating.IMPORT_PLAYLIST);
        }
        return shouldShow;
    }

    /**
     * this is to check whether the flag show new playlist button is enabled or not
     *
     * @return boolean
     */
    private boolean shouldShowNewPlaylistButtonLibrary() {
        // Same lookup pattern as the import gate: no provider means no new-playlist button.
        boolean shouldShow = false;
        final FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider != null) {
            shouldShow = featureGateProvider.isFeatureAvailable(CurateFeatureGating.SHOW_NEW_PLAYLIST_BUTTON_LIBRARY);
        }
        return shouldShow;
    }

    /**
     * Calls {@link FeatureGateProvider} to check if One Click Button feature is enabled
     */
    private boolean shouldShowOneClickButtonPlaylistWidget() {
        // Same lookup pattern: no provider means playlist items get only the show action.
        boolean shouldShow = false;

        final FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider != null) {
            shouldShow = featureGateProvider.isFeatureAvailable(CurateFeatureGating.SHOW_ONE_CLICK_BUTTON_PLAYLIST);
        }

        return shouldShow;
    }

    /**
     * this is to check whether the song history link is shown, i.e. it is not disabled by its feature flag
     *
     * @return boolean
     */
    private boolean shouldShowSongHistoryLink() {
        // The gate is inverted: available means the link is disabled. A missing provider also
        // hides the link, because the default is false.
        boolean shouldShowLink = false;
        final FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider != null) {
            shouldShowLink = !featureGateProvider.isFeatureAvailable(CurateFeatureGating.DISABLE_SONG_HISTORY_LINK);
        }
        return shouldShowLink;
    }

    /**
     * builds the gallery template for the library landing page
     *
     * @return the method that creates and binds the container, or an empty list on failure
     */
    public List<Method> invoke() {
        // Any exception raised while building, including database failures and valueOf on an
        // unknown context, is logged and replaced by an empty method list.
        try {
            List<Method> result = new ArrayList<>();
            ImmutableGalleryTemplate template = ImmutableGalleryTemplate
                    .builder()
                    .widgetElements(getLibraryLandingPageWidgets())
                    .build();
            // The whole page is returned as a single create-and-bind container method carrying the
            // template.
            result.add(ImmutableCreateAndBindManagedContainerMethod
                    .builder()
                    .queue(Queues.template())
                    .template(template)
                    .build());
            return result;
        } catch (final Exception e) {
            logger.error("failed to invoke local ShowLibraryHomeSkill", e);
        }
        return Collections.emptyList();
    }
}
