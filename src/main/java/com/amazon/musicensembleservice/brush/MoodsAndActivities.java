/*
 * Holds a mood or activity card's selection flag, title and browse id on top of the shared music
 * entity fields, and defines equality, hashing and ordering over them. equals, hashCode and
 * compareTo each take the three local fields in the order selected, title, browseId and then defer
 * to the superclass. Two cards match only when both local and inherited state match. It is a
 * mutable bean filled through setters, as its deserializer does.
 */
package com.amazon.musicensembleservice.brush;

/**
 * MoodsAndActivities is entity to capture Mood and activities Data
 */
public class MoodsAndActivities extends MusicEntity {

    /**
     * Two nulls are equal, a null never equals a non-null, and otherwise the left value's equals
     * decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    /**
     * Equals 31 plus the class name's String hash, and is mixed into every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.MoodsAndActivities");

    /**
     * Starts at 1 and folds each argument as 31 * acc + its hash, counting null as 0, so argument
     * order matters.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return java.util.Arrays.hashCode(objects);
    }

    private String browseId;

    private Boolean selected;

    private String title;

    /**
     * Returns at the first local field that differs and falls back to the superclass when all
     * three tie. A null argument returns -1 and a non-MoodsAndActivities argument returns 1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final com.amazon.musicensembleservice.brush.Entity other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof MoodsAndActivities)) {
            return 1;
        }
        MoodsAndActivities otherObject = (MoodsAndActivities) other;
        Object lhs;
        Object rhs;
        // Selection is compared first. Boolean orders false before true and a null flag sorts
        // before both, so the order is null, unselected, then selected.
        lhs = this.isSelected();
        rhs = otherObject.isSelected();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) { 
                int result = ((java.lang.Comparable) lhs).compareTo(rhs);

                if (result != 0) {
                    return result;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Title breaks ties on selection. Strings compare lexicographically and case-sensitively,
        // e.g. "Chill" before "chill".
        lhs = this.getTitle();
        rhs = otherObject.getTitle();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) { 
                int result = ((java.lang.Comparable) lhs).compareTo(rhs);

                if (result != 0) {
                    return result;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // browseId is the last local key; when it ties too, the superclass ordering decides.
        lhs = this.getBrowseId();
        rhs = otherObject.getBrowseId();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) { 
                int result = ((java.lang.Comparable) lhs).compareTo(rhs);

                if (result != 0) {
                    return result;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof MoodsAndActivities)) {
            return false;
        }
        MoodsAndActivities otherObject = (MoodsAndActivities) other;
        // instanceof rejects null. The local fields are compared only after super.equals holds,
        // stopping at the first mismatch.
        return (super.equals(other) && internalEqualityCheck(this.isSelected(), otherObject.isSelected()) && internalEqualityCheck(this.getTitle(), otherObject.getTitle()) && internalEqualityCheck(this.getBrowseId(), otherObject.getBrowseId()));
    }

    /**
     * BrowseId associated with Mood and Activity Card
     * 
     */
    public String getBrowseId() {
        return browseId;
    }

    /**
     * Mood & Activity title to be Displayed
     * 
     */
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Takes the same three fields equals checks plus the superclass and class-name hashes, so
        // equal cards hash alike if the superclass keeps that rule.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isSelected(), this.getTitle(), this.getBrowseId()));
    }

    /**
     * True if this MoodAndActivity has been selected.
     * 
     */
    public Boolean isSelected() {
        return selected;
    }

    /**
     * BrowseId associated with Mood and Activity Card
     * 
     */
    public void setBrowseId(String browseId) {
        this.browseId = browseId;
    }

    /**
     * True if this MoodAndActivity has been selected.
     * 
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Mood & Activity title to be Displayed
     * 
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
