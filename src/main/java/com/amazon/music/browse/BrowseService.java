/*
 * Declares the calls the browse package makes to remote music services, each taking a request
 * model and returning its response, plus cache control for page requests.
 */
package com.amazon.music.browse;

import com.amazon.music.storeservice.model.LookupRequest;
import com.amazon.music.storeservice.model.LookupResponse;
import com.amazon.musicensembleservice.ArtistDetailsMetadataRequest;
import com.amazon.musicensembleservice.ArtistDetailsMetadataResponse;
import com.amazon.musicensembleservice.BrowseHierarchyV2Request;
import com.amazon.musicensembleservice.BrowseHierarchyV2Response;
import com.amazon.musicensembleservice.GetTopMusicEntitiesRequest;
import com.amazon.musicensembleservice.GetTopMusicEntitiesResponse;
import com.amazon.musicensembleservice.brush.PageRequest;
import com.amazon.musicensembleservice.brush.PageResponse;
import com.android.volley.VolleyError;

import java.io.IOException;

public interface BrowseService {
  ArtistDetailsMetadataResponse getArtistDetailsMetadata(ArtistDetailsMetadataRequest request) throws VolleyError;
  BrowseHierarchyV2Response getBrowseHierarchyV2(BrowseHierarchyV2Request request) throws VolleyError;
  /**
   * When cache is true, an implementation may answer from a stored response instead of the
   * network; IOException covers reading that stored copy.
   */
  PageResponse getPageResponse(PageRequest request, Boolean cache) throws VolleyError, IOException;
  GetTopMusicEntitiesResponse getTopMusicEntities(GetTopMusicEntitiesRequest request) throws VolleyError;
  boolean invalidateCache(PageRequest request);
  boolean isCacheExpired(PageRequest request);
  LookupResponse lookup(LookupRequest request) throws VolleyError;
}
