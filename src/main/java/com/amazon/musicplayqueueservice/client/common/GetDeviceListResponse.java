package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;
import java.util.List;

/**
 * Response that holds the device list; the list reference is stored as given, so callers share it.
 */
public class GetDeviceListResponse implements Comparable<GetDeviceListResponse> {
    /**
     * A pre-calculated, static hash code that is pre-calculated over the class name. 
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetDeviceListResponse"); 
    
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
    
    private List<CastingDevice> devices;
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated final GetDeviceListResponse other) {
        if (other == null) {
            return -1;
        }
        
        if (other == this) {
            return 0;
        }
        
        {
            final List<CastingDevice> left = this.getDevices();
            final List<CastingDevice> right = other.getDevices();
            
            if (left != right) {
                if (left == null) {
                    return -1;
                } else if (right == null) {
                    return 1;
                }
                
                // Standard List implementations do not implement Comparable, so unequal lists are
                // ordered by their hash codes. Different lists with equal hash codes compare as 0
                // even though equals is false.
                if (left instanceof Comparable<?>) {
                    final int difference = ((Comparable<Object>) left).compareTo(right);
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
        
        return 0;
    }
    
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GetDeviceListResponse)) {
            return false;
        }
        
        final GetDeviceListResponse that = (GetDeviceListResponse) other;
        
        return internalEqualityCheck(this.getDevices(), that.getDevices());
    }
    
    public List<CastingDevice> getDevices() {
        return devices;
    }
    
    @Override
    public int hashCode() {
        final int hashCode = classNameHashCode;
        // Delegates to the list's hash code, which for standard lists depends on the order of the
        // elements.
        return internalHashCodeCompute(hashCode, this.getDevices());
    }
    
    public void setDevices(final List<CastingDevice> devices) {
        this.devices = devices;
    }
}
