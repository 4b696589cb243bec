/*
 * Holds one merch item's identifiers, image and eligibility flag on top of the shared music entity
 * fields, and defines equality, hashing and ordering over them. equals, hashCode and compareTo
 * each take the four local fields in the order asin, image, artistAsin, primeEligible and then
 * defer to the superclass. Two items therefore match only when both the local fields and the
 * inherited state match. The object is a mutable bean filled through setters, as the merch
 * deserializer does.
 */
package com.amazon.musicensembleservice.brush;

/**
 * Model for Merch.
 */
public class Merch extends MusicEntity {

    /**
     * Null-tolerant equality: two nulls are equal, a null never equals a non-null, and otherwise
     * the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    /**
     * Computed once per class. Arrays.hashCode of a one-element array gives 31 plus the name's
     * String hash, and this is mixed into every instance hash so the class itself contributes.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Merch");

    /**
     * Arrays.hashCode starts at 1 and folds each argument as 31 * acc + its hash, counting null as
     * 0, so argument order changes the result.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return java.util.Arrays.hashCode(objects);
    }

    private String artistAsin;

    private String asin;

    private Image image;

    private Boolean primeEligible;

    /**
     * Returns at the first of the four local fields that differs and falls back to the superclass
     * ordering when all tie. A null argument puts this object first (-1), and a non-Merch argument
     * puts it after (1).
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
        if (!(other instanceof Merch)) {
            return 1;
        }
        Merch otherObject = (Merch) other;
        Object lhs;
        Object rhs;
        lhs = this.getAsin();
        rhs = otherObject.getAsin();
        // The identity check lets two nulls, or one shared instance, tie without further work.
        // Otherwise a null local value sorts first: this asin null against "X1" returns -1.
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            // Strings and Booleans take the Comparable path, e.g. "A2" against "B1" gives a
            // negative result. A non-Comparable value that is not equal is ordered by hash code.
            // If those hashes match, the field counts as a tie and the next field is tried.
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
        lhs = this.getImage();
        rhs = otherObject.getImage();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            // Image goes through Comparable only if its type implements it; otherwise the
            // equals-then-hash-code fallback below applies.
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
        lhs = this.getArtistAsin();
        rhs = otherObject.getArtistAsin();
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
        // Boolean puts false before true, so an item with primeEligible false sorts ahead of one
        // with true when all earlier fields tie.
        lhs = this.isPrimeEligible();
        rhs = otherObject.isPrimeEligible();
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
        // Reached only when asin, image, artistAsin and primeEligible all tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Merch)) {
            return false;
        }
        Merch otherObject = (Merch) other;
        // instanceof also rejects null. Local fields are checked only after super.equals holds,
        // and the chain stops at the first mismatch.
        return (super.equals(other) && internalEqualityCheck(this.getAsin(), otherObject.getAsin()) && internalEqualityCheck(this.getImage(), otherObject.getImage()) && internalEqualityCheck(this.getArtistAsin(), otherObject.getArtistAsin()) && internalEqualityCheck(this.isPrimeEligible(), otherObject.isPrimeEligible()));
    }

    /**
     * Returns whatever the artistAsin JSON field held, or null when it was absent or null.
     */
    public String getArtistAsin() {
        return artistAsin;
    }

    /**
     * Amazon standard identification number for the merch.
     * 
     */
    public String getAsin() {
        return asin;
    }

    /**
     * Image of the merch.
     * 
     */
    public Image getImage() {
        return image;
    }

    @Override
    public int hashCode() {
        // Uses the superclass hash, the class-name hash and the same four fields equals checks.
        // Objects that are equal under equals thus get the same hash, provided the superclass
        // keeps that rule too.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getAsin(), this.getImage(), this.getArtistAsin(), this.isPrimeEligible()));
    }

    /**
     * True if the item should be displayed to the user to indicate that the item is Prime-eligible, for example with a Prime icon.
     * 
     */
    public Boolean isPrimeEligible() {
        return primeEligible;
    }

    public void setArtistAsin(String artistAsin) {
        this.artistAsin = artistAsin;
    }

    /**
     * Amazon standard identification number for the merch.
     * 
     */
    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * Image of the merch.
     * 
     */
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * True if the item should be displayed to the user to indicate that the item is Prime-eligible, for example with a Prime icon.
     * 
     */
    public void setPrimeEligible(Boolean primeEligible) {
        this.primeEligible = primeEligible;
    }

}
