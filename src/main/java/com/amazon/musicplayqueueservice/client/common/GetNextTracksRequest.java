package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

/**
 * Paged request that adds a page token and a track count on top of the base request fields.
 */
public class GetNextTracksRequest extends AbstractClientRequest {
    /**
     * A pre-calculated, static hash code that is pre-calculated over the class name. 
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetNextTracksRequest"); 
    
    /**
     * Checks two objects for equality, including {@code null} safe equality check.
     * 
     * @param left
     *            One of the objects to compare for.
     * @param right
     *            The second object to compare.
     * @return {@code true} if {@code left.equals(right)} or if both the objects are {@code null}, {@code false} otherwise.
     */
    private static boolean internalEqualityCheck(final Object left, final Object right) {
        return left == right || (left != null && left.equals(right)); 
    }

    /**
     * Method to calculate the hash code for a set of objects if the specified argument objects was composed of multiple objects. For
     * cases, where any of the objects passed to this method is {@code null}, the resultant hash code is determined accordingly.
     * 
     * @param values
     *            The objects for which the hash code is to be calculated
     * @return The hash code value composed from the parameters
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }
    
    private int numberOfTracks;
    
    private String pageToken;
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated final AbstractClientRequest other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        
        // A request of another subclass always sorts before this one.
        if (!(other instanceof GetNextTracksRequest)) {
            return 1;
        }
        
        final GetNextTracksRequest that = (GetNextTracksRequest) other;
        
        {
            // The page token is compared first, then the track count, then the base fields. A null
            // token sorts first.
            final String left = this.getPageToken();
            final String right = that.getPageToken();
            
            if (left != right) {
                if (left == null) {
                    return -1;
                } else if (right == null) {
                    return 1;
                }
                
                if (left instanceof Comparable<?>) {
                    final int difference = ((Comparable<String>) left).compareTo(right);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!left.equals(right)) {
                    final int hashThis = left.hashCode();
                    final int hashThat = right.hashCode();
                    
                    if (hashThis < hashThat) {
                        return -1;
                    } else if (hashThis > hashThat) {
                        return 1;
                    }
                }
            }
        }
        
        // Uses direct comparisons instead of subtraction, so large values of opposite sign cannot
        // overflow.
        if (this.getNumberOfTracks() < that.getNumberOfTracks()) {
            return -1;
        } else if (this.getNumberOfTracks() > that.getNumberOfTracks()) {
            return 1;
        }
        
        return super.compareTo(other);
    }
    
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GetNextTracksRequest)) {
            return false;
        }
        
        final GetNextTracksRequest that = (GetNextTracksRequest) other;
        
        // Compare the super elements, then the own ones.
        if (super.equals(other)
                && internalEqualityCheck(this.getPageToken(), that.getPageToken())
                && internalEqualityCheck(this.getNumberOfTracks(), that.getNumberOfTracks())) {
            return true;
        }
        
        return false;
    }
    
    public int getNumberOfTracks() {
        return numberOfTracks;
    }
    
    public String getPageToken() {
        return pageToken;
    }
    
    @Override
    public int hashCode() {
        final int hashCode = super.hashCode();
        // Includes the same fields as equals on top of the base hash code.
        return internalHashCodeCompute(hashCode, 
                                       classNameHashCode, 
                                       this.getPageToken(),
                                       this.getNumberOfTracks());
    }
    
    public void setNumberOfTracks(final int numberOfTracks) {
        this.numberOfTracks = numberOfTracks;
    }
    
    public void setPageToken(final String pageToken) {
        this.pageToken = pageToken;
    }
}
