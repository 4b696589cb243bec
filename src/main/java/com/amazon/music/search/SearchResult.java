/*
 * Wraps the responses from one or more text-search calls so callers can pull typed pages of
 * results. The constructor files each returned result section under its label. It also records the
 * order in which catalog sections arrived, after a leading spell-correction slot, and stores each
 * response's spell corrections under the search term at the same list position. Each typed getter
 * turns a ResultType into a label through the matching request builder. It then passes that label
 * and a ResultCreator to getResults, which converts every Hit into a domain item and wraps the
 * items in a PageResult. The block-ref getters use the same label lookup to expose a section's
 * block ref.
 */
package com.amazon.music.search;

import com.amazon.music.platform.model.CatalogPodcastEpisode;
import com.amazon.music.platform.model.CatalogPodcastShow;
import com.amazon.music.platform.model.CatalogVideo;
import com.amazon.music.platform.model.CatalogVideoPlaylist;
import com.amazon.music.platform.model.LiveSportsCompetition;
import com.amazon.music.platform.model.LiveSportsProgram;
import com.amazon.tenzing.textsearch.v1_1.FeaturesResponse;
import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final public class SearchResult {

    /**
     * Turns one Hit into one result item. The content info is computed once per section and shared
     * by all of its hits. Each typed getter supplies its own anonymous implementation.
     */
    private interface ResultCreator<TResultItem> {
        public TResultItem create(final Hit hit, final Map<String, String> contentInfo);
    }

    /**
     * Holds sections in the order their labels arrived. SPELL_CORRECTION_SECTION comes first
     * whenever responses were given. Only labels in getAvailableCatalogTypes add an entry, so a
     * label that appears in two responses is added twice.
     */
    private final List<SectionType> catalogSectionOrder = new ArrayList<SectionType>();
    /**
     * Maps each result label to its section. If a later response carries the same label, it
     * replaces the earlier section.
     */
    private final Map<String, com.amazon.tenzing.textsearch.v1_1.SearchResult> mResults =
            new HashMap<String, com.amazon.tenzing.textsearch.v1_1.SearchResult>();
    /**
     * Maps each search term to its corrections. The value is null when that term's response had no
     * features or no spell correction.
     */
    private final Map<String, SpellCorrections> mSpellCorrections =
            new HashMap<String, SpellCorrections>();

    /**
     * Builds an empty result. It holds no sections, no section order and no corrections, so every
     * page and block-ref getter returns null.
     */
    SearchResult() {
        this(null, null);
    }

    /**
     * The terms list must run parallel to responses. For responses [r0, r1] and terms ["a", "b"],
     * the corrections from r1 are stored under "b".
     */
    SearchResult(final List<SearchResponse> responses, final List<String> terms) {

        final Set<String> availableCatalogTypes = getAvailableCatalogTypes();

        if (responses != null) {
            // The spell-correction slot is added even when the response list is empty or no
            // response carries corrections.
            this.catalogSectionOrder.add(SectionType.SPELL_CORRECTION_SECTION);
            for (final SearchResponse response : responses) {
                for (final com.amazon.tenzing.textsearch.v1_1.SearchResult result : response.getResults()) {
                    final String label = result.getLabel();
                    mResults.put(label, result);
                    // Every label is stored in mResults so the typed getters can read it, but only
                    // catalog labels get a place in the section order.
                    if (availableCatalogTypes.contains(label)) {
                        this.catalogSectionOrder.add(SectionType.fromResultLabel(label));
                    }
                }

                // The response's position in the list selects the term that keys its corrections.
                final int index = responses.indexOf(response);
                final FeaturesResponse featuresResponse = response.getFeatures();
                // A null value is still stored, so getSpellCorrections cannot tell "no
                // corrections" apart from "unknown term".
                final SpellCorrections spellCorrections =
                        (featuresResponse != null && featuresResponse.getSpellCorrection() != null) ?
                                SpellCorrections.create(featuresResponse.getSpellCorrection()) : null;
                this.mSpellCorrections.put(terms.get(index), spellCorrections);
            }
        }
    }

    /**
     * Builds the labels that count as catalog sections. Albums, artists, playlists, tracks and
     * videos use their Catalog label, podcasts use Podcast_Catalog, and community playlists use
     * Community. Sports, stations, top hits and live events each have a single label. Each call
     * builds a new set.
     */
    static Set<String> getAvailableCatalogTypes() {
        final Set<String> availableCatalogTypes = new HashSet<String>();
        availableCatalogTypes.add(AlbumSearchRequest.Builder.getResultLabel(ResultType.Catalog));
        availableCatalogTypes.add(ArtistSearchRequest.Builder.getResultLabel(ResultType.Catalog));
        availableCatalogTypes.add(PlaylistSearchRequest.Builder.getResultLabel(ResultType.Catalog));
        availableCatalogTypes.add(SportsSearchRequest.Builder.getResultLabel());
        availableCatalogTypes.add(StationSearchRequest.Builder.getResultLabel());
        availableCatalogTypes.add(TrackSearchRequest.Builder.getResultLabel(ResultType.Catalog));
        availableCatalogTypes.add(VideoSearchRequest.Builder.getResultLabel(ResultType.Catalog));
        availableCatalogTypes.add(VideoPlaylistSearchRequest.Builder.getResultLabel(ResultType.Catalog));
        availableCatalogTypes.add(TopHitsSearchRequest.Builder.getResultLabel());
        availableCatalogTypes.add(PodcastShowSearchRequest.Builder.getResultLabel(ResultType.Podcast_Catalog));
        availableCatalogTypes.add(PodcastEpisodeSearchRequest.Builder.getResultLabel(ResultType.Podcast_Catalog));
        availableCatalogTypes.add(CommunityPlaylistSearchRequest.Builder.getResultLabel(ResultType.Community));
        availableCatalogTypes.add(LiveEventSearchRequest.Builder.getResultLabel());
        return availableCatalogTypes;
    }

    /**
     * Returns null when there is no section, so callers need no null check of their own.
     */
    private String getContainerBlockRef(
            final com.amazon.tenzing.textsearch.v1_1.SearchResult searchResult) {
        return searchResult == null ? null : searchResult.getBlockRef();
    }

    static Map<String, String> getContentInfo(
            final com.amazon.tenzing.textsearch.v1_1.SearchResult searchResult) {
        final Map<String, String> contentInfo = new HashMap<String, String>();
        return contentInfo;
    }

    /**
     * Returns null when the label was not returned, which keeps an absent section apart from an
     * empty page. Hits are converted in server order. The page's total is the server's total hit
     * count, which can exceed the number of hits held here.
     */
    private <TResultItem extends ResultItem> PageResult<TResultItem> getResults(
            final String resultLabel, final ResultCreator<TResultItem> resultCreator) {
        PageResult<TResultItem> pageResult = null;
        if (mResults.containsKey(resultLabel)) {
            final List<TResultItem> results = new LinkedList<TResultItem>();
            final com.amazon.tenzing.textsearch.v1_1.SearchResult searchResult = mResults.get(resultLabel);
            // Computed once per section and handed to every creator call.
            final Map<String, String> contentInfo = getContentInfo(searchResult);
            for (final Hit hit : searchResult.getHits()) {
                results.add(resultCreator.create(hit, contentInfo));
            }
            pageResult = new PageResult<TResultItem>(results, searchResult.getTotalHitCount().longValue());
        }
        return pageResult;
    }

    /**
     * Returns null when the section is absent or carries no block ref. The other block-ref getters
     * follow the same rule.
     */
    public String getAlbumContainerBlockRef(final ResultType resultType) {
        final String resultLabel = AlbumSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    /**
     * The ResultType picks which album label is read, for example the Catalog label. The method
     * returns null when no response carried that label.
     */
    public PageResult<Album> getAlbums(final ResultType resultType) {
        final String resultLabel = AlbumSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<Album>() {
            @Override
            public Album create(final Hit hit, final Map<String, String> contentInfo) {
                return new Album(hit, contentInfo);
            }
        });
    }

    public String getArtistContainerBlockRef(final ResultType resultType) {
        final String resultLabel = ArtistSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    public PageResult<Artist> getArtists(final ResultType resultType) {
        final String resultLabel = ArtistSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<Artist>() {
            @Override
            public Artist create(final Hit hit, final Map<String, String> contentInfo) {
                return new Artist(hit, contentInfo);
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes show up in this object.
     */
    public List<SectionType> getCatalogSectionOrder() {
        return this.catalogSectionOrder;
    }

    public String getCommunityPlaylistContainerBlockRef(final ResultType resultType) {
        final String resultLabel = CommunityPlaylistSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    public PageResult<CommunityPlaylist> getCommunityPlaylists(final ResultType resultType) {
        final String resultLabel = CommunityPlaylistSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<CommunityPlaylist>() {
            @Override
            public CommunityPlaylist create(final Hit hit, final Map<String, String> contentInfo) {
                return new CommunityPlaylist(hit, contentInfo);
            }
        });
    }

    public String getPlaylistContainerBlockRef(final ResultType resultType) {
        final String resultLabel = PlaylistSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    public PageResult<Playlist> getPlaylists(final ResultType resultType) {
        final String resultLabel = PlaylistSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<Playlist>() {
            @Override
            public Playlist create(final Hit hit, final Map<String, String> contentInfo) {
                return new Playlist(hit, contentInfo);
            }
        });
    }

    public PageResult<PodcastEpisode> getPodcastEpisodes(final ResultType resultType) {
        final String resultLabel = PodcastEpisodeSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<PodcastEpisode>() {
            @Override
            public PodcastEpisode create(final Hit hit, final Map<String, String> contentInfo) {
                return new PodcastEpisode(hit, contentInfo);
            }
        });
    }

    public String getPodcastEpisodesContainerBlockRef(final ResultType resultType) {
        final String resultLabel = PodcastEpisodeSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    public PageResult<PodcastShow> getPodcastShows(ResultType resultType) {
        final String resultLabel = PodcastShowSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<PodcastShow>() {
            @Override
            public PodcastShow create(final Hit hit, final Map<String, String> contentInfo) {
                return new PodcastShow(hit, contentInfo);
            }
        });
    }

    public String getPodcastShowsContainerBlockRef(final ResultType resultType) {
        final String resultLabel = PodcastShowSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    /**
     * Returns null both for a term that was never searched and for a term whose response had no
     * corrections.
     */
    public SpellCorrections getSpellCorrections(final String term) {
        return this.mSpellCorrections.get(term);
    }

    /**
     * Competition documents become Competition and program documents become Program. Any other
     * document type yields null, and getResults adds that null to the page as it is.
     */
    public PageResult<SportsItem> getSports() {
        final String resultLabel = SportsSearchRequest.Builder.getResultLabel();
        return getResults(resultLabel, new ResultCreator<SportsItem>() {
            @Override
            public SportsItem create(final Hit hit, final Map<String, String> contentInfo) {
                SportsItem sportsItem;
                if (hit.getDocument() instanceof LiveSportsCompetition) {
                    sportsItem = new Competition(hit, contentInfo);
                } else if (hit.getDocument() instanceof LiveSportsProgram) {
                    sportsItem = new Program(hit, contentInfo);
                } else {
                    sportsItem = null;
                }
                return sportsItem;
            }
        });
    }

    /**
     * Reads the same single sports label that getSports uses.
     */
    public String getSportsContainerBlockRef() {
        final String resultLabel = SportsSearchRequest.Builder.getResultLabel();
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    public String getStationContainerBlockRef() {
        final String resultLabel = StationSearchRequest.Builder.getResultLabel();
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    public PageResult<Station> getStations() {
        final String resultLabel = StationSearchRequest.Builder.getResultLabel();
        return getResults(resultLabel, new ResultCreator<Station>() {
            @Override
            public Station create(final Hit hit, final Map<String, String> contentInfo) {
                return new Station(hit, contentInfo);
            }
        });
    }

    /**
     * Top hits can mix every content type, so each hit is routed by the runtime type of its
     * document. The first matching branch wins. The Playlist branch excludes CatalogVideoPlaylist,
     * so those documents fall through to the VideoPlaylist branch rather than becoming plain
     * Playlist items. A document that matches no branch yields null.
     */
    public PageResult<ResultItem> getTopHits() {
        final String resultLabel = TopHitsSearchRequest.Builder.getResultLabel();
        return getResults(resultLabel, new ResultCreator<ResultItem>() {
            @Override
            public ResultItem create(final Hit hit, final Map<String, String> contentInfo) {
                ResultItem resultItem;
                if (hit.getDocument() instanceof com.amazon.music.platform.model.Album) {
                    resultItem = new Album(hit, contentInfo);
                } else if (hit.getDocument() instanceof com.amazon.music.platform.model.Artist) {
                    resultItem = new Artist(hit, contentInfo);
                } else if (hit.getDocument() instanceof com.amazon.music.platform.model.Playlist
                        && !(hit.getDocument() instanceof com.amazon.music.platform.model.CatalogVideoPlaylist)) {
                    resultItem = new Playlist(hit, contentInfo);
                } else if (hit.getDocument() instanceof com.amazon.music.platform.model.Station) {
                    resultItem = new Station(hit, contentInfo);
                } else if (hit.getDocument() instanceof com.amazon.music.platform.model.Track) {
                    resultItem = new Track(hit, contentInfo);
                } else if (hit.getDocument() instanceof LiveSportsProgram) {
                    resultItem = new Program(hit, contentInfo);
                } else if (hit.getDocument() instanceof LiveSportsCompetition) {
                    resultItem = new Competition(hit, contentInfo);
                } else if (hit.getDocument() instanceof CatalogVideo) {
                    resultItem = new Video(hit, contentInfo);
                } else if (hit.getDocument() instanceof CatalogVideoPlaylist) {
                    resultItem = new VideoPlaylist(hit, contentInfo);
                } else if (hit.getDocument() instanceof CatalogPodcastShow) {
                    resultItem = new PodcastShow(hit, contentInfo);
                } else if (hit.getDocument() instanceof CatalogPodcastEpisode) {
                    resultItem = new PodcastEpisode(hit, contentInfo);
                } else if (hit.getDocument() instanceof com.amazon.music.platform.model.LiveEvent) {
                    resultItem = new LiveEvent(hit, contentInfo);
                } else {
                    resultItem = null;
                }
                return resultItem;
            }
        });
    }

    public String getTopHitsContainerBlockRef() {
        final String resultLabel = TopHitsSearchRequest.Builder.getResultLabel();
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    public String getTrackContainerBlockRef(final ResultType resultType) {
        final String resultLabel = TrackSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    /**
     * The ResultType picks the track label. The section's hits all become Track items without any
     * check on their document type.
     */
    public PageResult<Track> getTracks(final ResultType resultType) {
        final String resultLabel = TrackSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<Track>() {
            @Override
            public Track create(final Hit hit, final Map<String, String> contentInfo) {
                return new Track(hit, contentInfo);
            }
        });
    }

    /**
     * Only hits whose document is a CatalogVideoPlaylist become items. Any other hit in the
     * section adds null to the page.
     */
    public PageResult<VideoPlaylist> getVideoPlaylists(final ResultType resultType) {
        final String resultLabel = VideoPlaylistSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<VideoPlaylist>() {
            @Override
            public VideoPlaylist create(final Hit hit, final Map<String, String> contentInfo) {
                if (hit.getDocument() instanceof com.amazon.music.platform.model.CatalogVideoPlaylist) {
                    return new VideoPlaylist(hit, contentInfo);
                }
                return null;
            }
        });
    }

    public String getVideoPlaylistsContainerBlockRef(ResultType resultType) {
        final String resultLabel = VideoPlaylistSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }

    /**
     * Every hit in the video section becomes a Video, with no check on its document type.
     */
    public PageResult<Video> getVideos(final ResultType resultType) {
        final String resultLabel = VideoSearchRequest.Builder.getResultLabel(resultType);
        return getResults(resultLabel, new ResultCreator<Video>() {
            @Override
            public Video create(final Hit hit, final Map<String, String> contentInfo) {
                return new Video(hit, contentInfo);
            }
        });
    }

    public String getVideosContainerBlockRef(final ResultType resultType) {
        final String resultLabel = VideoSearchRequest.Builder.getResultLabel(resultType);
        return mResults.containsKey(resultLabel) ? getContainerBlockRef(mResults.get(resultLabel)) : null;
    }
}
