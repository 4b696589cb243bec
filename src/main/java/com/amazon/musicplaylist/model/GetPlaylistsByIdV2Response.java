/*
 * Holds the result of fetching playlists by ID: an error map, the returned playlists, a next-page
 * token and two paging flags. Values are set only through the setters, as there is no builder.
 * equals, hashCode and compareTo cover all five fields in the same order. compareTo returns 0 once
 * every field ties, since there is no superclass state to consult.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Represents a fetch of a set of playlists.
 **/
public class GetPlaylistsByIdV2Response implements Comparable<GetPlaylistsByIdV2Response> {

    /**
     * This evaluates to 31 + the String hash of the class name. It is mixed into hashCode so this
     * type hashes differently from others with the same field values.
     */
    private final static int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplaylist.model.GetPlaylistsByIdV2Response");

    private Map<String, PlaylistServiceError> errors;

    private List<AbstractPlaylist> playlists;

    private boolean resyncLastPlaylistOnPreviousPage;

    private String nextPageToken;

    private boolean isLastPlaylistSplit;

    /**
     * The same reference, including both null, counts as equal, and a null lhs against a non-null
     * value does not. Otherwise it defers to lhs.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ? true : (lhs == null ? false : lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds values as 31 * h + hash, starting from 1, with null contributing 0.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings({"deprecation"})
    @Override
    @Deprecated
    public int compareTo(@Deprecated GetPlaylistsByIdV2Response rhs) {
        // A null argument makes this response compare as less than it.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        final GetPlaylistsByIdV2Response that = (GetPlaylistsByIdV2Response) rhs;
        {
            // java.util maps such as HashMap do not implement Comparable, so differing maps are
            // usually ordered by Map.hashCode. Unequal maps with equal hashes fall through to the
            // playlists.
            Map<String, PlaylistServiceError> lhsValue = getErrors();
            Map<String, PlaylistServiceError> rhsValue = that.getErrors();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<Map<String, PlaylistServiceError>>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            // A null list sorts before a non-null one. Otherwise lists follow natural order if
            // Comparable, else hashCode.
            List<AbstractPlaylist> lhsValue = getPlaylists();
            List<AbstractPlaylist> rhsValue = that.getPlaylists();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<List<AbstractPlaylist>>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            // false sorts before true. With differing values and lhs true, rhs is false, so 1 is
            // returned.
            boolean lhsValue = isResyncLastPlaylistOnPreviousPage();
            boolean rhsValue = that.isResyncLastPlaylistOnPreviousPage();

            if (lhsValue != rhsValue) {
                if (!lhsValue) {
                    return -1;
                }
                if (!rhsValue) {
                    return 1;
                }
            }
        }
        {
            // Tokens are ordered by String.compareTo, with null first. For example, "a" comes
            // before "b".
            String lhsValue = getNextPageToken();
            String rhsValue = that.getNextPageToken();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<String>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            boolean lhsValue = isIsLastPlaylistSplit();
            boolean rhsValue = that.isIsLastPlaylistSplit();

            if (lhsValue != rhsValue) {
                if (!lhsValue) {
                    return -1;
                }
                if (!rhsValue) {
                    return 1;
                }
            }
        }
        // All five fields tied, so the responses are ordered as equal.
        return 0;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GetPlaylistsByIdV2Response)) {
            return false;
        }
        GetPlaylistsByIdV2Response rhs = (GetPlaylistsByIdV2Response) other;
        // Short-circuits at the first differing field. The order matches hashCode so equal
        // responses hash equally.
        return
                internalEqualityCheck(getErrors(), rhs.getErrors())
                && internalEqualityCheck(getPlaylists(), rhs.getPlaylists())
                && internalEqualityCheck(isResyncLastPlaylistOnPreviousPage(), rhs.isResyncLastPlaylistOnPreviousPage())
                && internalEqualityCheck(getNextPageToken(), rhs.getNextPageToken())
                && internalEqualityCheck(isIsLastPlaylistSplit(), rhs.isIsLastPlaylistSplit())
                && true;
    }

    /**
     * Getter for errors.
     */
    public Map<String, PlaylistServiceError> getErrors() {
        return errors;
    }

    /**
     * Getter for nextPageToken.
     * <br/>
     * Token to use when fetching the next page.
     */
    public String getNextPageToken() {
        return nextPageToken;
    }

    /**
     * Getter for playlists.
     */
    public List<AbstractPlaylist> getPlaylists() {
        return playlists;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        // The class-name hash comes first, then the five fields in the same order that equals
        // checks them.
        return internalHashCodeCompute(
            classNameHashCode,
            getErrors(),
            getPlaylists(),
            isResyncLastPlaylistOnPreviousPage(),
            getNextPageToken(),
            isIsLastPlaylistSplit());
    }

    /**
     * Getter for isLastPlaylistSplit.
     * <br/>
     * Indicates that the last playlist is split across multiple pages.
     */
    public boolean isIsLastPlaylistSplit() {
        return isLastPlaylistSplit;
    }

    /**
     * Getter for resyncLastPlaylistOnPreviousPage.
     */
    public boolean isResyncLastPlaylistOnPreviousPage() {
        return resyncLastPlaylistOnPreviousPage;
    }

    /**
     * Setter for errors.
     */
    public void setErrors(final Map<String, PlaylistServiceError> errors) {
        // The map is stored by reference. Changing it afterwards changes equals and hashCode.
        this.errors = errors;
    }

    /**
     * Setter for isLastPlaylistSplit.
     * <br/>
     * Indicates that the last playlist is split across multiple pages.
     */
    public void setIsLastPlaylistSplit(final boolean isLastPlaylistSplit) {
        this.isLastPlaylistSplit = isLastPlaylistSplit;
    }

    /**
     * Setter for nextPageToken.
     * <br/>
     * Token to use when fetching the next page.
     */
    public void setNextPageToken(final String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    /**
     * Setter for playlists.
     */
    public void setPlaylists(final List<AbstractPlaylist> playlists) {
        // The list is stored as given, not copied, and may be null.
        this.playlists = playlists;
    }

    /**
     * Setter for resyncLastPlaylistOnPreviousPage.
     */
    public void setResyncLastPlaylistOnPreviousPage(final boolean resyncLastPlaylistOnPreviousPage) {
        this.resyncLastPlaylistOnPreviousPage = resyncLastPlaylistOnPreviousPage;
    }
}
