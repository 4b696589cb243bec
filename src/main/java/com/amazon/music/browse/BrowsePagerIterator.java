package com.amazon.music.browse;

import com.amazon.music.browse.util.ParentalControlsUtil;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.pager.PagerIterator;
import com.amazon.music.storeservice.model.GeneralMetadata;
import com.amazon.musicensembleservice.ContentInfo;
import com.amazon.musicensembleservice.GetTopMusicEntitiesRequest;
import com.amazon.musicensembleservice.GetTopMusicEntitiesResponse;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/** Used to fetch {@link AlbumItem}s, {@link PlaylistItem}s and {@link TrackItem}s */
public final class BrowsePagerIterator<T> implements PagerIterator<List<T>> {
    /**
     * Paging state lives in the fields after this group; an instance walks forward once and is not
     * reset.
     */
    private final BrowseItemRequest request;
    private final Marketplace marketplace;
    private final String musicTerritory;
    private final BrowseService browseService;
    private final DataType dataType;
    private boolean hasNext = true;
    private Map<String, String> nextTokenMap = null;
    private Map<String, String> contentInfo = null;

    /**
     * Build a {@link BrowsePagerIterator}
     *
     * @param browseService {@link BrowseService} to use must not be null
     * @param marketplace The {@link Marketplace} should be used with the operations,may be null
     * @param musicTerritory The music territory should be used with the operations, may be null
     * @param request {@link BrowseItemRequest}  must not be null
     * @param dataType {@link DataType} must not be null
     */
    public BrowsePagerIterator(
            final BrowseService browseService,
            final Marketplace marketplace,
            final String musicTerritory,
            final BrowseItemRequest request,
            final DataType dataType) {

        Validate.notNull(browseService, "browseService can't be null");
        Validate.notNull(request, "request can't be null");
        Validate.notNull(dataType, "datatype can't be null");

        // An empty territory counts as missing, so a null marketplace needs a non-empty territory.
        if (marketplace == null && StringUtils.isEmpty(musicTerritory)) {
            throw new NullPointerException("Either marketplace or musicTerritory can't be null");
        }

        this.browseService = browseService;
        this.marketplace = marketplace;
        this.musicTerritory = musicTerritory;
        this.request = request;
        this.dataType = dataType;
    }

    /** Creates a next token map holding an empty token for the data type. */
    Map<String, String> getEmptyNextTokenMap() {
        // Keyed by the data type with an empty token, so the service starts at the first page.
        Map<String, String> emptyNextTokenMap = new HashMap<String, String>();
        emptyNextTokenMap.put(this.dataType.getValue(), "");
        return emptyNextTokenMap;
    }

    /**
     * Returns true if the iteration has more elements. (In other words, returns true
     * if next would return an element rather than throwing an exception.)
     * @return true if the iteration has more elements
     */
    @Override
    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Converts ContentInfo object to Map
     * @return Map<String,String>
     */
    static Map<String,String> createContentInfoMap(ContentInfo extractContentInfo) {
        // A null entry yields a null map, not an empty one, so callers must check for null.
        if (extractContentInfo == null) {
            return null;
        }
        Map<String,String> contentInfoMap = new HashMap<>();
        contentInfoMap.put("contentSrc", extractContentInfo.getContentSrc());
        contentInfoMap.put("contentInfoInstId", extractContentInfo.getContentInfoInstId());
        return contentInfoMap;
    }

    /**
     * Returns the next element in the iteration.
     *
     * @return the next element in the iteration
     * @throws ExecutionException if the request fails
     */
    @Override
    public List<T> next() throws NoSuchElementException, ExecutionException {
        final GetTopMusicEntitiesRequest requestEnsemble = new GetTopMusicEntitiesRequest();
        if (!StringUtils.isEmpty(musicTerritory)) {
            requestEnsemble.setMusicTerritory(musicTerritory);
        } else if (marketplace != null) {
            requestEnsemble.setMarketplaceId(marketplace.getObfuscatedId());
        }
        requestEnsemble.setRankType(request.getRankType().getValue());
        requestEnsemble.setTypes(Arrays.asList(this.dataType.getValue()));
        requestEnsemble.setRequestedContent(request.getRequestedContent());
        requestEnsemble.setMaxCount(request.getItemsPerPage());
        // A null or empty map from the previous page falls back to the first-page token map.
        if (this.nextTokenMap != null && !this.nextTokenMap.isEmpty()) {
            requestEnsemble.setNextTokenMap(this.nextTokenMap);
        } else {
            requestEnsemble.setNextTokenMap(getEmptyNextTokenMap());
        }
        // Unlike getBrowseResult, no language filter is sent; the refinement is always passed as
        // the browse ID.
        requestEnsemble.setBrowseId(request.getRefinement());
        requestEnsemble.setDeviceId(request.getDeviceId());
        requestEnsemble.setDeviceType(request.getDeviceType());
        requestEnsemble.setLang(request.getLang());


        // Set the features.
        final List<String> features = request.getFeatures();
        if (features != null && features.size() > 0) {
            requestEnsemble.setFeatures(features);
        }
        requestEnsemble.setAllowedParentalControls(ParentalControlsUtil.getParentalControls(request.isExplicitFilterEnabled()));
        requestEnsemble.setMusicRequestIdentityContextToken(request.getMusicRequestIdentityContextToken());
        try {
            final GetTopMusicEntitiesResponse response = browseService.getTopMusicEntities(requestEnsemble);
            List<T> list;
            GeneralMetadata metadata = response.getMetadata();
            switch (this.dataType) {
                case ALBUM:
                    // An unchecked cast that relies on the caller choosing T to match the data
                    // type, for example AlbumItem with ALBUM.
                    list = (List<T>) response.getAlbumList();
                    // Without metadata the content info from the previous page is kept.
                    if (metadata != null) {
                        //Stores the Album ContentInfo Map
                        this.contentInfo = createContentInfoMap(metadata.getAlbumList());
                    }
                    break;
                case PLAYLIST:
                    list = (List<T>) response.getPlaylistList();
                    if (metadata != null) {
                        //Stores the Playlist ContentInfo Map
                        this.contentInfo = createContentInfoMap(response.getMetadata().getPlaylistList());
                    }
                    break;
                case TRACK:
                    list = (List<T>) response.getTrackList();
                    if (metadata != null) {
                        //Stores the Track ContentInfo Map
                        this.contentInfo = createContentInfoMap(response.getMetadata().getTrackList());
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Provided DataType is not supported");
            }

            // Paging stops once the response lacks a non-empty token under this data type's key;
            // no page count is used.
            this.nextTokenMap = response.getNextTokenMap();
            String key = dataType.getValue();
            this.hasNext = this.nextTokenMap != null
                    && this.nextTokenMap.containsKey(key)
                    && !StringUtils.isEmpty(this.nextTokenMap.get(key));
            return list;
        } catch (VolleyError e) {
            // Wrapped twice to fit PagerIterator's checked exception while keeping the
            // BrowseException reason.
            throw new ExecutionException(new BrowseException(e));
        }
    }
}
