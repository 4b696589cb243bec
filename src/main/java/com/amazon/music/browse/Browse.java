package com.amazon.music.browse;

import com.amazon.music.browse.util.ParentalControlsUtil;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.pager.Pager;
import com.amazon.music.storeservice.model.AlbumItem;
import com.amazon.music.storeservice.model.PlaylistItem;
import com.amazon.music.storeservice.model.TrackItem;
import com.amazon.musicensembleservice.BrowseHierarchyV2Request;
import com.amazon.musicensembleservice.GetTopMusicEntitiesRequest;
import com.amazon.musicensembleservice.GetTopMusicEntitiesResponse;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Entry point for ranked browse queries, holding the marketplace or territory that every request
 * it builds is scoped to.
 */
public class Browse {
    private final BrowseService browseService;

    private final Marketplace marketplace;

    private final String musicTerritory;

    /**
     * Creates a {@link Browse} using the given {@link Marketplace}.
     *
     * @param browseService Must not be null
     * @param marketplace Must not be null (if music territory is null)
     */
    public Browse(final BrowseService browseService, final Marketplace marketplace, final String musicTerritory) {
        Validate.notNull(browseService, "browseService can't be null");

        // An empty territory counts as missing, so a null marketplace needs a non-empty territory.
        if (marketplace == null && StringUtils.isEmpty(musicTerritory)) {
            throw new NullPointerException("Either marketplace or musicTerritory can't be null");
        }

        this.browseService = browseService;
        this.marketplace = marketplace;
        this.musicTerritory = musicTerritory;
    }

    /**
     * @param browseService Must not be null
     * @param musicTerritory Must not be null
     */
    public Browse(final BrowseService browseService, final String musicTerritory) {
        // Territory-only form; musicTerritory must be non-empty or the delegated constructor
        // throws.
        this(browseService, null, musicTerritory);
    }

    /**
     * A {@link Pager} of pages of {@link BrowseItemRequest#getItemsPerPage()}
     * {@link AlbumItem}s. A {@link BrowseItemRequest} is required to specific the
     * {@link RankType} used to fetch data.
     *
     * @param request Must not be null
     *
     * @return {@link Pager} of pages of {@link AlbumItem}
     */
    public Pager<List<AlbumItem>> getAlbums(final BrowseItemRequest request) {
        Validate.notNull(request, "request can't be null");

        final BrowsePagerIterator<AlbumItem> iterator = new BrowsePagerIterator<AlbumItem>(browseService, marketplace, musicTerritory, request, DataType.ALBUM);
        // Each call builds a new iterator, so paging always starts from the first page.
        return Pager.<List<AlbumItem>> create(iterator).replay().build();
    }

    /**
     * Fetch a {@link BrowseResult} that contains {@link AlbumItem}s,
     * {@link PlaylistItem}s and {@link TrackItem}s. A {@link BrowseRequest} is required
     * to specific the {@link RankType} used to fetch data.
     *
     * @param request The {@link BrowseRequest} used to fetch data, must not be null
     * @return {@link BrowseResult}
     *
     * @throws BrowseException If a error occurs while performing the request
     */
    public BrowseResult getBrowseResult(final BrowseRequest request) throws BrowseException {
        Validate.notNull(request, "request can't be null");

        final GetTopMusicEntitiesRequest requestEnsemble = new GetTopMusicEntitiesRequest();
        // Territory is preferred over marketplace, matching the paged requests built by
        // BrowsePagerIterator.
        if (!StringUtils.isEmpty(musicTerritory)) {
            requestEnsemble.setMusicTerritory(musicTerritory);
        } else if (marketplace != null) {
            requestEnsemble.setMarketplaceId(marketplace.getObfuscatedId());
        }
        requestEnsemble.setRankType(request.getRankType().getValue());
        requestEnsemble.setTypes(request.getTypes());
        requestEnsemble.setMaxCount(request.getItemsCount());
        // A missing or empty token map falls back to the request's empty map, which asks for the
        // first page.
        if (request.getNextTokenMap() != null && !request.getNextTokenMap().isEmpty() ) {
            requestEnsemble.setNextTokenMap(request.getNextTokenMap());
        } else {
            requestEnsemble.setNextTokenMap(request.getEmptyNextTokenMap());
        }
        // A language filter and a refinement are exclusive: when a language is set, the browse ID
        // is not sent.
        if (request.getLanguageOfPreference() != null) {
            requestEnsemble.setLanguagesOfPerformanceFilter(request.getLanguageOfPreference());
        } else {
            requestEnsemble.setBrowseId(request.getRefinement());
        }
        requestEnsemble.setRequestedContent(request.getRequestedContent());
        requestEnsemble.setDeviceId(request.getDeviceId());
        requestEnsemble.setDeviceType(request.getDeviceType());
        requestEnsemble.setLang(request.getLang());

        //To Get Parental Controls
        requestEnsemble.setAllowedParentalControls(ParentalControlsUtil.getParentalControls(request.isExplicitFilterEnabled()));

        final List<String> features = request.getFeatures();
        // Features are sent only when non-empty, leaving the service default otherwise.
        if (features != null && features.size() > 0) {
            requestEnsemble.setFeatures(features);
        }
        requestEnsemble.setMusicRequestIdentityContextToken(request.getMusicRequestIdentityContextToken());

        try {
            final GetTopMusicEntitiesResponse response = browseService.getTopMusicEntities(requestEnsemble);

            return new BrowseResult(response.getTrackList(),
                                    response.getAlbumList(),
                                    response.getPlaylistList(),
                                    response.getTitles(),
                                    response.getNextTokenMap(),
                                    response.getMetadata());
        } catch (VolleyError e) {
            throw new BrowseException(e);
        }
    }

    /**
     * A {@link Pager} of pages of {@link BrowseItemRequest#getItemsPerPage()}
     * {@link PlaylistItem}s. A {@link BrowseItemRequest} is required to specific the
     * {@link RankType} used to fetch data.
     *
     * @param request Must not be null
     *
     * @return {@link Pager} of pages of {@link PlaylistItem}
     */
    public Pager<List<PlaylistItem>> getPlaylists(final BrowseItemRequest request) {
        Validate.notNull(request, "request can't be null");

        final BrowsePagerIterator<PlaylistItem> iterator = new BrowsePagerIterator<PlaylistItem>(browseService, marketplace, musicTerritory, request, DataType.PLAYLIST);
        return Pager.<List<PlaylistItem>> create(iterator).replay().build();
    }

    /**
     * Fetches the language, mood and activity, and genre refinement groups.
     *
     * @param request The {@link RefinementGroupsRequest} used to fetch data
     * @return {@link RefinementGroups}
     * @throws BrowseException If a error occurs while performing the request
     */
    public RefinementGroups getRefinementGroupsV2(final RefinementGroupsRequest request) throws BrowseException {
        try {
            final BrowseHierarchyV2Request requestEnsemble = new BrowseHierarchyV2Request();

            if (!StringUtils.isEmpty(musicTerritory)) {
                requestEnsemble.setMusicTerritory(musicTerritory);
            } else if (marketplace != null) {
                requestEnsemble.setMarketplaceId(marketplace.getObfuscatedId());
            }
            // All three refinement group types are always requested together.
            requestEnsemble.setType(Arrays.asList(new String[] {"LANGUAGES", "MOODS_AND_ACTIVITIES", "GENRES"}));
            requestEnsemble.setRequestedContent(request.getRequestedContent());
            requestEnsemble.setDeviceId(request.getDeviceId());
            requestEnsemble.setDeviceType(request.getDeviceType());
            requestEnsemble.setLang(request.getLanguage());
            // Every failure, including a null request, comes out as a BrowseException.
            return Refinements.fromBrowseHierarchyV2Response(browseService.getBrowseHierarchyV2(requestEnsemble));
        } catch (Exception e) {
            throw new BrowseException(e);
        }
    }

    /**
     * A {@link Pager} of pages of {@link BrowseItemRequest#getItemsPerPage()}
     * {@link TrackItem}s. A {@link BrowseItemRequest} is required to specific the
     * {@link RankType} used to fetch data.
     *
     * @param request Must not be null
     *
     * @return {@link Pager} of pages of {@link TrackItem}
     */
    public Pager<List<TrackItem>> getTracks(final BrowseItemRequest request) {
        Validate.notNull(request, "request can't be null");

        final BrowsePagerIterator<TrackItem> iterator = new BrowsePagerIterator<TrackItem>(browseService, marketplace, musicTerritory, request, DataType.TRACK);
        return Pager.<List<TrackItem>> create(iterator).replay().build();
    }


    /**
     * {@link Feature}
     */
    public enum Feature {
        /** albumArtist feature */
        ALBUM_ARTIST("albumArtist"),
        /** hasLyrics feature */
        HAS_LYRICS("hasLyrics"),
        /**
         * Values are service feature strings; callers pass getValue() rather than the constant
         * name.
         */
        ;
        private final String value;
        private Feature(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }
}
