/*
 * Abstract base for lyric documents, adding five nullable String fields (marketplaceId, dmid,
 * isrc, trackAsin, trackTitle) to Document with plain getters and setters. equals, hashCode and
 * compareTo each take these fields in that same order and then defer to Document, so subclasses
 * that call super inherit this equality and ordering. Instances come only from subclasses, and the
 * matching JSON deserializer builds only CatalogLyric.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public abstract class Lyric
    extends Document
{
    /**
     * Arrays.hashCode of a one-element array holding the class name, that is, 31 plus that
     * String's hash; mixed into every hashCode this class computes.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Lyric");

    private String marketplaceId;

    private String dmid;

    private String isrc;

    private String trackAsin;

    private String trackTitle;

    /**
     * Orders by marketplaceId, dmid, isrc, trackAsin and trackTitle in turn, returning the first
     * nonzero comparison, and defers to Document.compareTo when all five tie. Within a field null
     * sorts before any value; a null argument gives -1, and a Document that is not a Lyric gives
     * 1. Two lyrics of different subclasses whose fields here are equal are ordered by Document
     * alone.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    Document other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Lyric)) {
            return 1;
        }
        Lyric castedOther = ((Lyric) other);
        // compare marketplaceId : String to String
        {
            String lhs = getMarketplaceId();
            String rhs = castedOther.getMarketplaceId();
            // The same reference, including both null, is a tie for this field.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Every field here is a String, which is Comparable, so String.compareTo decides
                // and the hash branch below is not reached for these fields; for example
                // marketplace ids "A1" and "A2" give '1' - '2' = -1.
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        }
                        else {
                            if (hash > otherHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // compare dmid : String to String
        {
            String lhs = getDmid();
            String rhs = castedOther.getDmid();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        }
                        else {
                            if (hash > otherHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // compare isrc : String to String
        {
            String lhs = getIsrc();
            String rhs = castedOther.getIsrc();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        }
                        else {
                            if (hash > otherHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // compare trackAsin : String to String
        {
            String lhs = getTrackAsin();
            String rhs = castedOther.getTrackAsin();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        }
                        else {
                            if (hash > otherHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // compare trackTitle : String to String
        {
            String lhs = getTrackTitle();
            String rhs = castedOther.getTrackTitle();
            if (lhs != rhs) {
                // A lyric with no trackTitle sorts before one with any title, even an empty one.
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int hash = lhs.hashCode();
                        int otherHash = rhs.hashCode();
                        if (hash < otherHash) {
                            return -1;
                        }
                        else {
                            if (hash > otherHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when all five fields tie.
        return super.compareTo(other);
    }

    /**
     * Requires the other object to be a Lyric, so null gives false, then super.equals, then each
     * field in turn through internalEqualityCheck; the first mismatch ends the chain. Any Lyric
     * subclass instance passes the type check, so fields a subclass adds take part only if that
     * subclass overrides equals.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Lyric)) {
            return false;
        }
        Lyric castedOther = ((Lyric) other);
        return false || (((((super.equals(other)&&internalEqualityCheck(getMarketplaceId(),castedOther.getMarketplaceId()))&&internalEqualityCheck(getDmid(),castedOther.getDmid()))&&internalEqualityCheck(getIsrc(),castedOther.getIsrc()))&&internalEqualityCheck(getTrackAsin(),castedOther.getTrackAsin()))&&internalEqualityCheck(getTrackTitle(),castedOther.getTrackTitle()));
    }

    public String getDmid() {
        return dmid;
    }

/**
 * International Standard Recording Code for the track
 * 
 */
    public String getIsrc() {
        return isrc;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public String getTrackAsin() {
        return trackAsin;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    /**
     * Feeds super.hashCode(), classNameHashCode and the five fields to Arrays.hashCode in the
     * order equals uses them, so equal lyrics have equal hashes; each null field contributes 0.
     * Setting a field changes the hash, including for a lyric already stored as a hash key.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMarketplaceId(), getDmid(), getIsrc(), getTrackAsin(), getTrackTitle());
    }

/**
 * 
 * @param dmid the <code>String</code> to set
 */
    public void setDmid(String dmid) {
        this.dmid = dmid;
    }

/**
 * 
 * @param isrc the <code>String</code> to set
 */
    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

/**
 * 
 * @param marketplaceId the <code>String</code> to set
 */
    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

/**
 * 
 * @param trackAsin the <code>String</code> to set
 */
    public void setTrackAsin(String trackAsin) {
        this.trackAsin = trackAsin;
    }

/**
 * 
 * @param trackTitle the <code>String</code> to set
 */
    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    /**
     * Null-safe: both null match, one null never matches, and otherwise the left value's equals
     * decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element, sets the result to 31 times itself plus
     * the element's hash (0 for null); for example two null elements give 31 * 31 = 961.
     */
    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

}
