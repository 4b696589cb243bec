package com.amazon.musicplaylist.model;

import java.util.Arrays;

/// <summary>
/// Represents metadata for a particular <see cref="PlaylistTrackEntry"/>.
/// </summary>
public  class PlaylistTrackEntryMetadata 
     implements Comparable<PlaylistTrackEntryMetadata>
 
{
    /**
     * Hashing the class name into every instance's hash keeps it apart from other model types that
     * have the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.PlaylistTrackEntryMetadata");

	
    private boolean newSinceLastMajorVersion;
    
    private boolean musicSubscription;
    
    private boolean prime;
    
    
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	} 	
	
	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}
	
    /**
     * Determines the relative sort order of this instance as compared to the specified instance.
     * @param rhs The second instance to compare.
     */
    @Deprecated
    @Override 
    public int compareTo(@Deprecated PlaylistTrackEntryMetadata rhs) {
        if ( rhs == null ) {
            return -1;
        }
        if ( rhs == this ) {
            return 0;
        }
        // Only all three flags being equal reaches the final return 0, which keeps compareTo
        // consistent with equals.
        if ( this.isNewSinceLastMajorVersion() == rhs.isNewSinceLastMajorVersion() ) {
        	if ( this.isMusicSubscription() == rhs.isMusicSubscription() ) {
        		if ( this.isPrime() == rhs.isPrime() ) {
            		// do nothing
        		}
        		else if ( this.isPrime() == false && rhs.isPrime() == true ) {
        			return -1;
        		}
        		else {
        			return 1;
        		}        		
        	}
        	else if ( this.isMusicSubscription() == false && rhs.isMusicSubscription() == true ) {
        		return -1;
        	}
        	else {
        		return 1;
        	}
        }
        else if ( this.isNewSinceLastMajorVersion() == false && rhs.isNewSinceLastMajorVersion() == true ) {
            return -1;
        }
        else {
            return 1;
        }
        return 0;
    }

    /**
     * Determines how this instance compares to another instance for equality. Two instances of {@link PlaylistTrackEntryMetadata} are comparatively equal when all of their attributes are equal.
     * @param obj The second instance to compare.
     * @return {@code true} if this instance is comparatively equal to the second instance; {@code false} otherwise.
     */
    @Override 
    public boolean equals(Object obj) {
    	if ( (obj instanceof PlaylistTrackEntryMetadata) == false ) {
    		return false;
    	}
    	PlaylistTrackEntryMetadata rhs = (PlaylistTrackEntryMetadata) obj;
        // Booleans are boxed here, so internalEqualityCheck compares values rather than identity.
        return internalEqualityCheck(this.isNewSinceLastMajorVersion(), rhs.isNewSinceLastMajorVersion())
        		&& internalEqualityCheck(this.isMusicSubscription(), rhs.isMusicSubscription())
        		&& internalEqualityCheck(this.isPrime(), rhs.isPrime());
    }

    /**
     * Produces a hash code for this instance.
     * @return A hash code for the instance.
     */
    @Override 
    public int hashCode() {
        // Uses the same three flags as equals, so equal instances hash alike.
        return internalHashCodeCompute(classNameHashCode, isNewSinceLastMajorVersion(), isMusicSubscription(), isPrime());
    }
    
    public boolean isMusicSubscription()
    {
        return this.musicSubscription;
    }
    
    public boolean isNewSinceLastMajorVersion()
    {
        return this.newSinceLastMajorVersion;
    }
    
    public boolean isPrime()
    {
        return this.prime;
    }
    
    public void setMusicSubscription( boolean flag )
    {
    	this.musicSubscription = flag;
    }
    
    public void setNewSinceLastMajorVersion( boolean flag )
    {
    	this.newSinceLastMajorVersion = flag;
    }
    
    public void setPrime( boolean flag )
    {
    	this.prime = flag;
    }
}
