package com.amazon.music.browse.page;

import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.util.ParentalControlsUtil;
import com.amazon.musicensembleservice.brush.PageResponse;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client interface that is an abstraction on the underlying brush request <br>
 * <br>
 * It takes a {@link PageRequest} to retrieve pages
 *
 */
public class UiPage {
    /**
     * The logger is declared per instance and is not used in this class.
     */
    @SuppressWarnings("unused")
    private final Logger LOG = LoggerFactory.getLogger(UiPage.class);

    private final BrowseService browseService;

    public UiPage(BrowseService browseService) {
        Validate.notNull(browseService, "browseService can't be null");

        this.browseService = browseService;
    }

    /**
     * Builds a new service request for each call, so get, invalidateCache and isCacheExpired all
     * build the same request from the same PageRequest. A null requested content throws
     * NullPointerException here. The feature list is passed as the same list object.
     */
    private static com.amazon.musicensembleservice.brush.PageRequest createRequest(PageRequest pageRequest) {
        com.amazon.musicensembleservice.brush.PageRequest req = new com.amazon.musicensembleservice.brush.PageRequest();
        req.setMusicTerritory(pageRequest.getMusicTerritory());
        req.setRequestedContent(pageRequest.getRequestedContent().toString());
        req.setLocale(pageRequest.getLocale());
        req.setDeviceId(pageRequest.getDeviceId());
        req.setDeviceType(pageRequest.getDeviceType());
        req.setStub(pageRequest.isStub());
        req.setCount(pageRequest.getCount());
        req.setNextToken(pageRequest.getNextToken());
        req.setContentFeatures(pageRequest.getContentFeatures());
        req.setUri(pageRequest.getUri());
        req.setAllowedParentalControls(
                ParentalControlsUtil.getBrushParentalControls(pageRequest.isExplicitFilterEnabled()));
        req.setUpsellContent(pageRequest.getUpsellContent());
        req.setBrowseId(pageRequest.getBrowseId());
        req.setMusicRequestIdentityContextToken(pageRequest.getMusicRequestIdentityContextToken());
        return req;
    }

    /**
     * Method that calls in to the underlying Ensemble Service: brush page request synchronously
     *
     * See {@link #get(PageRequest, Boolean)} for details on the page request.
     *
     * @param pageRequest
     * @return {@link PageResponse}
     * @throws BrowseException
     */
    public PageResponse get(PageRequest pageRequest) throws BrowseException {
        // The default path never bypasses the cache.
        return get(pageRequest, false);
    }

    /**
     * Method that calls in to the underlying Ensemble Service: brush page request synchronously
     *
     * @param pageRequest
     * @param bypassCache
     *            flag passed on to the browse service with the page request
     * @return {@link PageResponse}
     * @throws BrowseException
     */
    public PageResponse get(PageRequest pageRequest, Boolean bypassCache) throws BrowseException {
        Validate.notNull(pageRequest, "request can't be null");
        com.amazon.musicensembleservice.brush.PageRequest req = createRequest(pageRequest);
        try {
            // Any exception from the service, including runtime ones, is wrapped in
            // BrowseException.
            return browseService.getPageResponse(req, bypassCache);
        } catch (Exception e) {
            throw new BrowseException(e);
        }
    }

    /**
     * Invalidates cache entry for given pageRequest
     * @param pageRequest
     * @return result reported by the browse service
     */
    public Boolean invalidateCache(PageRequest pageRequest) {
        Validate.notNull(pageRequest, "request can't be null");
        com.amazon.musicensembleservice.brush.PageRequest req = createRequest(pageRequest);
        // Exceptions here are not wrapped, unlike in get; the Boolean result comes straight from
        // the service.
        return browseService.invalidateCache(req);
    }

    /**
     * Checks cache entry for given pageRequest
     * @param pageRequest
     * @return whether the cache entry is expired, as reported by the browse service
     */
    public Boolean isCacheExpired(PageRequest pageRequest) {
        Validate.notNull(pageRequest, "request can't be null");
        com.amazon.musicensembleservice.brush.PageRequest req = createRequest(pageRequest);
        // As with invalidateCache, the same request fields drive the lookup, so a request must
        // match the one passed to get to refer to the same entry.
        return browseService.isCacheExpired(req);
    }

}
