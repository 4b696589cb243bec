/*
 * Holds a user playlist hint's data on top of the Hint base type: object id, image URL, playmode
 * eligibility, title, timestamp and recently played entity type. compareTo orders hints field by
 * field, with nulls first, and defers to the base class when all six fields tie. equals and
 * hashCode combine the base class result with the same six fields, so two hints are equal only
 * when the base part and every field match. The fields are plain mutable properties with no
 * checks, so a setter call can change the hash of a hint already stored in a hash-based
 * collection.
 */
package com.amazon.layout.music.model;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;

/**
 *  User playlist hint
 * 
 * 
 */

public class UserPlaylistHint extends Hint {

    private String objectId;

    private String playlistImageUrl;

    private PlaymodeEligibility playmodeEligibility;

    public String getObjectId() {
        return this.objectId;
    }

    public void setObjectId(final String objectId) {
        this.objectId = objectId;
    }

    public String getPlaylistImageUrl() {
        return this.playlistImageUrl;
    }

    public void setPlaylistImageUrl(final String playlistImageUrl) {
        this.playlistImageUrl = playlistImageUrl;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.playmodeEligibility;
    }

    public void setPlaymodeEligibility(
            final PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    private Long timeStamp;

    public Long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(final Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    private String recentlyPlayedEntityType;

    public String getRecentlyPlayedEntityType() {
        return this.recentlyPlayedEntityType;
    }

    public void setRecentlyPlayedEntityType(
            final String recentlyPlayedEntityType) {
        this.recentlyPlayedEntityType = recentlyPlayedEntityType;
    }

    /**
     * Returns -1 for a null other, so this hint sorts before null, and 1 for any Hint that is not
     * a UserPlaylistHint. Fields are then compared in this order: objectId, playlistImageUrl,
     * timeStamp, playmodeEligibility, title, recentlyPlayedEntityType. The first difference
     * decides; this is not declaration order, since timeStamp comes before playmodeEligibility.
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Deprecated
    public int compareTo(@Deprecated final Hint other) {
        // compare equality of class first
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof UserPlaylistHint)) {
            return 1;
        }

        // now do a property-by-property comparison
        int retVal;
        UserPlaylistHint otherType = ((UserPlaylistHint) other);

        // compare property - objectId
        {
            final String lhsValue = this.getObjectId();
            final String rhsValue = otherType.getObjectId();
            // The reference check skips the block when both values are null or the same object;
            // otherwise a null side sorts first. Example: this objectId null and other "a" gives
            // -1.
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                } else if (rhsValue == null) {
                    return 1;
                }
                // String is always Comparable, so for the string fields the hash branch below
                // cannot run and the order is plain lexicographic, e.g. "abc" against "abd" is
                // negative.
                if (lhsValue instanceof Comparable) {
                    if ((retVal = ((Comparable) lhsValue).compareTo(rhsValue)) != 0) {
                        return retVal;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHash = lhsValue.hashCode();
                    int rhsHash = rhsValue.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }

        // compare property - playlistImageUrl
        {
            final String lhsValue = this.getPlaylistImageUrl();
            final String rhsValue = otherType.getPlaylistImageUrl();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                } else if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    if ((retVal = ((Comparable) lhsValue).compareTo(rhsValue)) != 0) {
                        return retVal;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHash = lhsValue.hashCode();
                    int rhsHash = rhsValue.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }

        // compare property - timeStamp
        {
            final Long lhsValue = this.getTimeStamp();
            final Long rhsValue = otherType.getTimeStamp();
            // Two equal Long values need not be the same object, so they often pass this check and
            // are then compared by value, e.g. 5 against 7 gives a negative result.
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                } else if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    if ((retVal = ((Comparable) lhsValue).compareTo(rhsValue)) != 0) {
                        return retVal;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHash = lhsValue.hashCode();
                    int rhsHash = rhsValue.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }

        // compare property - playmodeEligibility
        {
            final PlaymodeEligibility lhsValue = this
                    .getPlaymodeEligibility();
            final PlaymodeEligibility rhsValue = otherType
                    .getPlaymodeEligibility();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                } else if (rhsValue == null) {
                    return 1;
                }
                // If PlaymodeEligibility is not Comparable, unequal values are ordered by
                // hashCode. Equal hashes fall through to the next property, so two different
                // values with the same hash tie on this field.
                if (lhsValue instanceof Comparable) {
                    if ((retVal = ((Comparable) lhsValue).compareTo(rhsValue)) != 0) {
                        return retVal;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHash = lhsValue.hashCode();
                    int rhsHash = rhsValue.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }

        // compare property - title
        {
            final String lhsValue = this.getTitle();
            final String rhsValue = otherType.getTitle();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                } else if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    if ((retVal = ((Comparable) lhsValue).compareTo(rhsValue)) != 0) {
                        return retVal;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHash = lhsValue.hashCode();
                    int rhsHash = rhsValue.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }

        // compare property - recentlyPlayedEntityType
        {
            final String lhsValue = this.getRecentlyPlayedEntityType();
            final String rhsValue = otherType.getRecentlyPlayedEntityType();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                } else if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    if ((retVal = ((Comparable) lhsValue).compareTo(rhsValue)) != 0) {
                        return retVal;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int lhsHash = lhsValue.hashCode();
                    int rhsHash = rhsValue.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when all six fields tie; the base Hint ordering then decides.
        return super.compareTo(other);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object lhs,
            final Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode over the varargs array combines element hashes with multiplier 31 and counts
     * null elements as 0, so unset fields still hash.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public boolean equals(final Object other) {

        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof UserPlaylistHint)) {
            return false;
        }
        UserPlaylistHint that = (UserPlaylistHint) other;

        // Compare properties.
        return super.equals(other)
                && internalEqualityCheck(this.getObjectId(), that.getObjectId())
                && internalEqualityCheck(this.getPlaylistImageUrl(),
                        that.getPlaylistImageUrl())
                && internalEqualityCheck(this.getTimeStamp(),
                        that.getTimeStamp())
                && internalEqualityCheck(this.getPlaymodeEligibility(),
                        that.getPlaymodeEligibility())
                && internalEqualityCheck(this.getTitle(), that.getTitle())
                && internalEqualityCheck(
                        this.getRecentlyPlayedEntityType(),
                        that.getRecentlyPlayedEntityType());
    }

    /**
     * Arrays.hashCode of a one-element array holding the class name, i.e. 31 plus that string's
     * hash; computed once at class load and mixed into every hashCode.
     */
    private static final int classNameHashCode = (internalHashCodeCompute("com.amazon.layout.music.model.UserPlaylistHint"));

    @Override
    public int hashCode() {
        // Uses the same six fields as equals plus the base hash, so equal hints hash alike as long
        // as the base class's equals and hashCode agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                getObjectId(), getPlaylistImageUrl(), getTimeStamp(),
                getPlaymodeEligibility(), getTitle(),
                getRecentlyPlayedEntityType());
    }

}
