package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

/** An error reported for a track.
 */

@SuppressWarnings("all")
public class TrackError implements Comparable<TrackError> {

    /** The error from the cirrus service. */
    private String  cirrusError;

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
        return Arrays.hashCode(objs);
    }

    /**
     * User Type Name
     */
    private static final int classNameHashCode
            = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.TrackError");

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated TrackError other) {
        // A null argument sorts after this object, where Comparable would normally throw.
        if (other == null)
            return -1;

        if (other == this)
            return 0;

        {
            // Orders by cirrusError first and by trackId only as a tie-breaker.
            String _mine = this.getCirrusError();
            String _theirs = other.getCirrusError();

            if (_mine != _theirs) {
                // Null sorts before any non-null string.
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
                    // Never reached for String, which is always Comparable.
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

        // Consistent with equals, since both fields use String ordering.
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
        if (!(other instanceof TrackError)) {
            return false;
        }
        TrackError that = (TrackError) other;
        return internalEqualityCheck(getCirrusError(), that.getCirrusError()) &&
            internalEqualityCheck(getTrackId(), that.getTrackId());
    }

    /** The error from the cirrus service.
     * @return the cirrusError
     */
    public String getCirrusError() {
        return cirrusError;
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
            getCirrusError(), getTrackId());
    }

    /** The error from the cirrus service.
     * @param cirrusError the cirrusError to set
     */
    public void setCirrusError(String cirrusError) {
        this.cirrusError = cirrusError;
    }

    /** Identifier for a track.
     * @param trackId the trackId to set
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }


}
