/*
 * Holds one page of track metadata plus the token used to ask for the following page, as plain
 * mutable fields set after construction; the deserializer shown alongside fills it from JSON.
 * equals, hashCode and compareTo all read the same two fields in the same order, nextPageToken and
 * then trackMetadataList, so objects that are equal also hash alike. The private static helpers
 * supply null-tolerant equality and an Arrays.hashCode based hash for those three methods.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class GetNextTracksResponse implements Comparable<GetNextTracksResponse> {

    /**
     * Computed once as Arrays.hashCode of a one-element array holding the class name, which is 31
     * plus the string's hash. It is mixed into every instance hash, so objects of other classes
     * with the same field values tend to hash differently.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetNextTracksResponse");

    /**
     * True for the same reference (both null included) or when a non-null first value's equals
     * accepts the second; a null first value against a non-null second gives false.
     */
    private static boolean internalEqualityCheck(Object currentObject, Object thatObject) {
        return currentObject == thatObject || (currentObject != null && currentObject.equals(thatObject));
    }

    private static int internalHashCodeCompute (Object ... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetNextTracksResponse other) {
        // A null argument gives -1, so this response counts as smaller and null entries end up
        // after all non-null ones when sorted.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else {
            final GetNextTracksResponse that = (GetNextTracksResponse) other;
            
            Object currentObject = this.getNextPageToken();
            Object thatObject = that.getNextPageToken();
            // Identical references, both null included, skip straight to the next field. Otherwise
            // a null token sorts first, and two Strings compare lexicographically, e.g. "a"
            // against "b" is negative.
            if (currentObject != thatObject) {
                if (currentObject == null) {
                    return -1;
                } else if (thatObject == null) {
                    return 1;
                } else if (currentObject instanceof Comparable<?>) {
                    int comparison = ((Comparable) currentObject).compareTo(thatObject);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!currentObject.equals(thatObject)) {
                    // Differing values that are not Comparable are ordered by hash code; if those
                    // hashes tie, the field counts as equal and the next field decides.
                    int comparison = Integer.compare(currentObject.hashCode(), thatObject.hashCode());
                    if (comparison < 0) {
                        return -1;
                    } else if (comparison > 0) {
                        return 1;
                    }
                }
            }
            // Second key, reached only when the tokens tie. Standard JDK lists do not implement
            // Comparable, so two unequal lists of that kind are ordered by their hash codes, not
            // element by element.
            currentObject = this.getTrackMetadataList();
            thatObject = that.getTrackMetadataList();
            if (currentObject != thatObject) {
                if (currentObject == null) {
                    return -1;
                } else if (thatObject == null) {
                    return 1;
                } else if (currentObject instanceof Comparable<?>) {
                    int comparison = ((Comparable) currentObject).compareTo(thatObject);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!currentObject.equals(thatObject)) {
                    int comparison = Integer.compare(currentObject.hashCode(), thatObject.hashCode());
                    if (comparison < 0) {
                        return -1;
                    } else if (comparison > 0) {
                        return 1;
                    }
                }
            }
            return 0;
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof GetNextTracksResponse) {
            final GetNextTracksResponse that = (GetNextTracksResponse) other;
            return internalEqualityCheck(this.getNextPageToken(), that.getNextPageToken())
                && internalEqualityCheck(this.getTrackMetadataList(), that.getTrackMetadataList());
        } else {
            return false;
        }
    }

    public String getNextPageToken() {
        return this.nextPageToken;
    }

    public List<TrackMetadata> getTrackMetadataList() {
        return this.trackMetadataList;
    }

    @Override
    public int hashCode() {
        // With both fields null this is 29791 + 961 * classNameHashCode, wrapped to int, because
        // Arrays.hashCode starts at 1 and multiplies by 31 per element.
        return internalHashCodeCompute(classNameHashCode, getNextPageToken(),
                getTrackMetadataList());
    }

    public void setNextPageToken(final String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list also change this
     * object's equals, hashCode and compareTo results.
     */
    public void setTrackMetadataList(final List<TrackMetadata> trackMetadataList) {
        this.trackMetadataList = trackMetadataList;
    }

    private String nextPageToken;

    private List<TrackMetadata> trackMetadataList;
}
