package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;
import java.util.Map;

/** A track with its metadata.
 */

@SuppressWarnings("all")
public class Track implements Comparable<Track> {

    /** The metadata for the track. */
    private Map<String, String>  metadata;

    /** Identifier for a track. */
    private String  trackId;

    /**
     * Utility method to take two objects and check equality
     * after taking care of nulls.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Reference equality first covers two nulls; a null lhs with a non-null rhs is unequal.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Utility method that delegates to
     * {@link Arrays#hashCode(Object[])}
     */
    private static int internalHashCodeCompute(Object... objs) {
        // Varargs wraps the arguments in one array, so null elements hash as 0 and order matters.
        return Arrays.hashCode(objs);
    }

    /**
     * User Type Name
     */
    private static final int classNameHashCode
            = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.Track");

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Track other) {
        // A null argument sorts after this object, where Comparable would normally throw.
        if (other == null)
            return -1;

        if (other == this)
            return 0;

        {
            // Compares metadata first and trackId only as a tie-breaker.
            Map<String, String> _mine = this.getMetadata();
            Map<String, String> _theirs = other.getMetadata();

            if (_mine != _theirs) {
                // Null metadata sorts before non-null metadata.
                if (_mine == null)
                    return -1;

                if (_theirs == null)
                    return 1;

                if (_mine instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    int r = ((Comparable<Map<String, String>>) _mine).compareTo(_theirs);
                    if (r != 0) {
                        return r;
                    }
                } else if (!_mine.equals(_theirs)) {
                    // Unequal maps that are not Comparable are ordered by hash code; when the
                    // hashes collide the comparison goes on to trackId, so compareTo can return 0
                    // for objects that equals calls unequal.
                    int _mineHashCode = _mine.hashCode();
                    int _otherHashCode = _theirs.hashCode();

                    if (_mineHashCode < _otherHashCode) {
                        return -1;
                    } else if (_mineHashCode > _otherHashCode) {
                        return 1;
                    }
                }

            }
        }

        {
            String _mine = this.getTrackId();
            String _theirs = other.getTrackId();

            if (_mine != _theirs) {
                if (_mine == null)
                    return -1;

                if (_theirs == null)
                    return 1;

                if (_mine instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    int r = ((Comparable<String>) _mine).compareTo(_theirs);
                    if (r != 0) {
                        return r;
                    }
                } else if (!_mine.equals(_theirs)) {
                    int _mineHashCode = _mine.hashCode();
                    int _otherHashCode = _theirs.hashCode();

                    if (_mineHashCode < _otherHashCode) {
                        return -1;
                    } else if (_mineHashCode > _otherHashCode) {
                        return 1;
                    }
                }

            }
        }

        // Reached when both fields tie, or when unequal metadata maps have equal hashes.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {

        // Accepts subclasses, so equality is not guaranteed to be symmetric if a subclass adds
        // fields.
        if (!(other instanceof Track)) {
            return false;
        }
        Track that = (Track) other;
        return internalEqualityCheck(getMetadata(), that.getMetadata()) &&
            internalEqualityCheck(getTrackId(), that.getTrackId());
    }

    /** The metadata for the track.
     * @return the metadata
     */
    public Map<String, String> getMetadata() {
        return metadata;
    }

    /** Identifier for a track.
     * @return the trackId
     */
    public String getTrackId() {
        return trackId;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        // Hashes the same fields that equals compares, with the type hash first.
        return internalHashCodeCompute(classNameHashCode,
            getMetadata(), getTrackId());
    }

    /** The metadata for the track.
     * @param metadata the metadata to set
     */
    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    /** Identifier for a track.
     * @param trackId the trackId to set
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }


}
