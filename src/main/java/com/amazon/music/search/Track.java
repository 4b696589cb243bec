/*
 * Wraps the track document carried by a text search Hit as a read-only search result, together
 * with a content info map and the hit's block reference. Most getters delegate to the platform
 * model track. Those that need catalog-only or library-only data first test whether it is a
 * CatalogTrack or LibraryTrack, and otherwise return null, an empty list or false. Content access
 * is derived from the track's content tier strings on first use and cached. The nested enum names
 * extra document fields by their catalog and library field names.
 */
package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.CatalogTrack;
import com.amazon.music.platform.model.LibraryTrack;
import com.amazon.music.platform.model.ParentalControls;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Track is a representation of an item the client is searching for. A Track is instantiated
 * within the context of a {@link SearchResult}.
 * There are AdditionalFields which may be optionally requested by the client when issuing a
 * {@link SingleSearchRequest}.
 * @see SearchResult
 * @see SingleSearchRequest
 * @see AdditionalFields
 */
public final class Track implements ResultItem {
    /**
     * Each constant pairs a catalog field path with a library field name; an empty library name
     * marks a field the library side does not provide. Only Image has a real library counterpart.
     */
    public enum AdditionalFields implements
            com.amazon.music.search.AdditionalFields {
        Image("artOriginal", "artFull"),
        /**
         * Catalog-only; getContentEncoding below also reads encodings only from catalog tracks.
         */
        ContentEncoding("contentEncoding", ""),

        /**
         * The related playlist entries use dotted paths into the nested relatedPlaylist object,
         * and all are catalog-only like getRelatedPlaylists.
         */
        RelatedPlaylistAsin("relatedPlaylist.asin", ""),
        RelatedPlaylistTitle("relatedPlaylist.title", ""),
        RelatedPlaylistArtOriginal("relatedPlaylist.artOriginal", ""),
        RelatedPlaylistEntityRelation("relatedPlaylist.entityRelation", ""),
        RelatedPlaylistPlaymodeEligibilityOnDemand("relatedPlaylist.playmodeEligibility.onDemand", ""),
        RelatedPlaylistPlaymodeEligibilitySFA("relatedPlaylist.playmodeEligibility.sfa", ""),
        RelatedPlaylistPlaymodeEligibilityShuffleType("relatedPlaylist.playmodeEligibility.shuffleType", ""),
        RelatedPlaylistPlayListId("relatedPlaylist.playlistId", ""),
        RelatedPlaylistBlockRef("relatedPlaylist.blockRef", ""),

        PlaymodeEligibilityOnDemand("playmodeEligibility.onDemand", ""),
        PlaymodeEligibilitySFA("playmodeEligibility.sfa", ""),
        PlaymodeEligibilityShuffleType("playmodeEligibility.shuffleType", ""),
        ;

        /**
         * Fixed per constant at declaration; the getters return them without transformation.
         */
        private final String mCatalogField;
        private final String mLibraryField;

        AdditionalFields(final String catalog, final String library) {
            mCatalogField = catalog;
            mLibraryField = library;
        }

        @Override
        public String getCatalogField() {
            return mCatalogField;
        }

        /**
         * Tracks have only catalog and library fields, so the community, podcast catalog and
         * soccer lookups each throw UnsupportedOperationException rather than return a name.
         */
        @Override
        public String getCommunityField() {
            throw new UnsupportedOperationException("There are no community tracks.");
        }

        @Override
        public String getLibraryField() {
            return mLibraryField;
        }

        @Override
        public String getPodcastCatalogField() {
            throw new UnsupportedOperationException("There are no podcast catalog tracks.");
        }

        @Override
        public String getSoccerField() {
            throw new UnsupportedOperationException("There are no soccer tracks.");
        }

    }

    /**
     * May be a CatalogTrack or LibraryTrack; several getters branch on which one it is.
     */
    private final com.amazon.music.platform.model.Track mTrack;
    private final Map<String, String> mContentInfo;
    private final String mBlockRef;

    /**
     * Null until getContentAccess first runs; after that it holds the computed set and is never
     * recomputed.
     */
    private Set<ContentAccessType> mContentAccess = null;

    /**
     * Package-Local constructor - encapsulate the Platform Model object.
     * @param track The search hit holding the (legacy/Platform) model track.
     * @param contentInfo The extracted content info key-value pairs.
     */
    Track(final com.amazon.tenzing.textsearch.v1_1.Hit track, final Map<String, String> contentInfo) {
        // The hit's document must be a platform model Track; any other document type fails here
        // with a ClassCastException.
        mTrack = (com.amazon.music.platform.model.Track) track.getDocument();
        mContentInfo = contentInfo;
        mBlockRef = track.getBlockRef();
    }

    public String getAlbumArtistName() {
        return mTrack.getAlbumArtistName();
    }

    public String getAlbumAsin() {
        return mTrack.getAlbumAsin();
    }

    public String getAlbumName() {
        return mTrack.getAlbumName();
    }

    public String getArtistAsin() {
        return mTrack.getArtistAsin();
    }

    public String getArtistName() {
        return mTrack.getArtistName();
    }

    public String getAsin() {
        return mTrack.getAsin();
    }

    @Override
    public String getBlockRef() {
        return mBlockRef;
    }

    /**
     * Maps content tier strings to access types: PRIME, SONIC_RUSH, NIGHTWING and
     * NIGHTWING_ONDEMAND_PLAYABLE to the same-named constants, and UNLIMITED to HAWKFIRE. For
     * example, tiers ["PRIME", "UNLIMITED"] give {PRIME, HAWKFIRE}. A null tier list gives an
     * empty set.
     */
    public Set<ContentAccessType> getContentAccess() {
        if (mContentAccess == null) {
            final Set<ContentAccessType> contentAccesses = new HashSet<>();
            final List<String> contentTiers = mTrack.getContentTier();
            if (contentTiers != null) {
                // OWNED is only added for library tracks whose tiers contain none of the five tier
                // names above. An empty tier list on a LibraryTrack yields {OWNED}, while the same
                // list on a catalog track yields an empty set.
                if (mTrack instanceof LibraryTrack) {
                    if (!contentTiers.contains("PRIME") &&
                            !contentTiers.contains("SONIC_RUSH")
                            && !contentTiers.contains("UNLIMITED")
                            && !contentTiers.contains("NIGHTWING")
                            && !contentTiers.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                        contentAccesses.add(ContentAccessType.OWNED);
                    }
                }
                if (contentTiers.contains("PRIME")) {
                    contentAccesses.add(ContentAccessType.PRIME);
                }
                if (contentTiers.contains("SONIC_RUSH")) {
                    contentAccesses.add(ContentAccessType.SONIC_RUSH);
                }
                if (contentTiers.contains("UNLIMITED")) {
                    contentAccesses.add(ContentAccessType.HAWKFIRE);
                }
                if (contentTiers.contains("NIGHTWING")) {
                    contentAccesses.add(ContentAccessType.NIGHTWING);
                }
                if (contentTiers.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                    contentAccesses.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
                }
            }
            // EnumSet.copyOf cannot take an empty plain collection because it has no element to
            // learn the enum type from, so the empty case builds its set with noneOf instead.
            if (contentAccesses.isEmpty()) {
                mContentAccess = EnumSet.noneOf(ContentAccessType.class);
            } else {
                mContentAccess = EnumSet.copyOf(contentAccesses);
            }
        }

        return mContentAccess;
    }

    /**
     * Library tracks pass null to ContentEncodingDecoder.loadFrom, leaving that method to decide
     * the result for tracks without encodings.
     */
    public List<ContentEncoding> getContentEncoding() {
        final List<String> contentEncoding;
        if (mTrack instanceof CatalogTrack) {
            contentEncoding = ((CatalogTrack)mTrack).getContentEncoding();
        } else {
            contentEncoding = null;
        }
        return ContentEncodingDecoder.loadFrom(contentEncoding);
    }

    @Override
    public Map<String, String> getContentInfo() {
        return mContentInfo;
    }

    public Integer getDiscNumber() {
        return mTrack.getDiscNum();
    }

    public Integer getDurationInSeconds() {
        return mTrack.getDuration();
    }

    /**
     * Reads artFull for library tracks and artOriginal for catalog tracks, matching the two names
     * of AdditionalFields.Image. Returns null when the art is missing or is not an ArtURL.
     */
    public String getImage() {
        String image = null;
        Art art = null;
        if (mTrack instanceof LibraryTrack) {
            art = ((LibraryTrack)mTrack).getArtFull();
        } else if (mTrack instanceof CatalogTrack) {
            art = ((CatalogTrack)mTrack).getArtOriginal();
        }
        if (art != null && art instanceof ArtURL) {
            image = ((ArtURL)art).getArtUrl();
        }
        return image;
    }

    /**
     * Wraps the model's eligibility in a new search-side object on each call; null for library
     * tracks or when the catalog track has none.
     */
    public PlaymodeEligibility getPlaymodeEligibility() {
        if (mTrack instanceof CatalogTrack) {
            final com.amazon.music.platform.model.PlaymodeEligibility pe =
                    ((CatalogTrack) mTrack).getPlaymodeEligibility();
            if (pe == null) {
                return null;
            } else {
                return new PlaymodeEligibility(pe);
            }
        } else {
            return null;
        }
    }

    /**
     * Never returns null: library tracks and catalog tracks without related playlists both give an
     * empty list. Each call builds a fresh list of new wrappers.
     */
    public List<RelatedPlaylist> getRelatedPlaylists() {
        List<com.amazon.music.platform.model.RelatedPlaylist> playlists = new ArrayList<>();
        if (mTrack instanceof CatalogTrack) {
            final List<com.amazon.music.platform.model.RelatedPlaylist> pe =
                    ((CatalogTrack) mTrack).getRelatedPlaylist();

            if (pe != null) {
                playlists = pe;
            }
        }

        final List<RelatedPlaylist> relatedPlaylists = new ArrayList<>();

        for (final com.amazon.music.platform.model.RelatedPlaylist playlist : playlists) {
            relatedPlaylists.add(new RelatedPlaylist(playlist));
        }
        return relatedPlaylists;
    }

    public String getTitle() {
        return mTrack.getTitle();
    }

    public Integer getTrackNumber() {
        return mTrack.getTrackNum();
    }

    /**
     * A track with no parental controls counts as not explicit.
     */
    public boolean isExplicit() {
        final ParentalControls parentalControls = mTrack.getParentalControls();
        boolean isExplicit = false;
        if (parentalControls != null) {
            isExplicit = parentalControls.isHasExplicitLanguage();
        }
        return isExplicit;
    }
}
