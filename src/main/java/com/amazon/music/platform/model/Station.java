/*
 * Abstract Document subtype that adds a station key and a title and extends the inherited
 * equality, hashing and ordering with them. compareTo orders stations by title, then by station
 * key, then falls back to Document's own ordering. equals and hashCode likewise combine the
 * parent's result with the two new fields, keeping the two methods consistent with each other.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public abstract class Station extends Document {
    /**
     * Mixed into hashCode, so the Station layer adds a fixed term on top of the parent hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(Station.class.getName());

    private String stationKey;
    private String title;

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Override
    @Deprecated
    public int compareTo(final @Deprecated Document rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        // Returning 1 here means a Station sorts after any Document that is not a Station.
        if (!(rhs instanceof Station)) {
            return 1;
        }

        final Station typedRhs = (Station) rhs;

        String lhsTitle = getTitle();
        String rhsTitle = typedRhs.getTitle();
        // This is a reference comparison, so equal strings held in distinct objects fall through
        // to compareTo, which returns 0 and moves on to the key. Example: titles "Jazz" and "Rock"
        // give a negative result without the keys being looked at.
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            if (lhsTitle instanceof Comparable) {
                @SuppressWarnings("unchecked") 
                final Comparable<? super String> comparable = (Comparable<? super String>) lhsTitle;
                int comparison = comparable.compareTo(rhsTitle);
                if (comparison != 0) {
                    return comparison;
                }
            } else if (!lhsTitle.equals(rhsTitle)) {
                int lhsHashCode = lhsTitle.hashCode();
                int rhsHashCode = rhsTitle.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        String lhsStationKey = getStationKey();
        String rhsStationKey = typedRhs.getStationKey();
        // Reached only when titles are equal or both null. A null station key sorts before a
        // non-null one.
        if (lhsStationKey != rhsStationKey) {
            if (lhsStationKey == null) {
                return -1;
            }
            if (rhsStationKey == null) {
                return 1;
            }
            if (lhsStationKey instanceof Comparable) {
                @SuppressWarnings("unchecked") 
                final Comparable<? super String> comparable = (Comparable<? super String>) lhsStationKey;
                int comparison = comparable.compareTo(rhsStationKey);
                if (comparison != 0) {
                    return comparison;
                }
            } else if (!lhsStationKey.equals(rhsStationKey)) {
                int lhsHashCode = lhsStationKey.hashCode();
                int rhsHashCode = rhsStationKey.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Ties on both fields defer to Document's ordering, so the parent's fields decide last.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Station)) {
            return false;
        }

        final Station rhs = (Station) obj;
        // obj must be a Station, and the parent fields must also match, so a Document that is not
        // a Station is never equal to a Station.
        return super.equals(obj) &&
               internalEqualityCheck(getTitle(), rhs.getTitle()) &&
               internalEqualityCheck(getStationKey(), rhs.getStationKey());
    }

    public String getStationKey() {
        return this.stationKey;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode, so two stations that are equal under equals, which also
        // requires parent equality, get the same hash.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getTitle(),
            getStationKey());
    }

    public void setStationKey(String stationKey) {
        this.stationKey = stationKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
