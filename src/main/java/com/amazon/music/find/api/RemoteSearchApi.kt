/*
 * Turns search queries into remote search-service requests and converts the results into the app's
 * search item models. query builds one combined request for every enabled section through
 * buildRequest and executeSearch. convertSearchResult then maps each section, and
 * postProcessResponse fills in missing artist artwork. seeMore instead pages a single section with
 * a typed request from one of the build*SearchRequest helpers. Both paths read
 * SearchFeaturesProvider flags and the filter selections through the is*Enabled gates, mark
 * request timing on the ExecutionContext, look up track ownership through LibrarySearchDao, and
 * report any failure as a SearchServiceException emitted from an Observable.
 */
package com.amazon.music.find.api

import android.net.Uri
import android.text.TextUtils

import com.amazon.music.ContentAccessType
import com.amazon.music.find.api.util.SpellCorrectionsUtil
import com.amazon.music.find.data.database.LibrarySearchDao
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.ExecuteQueryRequest
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.AlbumSearchItem
import com.amazon.music.find.model.search.ArtistSearchItem
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.model.search.GenericSearchResponse
import com.amazon.music.find.model.search.LiveEventSearchItem
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.PlaylistType
import com.amazon.music.find.model.search.PodcastEpisodeSearchItem
import com.amazon.music.find.model.search.PodcastShowSearchItem
import com.amazon.music.find.model.search.SearchAssetType
import com.amazon.music.find.model.search.SearchContentOwnershipStatus
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.model.search.SportsSearchItem
import com.amazon.music.find.model.search.StationSearchItem
import com.amazon.music.find.model.search.TrackSearchItem
import com.amazon.music.find.providers.SearchEntityFactory
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.service.SearchServiceException
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.model.AssetQuality
import com.amazon.music.platform.playback.data.ShuffleType
import com.amazon.music.search.Album
import com.amazon.music.search.AlbumSearchRequest
import com.amazon.music.search.Artist
import com.amazon.music.search.ArtistSearchRequest
import com.amazon.music.search.AssetQualitiesProvider
import com.amazon.music.search.CommunityPlaylist
import com.amazon.music.search.CommunityPlaylistSearchRequest
import com.amazon.music.search.Competition
import com.amazon.music.search.EverythingSearchRequest
import com.amazon.music.search.LiveEvent
import com.amazon.music.search.PageResult
import com.amazon.music.search.Playlist
import com.amazon.music.search.PlaylistSearchRequest
import com.amazon.music.search.PodcastEpisode
import com.amazon.music.search.PodcastEpisodeSearchRequest
import com.amazon.music.search.PodcastShow
import com.amazon.music.search.PodcastShowSearchRequest
import com.amazon.music.search.Program
import com.amazon.music.search.ResultItem
import com.amazon.music.search.ResultType
import com.amazon.music.search.Search
import com.amazon.music.search.SearchResult
import com.amazon.music.search.SearchService
import com.amazon.music.search.SearchServiceImpl
import com.amazon.music.search.SectionType
import com.amazon.music.search.SeeMoreRequest
import com.amazon.music.search.SpellCorrections
import com.amazon.music.search.SportsItem
import com.amazon.music.search.SportsSearchRequest
import com.amazon.music.search.Station
import com.amazon.music.search.StationSearchRequest
import com.amazon.music.search.Track
import com.amazon.music.search.TrackSearchRequest
import com.amazon.music.search.Video
import com.amazon.music.search.VideoPlaylist
import com.amazon.music.search.VideoPlaylistSearchRequest
import com.amazon.music.search.VideoSearchRequest

import io.reactivex.rxjava3.core.Observable

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Each instance builds its own SearchServiceImpl and Search from the given configuration, so two
 * instances share no service state. The class is open and executeSearch is protected open, so a
 * subclass can supply the SearchResult while request conversion and post-processing stay here.
 */
open class RemoteSearchApi(
  private val searchConfiguration: SearchService.Configuration,
  private val searchFeaturesProvider: SearchFeaturesProvider,
  private val searchEntityFactory: SearchEntityFactory,
  private val uiConfigurationService: UIConfigurationService,
  private val librarySearchDao: LibrarySearchDao
) : SearchApi<GenericSearchResponse> {

  /**
   * Created once per instance from searchConfiguration, and used only to back the Search object
   * below.
   */
  private val searchService: SearchService = SearchServiceImpl(searchConfiguration)
  /**
   * Every remote call in this class goes through this object: search for the combined query and
   * seeMoreSync for single-section pages.
   */
  private val search: Search = Search(searchService)

  /**
   * Returns a cold Observable. Nothing is sent until subscription, and each subscription runs the
   * whole search again on the thread that subscribes, emitting exactly one response or one error.
   */
  override fun query(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    isOffline: Boolean,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int?
  ): Observable<GenericSearchResponse> {
    // executeQuery converts every Exception it meets into a SearchServiceException, so catching
    // that one type here covers the failures raised along the search path.
    return Observable.create { emitter ->
      try {
        val response =
          executeQuery(
            executionContext,
            query,
            enableSpellCorrections,
            spellCorrections,
            searchFilterSelections,
            queryMetadata,
            pageSize
          )
        // A successful search emits its single response and then completes, so one subscription
        // never sees a second value.
        emitter.onNext(response)
        emitter.onComplete()
      } catch (e: SearchServiceException) {
        // The re-raised exception carries only the combined message text; the original exception
        // object and its stack trace are not attached.
        val errorMessage = "Something went wrong while getting Tenzing search response:" + e.message
        logger.warn(errorMessage)
        emitter.onError(SearchServiceException(errorMessage))
      }
    }
  }

  /**
   * Pages one section of results. entityType picks the section, pageToken selects the page (null
   * for the first one), and a null pageSize falls back to a per-section default.
   */
  override fun seeMore(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    entityType: EntityType,
    pageToken: String?,
    isOffline: Boolean,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int?
  ): Observable<SeeMoreResponse> {
    // As in query, the work runs on subscription. Any Exception from the chosen branch, including
    // the SearchServiceException that the helpers throw, is turned into onError.
    return Observable.create<SeeMoreResponse> { emitter ->
      try {
        // Each listed entity type maps to its own executeSeeMore helper. Any other type falls to
        // the else branch and gets an empty SeeMoreResponse() without a network call.
        val response =
          when (entityType) {
            // Default page size: pageSize = null gives 25 here and for every other section except
            // stations, which default to 24. A caller passing 10 gets 10 in every section.
            EntityType.ALBUM ->
              executeSeeMoreAlbum(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            EntityType.ARTIST ->
              executeSeeMoreArtist(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            EntityType.PLAYLIST ->
              executeSeeMorePlaylist(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            // Community playlists take neither enableSpellCorrections nor the filter selections,
            // because their gate and request depend only on feature flags.
            EntityType.COMMUNITY_PLAYLIST ->
              executeSeeMoreCommunityPlaylist(
                executionContext,
                query,
                spellCorrections,
                pageToken,
                queryMetadata,
                pageSize ?: 25
              )
            EntityType.PODCAST_EPISODE ->
              executeSeeMorePodcastEpisode(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            EntityType.PODCAST_SHOW ->
              executeSeeMorePodcastShow(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            EntityType.SPORT ->
              executeSeeMoreSports(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            // Stations are the one section whose default page size is 24 instead of 25.
            EntityType.STATION ->
              executeSeeMoreStation(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 24
              )
            EntityType.TRACK ->
              executeSeeMoreTrack(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            EntityType.VIDEO ->
              executeSeeMoreVideo(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            EntityType.VIDEO_PLAYLIST ->
              executeSeeMoreVideoPlaylist(
                executionContext,
                query,
                enableSpellCorrections,
                spellCorrections,
                pageToken,
                searchFilterSelections,
                queryMetadata,
                pageSize ?: 25
              )
            else -> SeeMoreResponse()
          }

        emitter.onNext(response)
        emitter.onComplete()
      } catch (e: Exception) {
        // The helpers wrap failures with their own prefix, so a failed album page yields a nested
        // message: this prefix, then the album helper's prefix, then the original exception
        // message.
        val errorMessage = "Something went wrong while getting Tenzing seeMore response:" + e.message
        logger.warn(errorMessage)
        emitter.onError(SearchServiceException(errorMessage))
      }
    }
  }

  /**
   * Runs the combined search synchronously and returns the converted, post-processed response. It
   * is protected, so subclasses can call it outside the Observable wrapper.
   */
  protected fun executeQuery(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int?
  ): GenericSearchResponse {
    try {
      // Timing covers the remote call only. Conversion and the ownership lookups that follow fall
      // outside the marked span.
      executionContext.markApiRequestStarted()
      // The request captures the feature flags and the per-section gates at call time, so a flag
      // change affects the next query, not one already built. Playmode eligibility is read
      // separately for albums, tracks and playlists.
      val searchResult =
        executeSearch(
          ExecuteQueryRequest(
            query,
            enableSpellCorrections,
            spellCorrections,
            searchFilterSelections,
            searchFeaturesProvider.isKatana,
            searchFeaturesProvider.isExplicitLanguageFilterEnabled,
            searchFeaturesProvider.filterByExplicitLanguage,
            searchFeaturesProvider.filterByChildFriendlyContent,
            searchFeaturesProvider.isUpsellToUnlimitedOnTopHitsTurnedOn,
            searchFeaturesProvider.searchContentTier,
            isVideoEnabled(searchFilterSelections),
            isVideoPlaylistEnabled(searchFilterSelections),
            isPodcastEnabled(searchFilterSelections),
            isTrackEnabled(searchFilterSelections),
            isAlbumEnabled(searchFilterSelections),
            isArtistEnabled(searchFilterSelections),
            isPlaylistEnabled(searchFilterSelections),
            isStationEnabled(searchFilterSelections),
            isSportEnabled(searchFilterSelections),
            isTopHitsEnabled(searchFilterSelections),
            isCommunityPlaylistEnabled(),
            isLiveEventEnabled(),
            searchFeaturesProvider.shouldRequestRelatedEntities,
            searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.ALBUM),
            searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.TRACK),
            searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.PLAYLIST),
            queryMetadata,
            pageSize
          )
        )
      // Reached only when executeSearch returns. If it throws, control jumps to the catch and no
      // completion mark is made.
      executionContext.markApiRequestCompleted()
      // Conversion must come first, because postProcessResponse reads the converted artist and
      // track lists to copy artwork across.
      return postProcessResponse(
        convertSearchResult(searchResult, query, searchFilterSelections)
      )
    } catch (e: Exception) {
      // Every Exception from building, searching, converting or the ownership lookup leaves here
      // as a SearchServiceException that carries only the message text.
      throw SearchServiceException(
        "Unhandled exception during getting Tenzing search response: " + e.message
      )
    }
  }

  /**
   * The single point where the combined request leaves this class. Overriding it can replace both
   * request building and the network call, while conversion in executeQuery still runs on whatever
   * SearchResult it returns.
   */
  protected open fun executeSearch(queryRequest: ExecuteQueryRequest): SearchResult {
    val searchRequest = buildRequest(queryRequest)
    return search.search(searchRequest)
  }

  /**
   * Translates an ExecuteQueryRequest into one EverythingSearchRequest that asks for every section
   * at once. Each with<Section> flag comes from the is*Enabled gates evaluated in executeQuery,
   * and the additional fields decide which attributes are requested for each entity kind.
   */
  protected fun buildRequest(queryRequest: ExecuteQueryRequest): EverythingSearchRequest {
    val podcastShowAdditionalFields = mutableListOf<PodcastShow.AdditionalFields>()
    val podcastEpisodeAdditionalFields = mutableListOf<PodcastEpisode.AdditionalFields>()
    // The album, playlist and track field lists depend on request flags; the community playlist
    // fields are fixed.
    val albumAdditionalFields =
      buildAlbumAdditionalFields(
        queryRequest.isKatana,
        queryRequest.shouldRequestAlbumPlaymodeEligibility
      )
    val playlistAdditionalFields =
      buildPlaylistAdditionalFields(queryRequest.shouldRequestPlayListPlaymodeEligibility)
    val communityPlaylistsAdditionalFields = buildCommunityPlaylistAdditionalFields()
    // The third flag comes from shouldRequestRelatedEntities in executeQuery, so related-playlist
    // fields are requested only when that feature is on.
    val trackAdditionalFields =
      buildTrackAdditionalFields(
        queryRequest.isKatana,
        queryRequest.shouldRequestTrackPlaymodeEligibility,
        queryRequest.shouldRequestTrackRelatedPlaylists
      )

    // Podcast Additional Fields
    podcastShowAdditionalFields.add(PodcastShow.AdditionalFields.Image)
    podcastShowAdditionalFields.add(PodcastShow.AdditionalFields.Id)
    podcastShowAdditionalFields.add(PodcastShow.AdditionalFields.TitleGlobal)
    podcastShowAdditionalFields.add(PodcastShow.AdditionalFields.Provider)

    podcastEpisodeAdditionalFields.add(PodcastEpisode.AdditionalFields.Image)
    podcastEpisodeAdditionalFields.add(PodcastEpisode.AdditionalFields.Id)
    podcastEpisodeAdditionalFields.add(PodcastEpisode.AdditionalFields.TitleGlobal)
    podcastEpisodeAdditionalFields.add(PodcastEpisode.AdditionalFields.ShowTitleGlobal)

    // The search library calls this back with a result type and a search type for each section.
    // Passing true as isEverythingSearchRequest makes the artist, station, sports and video
    // sections get null here, while the see-more builders get a list for the same types.
    val assetQualitiesProvider: AssetQualitiesProvider =
      AssetQualitiesProvider { resultType, searchType ->
        getAssetQualitiesForSearchType(
          queryRequest.isKatana,
          resultType,
          searchType,
          queryRequest.searchFilterSelections,
          true
        )
      }
    // Image is the only extra field requested for artists, competitions, programs and stations,
    // while videos and video playlists also request Asin and Title. A null page size becomes 25,
    // which matches the seeMore default for most sections.
    val builder =
      EverythingSearchRequest.Builder(queryRequest.searchTerm)
        .withAdditionalFields(*albumAdditionalFields.toTypedArray())
        .withAdditionalFields(Artist.AdditionalFields.Image)
        .withAdditionalFields(Competition.AdditionalFields.Image)
        .withAdditionalFields(*playlistAdditionalFields.toTypedArray())
        .withAdditionalFields(*communityPlaylistsAdditionalFields.toTypedArray())
        .withAdditionalFields(Program.AdditionalFields.Image)
        .withAdditionalFields(Station.AdditionalFields.Image)
        .withAdditionalFields(*trackAdditionalFields.toTypedArray())
        .withAdditionalFields(
          Video.AdditionalFields.Asin,
          Video.AdditionalFields.Title,
          Video.AdditionalFields.Image
        )
        .withAdditionalFields(
          VideoPlaylist.AdditionalFields.Asin,
          VideoPlaylist.AdditionalFields.Title,
          VideoPlaylist.AdditionalFields.Image
        )
        .withPageSize(queryRequest.pageSize ?: 25)
        .withSpellCorrections(queryRequest.spellCorrections)
        .setIsExplicitFilterEnabled(queryRequest.isExplicitLanguageFilterEnabled)
        .withExplicitLanguageFilter(queryRequest.filterByExplicitLanguage)
        .withChildFriendlyContentFilter(queryRequest.filterByChildFriendlyContent)
        .withAssetQualitiesProvider(assetQualitiesProvider)
        .withSearchContentTier(queryRequest.searchContentTier)
        .withTracks(queryRequest.isTrackEnabled)
        .withAlbums(queryRequest.isAlbumEnabled)
        .withArtists(queryRequest.isArtistEnabled)
        .withPlaylists(queryRequest.isPlaylistEnabled)
        .withStations(queryRequest.isStationEnabled)
        .withSports(queryRequest.isSportEnabled)
        .withVideos(queryRequest.isVideoEnabled)
        .withVideoPlaylists(queryRequest.isVideoPlaylistEnabled)
        .withPodcasts(queryRequest.isPodcastEnabled)
        .withTopHits(queryRequest.isTopHitsEnabled)
        .withCommunityPlayLists(queryRequest.isCommunityPlaylistEnabled)
        .withLiveEvents(queryRequest.isLiveEventEnabled)
        .withUpsellToUnlimitedOnTopHitsTurnedOn(
          queryRequest.isUpsellToUnlimitedOnTopHitsTurnedOn
        )
        .withLibrary(false)
        .withQueryMetadata(queryRequest.queryMetadata)

    // The cast throws ClassCastException if build() returns anything other than an
    // EverythingSearchRequest; executeQuery then wraps that exception.
    return builder.build() as EverythingSearchRequest
  }

  /**
   * Changes the response in place and returns the same object. Only artists whose artworkUri is
   * null or empty are touched, and only the first track with the same asin is used.
   */
  private fun postProcessResponse(response: GenericSearchResponse): GenericSearchResponse {
    // Fill missing artist artwork from a matching track
    response.artists.forEach { searchItem ->
      if (TextUtils.isEmpty(searchItem.artworkUri)) {
        // Example: an artist with asin A and no artwork, next to tracks with asins B, A, A, takes
        // the artworkUri of the first A track; with no matching track it stays empty.
        // TextUtils.equals also treats two null asins as equal.
        response.tracks
          .firstOrNull { TextUtils.equals(it.asin, searchItem.asin) }
          ?.let { searchItem.artworkUri = it.artworkUri }
      }
    }
    return response
  }

  /**
   * Image is always requested. Example: isKatana true with eligibility on gives Image,
   * ContentEncoding and the three playmode eligibility fields, five in total; with both flags off
   * it gives Image alone.
   */
  private fun buildAlbumAdditionalFields(
    isKatana: Boolean,
    shouldRequestPlaymodeEligibility: Boolean
  ): List<Album.AdditionalFields> {
    val albumAdditionalFields = mutableListOf<Album.AdditionalFields>()

    albumAdditionalFields.add(Album.AdditionalFields.Image)
    if (isKatana) {
      albumAdditionalFields.add(Album.AdditionalFields.ContentEncoding)
    }

    if (shouldRequestPlaymodeEligibility) {
      albumAdditionalFields.add(Album.AdditionalFields.PlaymodeEligibilityOnDemand)
      albumAdditionalFields.add(Album.AdditionalFields.PlaymodeEligibilitySFA)
      albumAdditionalFields.add(Album.AdditionalFields.PlaymodeEligibilityShuffleType)
    }

    return albumAdditionalFields
  }

  /**
   * Artist see-more request over the catalog result type. Its asset qualities come from
   * getAssetQualitiesForSearchType with isEverythingSearchRequest false. They are therefore the
   * fixed quality list when isKatana is on and an empty list otherwise, whereas the combined query
   * sends null for artists.
   */
  private fun buildArtistSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): ArtistSearchRequest {
    val builder =
      ArtistSearchRequest.Builder(query, ResultType.Catalog)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(Artist.AdditionalFields.Image)
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "artist",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as ArtistSearchRequest
  }

  /**
   * Image is always present. The three playmode eligibility fields are added together or not at
   * all, which matches how playlistFromSearchResult converts eligibility.
   */
  private fun buildPlaylistAdditionalFields(shouldRequestPlaymodeEligibility: Boolean): List<Playlist.AdditionalFields> {
    val playlistAdditionalFields = mutableListOf<Playlist.AdditionalFields>()
    playlistAdditionalFields.add(Playlist.AdditionalFields.Image)

    if (shouldRequestPlaymodeEligibility) {
      playlistAdditionalFields.add(Playlist.AdditionalFields.PlaymodeEligibilityOnDemand)
      playlistAdditionalFields.add(Playlist.AdditionalFields.PlaymodeEligibilitySFA)
      playlistAdditionalFields.add(Playlist.AdditionalFields.PlaymodeEligibilityShuffleType)
    }

    return playlistAdditionalFields
  }

  /**
   * Station see-more request. As with artists, it gets the fixed quality list when isKatana is on
   * and an empty list otherwise. The builder takes no ResultType argument, unlike most catalog
   * sections.
   */
  private fun buildStationSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): StationSearchRequest {
    val builder =
      StationSearchRequest.Builder(query)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(Station.AdditionalFields.Image)
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "station",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as StationSearchRequest
  }

  /**
   * Sports results can be programs or competitions, so image fields for both entity kinds are
   * requested.
   */
  private fun buildSportsSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SportsSearchRequest {
    val builder =
      SportsSearchRequest.Builder(query)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(Program.AdditionalFields.Image)
        .withAdditionalFields(Competition.AdditionalFields.Image)
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "sports",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as SportsSearchRequest
  }

  /**
   * A fixed list of eight fields. Because it always includes the three playmode eligibility
   * fields, the community overload of playlistFromSearchResult converts eligibility
   * unconditionally.
   */
  private fun buildCommunityPlaylistAdditionalFields(): List<CommunityPlaylist.AdditionalFields> {
    val playlistAdditionalFields = mutableListOf<CommunityPlaylist.AdditionalFields>()
    playlistAdditionalFields.add(CommunityPlaylist.AdditionalFields.Image)
    playlistAdditionalFields.add(CommunityPlaylist.AdditionalFields.TrackCount)
    playlistAdditionalFields.add(CommunityPlaylist.AdditionalFields.Curator)
    playlistAdditionalFields.add(CommunityPlaylist.AdditionalFields.Title)
    playlistAdditionalFields.add(CommunityPlaylist.AdditionalFields.PlaylistId)
    playlistAdditionalFields.add(CommunityPlaylist.AdditionalFields.PlaymodeEligibilityOnDemand)
    playlistAdditionalFields.add(CommunityPlaylist.AdditionalFields.PlaymodeEligibilitySFA)
    playlistAdditionalFields.add(CommunityPlaylist.AdditionalFields.PlaymodeEligibilityShuffleType)

    return playlistAdditionalFields
  }

  /**
   * Community playlists use ResultType.Community and set no asset qualities and no
   * filter-selection input. Only the content tier, page token, metadata and page size vary.
   */
  private fun buildCommunityPlaylistSearchRequest(
    query: String,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    queryMetadata: String?,
    pageSize: Int
  ): CommunityPlaylistSearchRequest {
    val communityPlaylistsAdditionalFields = buildCommunityPlaylistAdditionalFields()
    val builder =
      CommunityPlaylistSearchRequest.Builder(query, ResultType.Community)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(*communityPlaylistsAdditionalFields.toTypedArray())
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as CommunityPlaylistSearchRequest
  }

  /**
   * Catalog playlist see-more request. Its eligibility fields follow the PLAYLIST playmode flag.
   * Its asset qualities come from the fixed isKatana list, not from the filter selections.
   */
  private fun buildPlaylistSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): PlaylistSearchRequest {
    val playlistAdditionalFields =
      buildPlaylistAdditionalFields(
        searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.PLAYLIST)
      )
    val builder =
      PlaylistSearchRequest.Builder(query, ResultType.Catalog)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(*playlistAdditionalFields.toTypedArray())
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "playlist",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as PlaylistSearchRequest
  }

  /**
   * Worked example: isKatana false, eligibility true and related playlists true give Image, three
   * eligibility fields, six related-playlist fields and three related-playlist eligibility fields,
   * 13 in total.
   */
  private fun buildTrackAdditionalFields(
    isKatana: Boolean,
    shouldRequestPlaymodeEligibility: Boolean,
    shouldRequestTrackRelatedPlaylists: Boolean
  ): List<Track.AdditionalFields> {
    val trackAdditionalFields = mutableListOf<Track.AdditionalFields>()
    trackAdditionalFields.add(Track.AdditionalFields.Image)

    if (isKatana) {
      trackAdditionalFields.add(Track.AdditionalFields.ContentEncoding)
    }

    if (shouldRequestPlaymodeEligibility) {
      trackAdditionalFields.add(Track.AdditionalFields.PlaymodeEligibilityOnDemand)
      trackAdditionalFields.add(Track.AdditionalFields.PlaymodeEligibilitySFA)
      trackAdditionalFields.add(Track.AdditionalFields.PlaymodeEligibilityShuffleType)
    }

    if (shouldRequestTrackRelatedPlaylists) {
      trackAdditionalFields.add(Track.AdditionalFields.RelatedPlaylistAsin)
      trackAdditionalFields.add(Track.AdditionalFields.RelatedPlaylistTitle)
      trackAdditionalFields.add(Track.AdditionalFields.RelatedPlaylistArtOriginal)
      trackAdditionalFields.add(Track.AdditionalFields.RelatedPlaylistEntityRelation)
      trackAdditionalFields.add(Track.AdditionalFields.RelatedPlaylistPlayListId)
      trackAdditionalFields.add(Track.AdditionalFields.RelatedPlaylistBlockRef)

      // Related-playlist eligibility is requested only when both flags are on. With related
      // playlists off, this block is skipped even if eligibility is requested.
      if (shouldRequestPlaymodeEligibility) {
        trackAdditionalFields.add(Track.AdditionalFields.RelatedPlaylistPlaymodeEligibilityOnDemand)
        trackAdditionalFields.add(Track.AdditionalFields.RelatedPlaylistPlaymodeEligibilitySFA)
        trackAdditionalFields.add(
          Track.AdditionalFields.RelatedPlaylistPlaymodeEligibilityShuffleType
        )
      }
    }

    return trackAdditionalFields
  }

  /**
   * Track see-more request. Only the track and album see-more requests also pass the
   * explicit-language and child-friendly filters, and only their asset qualities come from the
   * filter selections.
   */
  private fun buildTrackSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): TrackSearchRequest {
    val trackAdditionalFields =
      buildTrackAdditionalFields(
        searchFeaturesProvider.isKatana,
        searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.TRACK),
        searchFeaturesProvider.shouldRequestRelatedEntities
      )

    val builder =
      TrackSearchRequest.Builder(query, ResultType.Catalog)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(*trackAdditionalFields.toTypedArray())
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "track",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withExplicitLanguageFilter(searchFeaturesProvider.filterByExplicitLanguage)
        .withChildFriendlyContentFilter(searchFeaturesProvider.filterByChildFriendlyContent)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as TrackSearchRequest
  }

  /**
   * Album see-more request, built like the track request; ContentEncoding is requested only when
   * isKatana is on.
   */
  private fun buildAlbumSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): AlbumSearchRequest {
    val albumAdditionalFields =
      buildAlbumAdditionalFields(
        searchFeaturesProvider.isKatana,
        searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.ALBUM)
      )
    val builder =
      AlbumSearchRequest.Builder(query, ResultType.Catalog)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(*albumAdditionalFields.toTypedArray())
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "album",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withExplicitLanguageFilter(searchFeaturesProvider.filterByExplicitLanguage)
        .withChildFriendlyContentFilter(searchFeaturesProvider.filterByChildFriendlyContent)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as AlbumSearchRequest
  }

  /**
   * The video see-more request asks only for Image, whereas the combined query also asks for Asin
   * and Title on videos.
   */
  private fun buildVideosSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): VideoSearchRequest {
    val videoAdditionalFields = mutableListOf(Video.AdditionalFields.Image)

    val builder =
      VideoSearchRequest.Builder(query, ResultType.Catalog)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(*videoAdditionalFields.toTypedArray())
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "video",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as VideoSearchRequest
  }

  /**
   * Video playlist see-more request. The catalog lookup for video_playlist returns the fixed
   * isKatana list.
   */
  private fun buildVideoPlaylistSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): VideoPlaylistSearchRequest {
    val builder =
      VideoPlaylistSearchRequest.Builder(query, ResultType.Catalog)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(VideoPlaylist.AdditionalFields.Image)
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "video_playlist",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as VideoPlaylistSearchRequest
  }

  /**
   * Episodes are searched under ResultType.Podcast_Catalog, but the asset-quality lookup is given
   * ResultType.Catalog. That is what lets the episode branch return the fixed isKatana list
   * instead of null.
   */
  private fun buildPodcastEpisodeSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): PodcastEpisodeSearchRequest {
    val builder =
      PodcastEpisodeSearchRequest.Builder(query, ResultType.Podcast_Catalog)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(
          PodcastEpisode.AdditionalFields.Image,
          PodcastEpisode.AdditionalFields.TitleGlobal,
          PodcastEpisode.AdditionalFields.ShowTitleGlobal
        )
        .withPodcasts(true)
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "episode",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as PodcastEpisodeSearchRequest
  }

  /**
   * The show request mirrors the episode request: it uses the show fields Image, TitleGlobal and
   * Provider and the same Catalog-typed asset lookup.
   */
  private fun buildPodcastShowSearchRequest(
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): PodcastShowSearchRequest {
    val builder =
      PodcastShowSearchRequest.Builder(query, ResultType.Podcast_Catalog)
        .withSpellCorrections(spellCorrections)
        .withAdditionalFields(
          PodcastShow.AdditionalFields.Image,
          PodcastShow.AdditionalFields.TitleGlobal,
          PodcastShow.AdditionalFields.Provider
        )
        .withPodcasts(true)
        .setAssetQualities(
          getAssetQualitiesForSearchType(
            searchFeaturesProvider.isKatana,
            ResultType.Catalog,
            "show",
            searchFilterSelections,
            false
          )
        )
        .withSearchContentTier(searchFeaturesProvider.searchContentTier)
        .withPageToken(pageToken)
        .withQueryMetadata(queryMetadata)
        .withPageSize(pageSize)

    return builder.build() as PodcastShowSearchRequest
  }

  /**
   * Every executeSeeMore helper follows the same order. It checks the section gate, builds the
   * typed request, marks timing around seeMoreSync and turns a null pager into an empty response.
   * It then converts each entity and returns the pager's token for the next page.
   */
  private fun executeSeeMoreAlbum(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    // A section that is gated off returns an empty list with a null page token, and no request is
    // sent.
    if (!isAlbumEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.ALBUMS_SECTION)
    }

    try {
      // The cast hands seeMoreSync the request typed as SeeMoreRequest<Album>, which fixes the
      // entity type of the returned pager.
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildAlbumSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<Album>
      executionContext.markApiRequestStarted()
      val albumPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()

      // A null pager is treated as an empty section with no next page, not as an error.
      if (albumPager == null) {
        return noResultsSeeMoreResponse(SectionType.ALBUMS_SECTION)
      }
      val genericAlbums: MutableList<AlbumSearchItem> =
        convertEntityPager(albumPager) { entity -> albumFromSearchResult(entity) }
      // The pager's token is passed back unchanged; a caller gets the next page by calling seeMore
      // again with it.
      val nextPageToken = albumPager.pageToken
      return SeeMoreResponse(SectionType.ALBUMS_SECTION, nextPageToken, genericAlbums)
    } catch (exception: java.lang.Exception) {
      // Wraps every failure, including the SearchServiceException from convertEntityPager, so the
      // message names the section that failed.
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Album] response: " + exception.message
      )
    }
  }

  /**
   * Artist paging is refused for child-directed profiles, and also when audio-quality filters
   * suppress sections other than tracks and albums.
   */
  private fun executeSeeMoreArtist(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isArtistEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.ARTISTS_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildArtistSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<Artist>
      executionContext.markApiRequestStarted()
      val artistPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()

      if (artistPager == null) {
        return noResultsSeeMoreResponse(SectionType.ARTISTS_SECTION)
      }
      val genericArtists: MutableList<ArtistSearchItem> =
        convertEntityPager(artistPager) { entity -> artistFromSearchResult(entity) }
      val nextPageToken = artistPager.pageToken
      return SeeMoreResponse(SectionType.ARTISTS_SECTION, nextPageToken, genericArtists)
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Artist] response: " + exception.message
      )
    }
  }

  /**
   * Station paging; a null pageSize arrives here already set to 24 by seeMore.
   */
  private fun executeSeeMoreStation(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isStationEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.STATIONS_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildStationSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<Station>
      executionContext.markApiRequestStarted()
      val stationPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()
      if (stationPager == null) {
        return noResultsSeeMoreResponse(SectionType.STATIONS_SECTION)
      }
      val genericStations: MutableList<StationSearchItem> =
        convertEntityPager(stationPager) { entity -> stationFromSearchResult(entity) }
      val nextPageToken = stationPager.pageToken

      return SeeMoreResponse(SectionType.STATIONS_SECTION, nextPageToken, genericStations)
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Station] response: " + exception.message
      )
    }
  }

  /**
   * Sports paging reports under SectionType.SOCCER_SECTION, both for results and for the empty
   * response when the section is gated off.
   */
  private fun executeSeeMoreSports(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isSportEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.SOCCER_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildSportsSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<SportsItem>
      executionContext.markApiRequestStarted()
      // The pager is declared as a non-null PageResult here, so there is no empty-response branch
      // between the call and the conversion.
      val sportsPager: PageResult<SportsItem> = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()
      val sportsItems: MutableList<SportsSearchItem> =
        convertEntityPager(sportsPager) { entity -> sportFromSearchResult(entity) }
      val nextPageToken = sportsPager.pageToken

      return SeeMoreResponse(SectionType.SOCCER_SECTION, nextPageToken, sportsItems)
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Sports] response: " + exception.message
      )
    }
  }

  /**
   * Playlist paging is gated only by the audio-quality suppression rule.
   */
  private fun executeSeeMorePlaylist(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isPlaylistEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.PLAYLISTS_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildPlaylistSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<Playlist>
      executionContext.markApiRequestStarted()
      val playlistPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()
      if (playlistPager == null) {
        return noResultsSeeMoreResponse(SectionType.PLAYLISTS_SECTION)
      }
      val genericPlaylists: MutableList<PlaylistSearchItem> =
        convertEntityPager(playlistPager) { entity -> playlistFromSearchResult(entity) }

      val nextPageToken = playlistPager.pageToken
      return SeeMoreResponse(SectionType.PLAYLISTS_SECTION, nextPageToken, genericPlaylists)
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Playlist] response: " + exception.message
      )
    }
  }

  /**
   * Community playlist paging depends only on the community flag and the child-directed flag, not
   * on filter selections. Its results use the same PlaylistSearchItem type as catalog playlists.
   */
  private fun executeSeeMoreCommunityPlaylist(
    executionContext: ExecutionContext,
    query: String,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isCommunityPlaylistEnabled()) {
      return noResultsSeeMoreResponse(SectionType.COMMUNITY_PLAYLIST_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildCommunityPlaylistSearchRequest(
          query,
          spellCorrections,
          pageToken,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<CommunityPlaylist>
      executionContext.markApiRequestStarted()
      val playlistPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()
      if (playlistPager == null) {
        return noResultsSeeMoreResponse(SectionType.COMMUNITY_PLAYLIST_SECTION)
      }
      // This resolves to the CommunityPlaylist overload of playlistFromSearchResult, which marks
      // items COMMUNITY_PLAYLIST and always converts eligibility.
      val genericCommunityPlaylists: MutableList<PlaylistSearchItem> =
        convertEntityPager(playlistPager) { communityPlaylist ->
          playlistFromSearchResult(communityPlaylist)
        }

      val nextPageToken = playlistPager.pageToken
      return SeeMoreResponse(
        SectionType.COMMUNITY_PLAYLIST_SECTION,
        nextPageToken,
        genericCommunityPlaylists
      )
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Playlist] response: " + exception.message
      )
    }
  }

  /**
   * Track paging is never gated off, because isTrackEnabled always returns true.
   */
  private fun executeSeeMoreTrack(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isTrackEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.TRACKS_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildTrackSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<Track>
      executionContext.markApiRequestStarted()
      val trackPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()
      if (trackPager == null) {
        return noResultsSeeMoreResponse(SectionType.TRACKS_SECTION)
      }
      val genericTracks: MutableList<TrackSearchItem> =
        convertEntityPager(trackPager) { entity -> trackFromSearchResult(entity) }
      // Ownership is looked up through the DAO before returning, so each track page costs one
      // requestState call on top of the remote search.
      updateOwnershipStatus(genericTracks)
      val nextPageToken = trackPager.pageToken
      return SeeMoreResponse(SectionType.TRACKS_SECTION, nextPageToken, genericTracks)
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Track] response: " + exception.message
      )
    }
  }

  /**
   * Videos are converted to TrackSearchItem objects marked with the VIDEO asset type, so they
   * share the track item model.
   */
  private fun executeSeeMoreVideo(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isVideoEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.VIDEO_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildVideosSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<Video>
      executionContext.markApiRequestStarted()
      val trackPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()
      if (trackPager == null) {
        return noResultsSeeMoreResponse(SectionType.VIDEO_SECTION)
      }
      val genericVideos: MutableList<TrackSearchItem> =
        convertEntityPager(trackPager) { entity -> videoFromSearchResult(entity) }
      val nextPageToken = trackPager.pageToken
      return SeeMoreResponse(SectionType.VIDEO_SECTION, nextPageToken, genericVideos)
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Video] response: " + exception.message
      )
    }
  }

  /**
   * Video playlists come back as PlaylistSearchItem objects marked with the VIDEO asset type.
   */
  private fun executeSeeMoreVideoPlaylist(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isVideoPlaylistEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.VIDEO_PLAYLIST_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildVideoPlaylistSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<VideoPlaylist>
      executionContext.markApiRequestStarted()
      val videoPlaylistPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()

      if (videoPlaylistPager == null) {
        return noResultsSeeMoreResponse(SectionType.VIDEO_PLAYLIST_SECTION)
      }
      val genericPlaylists: MutableList<PlaylistSearchItem> =
        convertEntityPager(videoPlaylistPager) { entity -> videoPlaylistFromSearchResult(entity) }

      val nextPageToken = videoPlaylistPager.pageToken
      return SeeMoreResponse(SectionType.VIDEO_PLAYLIST_SECTION, nextPageToken, genericPlaylists)
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Video Playlist] response: " +
          exception.message
      )
    }
  }

  /**
   * Episodes and shows share isPodcastEnabled, so both sections are on or off together.
   */
  private fun executeSeeMorePodcastEpisode(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isPodcastEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.PODCAST_EPISODE_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildPodcastEpisodeSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<PodcastEpisode>
      executionContext.markApiRequestStarted()
      val podcastEpisodePager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()

      if (podcastEpisodePager == null) {
        return noResultsSeeMoreResponse(SectionType.PODCAST_EPISODE_SECTION)
      }
      val genericPodcastEpisodes: MutableList<PodcastEpisodeSearchItem> =
        convertEntityPager(podcastEpisodePager) { entity -> podcastEpisodeFromSearchResult(entity) }

      val nextPageToken = podcastEpisodePager.pageToken
      return SeeMoreResponse(
        SectionType.PODCAST_EPISODE_SECTION,
        nextPageToken,
        genericPodcastEpisodes
      )
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Podcast Episode] response: " +
          exception.message
      )
    }
  }

  /**
   * Show paging mirrors the episode helper; only the request, the converter and the section type
   * differ.
   */
  private fun executeSeeMorePodcastShow(
    executionContext: ExecutionContext,
    query: String,
    enableSpellCorrections: Boolean,
    spellCorrections: SpellCorrections?,
    pageToken: String?,
    searchFilterSelections: SearchFilterSelections,
    queryMetadata: String?,
    pageSize: Int
  ): SeeMoreResponse {
    if (!isPodcastEnabled(searchFilterSelections)) {
      return noResultsSeeMoreResponse(SectionType.PODCAST_SHOW_SECTION)
    }

    try {
      @Suppress("USELESS_CAST") val seeMoreRequest =
        buildPodcastShowSearchRequest(
          query,
          enableSpellCorrections,
          spellCorrections,
          pageToken,
          searchFilterSelections,
          queryMetadata,
          pageSize
        ) as SeeMoreRequest<PodcastShow>
      executionContext.markApiRequestStarted()
      val podcastShowPager = search.seeMoreSync(seeMoreRequest)
      executionContext.markApiRequestCompleted()

      if (podcastShowPager == null) {
        return noResultsSeeMoreResponse(SectionType.PODCAST_SHOW_SECTION)
      }
      val genericPodcastShows: MutableList<PodcastShowSearchItem> =
        convertEntityPager(podcastShowPager) { entity -> podcastShowFromSearchResult(entity) }

      val nextPageToken = podcastShowPager.pageToken
      return SeeMoreResponse(SectionType.PODCAST_SHOW_SECTION, nextPageToken, genericPodcastShows)
    } catch (exception: java.lang.Exception) {
      throw SearchServiceException(
        "Unhandled exception while getting Tenzing seeMore [Podcast Show] response: " +
          exception.message
      )
    }
  }

  /**
   * Builds the response from a combined SearchResult. Each section is read only when its pager and
   * page are non-null, so a missing section yields an empty list, never null. Track ownership is
   * looked up twice: once for track top hits and once for the track section.
   */
  private fun convertSearchResult(
    searchResult: SearchResult,
    queryTerm: String,
    searchFilterSelections: SearchFilterSelections
  ): GenericSearchResponse {
    val topHits: MutableList<SearchItem> = ArrayList()
    val albums: MutableList<AlbumSearchItem> = ArrayList()
    val artists: MutableList<ArtistSearchItem> = ArrayList()
    val playlists: MutableList<PlaylistSearchItem> = ArrayList()
    val podcastEpisodes: MutableList<PodcastEpisodeSearchItem> = ArrayList()
    val podcastShows: MutableList<PodcastShowSearchItem> = ArrayList()
    val stations: MutableList<StationSearchItem> = ArrayList()
    val sports: MutableList<SportsSearchItem> = ArrayList()
    val tracks: MutableList<TrackSearchItem> = ArrayList()
    val videos: MutableList<TrackSearchItem> = ArrayList()
    val videoPlaylists: MutableList<PlaylistSearchItem> = ArrayList()
    val communityPlaylists: MutableList<PlaylistSearchItem> = ArrayList()
    // Read once up front. When false, the sports section is left empty, though sports items among
    // the top hits are still kept.
    val isBundesligaAccessible = searchFeaturesProvider.isBundesligaAccessible

    // top hits
    searchResult.topHits?.page?.let { page ->
      for (item in page) {
        // Each top-hit entity goes to its matching converter. Unknown types are logged and
        // skipped, so top hits can hold fewer items than the page.
        when (item) {
          is Track -> {
            topHits.add(trackFromSearchResult(item))
          }
          is Album -> {
            topHits.add(albumFromSearchResult(item))
          }
          is Artist -> {
            topHits.add(artistFromSearchResult(item))
          }
          is Playlist -> {
            topHits.add(playlistFromSearchResult(item))
          }
          is PodcastEpisode -> {
            topHits.add(podcastEpisodeFromSearchResult(item))
          }
          is PodcastShow -> {
            topHits.add(podcastShowFromSearchResult(item))
          }
          is SportsItem -> {
            // The result is cast to SearchItem before being added; a ClassCastException here would
            // reach executeQuery's catch.
            topHits.add(sportFromSearchResult(item) as SearchItem)
          }
          is Station -> {
            topHits.add(stationFromSearchResult(item))
          }
          is Video -> {
            topHits.add(videoFromSearchResult(item))
          }
          is VideoPlaylist -> {
            topHits.add(videoPlaylistFromSearchResult(item))
          }
          is LiveEvent -> {
            topHits.add(liveEventFromSearchResult(item))
          }
          else -> logger.warn("will not add unknown entity $item to top hits")
        }
      }
    }
    // Example: top hits [track T1, album A, track T2] give [T1, T2] here. These are the same
    // objects as in topHits, so the ownership update below also changes the top-hit entries.
    val topHitTracks: MutableList<TrackSearchItem> = ArrayList()
    for (entityItem in topHits) {
      if (entityItem is TrackSearchItem) topHitTracks.add(entityItem)
    }
    // Runs even when there are no track top hits; requestState then gets two empty lists.
    updateOwnershipStatus(topHitTracks)

    // albums
    searchResult.getAlbums(ResultType.Catalog)?.let { pager ->
      pager.page?.forEach { entity -> albums.add(albumFromSearchResult(entity)) }
    }

    // artists
    searchResult.getArtists(ResultType.Catalog)?.let { pager ->
      pager.page?.forEach { entity -> artists.add(artistFromSearchResult(entity)) }
    }

    // playLists
    searchResult.getPlaylists(ResultType.Catalog)?.let { pager ->
      pager.page?.forEach { entity -> playlists.add(playlistFromSearchResult(entity)) }
    }

    // communityPlaylists
    searchResult.getCommunityPlaylists(ResultType.Community)?.let { pager ->
      pager.page?.forEach { entity -> communityPlaylists.add(playlistFromSearchResult(entity)) }
    }

    // podcastEpisodes
    searchResult.getPodcastEpisodes(ResultType.Podcast_Catalog)?.let { pager ->
      pager.page?.forEach { entity -> podcastEpisodes.add(podcastEpisodeFromSearchResult(entity)) }
    }

    // podcastShows
    searchResult.getPodcastShows(ResultType.Podcast_Catalog)?.let { pager ->
      pager.page?.forEach { entity -> podcastShows.add(podcastShowFromSearchResult(entity)) }
    }

    // The sports section is filled only when isBundesligaAccessible is true. The sports block ref
    // below is copied either way.
    if (isBundesligaAccessible) {
      // sports
      searchResult.getSports()?.let { pager ->
        pager.page?.forEach { entity -> sports.add(sportFromSearchResult(entity)) }
      }
    }

    // stations
    searchResult.getStations()?.let { pager ->
      pager.page?.forEach { entity -> stations.add(stationFromSearchResult(entity)) }
    }

    // tracks
    searchResult.getTracks(ResultType.Catalog)?.let { pager ->
      pager.page?.forEach { entity -> tracks.add(trackFromSearchResult(entity)) }
    }
    // Ownership for the catalog track section comes from a second DAO call, separate from the one
    // for top hits.
    updateOwnershipStatus(tracks)

    // videos
    searchResult.getVideos(ResultType.Catalog)?.let { pager ->
      pager.page?.forEach { entity -> videos.add(videoFromSearchResult(entity)) }
    }

    // videoPlaylists
    searchResult.getVideoPlaylists(ResultType.Catalog)?.let { pager ->
      pager.page?.forEach { entity -> videoPlaylists.add(videoPlaylistFromSearchResult(entity)) }
    }

    // Filter metadata comes from the UI configuration service, not from the search result.
    val genericSearchResponse = GenericSearchResponse()
    genericSearchResponse.originalQuery = queryTerm
    genericSearchResponse.filterMetadata = uiConfigurationService.getFilterMetadata()
    // The section order is taken from the result as it is; this method does not reorder the lists
    // to match it.
    genericSearchResponse.sectionOrdering = searchResult.getCatalogSectionOrder()

    // Store the spell corrections to be used later
    val spellCorrections = searchResult.getSpellCorrections(queryTerm)
    genericSearchResponse.spellCorrections = spellCorrections
    // SpellCorrectionsUtil derives the executed term from the original query term and the
    // corrections read from the result.
    genericSearchResponse.executedTerm =
      SpellCorrectionsUtil.getExecutedTerm(queryTerm, spellCorrections)

    // toList() copies each working list, so the response lists are separate from the local ones;
    // the items themselves are shared.
    genericSearchResponse.topHitItems = topHits.toList()
    genericSearchResponse.albums = albums.toList()
    genericSearchResponse.artists = artists.toList()
    genericSearchResponse.playlists = playlists.toList()
    genericSearchResponse.podcastEpisodes = podcastEpisodes.toList()
    genericSearchResponse.podcastShows = podcastShows.toList()
    genericSearchResponse.sportsItems = sports.toList()
    genericSearchResponse.stations = stations.toList()
    genericSearchResponse.tracks = tracks.toList()
    genericSearchResponse.videos = videos.toList()
    genericSearchResponse.videoPlaylists = videoPlaylists.toList()
    genericSearchResponse.communityPlaylists = communityPlaylists.toList()

    // blockRefs
    genericSearchResponse.topHitsBlockRef = searchResult.getTopHitsContainerBlockRef()
    // Container block refs are copied for every section, using the same result types as the
    // section lookups above, whether or not the section had items.
    genericSearchResponse.albumsBlockRef =
      searchResult.getAlbumContainerBlockRef(ResultType.Catalog)
    genericSearchResponse.artistsBlockRef =
      searchResult.getArtistContainerBlockRef(ResultType.Catalog)
    genericSearchResponse.playlistsBlockRef =
      searchResult.getPlaylistContainerBlockRef(ResultType.Catalog)
    genericSearchResponse.podcastEpisodesBlockRef =
      searchResult.getPodcastEpisodesContainerBlockRef(ResultType.Podcast_Catalog)
    genericSearchResponse.podcastShowsBlockRef =
      searchResult.getPodcastShowsContainerBlockRef(ResultType.Podcast_Catalog)
    genericSearchResponse.sportsBlockRef = searchResult.getSportsContainerBlockRef()
    genericSearchResponse.stationsBlockRef = searchResult.getStationContainerBlockRef()
    genericSearchResponse.tracksBlockRef =
      searchResult.getTrackContainerBlockRef(ResultType.Catalog)
    genericSearchResponse.videosBlockRef =
      searchResult.getVideosContainerBlockRef(ResultType.Catalog)
    genericSearchResponse.videoPlaylistsBlockRef =
      searchResult.getVideoPlaylistsContainerBlockRef(ResultType.Catalog)
    genericSearchResponse.communityPlaylistsBlockRef =
      searchResult.getCommunityPlaylistContainerBlockRef(ResultType.Community)
    return genericSearchResponse
  }

  /**
   * Public, unlike the other gates. Live events need their feature flag on. They are off for
   * child-directed profiles and when the explicit-language filter is enabled, and filter
   * selections play no part.
   */
  fun isLiveEventEnabled(): Boolean {
    return searchFeaturesProvider.isLiveEventEnabled &&
      !searchFeaturesProvider.isChildDirected &&
      !searchFeaturesProvider.isExplicitLanguageFilterEnabled
  }

  /**
   * A plain field copy. The constructor arguments follow the order artwork, block ref, content
   * info, id, start date, title.
   */
  private fun liveEventFromSearchResult(liveEvent: LiveEvent): LiveEventSearchItem {
    val artworkUri = liveEvent.image
    val blockRef = liveEvent.blockRef
    val contentInfoMap = liveEvent.contentInfo
    val eventId = liveEvent.id
    val startDate = liveEvent.startDate
    val title = liveEvent.title
    return LiveEventSearchItem(
      artworkUri,
      blockRef,
      contentInfoMap,
      eventId,
      startDate,
      title
    )
  }

  /**
   * Collects the non-null asins of the given tracks and asks the DAO for their ownership in one
   * call. It then writes each status it finds back onto the matching track objects. Tracks without
   * an asin, or with no DAO entry, keep whatever status they had.
   */
  private fun updateOwnershipStatus(tracks: List<TrackSearchItem>) {
    val playlists = emptyList<Long>()
    val albums = mutableListOf<String>()
    tracks.forEach { trackSearchItem ->
      val asin = trackSearchItem.asin ?: return@forEach
      albums.add(asin)
    }
    // The first list is always empty and the track asins go in the second; the last two arguments
    // are fixed at false and null.
    val contentOwnershipList = librarySearchDao.requestState(playlists, albums, false, null)
    val ownershipMap = mapContentOwnershipStatus(contentOwnershipList)
    tracks.forEach { track ->
      val asin = track.asin ?: return@forEach
      // When several tracks share an asin, each copy gets the same status from the map.
      if (ownershipMap.containsKey(asin)) {
        track.setOwnershipStatus(ownershipMap[asin] ?: return@forEach)
      }
    }
  }

  /**
   * Keys the statuses by asin. Entries with a null asin or a null status are skipped, and for a
   * repeated asin the later entry overwrites the earlier one. Example: [(A,1),(B,null),(A,2)]
   * gives {A=2}.
   */
  private fun mapContentOwnershipStatus(
    contentOwnershipList: List<ContentOwnershipItem>
  ): Map<String, Int> {
    val stringIntMap = mutableMapOf<String, Int>()
    contentOwnershipList.forEach { contentOwnershipItem ->
      val asin = contentOwnershipItem.asin
      val ownershipStatus = contentOwnershipItem.ownershipStatus
      // return@forEach leaves only the current item's lambda, so a null status skips that item
      // without stopping the loop.
      asin?.let { stringIntMap[asin] = ownershipStatus ?: return@forEach }
    }
    return stringIntMap
  }

  /**
   * Artist items get zero track and album counts and are always marked ADDED for ownership, with
   * no DAO lookup. The asin is copied into both asin and contributorAsin.
   */
  private fun artistFromSearchResult(artist: Artist): ArtistSearchItem {
    val item = searchEntityFactory.createArtistSearchItem()
    item.title = artist.name
    item.asin = artist.asin
    item.contributorAsin = artist.asin
    item.trackCount = 0
    item.albumCount = 0
    item.artworkUri = artist.image
    item.blockRef = artist.blockRef
    item.contentInfoMap = artist.contentInfo
    item.contentAccessSet = artist.contentAccess
    // Catalog status is set only when contentAccess is non-null; with null access the item keeps
    // its default status.
    artist.contentAccess?.let {
      item.setCatalogStatus(it.contains(ContentAccessType.PRIME))
    }
    item.setOwnershipStatus(SearchContentOwnershipStatus.ADDED)
    return item
  }

  /**
   * Stations have no asin; their stationKey becomes the item key.
   */
  private fun stationFromSearchResult(station: Station): StationSearchItem {
    val item = searchEntityFactory.createStationSearchItem()
    item.title = station.title
    item.artworkUri = station.image
    item.key = station.stationKey
    item.blockRef = station.blockRef
    item.contentInfoMap = station.contentInfo
    item.contentAccessSet = station.contentAccess
    // One explicit flag is applied to three access types. Example: isExplicit true maps HAWKFIRE,
    // PRIME and NIGHTWING all to true.
    item.explicitMap = buildExplicitMap(station.isExplicit)
    item.setExplicit(station.isExplicit)
    val contentAccess = station.contentAccess
    // Unlike the other converters, this one passes the whole access set, null included, instead of
    // reducing it to booleans here.
    item.setCatalogStatus(contentAccess)
    return item
  }

  /**
   * Programs get a subtitle from startTime and a deep link. Competitions get a deep link but an
   * empty subtitle. Any other sports item ends up with an empty title and artwork and no deep
   * link.
   */
  private fun sportFromSearchResult(sport: SportsItem): SportsSearchItem {
    val item = searchEntityFactory.createSoccerSearchItem()
    val title: String?
    var artworkUri: String? = null
    var deepLink: Uri? = null
    var subtitle = ""
    when (sport) {
      is Program -> {
        title = sport.title
        // The start time's toString() is used as it is; a null start time leaves the subtitle
        // empty.
        subtitle = sport.startTime?.toString() ?: ""
        artworkUri = sport.image
        deepLink = Uri.parse(sport.link)
      }
      is Competition -> {
        title = sport.title
        artworkUri = sport.image
        deepLink = Uri.parse(sport.link)
      }
      else -> {
        title = ""
        artworkUri = ""
      }
    }
    item.title = title
    item.subtitle = subtitle
    item.artworkUri = artworkUri
    item.deeplink = deepLink
    item.blockRef = sport.blockRef
    item.contentInfoMap = sport.contentInfo
    return item
  }

  /**
   * Catalog playlist conversion. Description, rating, review count and authors are fixed defaults,
   * and the type is PRIME_PLAYLIST.
   */
  private fun playlistFromSearchResult(playlist: Playlist): PlaylistSearchItem {
    val item = searchEntityFactory.createPlaylistSearchItem()
    item.title = playlist.title
    item.asin = playlist.asin
    item.artworkUri = playlist.image
    item.description = ""
    item.rating = 0f
    item.numReviews = 0
    item.authors = emptyList()
    item.blockRef = playlist.blockRef
    item.contentInfoMap = playlist.contentInfo
    item.contentAccessSet = playlist.contentAccess
    item.playlistType = PlaylistType.PRIME_PLAYLIST
    // Eligibility follows the PLAYLIST flag. When it was requested but is absent from the result,
    // the mixed-shuffle default applies.
    item.playmodeEligibility = (
      convertPlaymodeEligibility(
        playlist.playmodeEligibility,
        searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.PLAYLIST),
        PLAYMODE_ELIGIBILITY_SHUFFLE_MIXED
      )
    )
    // Playlists get five access flags, where tracks, albums and videos get two; nothing is set
    // when contentAccess is null.
    playlist.contentAccess?.let {
      item.setCatalogStatus(
        it.contains(ContentAccessType.PRIME),
        it.contains(ContentAccessType.SONIC_RUSH),
        it.contains(ContentAccessType.HAWKFIRE),
        it.contains(ContentAccessType.NIGHTWING),
        it.contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE)
      )
    }
    return item
  }

  /**
   * Community conversion fills playlistId, trackCount and curator instead of asin, rating and
   * reviews, and sets the type to COMMUNITY_PLAYLIST.
   */
  private fun playlistFromSearchResult(communityPlaylist: CommunityPlaylist): PlaylistSearchItem {
    val item = searchEntityFactory.createPlaylistSearchItem()
    item.title = communityPlaylist.title
    item.playlistId = communityPlaylist.playlistId
    item.artworkUri = communityPlaylist.image
    item.description = ""
    item.authors = emptyList()
    item.trackCount = communityPlaylist.trackCount
    item.curator = communityPlaylist.curator
    item.blockRef = communityPlaylist.blockRef
    item.contentInfoMap = communityPlaylist.contentInfo
    item.contentAccessSet = communityPlaylist.contentAccess
    item.playlistType = PlaylistType.COMMUNITY_PLAYLIST
    // Eligibility is always converted here, matching buildCommunityPlaylistAdditionalFields, which
    // always requests those fields.
    item.playmodeEligibility = (
      convertPlaymodeEligibility(
        communityPlaylist.playmodeEligibility,
        true,
        PLAYMODE_ELIGIBILITY_SHUFFLE_MIXED
      )
    )
    communityPlaylist.contentAccess?.let {
      item.setCatalogStatus(
        it.contains(ContentAccessType.PRIME),
        it.contains(ContentAccessType.SONIC_RUSH),
        it.contains(ContentAccessType.HAWKFIRE),
        it.contains(ContentAccessType.NIGHTWING),
        it.contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE)
      )
    }
    return item
  }

  /**
   * Copies identifiers, text, artwork, the explicit flag, access and tier benefits as they come;
   * no defaults are applied.
   */
  private fun podcastShowFromSearchResult(podcastShow: PodcastShow): PodcastShowSearchItem {
    val item = searchEntityFactory.createPodcastShowSearchItem()
    item.podcastShowId = podcastShow.id
    item.title = podcastShow.title
    item.subtitle = podcastShow.subtitle
    item.contentInfoMap = podcastShow.contentInfo
    item.artworkUri = podcastShow.image
    item.blockRef = podcastShow.blockRef
    item.isExplicit = podcastShow.isExplicit
    item.contentAccessSet = podcastShow.contentAccess
    item.variantId = podcastShow.variantId
    item.tierBenefits = podcastShow.tierBenefits
    return item
  }

  /**
   * The ids, variant ids and tier benefits of both the episode and its show are copied, so the
   * item carries its show's identifiers as well.
   */
  private fun podcastEpisodeFromSearchResult(podcastEpisode: PodcastEpisode): PodcastEpisodeSearchItem {
    val item = searchEntityFactory.createPodcastEpisodeSearchItem()
    item.podcastEpisodeId = podcastEpisode.id
    item.podcastShowId = podcastEpisode.podcastId
    item.title = podcastEpisode.title
    item.subtitle = podcastEpisode.subtitle
    item.contentInfoMap = podcastEpisode.contentInfo
    item.artworkUri = podcastEpisode.image
    item.blockRef = podcastEpisode.blockRef
    item.isExplicit = podcastEpisode.isExplicit
    item.podcastEpisodeVariantId = podcastEpisode.variantId
    item.podcastShowVariantId = podcastEpisode.podcastVariantId
    item.contentAccessSet = podcastEpisode.contentAccess
    item.podcastEpisodeTierBenefits = podcastEpisode.tierBenefits
    item.podcastShowTierBenefits = podcastEpisode.showTierBenefits
    item.availabilityDate = podcastEpisode.availabilityDisplayDate
    item.publishDate = podcastEpisode.publishDate
    return item
  }

  /**
   * Missing numbers get defaults: a null duration becomes 0, and a null track or disc number
   * becomes 1.
   */
  private fun trackFromSearchResult(track: Track): TrackSearchItem {
    val item = searchEntityFactory.createTrackSearchItem()
    item.title = track.title
    item.asin = track.asin
    item.artworkUri = track.image
    item.artist = track.artistName
    item.artistAsin = track.artistAsin
    item.album = track.albumName
    item.albumAsin = track.albumAsin
    item.albumArtist = track.albumArtistName
    item.blockRef = track.blockRef
    item.duration = track.getDurationInSeconds() ?: 0
    item.trackNum = track.getTrackNumber() ?: 1
    item.discNum = track.getDiscNumber() ?: 1
    item.isExplicit = track.isExplicit
    item.setContentInfoMap(track.contentInfo)
    item.contentEncoding = track.contentEncoding
    item.contentAccessSet = track.contentAccess
    // A track with the TRACK flag on but no eligibility in the result gets the default with no
    // shuffle type, not the mixed one.
    item.playmodeEligibility = (
      convertPlaymodeEligibility(
        track.playmodeEligibility,
        searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.TRACK),
        PLAYMODE_ELIGIBILITY_SHUFFLE_DEFAULT
      )
    )
    // Related playlists are copied as returned, even when the related-playlist fields were not
    // requested.
    item.relatedPlaylists = track.relatedPlaylists
    track.contentAccess?.let {
      item.setCatalogStatus(
        it.contains(ContentAccessType.PRIME),
        it.contains(ContentAccessType.HAWKFIRE)
      )
    }

    return item
  }

  /**
   * Video items reuse the track model. They carry track-style album and numbering fields with the
   * same 0 and 1 defaults, plus converted asset qualities and the VIDEO asset type.
   */
  private fun videoFromSearchResult(item: Video): TrackSearchItem {
    val resultItem = searchEntityFactory.createVideoSearchItem()
    resultItem.title = item.title
    resultItem.asin = item.asin
    resultItem.artworkUri = item.image
    resultItem.artist = item.artistName
    resultItem.artistAsin = item.artistAsin
    resultItem.album = item.albumName
    resultItem.albumAsin = item.albumAsin
    resultItem.albumArtist = item.albumArtistName
    resultItem.blockRef = item.blockRef
    resultItem.duration = item.durationInSeconds ?: 0
    resultItem.trackNum = item.trackNumber ?: 1
    resultItem.discNum = item.discNumber ?: 1
    resultItem.isExplicit = true
    resultItem.searchAssetType = SearchAssetType.VIDEO
    resultItem.setContentInfoMap(item.contentInfo)
    // A null quality list from the result becomes an empty list.
    resultItem.assetQualities = convertAssetQuality(item.assetQuality)
    resultItem.contentAccessSet = item.contentAccess
    item.contentAccess?.let {
      resultItem.setCatalogStatus(
        it.contains(ContentAccessType.PRIME),
        it.contains(ContentAccessType.HAWKFIRE)
      )
    }
    // The VIDEO type is set both through the searchAssetType property and through setAssetType;
    // the video playlist converter does the same.
    resultItem.setAssetType(SearchAssetType.VIDEO)
    return resultItem
  }

  /**
   * Video playlists reuse the catalog playlist defaults and the PRIME_PLAYLIST type but carry the
   * VIDEO asset type. From contentAccess, only the derived catalog status is set.
   */
  private fun videoPlaylistFromSearchResult(item: VideoPlaylist): PlaylistSearchItem {
    val resultItem = searchEntityFactory.createVideoPlaylistSearchItem()
    resultItem.title = item.title
    resultItem.asin = item.asin
    resultItem.artworkUri = item.image
    resultItem.description = ""
    resultItem.rating = 0f
    resultItem.numReviews = 0
    resultItem.authors = emptyList()
    resultItem.blockRef = item.blockRef
    resultItem.searchAssetType = SearchAssetType.VIDEO
    resultItem.contentInfoMap = item.contentInfo
    resultItem.playlistType = PlaylistType.PRIME_PLAYLIST
    resultItem.setAssetType(SearchAssetType.VIDEO)
    item.contentAccess?.let {
      resultItem.setCatalogStatus(
        it.contains(ContentAccessType.PRIME),
        it.contains(ContentAccessType.SONIC_RUSH),
        it.contains(ContentAccessType.HAWKFIRE),
        it.contains(ContentAccessType.NIGHTWING),
        it.contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE)
      )
    }
    return resultItem
  }

  /**
   * Maps each platform AssetQuality to the models AssetQuality with the same playback id, quality
   * and rank; null input gives an empty list.
   */
  private fun convertAssetQuality(
    tenzingAssetQualityList: List<AssetQuality>?
  ): List<com.amazon.music.models.AssetQuality> {
    return tenzingAssetQualityList?.map { tenzingAssetQuality ->
      com.amazon.music.models.AssetQuality(
        tenzingAssetQuality.playbackId,
        tenzingAssetQuality.quality,
        tenzingAssetQuality.rank
      )
    } ?: emptyList()
  }

  /**
   * Album conversion handles eligibility like playlists do: when it is requested but missing, the
   * mixed-shuffle default is used.
   */
  private fun albumFromSearchResult(album: Album): AlbumSearchItem {
    val item = searchEntityFactory.createAlbumSearchItem()
    item.title = album.title
    item.asin = album.asin
    item.artworkUri = album.image
    item.artist = album.artistName
    item.artistAsin = album.artistAsin
    item.blockRef = album.blockRef
    item.contentInfoMap = album.contentInfo
    item.contentEncoding = album.contentEncoding
    item.contentAccessSet = album.contentAccess
    item.playmodeEligibility = (
      convertPlaymodeEligibility(
        album.playmodeEligibility,
        searchFeaturesProvider.shouldRequestPlaymodeEligibility(EntityType.ALBUM),
        PLAYMODE_ELIGIBILITY_SHUFFLE_MIXED
      )
    )
    album.contentAccess?.let {
      item.setCatalogStatus(
        it.contains(ContentAccessType.PRIME),
        it.contains(ContentAccessType.HAWKFIRE)
      )
    }
    return item
  }

  /**
   * Three outcomes. Not requested gives null even if the result has data; requested and present
   * gives a copy of the three values; requested but absent gives the supplied default, which may
   * itself be null.
   */
  private fun convertPlaymodeEligibility(
    searchPlaymodeEligibility: com.amazon.music.search.PlaymodeEligibility?,
    shouldRequestPlaymodeEligibility: Boolean,
    defaultPlaymodeEligibility: PlaymodeEligibility?
  ): PlaymodeEligibility? {
    // Eligibility that was not requested is left unset
    if (!shouldRequestPlaymodeEligibility) {
      return null
    }

    return if (searchPlaymodeEligibility != null) {
      PlaymodeEligibility(
        searchPlaymodeEligibility.isOnDemandPlayable,
        searchPlaymodeEligibility.isStationFromAnythingPlayable,
        searchPlaymodeEligibility.shuffleType
      )
    } else {
      // Example: a track with eligibility requested but none returned gets
      // PLAYMODE_ELIGIBILITY_SHUFFLE_DEFAULT. That value is not on-demand playable, is
      // station-from-anything playable and has no shuffle type.
      defaultPlaymodeEligibility
    }
  }

  /**
   * Applies itemGenerator to every entity on the current page, in order. A null pager or a null
   * page yields an empty mutable list. An exception from the generator aborts the whole page and
   * is rethrown as a SearchServiceException.
   */
  private fun <U : ResultItem, V : SearchItem> convertEntityPager(
    pager: PageResult<U>?,
    itemGenerator: (U) -> V
  ): MutableList<V> =
    try {
      val entities: MutableList<V> = mutableListOf()
      pager?.page?.forEach { item -> entities.add(itemGenerator(item)) }
      entities
    } catch (e: Exception) {
      throw SearchServiceException(
        "Unhandled exception while iterating through Pager: " + e.message
      )
    }

  /**
   * Returns true for any selection, so album search and album paging are never switched off here.
   */
  private fun isAlbumEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return true
  }

  /**
   * Like isAlbumEnabled, this always returns true, so tracks are always requested and can always
   * be paged.
   */
  private fun isTrackEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return true
  }

  /**
   * Artists are off for child-directed profiles and whenever shouldSuppressNonTrackAlbum is true.
   */
  private fun isArtistEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return !searchFeaturesProvider.isChildDirected &&
      !shouldSuppressNonTrackAlbum(searchFilterSelections)
  }

  /**
   * Catalog playlists, stations, sports and top hits share this one rule: they are switched off
   * only when audio-quality filters trigger suppression.
   */
  private fun isPlaylistEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return !shouldSuppressNonTrackAlbum(searchFilterSelections)
  }

  /**
   * Filter selections are not read here, so audio-quality filters never suppress community
   * playlists.
   */
  private fun isCommunityPlaylistEnabled(): Boolean {
    return searchFeaturesProvider.isCommunityPlaylistEnabled &&
      !searchFeaturesProvider.isChildDirected
  }

  private fun isStationEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return !shouldSuppressNonTrackAlbum(searchFilterSelections)
  }

  private fun isSportEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return !shouldSuppressNonTrackAlbum(searchFilterSelections)
  }

  /**
   * All four conditions must hold: the video flag is on, the profile is not child-directed, there
   * is no suppression and car mode is off.
   */
  private fun isVideoEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return searchFeaturesProvider.isVideosEnabled &&
      !searchFeaturesProvider.isChildDirected &&
      !shouldSuppressNonTrackAlbum(searchFilterSelections) &&
      !searchFeaturesProvider.isInCarMode
  }

  /**
   * The same four conditions as for videos, with the video playlist flag in place of the video
   * flag.
   */
  private fun isVideoPlaylistEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return searchFeaturesProvider.isVideoPlaylistEnabled &&
      !searchFeaturesProvider.isChildDirected &&
      !shouldSuppressNonTrackAlbum(searchFilterSelections) &&
      !searchFeaturesProvider.isInCarMode
  }

  /**
   * Controls both podcast sections in the combined query and both podcast see-more helpers.
   */
  private fun isPodcastEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return searchFeaturesProvider.isPodcastEnabled &&
      !searchFeaturesProvider.isChildDirected &&
      !shouldSuppressNonTrackAlbum(searchFilterSelections)
  }

  private fun isTopHitsEnabled(searchFilterSelections: SearchFilterSelections): Boolean {
    return !shouldSuppressNonTrackAlbum(searchFilterSelections)
  }

  /**
   * With isKatana on, the four fixed quality names are returned; with it off, the result is an
   * empty list, not null.
   */
  private fun getAssetQualities(isKatana: Boolean): List<String> {
    val assetQualities: MutableList<String> = mutableListOf()
    if (isKatana) {
      assetQualities.add("NOT_ASSIGNED")
      assetQualities.add("HD")
      assetQualities.add("UHD")
      assetQualities.add("IMMERSIVE")
    }
    return assetQualities
  }

  /**
   * Chooses the quality list for one section. Only ResultType.Catalog yields a list; any other
   * result type, such as Community or Podcast_Catalog, gives null. Within Catalog, tracks and
   * albums use the filter selections, and the other types use the fixed list or null as below.
   */
  private fun getAssetQualitiesForSearchType(
    isKatana: Boolean,
    resultType: ResultType,
    searchType: String,
    searchFilterSelections: SearchFilterSelections,
    isEverythingSearchRequest: Boolean
  ): List<String>? {
    return if (resultType == ResultType.Catalog) {
      when (searchType) {
        "top_hits" -> {
          getAssetQualities(isKatana)
        }
        "track" -> {
          getAssetQualitiesFromFilterSelections(isKatana, searchFilterSelections)
        }
        "album" -> {
          getAssetQualitiesFromFilterSelections(isKatana, searchFilterSelections)
        }
        "playlist" -> {
          getAssetQualities(isKatana)
        }
        "artist",
        "station",
        "sports",
        "video" -> {
          // Example: for an artist with isKatana on, the combined query sends null, while the
          // artist see-more request sends the four fixed qualities.
          if (isEverythingSearchRequest) null else getAssetQualities(isKatana)
        }
        "video_playlist" -> {
          getAssetQualities(isKatana)
        }
        "show" -> {
          getAssetQualities(isKatana)
        }
        "episode" -> {
          getAssetQualities(isKatana)
        }
        else -> {
          // Search types not listed above get null.
          null
        }
      }
    } else {
      null
    }
  }

  /**
   * Example: isKatana on with UHD_FILTER and SONY_360_FILTER selected gives [UHD, RA360]. With no
   * matching selections, or with isKatana off, the list is empty.
   */
  private fun getAssetQualitiesFromFilterSelections(
    isKatana: Boolean,
    searchFilterSelections: SearchFilterSelections
  ): List<String> {
    if (isKatana) {
      val assetQualities: MutableList<String> = mutableListOf()
      // add asset qualities from filter selections:
      if (searchFilterSelections.containsSelection("UHD_FILTER")) {
        assetQualities.add("UHD")
      }
      if (searchFilterSelections.containsSelection("DOLBY_ATMOS_FILTER")) {
        assetQualities.add("ATMOS")
      }
      if (searchFilterSelections.containsSelection("SONY_360_FILTER")) {
        assetQualities.add("RA360")
      }
      return assetQualities
    }
    return emptyList()
  }

  /**
   * Builds a read-only map with the same flag for each of the three access types; other access
   * types are absent from the map.
   */
  private fun buildExplicitMap(isExplicit: Boolean): Map<ContentAccessType, Boolean> {
    return mapOf(
      ContentAccessType.HAWKFIRE to isExplicit,
      ContentAccessType.PRIME to isExplicit,
      ContentAccessType.NIGHTWING to isExplicit
    )
  }

  /**
   * True only when the suppression feature flag is on and the selections contain an audio-quality
   * filter. It then switches off artists, playlists, stations, sports, videos, video playlists,
   * podcasts and top hits, leaving tracks and albums.
   */
  private fun shouldSuppressNonTrackAlbum(
    searchFilterSelections: SearchFilterSelections
  ): Boolean {
    return (searchFeaturesProvider.shouldSuppressIvyCatalogNonTrackAlbumFiltering &&
      searchFilterSelections.hasAudioQualityFilters())
  }

  /**
   * Used for every see-more that is gated off or gets a null pager: the given section type, a null
   * next-page token and an empty item list.
   */
  private fun noResultsSeeMoreResponse(sectionType: SectionType): SeeMoreResponse {
    return SeeMoreResponse(sectionType, null, emptyList())
  }

  /**
   * Holds the class logger and the two eligibility defaults shared by all instances.
   */
  companion object {
    private val logger: Logger =
      LoggerFactory.getLogger(RemoteSearchApi::class.java.name)
    /**
     * Default eligibility for albums and playlists when it was requested but is missing. It is not
     * on-demand playable, is station-from-anything playable, and uses mixed shuffle in the enum's
     * string form.
     */
    private val PLAYMODE_ELIGIBILITY_SHUFFLE_MIXED: PlaymodeEligibility =
      PlaymodeEligibility(
        false,
        true,
        ShuffleType.MIXED.toString()
      )
    /**
     * Default eligibility for tracks: the same two playability flags as above, but with no shuffle
     * type.
     */
    private val PLAYMODE_ELIGIBILITY_SHUFFLE_DEFAULT: PlaymodeEligibility =
      PlaymodeEligibility(
        false,
        true,
        null
      )
  }
}
