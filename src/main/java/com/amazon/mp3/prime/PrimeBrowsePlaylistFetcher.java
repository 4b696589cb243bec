/*
 * Fetches pages of popular playlists through the browse service's top-music-entities call and
 * turns them into PrimePlaylist items for a refinable list. The constructor fills a single request
 * with fixed paging and ranking settings, locale, device and territory details, parental controls
 * and an optional language or browse-id filter, and each doFetch sends that same request.
 * onResponse writes the returned next-token map back into the request and sets mHasNext. As a
 * result, successive doFetch calls walk the pages in order, and hasMore tells whether another page
 * remains. On failure the error is logged, flagged through setHasError and reported to the auth
 * exception logger, and an empty collection is returned.
 */
package com.amazon.mp3.prime;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.auth.AuthExceptionMetricsLogger;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.mp3.library.fetcher.Fetcher;
import com.amazon.mp3.library.item.Refinement;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.storeservice.model.PlaylistItem;
import com.amazon.music.subscription.BrowseMode;
import com.amazon.musicensembleservice.GetTopMusicEntitiesRequest;
import com.amazon.musicensembleservice.GetTopMusicEntitiesResponse;
import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Fetcher for prime music playlists
 */
public class PrimeBrowsePlaylistFetcher extends RefineableFetcher<PrimePlaylist> {

   private static final String TAG = PrimeBrowsePlaylistFetcher.class.getSimpleName();
   private final Context mContext;
   private final AuthExceptionMetricsLogger mExceptionMetricsLogger;
   /**
    * Reused for every page; after construction only its next-token map changes, in onResponse.
    */
   private final GetTopMusicEntitiesRequest mGetTopRequest = new GetTopMusicEntitiesRequest();
   private URL mURL = null;

   /**
    * Starts true so the first page counts as available, then follows each response's token map.
    */
   private boolean mHasNext = true;

   public PrimeBrowsePlaylistFetcher(Context context, Refinement refinement) {
      super(refinement);
      new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider
            .getFeatureFlagProvider());

      mContext = context;
      mExceptionMetricsLogger = new AuthExceptionMetricsLogger(context);

      // Page size of 10, the same number getItemsPerPage reports.
      mGetTopRequest.setMaxCount(10);
      mGetTopRequest.setRankType("popularity-rank");
      mGetTopRequest.setTypes(Collections.singletonList("playlist"));
      // Initial token map for the playlist type, replaced by each response's map while more pages
      // remain.
      mGetTopRequest.setNextTokenMap(BrowseFactory.getNextTokenMap(Collections.singletonList("playlist")));
      mGetTopRequest.setLang(AmazonApplication.getLocale().toString());

      // A LANGUAGE refinement becomes a language-of-performance filter, and any other type is sent
      // as a browse id. With no refinement, neither is set.
      if (refinement != null) {
         if (refinement.getType() == Refinement.Type.LANGUAGE) {
            mGetTopRequest.setLanguagesOfPerformanceFilter(refinement.getStringNode());
         } else {
            mGetTopRequest.setBrowseId(refinement.getStringNode());
         }
      }

      mGetTopRequest.setRequestedContent(
            new BrowseContentSelectionProvider()
                  .getTopMusicEntitiesContentSelector(mContext).value);
      mGetTopRequest.setDeviceId(AccountCredentialStorage.get().getDeviceId());
      mGetTopRequest.setDeviceType(AccountCredentialStorage.get().getDeviceType());
      mGetTopRequest
            .setMusicTerritory(AccountDetailUtil.get(context).getMusicTerritoryOfResidence());
      mGetTopRequest.setAllowedParentalControls(getParentalControls());

      // Only child users add an identity context token to the request.
      if (ChildUserUtil.INSTANCE.isChildUser(mContext)) {
         mGetTopRequest.setMusicRequestIdentityContextToken(
               ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
      }
      mURL = MusicURL.getMuseUrl();
   }

   /**
    * An empty page also logs the whole request to show what was asked for. For example, 0
    * playlists logs maxCount, rank type, token map, device and territory fields, while 7 logs only
    * the count and the URL.
    */
   private void logReceivedPlaylistsInfo(Collection<PrimePlaylist> response) {
      int playlistSize = response.size();

      if (playlistSize == 0) {
         // If no playlists were received, print information about the request
         Log.debug(TAG, "Received "
                       + playlistSize
                       + " prime playlists for "
                       + toString(mGetTopRequest)
                       + " from "
                       + mURL);
      } else {
         Log.debug(TAG, "Received " + playlistSize + " prime playlists from " + mURL);
      }
   }

   /**
    * Marks the fetcher as failed with the given type, then reports the error, wrapped in a
    * BrowseException, to the metrics logger.
    */
   private void onErrorResponse(VolleyError error, Fetcher.ErrorType errorType) {
      Log.error(TAG, error.toString());
      setHasError(true, errorType);
      mExceptionMetricsLogger.exceptionThrown(new BrowseException(error));
   }

   /**
    * mHasNext is true only when the map exists and holds a "playlist" entry. For example, a
    * non-null map without that key still ends paging. Playlists are converted in the order the
    * response lists them.
    */
   private Collection<PrimePlaylist> onResponse(GetTopMusicEntitiesResponse getTopResponse)
         throws VolleyError {
      Map<String, String> nextToken = getTopResponse.getNextTokenMap();

      mHasNext = (nextToken != null) && (nextToken.get("playlist") != null);

      List<PlaylistItem> playlists = getTopResponse.getPlaylistList();

      // A null playlist list counts as a processing error, not as an empty page; a null token map
      // marks the last page. mHasNext has already been updated by then.
      if (playlists == null) {
         throw new VolleyError("getTopResponse was empty");
      }

      if (getTopResponse.getNextTokenMap() == null) {
         Log.debug(TAG, "getTopResponse has no next token");
      }

      // When paging ends, the previous token is left in the request and hasMore returns false.
      if (mHasNext) {
         mGetTopRequest.setNextTokenMap(nextToken);
      }

      Collection<PrimePlaylist> result = new ArrayList<>(playlists.size());
      for (PlaylistItem playlist : playlists) {
         result.add(PrimeItemsTransformationUtil.toPrimePlaylist(playlist));
      }

      logReceivedPlaylistsInfo(result);

      // Success is reported only after the whole page has been converted.
      mExceptionMetricsLogger.successfulCall();
      return result;
   }

   /**
    * Formats the request's fields for the empty-page debug log. The language filter, parental
    * controls and identity token are not included.
    */
   private String toString(GetTopMusicEntitiesRequest request) {
      StringBuilder builder = new StringBuilder();
      builder.append("GetTopMusicEntitiesRequest: ");
      builder.append("maxCount: ").append(request.getMaxCount());
      builder.append(", rankType: ").append(request.getRankType());
      builder.append(", types: ").append(request.getTypes());
      builder.append(", nextToken: ").append(request.getNextTokenMap());
      builder.append(", lang: ").append(request.getLang());
      builder.append(", browseId: ").append(request.getBrowseId());
      builder.append(", requestedContent: ").append(request.getRequestedContent());
      builder.append(", deviceId: ").append(request.getDeviceId());
      builder.append(", deviceType: ").append(request.getDeviceType());
      builder.append(", musicTerritory: ").append(request.getMusicTerritory());
      builder.append(", marketplaceId: ").append(request.getMarketplaceId());

      return builder.toString();
   }

   @Override
   protected Collection<PrimePlaylist> doFetch() {
      // When browse is unsupported, the fetch fails as PROCESSING without calling the service.
      if (!AmazonApplication.getCapabilities().shouldBrowseBeSupported()) {
         setHasError(true, Fetcher.ErrorType.PROCESSING);
         return new ArrayList<>(0);
      }

      getRefinement();
      Log.verbose(TAG, "Fetching Prime playlists from " + mURL);
      try {
         GetTopMusicEntitiesResponse getTopResponse =
               BrowseFactory.createBrowseService(mContext).getTopMusicEntities(mGetTopRequest);
         return onResponse(getTopResponse);
      } catch (NetworkError | TimeoutError ne) {
         onErrorResponse(ne, Fetcher.ErrorType.NETWORK);
         return new ArrayList<>(0);
      } catch (VolleyError ve) {
         onErrorResponse(ve, Fetcher.ErrorType.PROCESSING);
         return new ArrayList<>(0);
      }
   }

   @Override
   public int getItemsPerPage() {
      return 10;
   }

   /**
    * Reflects the most recent response, and is true before any fetch.
    */
   @Override
   public boolean hasMore() {
      return mHasNext;
   }
}
