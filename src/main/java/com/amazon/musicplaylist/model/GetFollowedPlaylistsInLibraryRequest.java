package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Request for getFollowedPlaylistsInLibrary
 */
public class GetFollowedPlaylistsInLibraryRequest
        extends AuthorizationRequiredRequest {


    /**
     * The field that data should be sorted by
     */
    private String sortBy;

    /**
     * Whether shared playlists should be returned or not
     */
    private boolean optIntoSharedPlaylists;

    /**
     * The maximum number of entries to return
     */
    private Integer pageSize;

    /**
     * offset into library
     */
    private String pageToken;

    private Integer entryOffset;

    /**
     * hashcode for the class name
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplaylist.model.GetFollowedPlaylistsInLibraryRequest");

    /**
     * Private method used to check equality on a pair of objects.
     * @param obj1 first object to compare
     * @param obj2 second object to compare
     * @return true if objects are equal, false otherwise
     */
    private static boolean internalEqualityCheck(Object obj1,
                                                 Object obj2) {
        // Covers two nulls as well as the same reference.
        if (obj1 == obj2) {
            return true;
        }

        if (obj1 == null) {
            return false;
        }

        // Here obj1 is non-null; a null obj2 leaves the result to obj1.equals.
        return obj1.equals(obj2);
    }

    /**
     * Private method used to compute the hash code
     * @param hashIngredients ingredients for generating the hash
     * @return the computed hash code
     */
    private static int internalHashCodeCompute(Object... hashIngredients) {
        return Arrays.hashCode(hashIngredients);
    }

    /**
     * Compared with this method to establish some ordering between objects of
     * this class. Uses the superclass comparer as tie breaker.
     *
     * @param other the other object to compare against
     * @return a negative number if this instance is less than other,
     *         zero if equal, and a positive number if greater than
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AuthorizationRequiredRequest other) {
        // Null sorts after any instance, since this returns -1 when other is null.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof GetFollowedPlaylistsInLibraryRequest)) {
            // Any other AuthorizationRequiredRequest subtype sorts before this one.
            return 1;
        } else {
            GetFollowedPlaylistsInLibraryRequest otherGetFollowedPlaylistsInLibraryRequest =
                (GetFollowedPlaylistsInLibraryRequest) other;
            // Fields are compared in order sortBy, optIntoSharedPlaylists, pageSize, pageToken,
            // entryOffset, then the superclass; the first difference decides.
            String thisSortBy = getSortBy();
            String otherSortBy = otherGetFollowedPlaylistsInLibraryRequest.getSortBy();
            // Reference check is only a shortcut; equal but distinct strings still fall through to
            // compareTo and give 0.
            if (thisSortBy != otherSortBy) {
                // A null field sorts before a non-null one.
                if (thisSortBy == null) {
                    return -1;
                } else if (otherSortBy == null) {
                    return 1;
                }
                int res = 0;
                if (thisSortBy instanceof Comparable) {
                    res = ((Comparable) thisSortBy).compareTo(otherSortBy);
                    if (res != 0) {
                        return res;
                    }
                } else {
                    if (!thisSortBy.equals(otherSortBy)) {
                        res = thisSortBy.hashCode() < otherSortBy.hashCode() ? -1 : thisSortBy
                                .hashCode() > otherSortBy.hashCode() ? 1 : 0;
                        if (res != 0) {
                            return res;
                        }
                    }
                }
            }
            // false sorts before true.
            if (!isOptIntoSharedPlaylists() && otherGetFollowedPlaylistsInLibraryRequest
                    .isOptIntoSharedPlaylists()) {
                return -1;
            } else if (isOptIntoSharedPlaylists() && !otherGetFollowedPlaylistsInLibraryRequest
                    .isOptIntoSharedPlaylists()) {
                    return 1;
            }
            Integer thisPageSize = getPageSize();
            Integer otherPageSize = otherGetFollowedPlaylistsInLibraryRequest.getPageSize();
            // Integers above the cache range are distinct objects, so equal values reach
            // compareTo, which returns 0.
            if (thisPageSize != otherPageSize) {
                if (thisPageSize == null) {
                    return -1;
                } else if (otherPageSize == null) {
                    return 1;
                }
                int res = 0;
                if (thisPageSize instanceof Comparable) {
                    res = ((Comparable) thisPageSize).compareTo(otherPageSize);
                    if (res != 0) {
                        return res;
                    }
                } else {
                    if (!thisPageSize.equals(otherPageSize)) {
                        res = thisPageSize.hashCode() < otherPageSize.hashCode() ? -1 : thisPageSize
                                .hashCode() > otherPageSize.hashCode() ? 1 : 0;
                        if (res != 0) {
                            return res;
                        }
                    }
                }
            }

            String thisPageToken = getPageToken();
            String otherPageToken = otherGetFollowedPlaylistsInLibraryRequest.getPageToken();
            if (thisPageToken != otherPageToken) {
                if (thisPageToken == null) {
                    return -1;
                } else if (otherPageToken == null) {
                    return 1;
                }
                int res = 0;
                if (thisPageToken instanceof Comparable) {
                    res = ((Comparable) thisPageToken).compareTo(otherPageToken);
                    if (res != 0) {
                        return res;
                    }
                } else {
                    if (!thisPageToken.equals(otherPageToken)) {
                        res = thisPageToken.hashCode() < otherPageToken.hashCode() ? -1 : thisPageToken
                                .hashCode() > otherPageToken.hashCode() ? 1 : 0;
                        if (res != 0) {
                            return res;
                        }
                    }
                }
            }

            Integer thisEntryOffset = getEntryOffset();
            Integer otherEntryOffset = otherGetFollowedPlaylistsInLibraryRequest.getEntryOffset();
            if (thisEntryOffset != otherEntryOffset) {
                if (thisEntryOffset == null) {
                    return -1;
                } else if (otherEntryOffset == null) {
                    return 1;
                }
                int res = 0;
                if (thisEntryOffset instanceof Comparable) {
                    res = ((Comparable) thisEntryOffset).compareTo(otherEntryOffset);
                    if (res != 0) {
                        return res;
                    }
                } else {
                    if (!thisEntryOffset.equals(otherEntryOffset)) {
                        res = thisEntryOffset.hashCode() < otherEntryOffset.hashCode() ? -1 : thisEntryOffset
                                .hashCode() > otherEntryOffset.hashCode() ? 1 : 0;
                        if (res != 0) {
                            return res;
                        }
                    }
                }
            }
            // The superclass comparison breaks ties once every field here is equal.
            int res = super.compareTo(otherGetFollowedPlaylistsInLibraryRequest);
            if (res != 0) {
                return res;
            } else {
                return 0;
            }
        }

    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GetFollowedPlaylistsInLibraryRequest)) {
            return false;
        } else {
            GetFollowedPlaylistsInLibraryRequest otherGetFollowedPlaylistsInLibraryRequest =
                (GetFollowedPlaylistsInLibraryRequest) other;
            // Test superclass equality
            if (!super.equals(otherGetFollowedPlaylistsInLibraryRequest)) {
                return false;
            }

            // Test instance member equality
            if (!internalEqualityCheck(this.getSortBy(), otherGetFollowedPlaylistsInLibraryRequest.getSortBy())) {
                return false;
            }

            // The boolean is boxed here, so the shared equality helper applies.
            if (!internalEqualityCheck(isOptIntoSharedPlaylists(), otherGetFollowedPlaylistsInLibraryRequest
                    .isOptIntoSharedPlaylists())) {
                return false;
            }

            if (!internalEqualityCheck(getPageSize(), otherGetFollowedPlaylistsInLibraryRequest.getPageSize())) {
                return false;
            }

            if (!internalEqualityCheck(getPageToken(), otherGetFollowedPlaylistsInLibraryRequest.getPageToken())) {
                return false;
            }

            if (!internalEqualityCheck(getEntryOffset(), otherGetFollowedPlaylistsInLibraryRequest.getEntryOffset())) {
                return false;
            }

            return true;
        }

    }

    public Integer getEntryOffset() {
        return entryOffset;
    }

    /**
     * Gets the maximum number of entries to return
     * @return Integer representing pageSize
     */
    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Gets the offset into library
     * @return String representing pageToken
     */
    public String getPageToken() {
        return pageToken;
    }

    /**
     * Gets the field that data should be sorted by
     * @return String representing sortBy
     */
    public String getSortBy() {
        return sortBy;
    }

    /**
     * Generates a hash code that is consistent with the definition of this
     * class's equals method. This method uses the hash of the class name,
     * the fields and the superclass hashcode as ingredients for
     * generating the hash.
     *
     * @return a hashcode consistent with the definition of equals
     */
    @Override
    public int hashCode() {
        // Ingredient order must stay in step with equals; adding a field to equals without adding
        // it here breaks nothing, but the reverse breaks the hash contract.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getSortBy(),
                isOptIntoSharedPlaylists(),
                getPageSize(),
                getPageToken(),
                getEntryOffset());
    }

    /**
     * Gets whether shared playlists should be returned or not
     * @return boolean representing optIntoSharedPlaylists
     */
    public boolean isOptIntoSharedPlaylists() {
        return optIntoSharedPlaylists;
    }

}
