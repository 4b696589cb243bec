/*
 * Holds five optional strings, reason, artist, cause, title and asin, which are set and read
 * through accessors with no validation. Ordering, equality and hashing all use those fields, and
 * nothing else, in the same order: reason, artist, cause, title, asin. compareTo therefore returns
 * 0 exactly when equals returns true. A null field sorts before a present one and is equal only to
 * another null.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class Justification implements Comparable<com.amazon.music.storeservice.model.Justification> {

    /**
     * Hash of a one-element array holding the class name, which is 31 plus its String hash;
     * hashCode puts it first, so the class contributes to the hash as well as the fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.Justification");

    private java.lang.String artist;
    private java.lang.String asin;
    private java.lang.String cause;
    private java.lang.String reason;
    private java.lang.String title;

    /**
     * Null-safe equality in which two nulls are equal and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(java.lang.Object lhs, java.lang.Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode over the arguments in order; a single argument with hash h gives 31 + h, and
     * a null argument counts as 0.
     */
    private static int internalHashCodeCompute(java.lang.Object... hashableObjects) {
        return Arrays.hashCode(hashableObjects);
    }

    /**
     * Compares the current object's data to the input object's data
     *
     * @param other represents the message passed into the method for comparison
     * @return a negative value, zero or a positive value as the current instance is less than,
     *          equal to or greater than the input instance
     */
    @Deprecated
    public int compareTo(@Deprecated final com.amazon.music.storeservice.model.Justification other) {
        if (other == null) {
            // The current instance is always less than null
            return -1;
        }
        if (other == this) {
            // Any object is equal to itself.
            return 0;
        }

        // The parameter type already guarantees a Justification, so no type check comes before
        // this cast. Because every field is a String, any pair of non-null values takes the
        // Comparable branch and is ordered lexicographically.
        final Justification that = (Justification) other;
        {
            final java.lang.String thisReason = this.getReason();
            final java.lang.String thatReason = that.getReason();
            // Reason null against reason "x" returns -1 at once, while equal reasons, or two
            // nulls, move on to artist.
            if (thisReason != thatReason) {
                if (thisReason == null) {
                    return -1;
                } else if (thatReason == null) {
                    return 1;
                } else if (thisReason instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisReason).compareTo(thatReason);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisReason.equals(thatReason)) {
                    int thisHash = thisReason.hashCode();
                    int thatHash = thatReason.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final java.lang.String thisArtist = this.getArtist();
            final java.lang.String thatArtist = that.getArtist();
            if (thisArtist != thatArtist) {
                if (thisArtist == null) {
                    return -1;
                } else if (thatArtist == null) {
                    return 1;
                } else if (thisArtist instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisArtist).compareTo(thatArtist);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisArtist.equals(thatArtist)) {
                    int thisHash = thisArtist.hashCode();
                    int thatHash = thatArtist.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final java.lang.String thisCause = this.getCause();
            final java.lang.String thatCause = that.getCause();
            if (thisCause != thatCause) {
                if (thisCause == null) {
                    return -1;
                } else if (thatCause == null) {
                    return 1;
                } else if (thisCause instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisCause).compareTo(thatCause);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisCause.equals(thatCause)) {
                    int thisHash = thisCause.hashCode();
                    int thatHash = thatCause.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final java.lang.String thisTitle = this.getTitle();
            final java.lang.String thatTitle = that.getTitle();
            if (thisTitle != thatTitle) {
                if (thisTitle == null) {
                    return -1;
                } else if (thatTitle == null) {
                    return 1;
                } else if (thisTitle instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisTitle).compareTo(thatTitle);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisTitle.equals(thatTitle)) {
                    int thisHash = thisTitle.hashCode();
                    int thatHash = thatTitle.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final java.lang.String thisAsin = this.getAsin();
            final java.lang.String thatAsin = that.getAsin();
            if (thisAsin != thatAsin) {
                if (thisAsin == null) {
                    return -1;
                } else if (thatAsin == null) {
                    return 1;
                } else if (thisAsin instanceof Comparable) {
                    final int comparePartial = ((Comparable) thisAsin).compareTo(thatAsin);
                    if (comparePartial != 0) {
                        return comparePartial;
                    }
                } else if (!thisAsin.equals(thatAsin)) {
                    int thisHash = thisAsin.hashCode();
                    int thatHash = thatAsin.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    } else if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all five fields are null on both sides or equal as strings.
        return 0;
    }

    /**
     * Performs a logical comparison of the data between the current object and the passed in object
     *
     * @param obj represents the object we want to compare against
     * @return true if both message inputs have the same logical value and there is a 1-1 mapping between their data
     * False otherwise
     */
    public boolean equals(final Object obj) {
        // Null or any other type returns false; there is no superclass state to compare, so only
        // the five fields matter.
        if (!(obj instanceof com.amazon.music.storeservice.model.Justification)) {
            return false;
        }
        final Justification that = (Justification) obj;
        // Checks fields in the same order as compareTo and stops at the first mismatch.
        return internalEqualityCheck(this.getReason(), that.getReason()) &&
                internalEqualityCheck(this.getArtist(), that.getArtist()) &&
                internalEqualityCheck(this.getCause(), that.getCause()) &&
                internalEqualityCheck(this.getTitle(), that.getTitle()) &&
                internalEqualityCheck(this.getAsin(), that.getAsin());
    }

    /**
     * Each getter returns the stored field directly, so the result is null for any field never
     * set.
     */
    public java.lang.String getArtist() {
        return this.artist;
    }

    public java.lang.String getAsin() {
        return this.asin;
    }

    public java.lang.String getCause() {
        return this.cause;
    }

    public java.lang.String getReason() {
        return this.reason;
    }

    public java.lang.String getTitle() {
        return this.title;
    }

    /**
     * Provides a mechanism for ensuring equivalent values for equivalent objects
     *
     * @return a hash value for this object generated by the hashCodeFields
     */
    public int hashCode() {
        // Each field's position sets its multiplier. With only title set to a string in one object
        // and only asin set to that same string in another, the string's hash is multiplied by 31
        // in the first and by 1 in the second, so the two objects do not simply hash alike.
        return internalHashCodeCompute(classNameHashCode, getReason(), getArtist(), getCause(), getTitle(), getAsin());
    }

    /**
     * The setters store the value as given, including null or an empty string; nothing is trimmed
     * or checked.
     */
    public void setArtist(final java.lang.String artist) {
        this.artist = artist;
    }

    public void setAsin(final java.lang.String asin) {
        this.asin = asin;
    }

    public void setCause(final java.lang.String cause) {
        this.cause = cause;
    }

    public void setReason(final java.lang.String reason) {
        this.reason = reason;
    }

    public void setTitle(final java.lang.String title) {
        this.title = title;
    }

}
