package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;
import java.util.List;

/**
 * Value type for one contributor of a track. Equality, hashing and ordering all use the same six
 * fields: contributorAsin, dmid, name, roles, asin, marketplaceId.
 */
public class TrackArtist implements Comparable<TrackArtist> {
    /**
     * Hash of the class name, mixed into the hash code.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.TrackArtist");
    /**
     * The ASIN of the contributor
     */
    private String asin;

    /**
     * The Catalog Contributor ASIN
     */
    private String contributorAsin;

    /**
     * The DMID for the Contributor
     */
    private String dmid;

    /**
     * The marketplace id for ASINs
     */
    private String marketplaceId;

    /**
     * The name of the Contributor
     */
    private String name;

    /**
     * List of the roles associated with this contributor.
     */
    private List<ArtistRole> roles;

    /**
     * Null-tolerant equality. Two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object left, final Object right) {
        return left == right || (left != null && left.equals(right));
    }

    /**
     * Arrays.hashCode gives 1 for an empty array and counts each null element as 0, so null fields
     * never throw here.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * @see {@link Comparable#compareTo()}
     * @deprecated Do not call directly.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final TrackArtist other) {
        // A null argument sorts after every instance, because this returns -1 and so this instance
        // counts as smaller.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Fields are compared in a fixed order, and the first difference decides the result. That
        // order is contributorAsin, dmid, name, roles, asin, marketplaceId. Reordering these
        // blocks changes how sorted collections are ordered.
        int compareTo;
        final String ltso0 = this.getContributorAsin();
        final String rtso0 = other.getContributorAsin();
        // The reference check also covers the case where both fields are null, which falls through
        // to the next field.
        if (ltso0 != rtso0) {
            // Within a field, a null value sorts before a non-null one.
            if (ltso0 == null) {
                return -1;
            }
            if (rtso0 == null) {
                return 1;
            }
            // String is always Comparable, so for the String fields the hash-code branch below is
            // never reached.
            if (ltso0 instanceof Comparable) {
                compareTo = ((Comparable<String>) ltso0).compareTo(rtso0);
                if (compareTo != 0) {
                    return compareTo;
                }
            } else if (!ltso0.equals(rtso0)) {
                final int hci = ltso0.hashCode();
                final int hco = rtso0.hashCode();
                if (hci < hco) {
                    return -1;
                }
                if (hci > hco) {
                    return 1;
                }
            }
        }
        final String ltso1 = this.getDmid();
        final String rtso1 = other.getDmid();
        if (ltso1 != rtso1) {
            if (ltso1 == null) {
                return -1;
            }
            if (rtso1 == null) {
                return 1;
            }
            if (ltso1 instanceof Comparable) {
                compareTo = ((Comparable<String>) ltso1).compareTo(rtso1);
                if (compareTo != 0) {
                    return compareTo;
                }
            } else if (!ltso1.equals(rtso1)) {
                final int hci = ltso1.hashCode();
                final int hco = rtso1.hashCode();
                if (hci < hco) {
                    return -1;
                }
                if (hci > hco) {
                    return 1;
                }
            }
        }
        final String ltso2 = this.getName();
        final String rtso2 = other.getName();
        if (ltso2 != rtso2) {
            if (ltso2 == null) {
                return -1;
            }
            if (rtso2 == null) {
                return 1;
            }
            if (ltso2 instanceof Comparable) {
                compareTo = ((Comparable<String>) ltso2).compareTo(rtso2);
                if (compareTo != 0) {
                    return compareTo;
                }
            } else if (!ltso2.equals(rtso2)) {
                final int hci = ltso2.hashCode();
                final int hco = rtso2.hashCode();
                if (hci < hco) {
                    return -1;
                }
                if (hci > hco) {
                    return 1;
                }
            }
        }
        // The roles list is compared by reference first, then by equality.
        final List<ArtistRole> ltso3 = this.getRoles();
        final List<ArtistRole> rtso3 = other.getRoles();
        if (ltso3 != rtso3) {
            if (ltso3 == null) {
                return -1;
            }
            if (rtso3 == null) {
                return 1;
            }
            // Plain List implementations are not Comparable, so unequal role lists are usually
            // ordered by their hash codes. Unequal lists with the same hash code compare as 0,
            // which is not consistent with equals.
            if (ltso3 instanceof Comparable) {
                compareTo = ((Comparable<List>) ltso3).compareTo(rtso3);
                if (compareTo != 0) {
                    return compareTo;
                }
            } else if (!ltso3.equals(rtso3)) {
                final int hci = ltso3.hashCode();
                final int hco = rtso3.hashCode();
                if (hci < hco) {
                    return -1;
                }
                if (hci > hco) {
                    return 1;
                }
            }
        }
        final String ltso4 = this.getAsin();
        final String rtso4 = other.getAsin();
        if (ltso4 != rtso4) {
            if (ltso4 == null) {
                return -1;
            }
            if (rtso4 == null) {
                return 1;
            }
            if (ltso4 instanceof Comparable) {
                compareTo = ((Comparable<String>) ltso4).compareTo(rtso4);
                if (compareTo != 0) {
                    return compareTo;
                }
            } else if (!ltso4.equals(rtso4)) {
                final int hci = ltso4.hashCode();
                final int hco = rtso4.hashCode();
                if (hci < hco) {
                    return -1;
                }
                if (hci > hco) {
                    return 1;
                }
            }
        }
        final String ltso5 = this.getMarketplaceId();
        final String rtso5 = other.getMarketplaceId();
        if (ltso5 != rtso5) {
            if (ltso5 == null) {
                return -1;
            }
            if (rtso5 == null) {
                return 1;
            }
            if (ltso5 instanceof Comparable) {
                compareTo = ((Comparable<String>) ltso5).compareTo(rtso5);
                if (compareTo != 0) {
                    return compareTo;
                }
            } else if (!ltso5.equals(rtso5)) {
                final int hci = ltso5.hashCode();
                final int hco = rtso5.hashCode();
                if (hci < hco) {
                    return -1;
                }
                if (hci > hco) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * @see {@link Object#equals()}
     */
    @Override
    public boolean equals(final Object lco) {
        // This instanceof test also rejects null. Subclasses pass it, so the check is not
        // symmetric across subtypes.
        if (!(lco instanceof TrackArtist)) {
            return false;
        }
        final String ltso0 = this.getContributorAsin();
        final String rtso0 = ((TrackArtist) lco).getContributorAsin();
        if (!internalEqualityCheck(ltso0, rtso0)) {
            return false;
        }
        final String ltso1 = this.getDmid();
        final String rtso1 = ((TrackArtist) lco).getDmid();
        if (!internalEqualityCheck(ltso1, rtso1)) {
            return false;
        }
        final String ltso2 = this.getName();
        final String rtso2 = ((TrackArtist) lco).getName();
        if (!internalEqualityCheck(ltso2, rtso2)) {
            return false;
        }
        final List<ArtistRole> ltso3 = this.getRoles();
        final List<ArtistRole> rtso3 = ((TrackArtist) lco).getRoles();
        if (!internalEqualityCheck(ltso3, rtso3)) {
            return false;
        }
        final String ltso4 = this.getAsin();
        final String rtso4 = ((TrackArtist) lco).getAsin();
        if (!internalEqualityCheck(ltso4, rtso4)) {
            return false;
        }
        final String ltso5 = this.getMarketplaceId();
        final String rtso5 = ((TrackArtist) lco).getMarketplaceId();
        if (!internalEqualityCheck(ltso5, rtso5)) {
            return false;
        }
        return true;
    }

    /**
     * Returns Amazon Standard Identification Number for this TrackArtist instance
     *
     * @return ASIN of the contributor
     */
    public String getAsin() {
        return asin;
    }

    /**
     * Returns the Catalog Contributor ASIN for this TrackArtist instance
     *
     * @return The Catalog Contributor ASIN associated with this TrackArtist instance
     */
    public String getContributorAsin() {
        return contributorAsin;
    }

    /**
     * Returns the DMID for the Contributor for this TrackArtist instance
     *
     * @return The DMID for the Contributor associated with this TrackArtist instance
     */
    public String getDmid() {
        return dmid;
    }

    /**
     * Returns the marketplace id for ASINs for this TrackArtist instance
     *
     * @return The marketplace id for ASINs associated with this TrackArtist instance
     */
    public String getMarketplaceId() {
        return marketplaceId;
    }

    /**
     * Returns the name of the Contributor for this TrackArtist instance
     *
     * @return The name of the Contributor associated with this TrackArtist instance
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the list of the roles associated with this contributor.
     *
     * @return The list of the roles associated with this TrackArtist instance
     */
    public List<ArtistRole> getRoles() {
        return roles;
    }

    /**
     * @see {@link Object#hashCode()}
     */
    @Override
    public int hashCode() {
        // The class-name hash is the first element, so a TrackArtist whose fields are all null
        // still gets a fixed, class-specific hash. The field order matches equals, and any change
        // to the field set must be made in equals, hashCode and compareTo together.
        return internalHashCodeCompute(classNameHashCode, this.getContributorAsin(), this.getDmid(), this.getName(), this.getRoles(),
                this.getAsin(), this.getMarketplaceId());
    }

    /**
     * Set Amazon Standard Identification Number for the TrackArtist instance.
     *
     * @param asin ASIN of the contributor
     */
    public void setAsin(final String asin) {
        this.asin = asin;
    }

    /**
     * Set the Catalog Contributor ASIN for the TrackArtist instance.
     *
     * @param contributorAsin {@link TrackArtist#getContributorAsin}
     */
    public void setContributorAsin(final String contributorAsin) {
        this.contributorAsin = contributorAsin;
    }

    /**
     * Set the DMID for the Contributor for the TrackArtist instance.
     *
     * @param dmid {@link TrackArtist#getDmid}
     */
    public void setDmid(final String dmid) {
        this.dmid = dmid;
    }

    /**
     * Set the marketplace id for ASINs for the TrackArtist instance.
     *
     * @param marketplaceId The marketplace id for ASINs
     */
    public void setMarketplaceId(final String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    /**
     * Set the name of the Contributor for the TrackArtist instance.
     *
     * @param name {@link TrackArtist#getName}
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Set the list of the roles associated with this contributor for the TrackArtist instance.
     *
     * @param roles List of the roles associated with this contributor.
     */
    public void setRoles(final List<ArtistRole> roles) {
        // The list is stored as given, without a copy. Changing it afterwards changes equals,
        // hashCode and compareTo results for this instance.
        this.roles = roles;
    }
}
