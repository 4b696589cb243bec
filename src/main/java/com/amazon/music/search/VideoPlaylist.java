/*
 * Wraps one search hit whose document is a catalog video playlist, exposing its ASIN, title, art
 * URL and content access along with the hit's block reference and the content-info map passed in
 * by the pager. The constructor casts the hit's document, so a hit of another document type fails
 * with ClassCastException as soon as the item is created. Content access is derived from the
 * playlist's content-tier strings on first request and then cached. The nested AdditionalFields
 * enum maps requestable field names to catalog and library field names, and its other lookups
 * throw.
 */
package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.CatalogVideoPlaylist;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoPlaylist implements ResultItem {
    private final CatalogVideoPlaylist mVideoPlaylist;
    private final Map<String, String> mContentInfo;
    private final String mBlockRef;

    /**
     * Filled lazily by getContentAccess; null means not yet computed, and once set the same set is
     * returned for the life of this object.
     */
    private Set<ContentAccessType> mContentAccess = null;

    VideoPlaylist(final Hit targetItem, final Map<String, String> contentInfo) {
        mVideoPlaylist = (CatalogVideoPlaylist) targetItem.getDocument();
        mContentInfo = contentInfo;
        mBlockRef = targetItem.getBlockRef();
    }

    /**
     * Video Playlist ASIN
     * @return String Amazon Standard Identification Number (ASIN)
     */
    public String getAsin() {
        return mVideoPlaylist.getAsin();
    }

    @Override
    public String getBlockRef() {
        return mBlockRef;
    }

    /**
     * Content Access for video playlist
     * @return Set<ContentAccessType> The content access for video playlists.
     */
    public Set<ContentAccessType> getContentAccess() {
        // Tier mapping, traced: ["PRIME", "UNLIMITED"] gives {PRIME, HAWKFIRE}; ["NIGHTWING"]
        // gives {NIGHTWING}; an empty list, or one holding only other strings, gives {OWNED}; a
        // null tier list gives an empty set.
        if (mContentAccess == null) {
            final Set<ContentAccessType> contentAccessSet = new HashSet<ContentAccessType>();
            final List<String> contentTier = this.mVideoPlaylist.getContentTier();
            if (contentTier != null) {

                // OWNED is added only when none of the four recognised tiers is present, so it
                // never appears together with PRIME, HAWKFIRE, NIGHTWING or
                // NIGHTWING_ONDEMAND_PLAYABLE.
                if (!contentTier.contains("PRIME") && !contentTier.contains("UNLIMITED") &&
                    !contentTier.contains("NIGHTWING") && !contentTier.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                    contentAccessSet.add(ContentAccessType.OWNED);
                }
                if (contentTier.contains("PRIME")) {
                    contentAccessSet.add(ContentAccessType.PRIME);
                }
                if (contentTier.contains("UNLIMITED")) {
                    contentAccessSet.add(ContentAccessType.HAWKFIRE);
                }
                if (contentTier.contains("NIGHTWING")) {
                    contentAccessSet.add(ContentAccessType.NIGHTWING);
                }
                if (contentTier.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                    contentAccessSet.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
                }

            }
            // EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not
            // an EnumSet, so the empty case is built with noneOf instead.
            if (contentAccessSet.isEmpty()) {
                mContentAccess = EnumSet.noneOf(ContentAccessType.class);
            } else {
                mContentAccess = EnumSet.copyOf(contentAccessSet);
            }
        }
        return mContentAccess;
    }

    /**
     * Opaque content information understandable by a music service.
     * @return Map<String, String> The map of content information as key to content string.
     */
    @Override
    public Map<String, String> getContentInfo() {
        return mContentInfo;
    }

    /**
     * Image for video playlist
     * @return String URL string for playlist art
     */
    public String getImage() {
        final Art art = this.mVideoPlaylist.getArtOriginal();
        // Only URL-backed art yields a string; missing art or any other Art subtype returns null.
        if (art != null && art instanceof ArtURL) {
            return ((ArtURL) art).getArtUrl();
        }
        return null;
    }

    /**
     * Title of the video playlist.
     * @return String
     */
    public String getTitle() {
        return mVideoPlaylist.getTitle();
    }

    /**
     * VideoPlaylist specific fields.
     */
    public enum AdditionalFields implements com.amazon.music.search.AdditionalFields {
        Asin("asin", "asin"),
        Title("title", "title"),
        Image("artOriginal", "artOriginal");

        private final String mCatalogField;
        private final String mLibraryField;

        AdditionalFields(String catalogField, String libraryField) {
            this.mCatalogField = catalogField;
            this.mLibraryField = libraryField;
        }

        @Override
        public String getCatalogField() {
            return mCatalogField;
        }

        @Override
        public String getCommunityField() {
            // Only catalog and library field names are defined. This lookup and the podcast
            // catalog and soccer lookups throw UnsupportedOperationException, so callers must not
            // request them for this type.
            throw new UnsupportedOperationException("There are no community video playlists.");
        }

        @Override
        public String getLibraryField() {
            return mLibraryField;
        }

        @Override
        public String getPodcastCatalogField() {
            throw new UnsupportedOperationException("There are no podcast catalog video playlists.");
        }

        @Override
        public String getSoccerField() {
            throw new UnsupportedOperationException("There are no soccer tracks.");
        }
    }
}
