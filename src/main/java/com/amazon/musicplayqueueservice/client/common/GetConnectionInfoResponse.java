/*
 * Holds four string values, iotEndpoint, identityPoolId, clientId and region, as a mutable bean
 * whose setters the deserializer in this package calls. No setter checks its input, so any field
 * may be null. equals, hashCode and compareTo all read the fields in the same order: iotEndpoint,
 * identityPoolId, clientId, region. Because of that shared order, two objects whose fields are
 * equal also hash alike and compare as 0.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class GetConnectionInfoResponse implements Comparable<GetConnectionInfoResponse> {
    /**
     * A pre-calculated, static hash code that is pre-calculated over the class name. 
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponse"); 
    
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
        // Arrays.hashCode counts each null element as 0, so unset fields still give a stable hash.
        // A single string argument hashes an array that holds only that string, which gives 31 +
        // the string's own hash, not the string hash alone.
        return Arrays.hashCode(values);
    }
    
    /**
     * Setters store whatever they are given, including null, and equals, hashCode and compareTo
     * each handle a null field explicitly.
     */
    private String clientId;
    
    private String identityPoolId;
    
    private String iotEndpoint;
    
    private String region;
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated final GetConnectionInfoResponse other) {
        // With a null argument the method returns -1, so non-null instances rank before null.
        if (other == null) {
            return -1;
        }
        
        if (other == this) {
            return 0;
        }
        
        {
            // Fields are compared in priority order, and the first field that differs decides the
            // result. Later fields are read only when the earlier ones tie. Example: endpoints "a"
            // and "b" give String.compareTo = 'a' - 'b' = -1 before the pool ids are looked at.
            final String left = this.getIotEndpoint();
            final String right = other.getIotEndpoint();
            
            // Reference equality covers both-null and the same instance, and both cases fall
            // through to the next field. Otherwise a null value sorts first: a null endpoint
            // against "x" gives -1, and the reverse gives 1.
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
        
        {
            // The same null-first string-order rule applies here, reached only when the endpoints
            // tie.
            final String left = this.getIdentityPoolId();
            final String right = other.getIdentityPoolId();
            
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
        
        {
            final String left = this.getClientId();
            final String right = other.getClientId();
            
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
        
        {
            final String left = this.getRegion();
            final String right = other.getRegion();
            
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
        
        // All four fields tied, so the objects rank equal, which agrees with equals returning true
        // for the same values.
        return 0;
    }
    
    @Override
    public boolean equals(final Object other) {
        // The instanceof test also returns false for a null argument, and it accepts subclasses of
        // this type.
        if (!(other instanceof GetConnectionInfoResponse)) {
            return false;
        }
        
        final GetConnectionInfoResponse that = (GetConnectionInfoResponse) other;
        
        // Uses the same field order as compareTo and hashCode, and each pair is compared
        // null-safely, so two unset fields count as equal.
        return internalEqualityCheck(this.getIotEndpoint(), that.getIotEndpoint())
                   && internalEqualityCheck(this.getIdentityPoolId(), that.getIdentityPoolId())
                   && internalEqualityCheck(this.getClientId(), that.getClientId())
                   && internalEqualityCheck(this.getRegion(), that.getRegion());
    }
    
    public String getClientId() {
        return clientId;
    }
    
    public String getIdentityPoolId() {
        return identityPoolId;
    }
    
    public String getIotEndpoint() {
        return iotEndpoint;
    }
    
    public String getRegion() {
        return region;
    }
    
    @Override
    public int hashCode() {
        // The class constant goes in first as an Integer, followed by the fields in compareTo
        // order. Example: with every field null, the hashed array holds that Integer and four
        // nulls, so the result depends only on the class constant.
        final int hashCode = classNameHashCode;
        return internalHashCodeCompute(hashCode, 
                                       this.getIotEndpoint(),
                                       this.getIdentityPoolId(),
                                       this.getClientId(),
                                       this.getRegion());
    }
    
    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }
    
    public void setIdentityPoolId(final String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }
    
    public void setIotEndpoint(final String iotEndpoint) {
        this.iotEndpoint = iotEndpoint;
    }
    
    public void setRegion(final String region) {
        this.region = region;
    }
}
