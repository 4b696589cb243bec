package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A playlist created by community users.
 */
public final class CommunityPlaylist implements ResultItem {

    /**
     * The underlying community playlist model object.
     */
    private final com.amazon.music.platform.model.CommunityPlaylist mPlaylist;

    /**
     * Any content info associated with the playlist.
     */
    private final Map<String, String> mContentInfo;

    /**
     * The block reference for the playlist.
     */
    private final String mBlockRef;

    /**
     * The lazily generated set of content access types associated with the playlist.
     */
    private Set<ContentAccessType> mContentAccess = null;

    /**
     * Creates a community playlist from the search hit.
     *
     * @param hit     The hit whose document represents a community playlist.
     * @param contentInfo The unions of all content info keys and values for the results.
     */
    CommunityPlaylist(Hit hit, Map<String, String> contentInfo) {
        // The cast fails with ClassCastException if the hit's document is not a community playlist
        // model, so only hits from a community playlist search may reach this constructor.
        mPlaylist = (com.amazon.music.platform.model.CommunityPlaylist)(hit.getDocument());
        mContentInfo = contentInfo;
        mBlockRef = hit.getBlockRef();
    }

    @Override
    public String getBlockRef() {
        return mBlockRef;
    }

    /**
     * Builds the set once and caches it; the same set instance is returned on later calls. A null
     * or unrecognised tier list yields an empty set, never null.
     */
    public Set<ContentAccessType> getContentAccess() {
        if (mContentAccess == null) {
            Set<ContentAccessType> permissions = new HashSet<>();

            List<String> contentTier = mPlaylist.getContentTier();

            if(contentTier != null) {
                if (contentTier.contains("PRIME")) {
                    permissions.add(ContentAccessType.PRIME);
                }
                if (contentTier.contains("SONIC_RUSH")) {
                    permissions.add(ContentAccessType.SONIC_RUSH);
                }
                // The "UNLIMITED" tier string maps to HAWKFIRE, not to a constant named after the
                // string.
                if (contentTier.contains("UNLIMITED")) {
                    permissions.add(ContentAccessType.HAWKFIRE);
                }
                if (contentTier.contains("NIGHTWING")) {
                    permissions.add(ContentAccessType.NIGHTWING);
                }
                if (contentTier.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
                    permissions.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
                }
            }

            // EnumSet.copyOf throws on an empty plain collection because it cannot infer the enum
            // type, so the empty case needs noneOf.
            if (permissions.isEmpty()) {
                mContentAccess = EnumSet.noneOf(ContentAccessType.class);
            } else {
                mContentAccess = EnumSet.copyOf(permissions);
            }
        }
        return mContentAccess;
    }

    @Override
    public Map<String, String> getContentInfo() {
        return mContentInfo;
    }

    public String getCurator() {
        return mPlaylist.getCurator();
    }

    public String getImage() {
        Art art = mPlaylist.getArtOriginal();
        // Only URL-backed art yields a string; any other Art subtype is reported as no image.
        if (art == null || !(art instanceof ArtURL)) {
            return null;
        } else {
            return ((ArtURL)art).getArtUrl();
        }
    }

    public String getPlaylistId() {
        return mPlaylist.getPlaylistId();
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        com.amazon.music.platform.model.PlaymodeEligibility playmodeEligibility = mPlaylist.getPlaymodeEligibility();
        // Returns null rather than an empty eligibility when the document has none, so callers
        // must check for null.
        return playmodeEligibility != null ? new PlaymodeEligibility(playmodeEligibility) : null;
    }

    public String getTitle() {
        return mPlaylist.getTitle();
    }

    public int getTrackCount() {
        // A missing track count is reported as 0, so 0 does not distinguish an empty playlist from
        // an absent field.
        return mPlaylist.getTrackCount() == null ? 0 : mPlaylist.getTrackCount();
    }

    /**
     * An enumeration of the fields to additionally fetch for the community playlist.
     */
    public enum AdditionalFields implements com.amazon.music.search.AdditionalFields {

        /**
         * The catalog image for the playlist.
         */
        Image("artOriginal"),

        /**
         * The username for the playlist's curator.
         */
        Curator("curator"),

        /**
         * The playlist's title.
         */
        Title("title"),

        /**
         * The playlist's unique identifier.
         */
        PlaylistId("playlistId"),

        /**
         * The number of tracks contained by the playlist.
         */
        TrackCount("trackCount"),

        /**
         * Whether the playlist is eligible to play on-demand.
         */
        PlaymodeEligibilityOnDemand("playmodeEligibility.onDemand"),

        /**
         * Whether the playlist is eligible to play SFA.
         */
        PlaymodeEligibilitySFA("playmodeEligibility.sfa"),

        /**
         * The allowed shuffle types for the playlist.
         */
        PlaymodeEligibilityShuffleType("playmodeEligibility.shuffleType");

        /**
         * The field name in the community domain.
         */
        private final String mCommunityField;

        /**
         * Instantiates an additional field with the given community name.
         *
         * @param communityField The field name in the community domain.
         */
        AdditionalFields(String communityField) {
            mCommunityField = communityField;
        }

        @Override
        public String getCommunityField() {
            return mCommunityField;
        }

        @Override
        public String getCatalogField() {
            // Playlists here exist only in the community domain; asking for a field in any other
            // domain is a caller error.
            throw new UnsupportedOperationException("There are no catalog playlists.");
        }

        @Override
        public String getLibraryField() {
            throw new UnsupportedOperationException("There are no library playlists.");
        }

        @Override
        public String getSoccerField() {
            throw new UnsupportedOperationException("There are no soccer playlists.");
        }

        @Override
        public String getPodcastCatalogField() {
            throw new UnsupportedOperationException("There are no podcast catalog playlists.");
        }
    }
}
