/*
 * Identifies a track by marketplaceId and asin, as a TrackId subtype with value semantics. equals,
 * hashCode and the deprecated compareTo each combine these two fields with TrackId's own result. A
 * nested Builder collects values and copies them into a new instance on build, letting
 * TrackId.Builder fill inherited state before this class's two fields are set.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class CatalogTrack extends TrackId {

    /**
     * Fixed per class and set in the static block; mixed into hashCode next to the superclass
     * hash.
     */
    private static final int classNameHashCode;
    private String asin;
    private String marketplaceId;

    public CatalogTrack()
    {
        super();
    }

    /**
     * Each call returns a new builder, so no state is shared between builders.
     */
    public static CatalogTrack.Builder builder() {
        return new CatalogTrack.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares marketplaceId first and asin second, then defers to TrackId. Both are Strings, so
     * the hash-code branches never run; "A" against "B" returns -1 before asin is looked at. A
     * null field sorts first, a null rhs gives -1 and a TrackId that is not a CatalogTrack gives
     * 1.
     */
    @Deprecated
    public int compareTo(@Deprecated TrackId rhs)
    {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof CatalogTrack)) {
            return 1;
        }
        CatalogTrack dto = (CatalogTrack)rhs;
        //Compare field: com.amazon.musicplaylist.model.CatalogTrack.marketplaceId
        String lhsMarketplaceId = getMarketplaceId();
        String rhsMarketplaceId = dto.getMarketplaceId();
        if (lhsMarketplaceId != rhsMarketplaceId) {
            if (lhsMarketplaceId == null) {
                return -1;
            } else
            if (rhsMarketplaceId == null) {
                return 1;
            } else
            if (lhsMarketplaceId instanceof Comparable) {
                int val = ((Comparable)lhsMarketplaceId).compareTo(rhsMarketplaceId);
                if (val != 0) {
                    return val;
                }
            } else
            if (!lhsMarketplaceId.equals(rhsMarketplaceId)) {
                int hlval = lhsMarketplaceId.hashCode();
                int hrval = rhsMarketplaceId.hashCode();
                if (hlval < hrval) {
                    return -1;
                }
                if (hlval > hrval) {
                    return 1;
                }
            }
        }
        //Compare field: com.amazon.musicplaylist.model.CatalogTrack.asin
        String lhsAsin = getAsin();
        String rhsAsin = dto.getAsin();
        if (lhsAsin != rhsAsin) {
            if (lhsAsin == null) {
                return -1;
            } else
            if (rhsAsin == null) {
                return 1;
            } else
            if (lhsAsin instanceof Comparable) {
                int val = ((Comparable)lhsAsin).compareTo(rhsAsin);
                if (val != 0) {
                    return val;
                }
            } else
            if (!lhsAsin.equals(rhsAsin)) {
                int hlval = lhsAsin.hashCode();
                int hrval = rhsAsin.hashCode();
                if (hlval < hrval) {
                    return -1;
                }
                if (hlval > hrval) {
                    return 1;
                }
            }
        }
        return super.compareTo(rhs);
    }

    public boolean equals(Object rhs) {
        if (!(rhs instanceof CatalogTrack)) {
            return false;
        }
        CatalogTrack dto = (CatalogTrack)rhs;
        // && short-circuits, so the field checks run only after TrackId.equals accepts rhs; two
        // null fields count as equal.
        return (super.equals(rhs) && internalEqualityCheck(getMarketplaceId(), dto.getMarketplaceId()) && internalEqualityCheck(getAsin(), dto.getAsin()));
    }

    public String getAsin() {
        return asin;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public int hashCode() {
        // The superclass hash comes first, then the class-name hash, marketplaceId and asin;
        // reordering them changes the value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMarketplaceId(), getAsin());
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.CatalogTrack");
    }

    /**
     * build does not reset the builder, so one builder can produce several instances with the same
     * values.
     */
    public static class Builder
        extends TrackId.Builder
    {

        protected String asin;
        protected String marketplaceId;

        /**
         * populate fills a brand-new instance, so any field never set on the builder stays null in
         * the result.
         */
        public CatalogTrack build() {
            CatalogTrack dto = new CatalogTrack();
            populate(dto);
            return dto;
        }

        /**
         * Runs TrackId.Builder.populate before setting marketplaceId and asin; dropping the super
         * call in an override would leave the inherited fields unset.
         */
        protected void populate(CatalogTrack dto) {
            super.populate(dto);
            dto.setMarketplaceId(marketplaceId);
            dto.setAsin(asin);
        }

        /**
         * Returns this builder so calls chain, e.g.
         * CatalogTrack.builder().withMarketplaceId(m).withAsin(a).build().
         */
        public CatalogTrack.Builder withAsin(String asin) {
            this.asin = asin;
            return this;
        }

        public CatalogTrack.Builder withMarketplaceId(String marketplaceId) {
            this.marketplaceId = marketplaceId;
            return this;
        }
    }

}
