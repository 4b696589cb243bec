/*
 * Holds one artist's identifiers, display name and list of roles as a mutable bean. equals and
 * hashCode both cover all four fields plus a fixed per-class hash, so equal objects hash alike.
 * compareTo orders field by field in the same sequence. Instances start empty and are filled
 * through setters, as ArtistDeserializer does.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

/**
 * Artist information.
 */
public class Artist implements Comparable<Artist> {

    /**
     * This is computed once at class load as Arrays.hashCode of a one-element array, which is 31
     * plus the string's hashCode. It is mixed into every hashCode so the result depends on the
     * class as well as the fields.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.Artist");

    /**
     * Contributor ASIN
     */
    private String contributorAsin;

    /**
     * Artist name
     */
    private String name;

    /**
     * Digital ASIN
     */
    private String digitalAsin;

    /**
     * This holds the reference given to the setter and is compared with List.equals, so both the
     * order of the roles and each role's equals decide equality.
     */
    private List<ArtistRole> artistRoles;

    /**
     * Check for equality between members of an object, honoring null values.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Identical references, including two nulls, match; a null left side never matches a
        // non-null right side.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Compute the hash code for the given elements.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares the current Artist to the provided instance, field by field.
     * 
     * @param rhs the instance to compare to
     * @return a negative, zero or positive value as this object orders before, equal to or after the parameter
     */
    @Override
    @Deprecated
    public int compareTo(Artist rhs) {
        // A null argument returns -1, so a non-null artist orders before null.
        if (rhs == null) {
            return -1;
        }
        else if (rhs == this) {
            return 0;
        }

        // Fields are compared in turn, and the first one that differs decides the result. For each
        // field, the same reference or two nulls moves on to the next field, and a null value
        // orders before a non-null one. For example, contributorAsin "A1" against "B2" uses
        // String.compareTo, which gives 'A' minus 'B' = -1, so this artist orders first without
        // name being looked at.
        Object lhsContributorAsin = this.getContributorAsin();
        Object rhsContributorAsin = rhs.getContributorAsin();
        if (lhsContributorAsin != rhsContributorAsin) {
            if (lhsContributorAsin == null) {
                return -1;
            }
            else if (rhsContributorAsin == null) {
                return 1;
            }
            // Strings take the Comparable path. A value that is not Comparable, such as a typical
            // List of roles, is ordered by hashCode instead, and unequal values whose hash codes
            // tie fall through to the next field.
            if ((lhsContributorAsin instanceof Comparable)) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> retValue = (Comparable<Object>) lhsContributorAsin;
                int retVal = retValue.compareTo(rhsContributorAsin);

                if (retVal != 0) {
                    return retVal;
                }
            }
            else if (!lhsContributorAsin.equals(rhsContributorAsin)) {
                final int lhsHashCode = lhsContributorAsin.hashCode();
                final int rhsHashCode = rhsContributorAsin.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Object lhsName = this.getName();
        Object rhsName = rhs.getName();
        if (lhsName != rhsName) {
            if (lhsName == null) {
                return -1;
            }
            else if (rhsName == null) {
                return 1;
            }
            if ((lhsName instanceof Comparable)) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> retValue = (Comparable<Object>) lhsName;
                int retVal = retValue.compareTo(rhsName);

                if (retVal != 0) {
                    return retVal;
                }
            }
            else if (!lhsName.equals(rhsName)) {
                final int lhsHashCode = lhsName.hashCode();
                final int rhsHashCode = rhsName.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Object lhsDigitalAsin = this.getDigitalAsin();
        Object rhsDigitalAsin = rhs.getDigitalAsin();
        if (lhsDigitalAsin != rhsDigitalAsin) {
            if (lhsDigitalAsin == null) {
                return -1;
            }
            else if (rhsDigitalAsin == null) {
                return 1;
            }
            if ((lhsDigitalAsin instanceof Comparable)) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> retValue = (Comparable<Object>) lhsDigitalAsin;
                int retVal = retValue.compareTo(rhsDigitalAsin);

                if (retVal != 0) {
                    return retVal;
                }
            }
            else if (!lhsDigitalAsin.equals(rhsDigitalAsin)) {
                final int lhsHashCode = lhsDigitalAsin.hashCode();
                final int rhsHashCode = rhsDigitalAsin.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // The roles list is compared last, and only when the three strings have tied.
        Object lhsArtistRoles = this.getArtistRoles();
        Object rhsArtistRoles = rhs.getArtistRoles();
        if (lhsArtistRoles != rhsArtistRoles) {
            if (lhsArtistRoles == null) {
                return -1;
            }
            else if (rhsArtistRoles == null) {
                return 1;
            }
            if ((lhsArtistRoles instanceof Comparable)) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> retValue = (Comparable<Object>) lhsArtistRoles;
                int retVal = retValue.compareTo(rhsArtistRoles);

                if (retVal != 0) {
                    return retVal;
                }
            }
            else if (!lhsArtistRoles.equals(rhsArtistRoles)) {
                final int lhsHashCode = lhsArtistRoles.hashCode();
                final int rhsHashCode = rhsArtistRoles.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // This is reached when every field tied or matched, for example against a copy holding the
        // same strings and an equal roles list.
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof Artist)) {
            return false;
        }

        // The && chain stops at the first field that differs. Because the check uses instanceof,
        // an instance of a subclass can also equal an Artist.
        Artist rhsCasted = (Artist)rhs;
        boolean equals = true;
        equals = equals && internalEqualityCheck(this.getContributorAsin(), rhsCasted.getContributorAsin());
        equals = equals && internalEqualityCheck(this.getName(), rhsCasted.getName());
        equals = equals && internalEqualityCheck(this.getDigitalAsin(), rhsCasted.getDigitalAsin());
        equals = equals && internalEqualityCheck(this.getArtistRoles(), rhsCasted.getArtistRoles());
        return equals;
    }

    /**
     * Get Contributor ASIN
     */
    public String getContributorAsin() {
        return this.contributorAsin;
    }

    /**
     * Get Artist name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Get Digital ASIN
     */
    public String getDigitalAsin() {
        return this.digitalAsin;
    }

    public List<ArtistRole> getArtistRoles() {
        return this.artistRoles;
    }

    @Override
    public int hashCode() {
        // This hashes the same four fields that equals checks, so changing any of them through a
        // setter changes the hash. An Artist changed while stored in a hash-based set or map can
        // no longer be found there.
        return internalHashCodeCompute(classNameHashCode, this.getContributorAsin(), this.getName(), this.getDigitalAsin(), this.getArtistRoles());
    }

    /**
     * Set Contributor ASIN
     */
    public void setContributorAsin(String contributorAsin) {
        this.contributorAsin = contributorAsin;
    }

    /**
     * Set Artist name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set Digital ASIN
     */
    public void setDigitalAsin(String digitalAsin) {
        this.digitalAsin = digitalAsin;
    }

    /**
     * This keeps the caller's list itself, so later changes the caller makes to that list show up
     * in this artist's equals, hashCode and compareTo.
     */
    public void setArtistRoles(List<ArtistRole> artistRoles) {
        this.artistRoles = artistRoles;
    }
}
