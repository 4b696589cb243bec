/*
 * Response model that declares no fields of its own and only narrows the equality, ordering and
 * hashing of BaseGetResponse to GetTracksResponse instances.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

public class GetTracksResponse extends BaseGetResponse {
    
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetTracksResponse");
    
    
    private static int internalHashCodeCompute(final Object ... obj) {
        return Arrays.hashCode(obj);
    }
    


    @Deprecated
    @Override
    public int compareTo(@Deprecated final BaseGetResponse other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        // Any other BaseGetResponse sorts after this one; two GetTracksResponse objects compare by
        // the inherited fields alone.
        if (! (other instanceof GetTracksResponse)) {
            return 1;
        }

        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object obj) {
        if (! (obj instanceof GetTracksResponse)) {
            return false;
        }

        boolean equals = true;
        
        
        equals = equals && super.equals(obj);
        

        return equals;
    }

    
    
    

    @Override
    public int hashCode() {
        // Mixing in classNameHashCode seeds the hash apart from the plain superclass hash, even
        // though no field is added.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode
                    );
    }
}
