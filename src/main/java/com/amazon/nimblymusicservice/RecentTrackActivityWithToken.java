package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.List;

/**
 * A page of recently played tracks together with the token for the next page. Equality, hashing
 * and ordering all use the same three fields, in the order contentInfo, recentTrackList,
 * nextToken.
 */
public class RecentTrackActivityWithToken implements Comparable<RecentTrackActivityWithToken> {

    /**
     * The hash of the class name is mixed into hashCode so that instances of other types with the
     * same field values are unlikely to collide.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.RecentTrackActivityWithToken");

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Treats two nulls as equal and never calls equals on a null.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... hashObjects) {
        return Arrays.hashCode(hashObjects);
    }

    private ContentInfo contentInfo;

    private List<RecentPlayedTrackActivity> recentTrackList;

    private String nextToken;

    /**
     * Default constructor. Initializes all members to default values.
     */
    public RecentTrackActivityWithToken() {
        super();
    }

    /**
     * Nulls sort first within each field, and a null "other" sorts after this object. Values that
     * are neither Comparable nor equal are ordered by hashCode, so unequal values with equal
     * hashes compare as 0 even though equals is false.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated RecentTrackActivityWithToken other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        {
            ContentInfo thisValue = getContentInfo();
            ContentInfo otherValue = other.getContentInfo();
            // Reference equality, including both being null, skips to the next field.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }

                if (otherValue == null) {
                    return 1;
                }

                // If runtime type is comparable, check that first
                if (thisValue instanceof Comparable) {
                    int comparison;
                    comparison = ((Comparable<ContentInfo>) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    int comparison = Integer.compare(thisValue.hashCode(), otherValue.hashCode());
                    // different hashCode: use comparison result
                    if (comparison < 0) {
                        return -1;
                    }
                    if (comparison > 0) {
                        return 1;
                    }
                }

            }
        }
        {
            List<RecentPlayedTrackActivity> thisValue = getRecentTrackList();
            List<RecentPlayedTrackActivity> otherValue = other.getRecentTrackList();
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }

                if (otherValue == null) {
                    return 1;
                }

                // If runtime type is comparable, check that first
                if (thisValue instanceof Comparable) {
                    int comparison;
                    comparison = ((Comparable<List<RecentPlayedTrackActivity>>) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    int comparison = Integer.compare(thisValue.hashCode(), otherValue.hashCode());
                    // different hashCode: use comparison result
                    if (comparison < 0) {
                        return -1;
                    }
                    if (comparison > 0) {
                        return 1;
                    }
                }

            }
        }
        {
            String thisValue = getNextToken();
            String otherValue = other.getNextToken();
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }

                if (otherValue == null) {
                    return 1;
                }

                // If runtime type is comparable, check that first
                if (thisValue instanceof Comparable) {
                    int comparison;
                    comparison = ((Comparable<String>) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    int comparison = Integer.compare(thisValue.hashCode(), otherValue.hashCode());
                    // different hashCode: use comparison result
                    if (comparison < 0) {
                        return -1;
                    }
                    if (comparison > 0) {
                        return 1;
                    }
                }

            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RecentTrackActivityWithToken)) {
            return false;
        }
        RecentTrackActivityWithToken that = (RecentTrackActivityWithToken) other;
        {
            ContentInfo lhs = getContentInfo();
            ContentInfo rhs = that.getContentInfo();
            if (!internalEqualityCheck(lhs, rhs)) {
                return false;
            }
        }
        {
            List<RecentPlayedTrackActivity> lhs = getRecentTrackList();
            List<RecentPlayedTrackActivity> rhs = that.getRecentTrackList();
            if (!internalEqualityCheck(lhs, rhs)) {
                return false;
            }
        }
        {
            String lhs = getNextToken();
            String rhs = that.getNextToken();
            if (!internalEqualityCheck(lhs, rhs)) {
                return false;
            }
        }

        return true;
    }

    /**
     * <p>
     * Container for description of content information.
     * </p>
     * 
     * @return <p>
     *         Container for description of content information.
     *         </p>
     */
    public ContentInfo getContentInfo() {
        return this.contentInfo;
    }

    /**
     * <p>
     * String to determine the progress of pagination of the recently played tracks on
     * this seed.
     * </p>
     * 
     * @return <p>
     *         String to determine the progress of pagination of the recently played tracks on
     *         this seed.
     *         </p>
     */
    public String getNextToken() {
        return this.nextToken;
    }

    /**
     * 
     * List of RecentPlayedTrackActivity
     * 
     * @return List of RecentPlayedTrackActivity
     */
    public List<RecentPlayedTrackActivity> getRecentTrackList() {
        return this.recentTrackList;
    }

    @Override
    public int hashCode() {
        // Field order here must stay fixed. Reordering the arguments changes every hash value,
        // although equal objects would still hash alike.
        return internalHashCodeCompute(classNameHashCode, getContentInfo(), getRecentTrackList(), getNextToken());
    }

    /**
     * <p>
     * Container for description of content information.
     * </p>
     * 
     * @param contentInfo
     *            <p>
     *            Container for description of content information.
     *            </p>
     */
    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /**
     * <p>
     * String to determine the progress of pagination of the recently played tracks on
     * this seed.
     * </p>
     * 
     * @param nextToken
     *            <p>
     *            String to determine the progress of pagination of the recently played tracks on
     *            this seed.
     *            </p>
     */
    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    /**
     * 
     * List of RecentPlayedTrackActivity
     * 
     * @param recentTrackList
     *            List of RecentPlayedTrackActivity
     */
    public void setRecentTrackList(List<RecentPlayedTrackActivity> recentTrackList) {
        this.recentTrackList = recentTrackList;
    }

}
