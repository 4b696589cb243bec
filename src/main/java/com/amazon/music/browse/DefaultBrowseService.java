/*
 * Implements BrowseService by building one call object per request, pointed at the matching
 * endpoint from Configuration. Each call goes through the configured interceptor and runs with the
 * shared mapper from Mappers, and every call gets the same retry policy before it runs. Page
 * requests can instead be answered from the cache manager taken from Hermes at construction, keyed
 * by the request URI. invalidateCache and isCacheExpired rebuild the page call only to derive that
 * key, so they never send a request.
 */
package com.amazon.music.browse;

import com.amazon.hermes.CoralCall;
import com.amazon.hermes.Hermes;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.storeservice.model.LookupRequest;
import com.amazon.music.storeservice.model.LookupResponse;
import com.amazon.musicensembleservice.ArtistDetailsMetadataCall;
import com.amazon.musicensembleservice.ArtistDetailsMetadataRequest;
import com.amazon.musicensembleservice.ArtistDetailsMetadataResponse;
import com.amazon.musicensembleservice.BrowseHierarchyV2Call;
import com.amazon.musicensembleservice.BrowseHierarchyV2Request;
import com.amazon.musicensembleservice.BrowseHierarchyV2Response;
import com.amazon.musicensembleservice.GetTopMusicEntitiesCall;
import com.amazon.musicensembleservice.GetTopMusicEntitiesRequest;
import com.amazon.musicensembleservice.GetTopMusicEntitiesResponse;
import com.amazon.musicensembleservice.LookupCall;
import com.amazon.musicensembleservice.PageCall;
import com.amazon.musicensembleservice.brush.PageRequest;
import com.amazon.musicensembleservice.brush.PageResponse;
import com.android.volley.Cache;
import com.android.volley.CacheStateManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.URL;

public class DefaultBrowseService implements BrowseService {

  private final Configuration configuration;
  private final CacheStateManager cacheManager;
  /**
   * Volley's DefaultRetryPolicy arguments: a 20000 ms initial timeout and at most one retry. With
   * a backoff multiplier of 1.0, the retry keeps the same 20000 ms timeout.
   */
  private RetryPolicy retryPolicy = new DefaultRetryPolicy(
      20000,
      1,
      1.0F);

  public DefaultBrowseService(final Configuration configuration) {
    this.configuration = configuration;
    // Taken once here; every later cache lookup and invalidation uses this same manager.
    this.cacheManager = Hermes.get().getCacheManager();
  }

  private PageResponse getCachedPageResponse(final PageRequest request, final PageCall call) throws VolleyError, IOException {
    // No stored entry for this URI, so the request goes to the network through the normal call.
    final Cache.Entry entry = cacheManager.getCacheEntry(call.getCacheKey());
    if (entry == null) {
      return call.execute(Mappers.getMapper());
    }
    else {
      // A stored entry is used even when expired. Its bytes are parsed as the call's response
      // type, which is where the IOException can come from.
      final PageResponse response = Mappers.getMapper().readValue(entry.data, call.getResponseType());
      if (entry.isExpired()) {
        // For an expired entry the next token is cleared, so the stored content is returned
        // without a token to continue from.
        response.getContent().setNextToken(null);
      }
      return response;
    }
  }

  // Applies the shared retry policy to the call when one is configured
  private void setRetryPolicy(final CoralCall call) {
    if (this.retryPolicy != null) {
      call.setRetryPolicy(this.retryPolicy);
    }
  }

  private PageCall setupPageCall(final PageRequest request) {
    final URL url = configuration.getHomeURL();
    final RequestInterceptor requestInterceptor = configuration.getRequestInterceptor();
    final PageCall call = new PageCall(url, request, requestInterceptor);
    call.setObjectMapper(Mappers.getMapper());
    // The page URI is the cache key, so two requests with the same URI share one cache entry even
    // if their other fields differ.
    call.setCacheKey(request.getUri());
    setRetryPolicy(call);
    return call;
  }

  @Override
  public ArtistDetailsMetadataResponse getArtistDetailsMetadata(final ArtistDetailsMetadataRequest request) throws VolleyError {
    URL museURL = this.configuration.getMuseURL();
    RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
    final ArtistDetailsMetadataCall coralCall = new ArtistDetailsMetadataCall(museURL, request, requestInterceptor);
    setRetryPolicy(coralCall);
    return coralCall.execute(Mappers.getMapper());
  }

  @Override
  public BrowseHierarchyV2Response getBrowseHierarchyV2(final BrowseHierarchyV2Request request) throws VolleyError {
    URL museURL = this.configuration.getMuseURL();
    RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
    final BrowseHierarchyV2Call coralCall = new BrowseHierarchyV2Call(museURL, request, requestInterceptor);
    setRetryPolicy(coralCall);
    return coralCall.execute(Mappers.getMapper());
  }

  @Override
  public PageResponse getPageResponse(final PageRequest request, final Boolean cache) throws VolleyError, IOException {
    final PageCall call = setupPageCall(request);
    // cache is a Boolean unboxed here, so null throws NullPointerException; false always goes to
    // the network.
    if (cache) {
      return getCachedPageResponse(request, call);
    } else {
      return call.execute(Mappers.getMapper());
    }
  }

  @Override
  public GetTopMusicEntitiesResponse getTopMusicEntities(final GetTopMusicEntitiesRequest request) throws VolleyError {
    URL museURL = this.configuration.getMuseURL();
    RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
    final GetTopMusicEntitiesCall coralCall = new GetTopMusicEntitiesCall(museURL, request, requestInterceptor);
    setRetryPolicy(coralCall);
    return coralCall.execute(Mappers.getMapper());
  }

  @Override
  public boolean invalidateCache(final PageRequest request) {
    final PageCall call = setupPageCall(request);
    return cacheManager.invalidateCacheEntry(call.getCacheKey());
  }

  @Override
  public boolean isCacheExpired(final PageRequest request) {
    final PageCall call = setupPageCall(request);
    return cacheManager.hasCacheExpired(call.getCacheKey());
  }

  @Override
  public final LookupResponse lookup(final LookupRequest request) throws VolleyError {
    final URL trackLookupURL = this.configuration.getTrackLookupURL();
    final RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
    final LookupCall coralCall = new LookupCall(trackLookupURL, request, requestInterceptor);
    setRetryPolicy(coralCall);
    return coralCall.execute(Mappers.getMapper());
  }
}
