package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;
import java.util.List;

/**
 * GetTracksByIdRequest is used to retrieve entities from tracks ids.
 */
public class GetTracksByIdRequest extends CirrusBaseRequestV2 {
    /** Here we save a hash code computed from an unique classname
     * string in order to avoid hashcode collisions. See note
     * for the internalHashCodeCompute method for more information. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetTracksByIdRequest");

    /**
     * Checks if two objects are equal.
     * @param obj1 The first object used in checking if two objects are equal.
     * @param obj2 The second object used in checking if two objects are equal.
     * @return true if two objects are equal, false otherwise.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2)) ? true
                : false;
    }

    /**
     * Computes hash code from a list of objects.
     *     NOTE: Having Object... as a parameter rather than Object
     *           ensures that we use Arrays.hashCode(Object[]) whose semantics
     *           combine the hash codes of Fields in order
     * @param objectList List of fields.
     * @return The computed hash code
     */
    private static int internalHashCodeCompute(Object... objectList) {
        return Arrays.hashCode(objectList);
    }

    /**
     * Order of keys: trackIdList, then batchExceptions (false before true), then
     * musicRequestIdentityContext, then attributeList, then the base fields.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final CirrusBaseRequestV2 that) {
        if (that == null) {
        return -1;
    }
        if (that == this) {
        return 0;
    }
        if (!(that instanceof GetTracksByIdRequest)) {
        return 1;
    }
        final GetTracksByIdRequest other = (GetTracksByIdRequest) that;
        // Lists are not Comparable, so unequal track lists are ordered by hash code. Equal hashes
        // fall through to the next field even when the lists differ.
        final Object obj1 = this.getTrackIdList();
        final Object obj2 = other.getTrackIdList();
        if (obj1 != obj2) {
            if (obj1 == null) {
                return -1;// null sorts first
            } else if (obj2 == null) {
                return 1;
            } else if (obj1 instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> res = (Comparable<Object>) obj1;
                final int result = res.compareTo(obj2);
                if (result != 0) {
                return result;
            }
            } else if (!obj1.equals(obj2)) {
            final int h1 = obj1.hashCode();
            final int h2 = obj2.hashCode();
            if (h1 < h2) {
                return -1;
            } else if (h1 > h2) {
                return 1;
            }
        }
        }
        // The primitive boolean cannot be null, so it is compared directly with false ordered
        // first.
        if (!this.isBatchExceptions() && other.isBatchExceptions()) {
            return -1;
        } else if (this.isBatchExceptions() && !other.isBatchExceptions()) {
            return 1;
        }
        final Object obj3 = this.getMusicRequestIdentityContext();
        final Object obj4 = other.getMusicRequestIdentityContext();
        if (obj3 != obj4) {
            if (obj3 == null) {
                return -1;// null sorts first
            } else if (obj4 == null) {
                // If MusicRequestIdentityContext is Comparable, its own order is used. Otherwise
                // the hash code fallback applies.
                return 1;
            } else if (obj3 instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> res = (Comparable<Object>) obj3;
                final int result = res.compareTo(obj4);
                if (result != 0) {
                return result;
            }
            } else if (!obj3.equals(obj4)) {
            final int h3 = obj3.hashCode();
            final int h4 = obj4.hashCode();
            if (h3 < h4) {
                return -1;
            } else if (h3 > h4) {
                return 1;
            }
        }
        }
        final Object obj5 = this.getAttributeList();
        final Object obj6 = other.getAttributeList();
        if (obj5 != obj6) {
            if (obj5 == null) {
                return -1;// null sorts first
            } else if (obj6 == null) {
                return 1;
            } else if (obj5 instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> res = (Comparable<Object>) obj5;
                final int result = res.compareTo(obj6);
                if (result != 0) {
                return result;
            }
            } else if (!obj5.equals(obj6)) {
            final int h5 = obj5.hashCode();
            final int h6 = obj6.hashCode();
            if (h5 < h6) {
                return -1;
            } else if (h5 > h6) {
                return 1;
            }
        }
        }
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof GetTracksByIdRequest)) {
        return false;
    }
        final GetTracksByIdRequest other = (GetTracksByIdRequest) o;
        // The autoboxed booleans go through internalEqualityCheck like the other fields.
        // Boolean.equals compares the value, not identity.
        return super.equals(o)
                && internalEqualityCheck(this.getTrackIdList(),
                        other.getTrackIdList())
                && internalEqualityCheck(this.isBatchExceptions(),
                        other.isBatchExceptions())
                && internalEqualityCheck(
                        this.getMusicRequestIdentityContext(),
                        other.getMusicRequestIdentityContext())
                && internalEqualityCheck(this.getAttributeList(),
                        other.getAttributeList());
    }

    /**
     * The list of attributes to select.
     *
     * @return the attributeList
     */
    public List<String> getAttributeList() {
        return attributeList;
    }

    /**
     * The MUSIC request context object.
     *
     * @return the musicRequestIdentityContext
     */
    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }

    /**
     * The list of tracks ids to retrieve.
     *
     * @return the trackIdList
     */
    public List<String> getTrackIdList() {
        return trackIdList;
    }

    @Override
    public int hashCode() {
        // isBatchExceptions is autoboxed to a Boolean whose hash code is fixed per value, so true
        // and false mix in differently.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                getTrackIdList(), isBatchExceptions(),
                getMusicRequestIdentityContext(), getAttributeList());
    }

    /**
     * Indicates if exceptions are batched
     *
     * @return the batchExceptions
     */
    public boolean isBatchExceptions() {
        return batchExceptions;
    }

    /** The list of attributes to select. */
    private List<String> attributeList;
    /** The MUSIC request context object. */
    private MusicRequestIdentityContext musicRequestIdentityContext;
    /** The list of tracks ids to retrieve. */
    private List<String> trackIdList;
    /** Indicates if exceptions are batched. */
    private boolean batchExceptions;
}
