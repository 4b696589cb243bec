/*
 * Holds two nullable Float popularity scores as a mutable bean. equals, hashCode and compareTo all
 * read both fields through the getters, the prime-normalized score first, so the three agree.
 * Float's own equals and compareTo decide, so NaN equals NaN and orders above every other value.
 * Likewise 0.0f and -0.0f are unequal, with -0.0f ordered first.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class Popularities implements Comparable<Popularities> {

    /**
     * Hashed first by hashCode; with both fields null the result is (31 + classNameHashCode) *
     * 961.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Popularities");

    private Float trackStreamLongWindowPrimeNormalized;
    private Float trackStreamLongWindowMusicSubscriptionNormalized;

    /**
     * Null-safe equality: the same reference or two nulls give true; otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs){
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... params){
        return Arrays.hashCode(params);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Popularities o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        final Float field1 = this.getTrackStreamLongWindowPrimeNormalized();
        final Float field2 = o.getTrackStreamLongWindowPrimeNormalized();
        // This compares boxed references, so two separate Float objects holding the same value
        // still reach compareTo, which returns 0 and lets the next field decide.
        if (field1 != field2) {
            if (field1 == null) {
                return -1;
            } else if (field2 == null) {
                return 1;
            } else if (field1 instanceof Comparable) {
                final int compare = ((Comparable) field1).compareTo((Comparable) field2);
                if (compare != 0) {
                    return compare;
                }
            } else if (!field1.equals(field2)) {
                final int hash1 = field1.hashCode();
                final int hash2 = field2.hashCode();
                if (hash1 < hash2) {
                    return -1;
                } else if (hash1 > hash2) {
                    return 1;
                }
            }
        }
        final Float field3 = this.getTrackStreamLongWindowMusicSubscriptionNormalized();
        final Float field4 = o.getTrackStreamLongWindowMusicSubscriptionNormalized();
        if (field3 != field4) {
            if (field3 == null) {
                return -1;
            } else if (field4 == null) {
                return 1;
            } else if (field3 instanceof Comparable) {
                final int compare = ((Comparable) field3).compareTo((Comparable) field4);
                if (compare != 0) {
                    return compare;
                }
            } else if (!field3.equals(field4)) {
                final int hash1 = field3.hashCode();
                final int hash2 = field4.hashCode();
                if (hash1 < hash2) {
                    return -1;
                } else if (hash1 > hash2) {
                    return 1;
                }
            }
        }
        // Reached only when both fields match, the same cases in which equals is true.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Float.equals compares bit patterns, which keeps this in line with compareTo for NaN and
        // signed zero.
        return (other instanceof Popularities) && internalEqualityCheck(this.getTrackStreamLongWindowPrimeNormalized(), ((Popularities) other).getTrackStreamLongWindowPrimeNormalized()) && internalEqualityCheck(this.getTrackStreamLongWindowMusicSubscriptionNormalized(), ((Popularities) other).getTrackStreamLongWindowMusicSubscriptionNormalized());
    }

    public Float getTrackStreamLongWindowMusicSubscriptionNormalized() {
        return trackStreamLongWindowMusicSubscriptionNormalized;
    }

    public Float getTrackStreamLongWindowPrimeNormalized() {
        return trackStreamLongWindowPrimeNormalized;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getTrackStreamLongWindowPrimeNormalized(), this.getTrackStreamLongWindowMusicSubscriptionNormalized());
    }

    public void setTrackStreamLongWindowMusicSubscriptionNormalized(Float trackStreamLongWindowMusicSubscriptionNormalized) {
        this.trackStreamLongWindowMusicSubscriptionNormalized = trackStreamLongWindowMusicSubscriptionNormalized;
    }

    public void setTrackStreamLongWindowPrimeNormalized(Float trackStreamLongWindowPrimeNormalized) {
        this.trackStreamLongWindowPrimeNormalized = trackStreamLongWindowPrimeNormalized;
    }

}
