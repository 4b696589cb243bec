/*
 * Holds the query for a page of recent track activity, which is a time window, a paging token, a
 * result cap, a feature list and three boolean flags, and gives it value semantics. equals,
 * hashCode and compareTo all walk the same fields in the same order: identity context, flatten,
 * features, start time, page token, end time, max results, then the two filters. Each of the three
 * also folds in the BaseRequest result: equals and hashCode start with super, and compareTo ends
 * with it as the last tie-breaker. GetRecentUnfilteredTrackRequestSerializer writes these fields,
 * plus values read through inherited getters, to JSON.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GetRecentUnfilteredTrackRequest extends BaseRequest {

    /**
     * May be null; in compareTo a null context sorts before any non-null one.
     */
    private MusicRequestIdentityContext musicRequestIdentityContext;

    private Date startTime;
    private String pageToken;
    private Date endTime;
    /**
     * Primitive, so it is 0 when never set and is always written to JSON, never null.
     */
    private int maxResults;
    /**
     * The primitive flags default to false, and compareTo orders false before true for each of
     * them.
     */
    private boolean filterMoreThanThirtySeconds;
    private boolean flatten;
    /**
     * Compared by list equality and, when unequal, by List.hashCode, because list types are not
     * usually Comparable.
     */
    private List<String> features;
    private boolean filterHiddenTracks;

    /**
     * @return the musicRequestIdentityContext
     */
    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }

    /**
     * @return the startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the pageToken
     */
    public String getPageToken() {
        return pageToken;
    }

    /**
     * @param pageToken the pageToken to set
     */
    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * @return the endTime
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the maxResults
     */
    public int getMaxResults() {
        return maxResults;
    }

    /**
     * @param maxResults the maxResults to set
     */
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * @return the filterMoreThanThirtySeconds
     */
    public boolean isFilterMoreThanThirtySeconds() {
        return filterMoreThanThirtySeconds;
    }

    /**
     * @param filterMoreThanThirtySeconds the filterMoreThanThirtySeconds to set
     */
    public void setFilterMoreThanThirtySeconds(boolean filterMoreThanThirtySeconds) {
        this.filterMoreThanThirtySeconds = filterMoreThanThirtySeconds;
    }

    /**
     * @return the flatten
     */
    public boolean isFlatten() {
        return flatten;
    }

    /**
     * @param flatten the flatten to set
     */
    public void setFlatten(final boolean flatten) {
        this.flatten = flatten;
    }

    /**
     * @return the features
     */
    public List<String> getFeatures() {
        return features;
    }

    /**
     * @return the filterHiddenTracks
     */
    public boolean isFilterHiddenTracks() {
        return filterHiddenTracks;
    }

    /**
     * @param filterHiddenTracks the filterHiddenTracks to set
     */
    public void setFilterHiddenTracks(final boolean filterHiddenTracks) {
        this.filterHiddenTracks = filterHiddenTracks;
    }



    /**
     * @see CirrusBaseRequestV2#compareTo(CirrusBaseRequestV2)
     * @deprecated For internal use only.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final CirrusBaseRequestV2 other) {

        // A null argument returns -1, so this request sorts before it.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // A request of any other class makes this one compare as greater, returning 1.
        if (!(other instanceof GetRecentUnfilteredTrackRequest)) {
            return 1;
        }

        final GetRecentUnfilteredTrackRequest that = (GetRecentUnfilteredTrackRequest) other;

        // compare musicRequestIdentityContext
        MusicRequestIdentityContext thisMusicRequestIdentityContext = this.getMusicRequestIdentityContext();
        MusicRequestIdentityContext thatMusicRequestIdentityContext = that.getMusicRequestIdentityContext();
        // The reference test covers both-null and same-instance cases, and the comparison skips
        // straight to the next field.
        if (thisMusicRequestIdentityContext != thatMusicRequestIdentityContext) {
            if (thisMusicRequestIdentityContext == null) {
                return -1;
            }
            if (thatMusicRequestIdentityContext == null) {
                return 1;
            }

            // Uses the context's natural order if it has one. Otherwise unequal contexts are
            // ordered by hash code, and a hash tie falls through to the next field, so two unequal
            // contexts can tie here.
            if (thisMusicRequestIdentityContext instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> thisComparable = (Comparable) thisMusicRequestIdentityContext;
                final int compareResult = thisComparable.compareTo(thatMusicRequestIdentityContext);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisMusicRequestIdentityContext.equals(thatMusicRequestIdentityContext)) {
                final int compareResult = Integer.compare(thisMusicRequestIdentityContext.hashCode(),
                        thatMusicRequestIdentityContext.hashCode());
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // Flatten is compared before features. For example, this false against that true returns
        // -1.
        if (!this.isFlatten() && that.isFlatten()) {
            return -1;
        }

        if (this.isFlatten() && !that.isFlatten()) {
            return 1;
        }

        // compare features
        List<String> thisFeatures = this.getFeatures();
        List<String> thatFeatures = that.getFeatures();
        if (thisFeatures != thatFeatures) {
            if (thisFeatures == null) {
                return -1;
            }
            if (thatFeatures == null) {
                return 1;
            }

            // For a non-Comparable list such as ArrayList, unequal lists are ordered by
            // List.hashCode. ["a"] hashes to 31+97=128 and ["b"] to 31+98=129, so ["a"] against
            // ["b"] returns -1.
            if (thisFeatures instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> thisComparable = (Comparable<Object>) thisFeatures;
                final int compareResult = thisComparable.compareTo(thatFeatures);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisFeatures.equals(thatFeatures)) {
                final int compareResult = Integer.compare(thisFeatures.hashCode(), thatFeatures.hashCode());
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // compare startTime
        Date thisStartTime = this.getStartTime();
        Date thatStartTime = that.getStartTime();
        if (thisStartTime != thatStartTime) {
            if (thisStartTime == null) {
                return -1;
            }
            if (thatStartTime == null) {
                return 1;
            }

            // Date is Comparable, so start times are ordered by their millisecond instant and the
            // hash branch is not reached.
            if (thisStartTime instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> thisComparable = (Comparable<Object>) (Comparable<?>) thisStartTime;
                final int compareResult = thisComparable.compareTo(thatStartTime);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisStartTime.equals(thatStartTime)) {
                final int compareResult = Integer.compare(thisStartTime.hashCode(), thatStartTime.hashCode());
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // compare pageToken
        String thisPageToken = this.getPageToken();
        String thatPageToken = that.getPageToken();
        if (thisPageToken != thatPageToken) {
            if (thisPageToken == null) {
                return -1;
            }
            if (thatPageToken == null) {
                return 1;
            }

            // String is Comparable, so tokens compare lexicographically. For example, "abc"
            // against "abd" gives a negative result.
            if (thisPageToken instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> thisComparable = (Comparable<Object>) (Comparable<?>) thisPageToken;
                final int compareResult = thisComparable.compareTo(thatPageToken);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisPageToken.equals(thatPageToken)) {
                final int compareResult = Integer.compare(thisPageToken.hashCode(), thatPageToken.hashCode());
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // compare endTime
        Date thisEndTime = this.getEndTime();
        Date thatEndTime = that.getEndTime();
        if (thisEndTime != thatEndTime) {
            if (thisEndTime == null) {
                return -1;
            }
            if (thatEndTime == null) {
                return 1;
            }

            if (thisEndTime instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> thisComparable = (Comparable<Object>) (Comparable<?>) thisEndTime;
                final int compareResult = thisComparable.compareTo(thatEndTime);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisEndTime.equals(thatEndTime)) {
                final int compareResult = Integer.compare(thisEndTime.hashCode(), thatEndTime.hashCode());
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // compare maxResults
        if (this.getMaxResults() < that.getMaxResults()) {
            return -1;
        }
        if (this.getMaxResults() > that.getMaxResults()) {
            return 1;
        }

        // compare filterMoreThanThirtySeconds
        if (!this.isFilterMoreThanThirtySeconds() && that.isFilterMoreThanThirtySeconds()) {
            return -1;
        }
        if (this.isFilterMoreThanThirtySeconds() && !that.isFilterMoreThanThirtySeconds()) {
            return 1;
        }

        // compare filterHiddenTracks
        if (!this.isFilterHiddenTracks()&&that.isFilterHiddenTracks()) {
            return -1;
        }
        if (this.isFilterHiddenTracks()&&!that.isFilterHiddenTracks()) {
            return 1;
        }

        // Reached only when every field above ties, so the inherited compareTo has the final say.
        return super.compareTo(other);
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result;

        // instanceof is false for null, so a null argument yields false.
        if (!(obj instanceof GetRecentUnfilteredTrackRequest)) {
            result = false;
        } else {
            final GetRecentUnfilteredTrackRequest other = (GetRecentUnfilteredTrackRequest) obj;
            // Base-class equality is checked first, and each later check short-circuits once
            // result is false.
            result = super.equals(obj);
            result = result && internalEqualityCheck(this.getMusicRequestIdentityContext(),
                    other.getMusicRequestIdentityContext());
            // The primitives are autoboxed to Boolean or Integer here, so equality goes through
            // their equals.
            result = result && internalEqualityCheck(this.isFlatten(), other.isFlatten());
            result = result && internalEqualityCheck(this.getFeatures(), other.getFeatures());
            result = result && internalEqualityCheck(this.getStartTime(), other.getStartTime());
            result = result && internalEqualityCheck(this.getPageToken(), other.getPageToken());
            result = result && internalEqualityCheck(this.getEndTime(), other.getEndTime());
            result = result && internalEqualityCheck(this.getMaxResults(), other.getMaxResults());
            result = result && internalEqualityCheck(this.isFilterMoreThanThirtySeconds(),
                    other.isFilterMoreThanThirtySeconds());
            result = result && internalEqualityCheck(this.isFilterHiddenTracks(),
                    other.isFilterHiddenTracks());
        }

        return result;
    }

    /**
     * Computed once at class load. Arrays.hashCode of a one-element array is 31 plus the string's
     * hash, and this value is mixed into every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.nimblymusicservice.GetRecentUnfilteredTrackRequest");

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, plus the base hash, so equal requests
        // get equal hash codes. Arrays.hashCode folds each value as 31*h + element hash, counting
        // null as 0.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getMusicRequestIdentityContext(),
                this.isFlatten(),
                this.getFeatures(),
                this.getStartTime(),
                this.getPageToken(),
                this.getEndTime(),
                this.getMaxResults(),
                this.isFilterMoreThanThirtySeconds(),
                this.isFilterHiddenTracks());
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are null or both are the same object. A null lhs with a non-null rhs
        // gives false, and a null rhs is left to lhs.equals.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        // Varargs packs the values into an array, boxing any primitives, before they are hashed.
        return Arrays.hashCode(objs);
    }
}
