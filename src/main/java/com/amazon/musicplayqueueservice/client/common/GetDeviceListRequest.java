package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

/**
 * Request that adds no fields of its own; identity and ordering come from AbstractClientRequest
 * plus the concrete type.
 */
public class GetDeviceListRequest extends AbstractClientRequest {
    /**
     * A pre-calculated, static hash code that is pre-calculated over the class name. 
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetDeviceListRequest"); 
    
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
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated final AbstractClientRequest other) {
        if (other == null) {
            return -1;
        }
        
        if (other == this) {
            return 0;
        }
        
        if (!(other instanceof GetDeviceListRequest)) {
            // A request of another subclass always sorts before this one. Two different subclasses
            // each return 1 against the other, so this ordering is not symmetric.
            return 1;
        }
        
        return super.compareTo(other);
    }
    
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GetDeviceListRequest)) {
            return false;
        }
        
        return super.equals(other);
    }
    
    @Override
    public int hashCode() {
        final int hashCode = super.hashCode();
        // Mixes in the class-name hash so this type hashes differently from sibling requests with
        // equal base fields.
        return internalHashCodeCompute(hashCode, classNameHashCode);
    }
}
