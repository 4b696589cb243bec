/*
 * Holds one catalog track's entry in a playlist: a track id, its metadata, a last-modified date
 * and a curatedBy string, added to what AbstractPlaylistTrackEntry carries. equals, hashCode and
 * the deprecated compareTo each combine these four fields with the superclass's own result, so the
 * outcome also depends on how the superclass defines them. Instances are mutable beans filled
 * through setters, as CatalogPlaylistTrackEntryDeserializer does.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.Date;

public class CatalogPlaylistTrackEntry extends AbstractPlaylistTrackEntry {

    /**
     * Mixed into hashCode to tie the hash to this class name; set once in the static block at the
     * end of the class.
     */
    private static final int classNameHashCode;
    private String curatedBy;
    private Date lastModifiedDate;
    private CatalogTrackMetadata metadata;
    private CatalogTrackId trackId;

    /**
     * True when both are the same reference, which covers two nulls, or when lhs is non-null and
     * equals rhs. Example: (null, "a") and ("a", null) both give false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31*h plus its hash, using 0 for null,
     * so argument order changes the result.
     */
    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by lastModifiedDate, trackId, metadata and curatedBy, then defers to the superclass,
     * stopping at the first field that differs. A null field sorts before a non-null one, a null
     * rhs gives -1, and a rhs that is another AbstractPlaylistTrackEntry subclass gives 1.
     */
    @Deprecated
    public int compareTo(@Deprecated AbstractPlaylistTrackEntry rhs)
    {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof CatalogPlaylistTrackEntry)) {
            return 1;
        }
        CatalogPlaylistTrackEntry dto = (CatalogPlaylistTrackEntry)rhs;
        //Compare field: com.amazon.musicplaylist.model.CatalogPlaylistTrackEntry.lastModifiedDate
        Date lhsLastModifiedDate = getLastModifiedDate();
        Date rhsLastModifiedDate = dto.getLastModifiedDate();
        // Identical references, including two nulls, go straight on to the next field. Date is
        // Comparable, so the hash-code branch never runs here; dates of 1000 ms and 2000 ms give
        // -1.
        if (lhsLastModifiedDate != rhsLastModifiedDate) {
            if (lhsLastModifiedDate == null) {
                return -1;
            } else
            if (rhsLastModifiedDate == null) {
                return 1;
            } else
            if (lhsLastModifiedDate instanceof Comparable) {
                int val = ((Comparable)lhsLastModifiedDate).compareTo(rhsLastModifiedDate);
                if (val != 0) {
                    return val;
                }
            } else
            if (!lhsLastModifiedDate.equals(rhsLastModifiedDate)) {
                int hlval = lhsLastModifiedDate.hashCode();
                int hrval = rhsLastModifiedDate.hashCode();
                if (hlval < hrval) {
                    return -1;
                }
                if (hlval > hrval) {
                    return 1;
                }
            }
        }
        //Compare field: com.amazon.musicplaylist.model.CatalogPlaylistTrackEntry.trackId
        CatalogTrackId lhsTrackId = getTrackId();
        CatalogTrackId rhsTrackId = dto.getTrackId();
        // If CatalogTrackId is not Comparable, unequal ids are ordered by hash code, and equal
        // hash codes fall through to the metadata comparison.
        if (lhsTrackId != rhsTrackId) {
            if (lhsTrackId == null) {
                return -1;
            } else
            if (rhsTrackId == null) {
                return 1;
            } else
            if (lhsTrackId instanceof Comparable) {
                int val = ((Comparable)lhsTrackId).compareTo(rhsTrackId);
                if (val != 0) {
                    return val;
                }
            } else
            if (!lhsTrackId.equals(rhsTrackId)) {
                int hlval = lhsTrackId.hashCode();
                int hrval = rhsTrackId.hashCode();
                if (hlval < hrval) {
                    return -1;
                }
                if (hlval > hrval) {
                    return 1;
                }
            }
        }
        //Compare field: com.amazon.musicplaylist.model.CatalogPlaylistTrackEntry.metadata
        CatalogTrackMetadata lhsMetadata = getMetadata();
        CatalogTrackMetadata rhsMetadata = dto.getMetadata();
        if (lhsMetadata != rhsMetadata) {
            if (lhsMetadata == null) {
                return -1;
            } else
            if (rhsMetadata == null) {
                return 1;
            } else
            if (lhsMetadata instanceof Comparable) {
                int val = ((Comparable)lhsMetadata).compareTo(rhsMetadata);
                if (val != 0) {
                    return val;
                }
            } else
            if (!lhsMetadata.equals(rhsMetadata)) {
                int hlval = lhsMetadata.hashCode();
                int hrval = rhsMetadata.hashCode();
                if (hlval < hrval) {
                    return -1;
                }
                if (hlval > hrval) {
                    return 1;
                }
            }
        }
        //Compare field: com.amazon.musicplaylist.model.CatalogPlaylistTrackEntry.curatedBy
        String lhsCuratedBy = getCuratedBy();
        String rhsCuratedBy = dto.getCuratedBy();
        // String is Comparable, so curatedBy values follow String.compareTo, e.g. "a" before "b".
        if (lhsCuratedBy != rhsCuratedBy) {
            if (lhsCuratedBy == null) {
                return -1;
            } else
            if (rhsCuratedBy == null) {
                return 1;
            } else
            if (lhsCuratedBy instanceof Comparable) {
                int val = ((Comparable)lhsCuratedBy).compareTo(rhsCuratedBy);
                if (val != 0) {
                    return val;
                }
            } else
            if (!lhsCuratedBy.equals(rhsCuratedBy)) {
                int hlval = lhsCuratedBy.hashCode();
                int hrval = rhsCuratedBy.hashCode();
                if (hlval < hrval) {
                    return -1;
                }
                if (hlval > hrval) {
                    return 1;
                }
            }
        }
        // Reached only when all four fields match or are both null; the superclass decides from
        // here.
        return super.compareTo(rhs);
    }

    public boolean equals(Object rhs) {
        if (!(rhs instanceof CatalogPlaylistTrackEntry)) {
            return false;
        }
        CatalogPlaylistTrackEntry dto = (CatalogPlaylistTrackEntry)rhs;
        // && short-circuits, so the field checks run only after super.equals accepts rhs; two null
        // fields count as equal.
        return (super.equals(rhs) && internalEqualityCheck(getLastModifiedDate(), dto.getLastModifiedDate()) && internalEqualityCheck(getTrackId(), dto.getTrackId()) && internalEqualityCheck(getMetadata(), dto.getMetadata()) && internalEqualityCheck(getCuratedBy(), dto.getCuratedBy()));
    }

    public String getCuratedBy() {
        return curatedBy;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public CatalogTrackMetadata getMetadata() {
        return metadata;
    }

    public CatalogTrackId getTrackId() {
        return trackId;
    }

    public int hashCode() {
        // The superclass hash comes first and classNameHashCode second; because of the 31-based
        // folding, reordering these arguments changes the value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLastModifiedDate(), getTrackId(), getMetadata(), getCuratedBy());
    }

    public void setCuratedBy(String curatedBy) {
        this.curatedBy = curatedBy;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setMetadata(CatalogTrackMetadata metadata) {
        this.metadata = metadata;
    }

    public void setTrackId(CatalogTrackId trackId) {
        this.trackId = trackId;
    }

    static {
        // Arrays.hashCode of a one-element array is 31 plus the string's hashCode, a fixed value
        // for this class name.
        classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.CatalogPlaylistTrackEntry");
    }

}
