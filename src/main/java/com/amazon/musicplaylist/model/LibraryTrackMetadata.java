/*
 * Holds one map of string metadata and gives it value semantics: equals, hashCode and compareTo
 * all look only at that map. A fixed per-class seed is mixed into the hash. The setter stores the
 * caller's map reference as given, and the getter returns that same reference. Changing the map
 * after it is set therefore changes how the object compares and hashes.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.Map;

public class LibraryTrackMetadata implements Comparable<LibraryTrackMetadata> {
    /**
     * Arrays.hashCode over a one-element array holding the class name string, so the value is 31
     * plus that string's hash; mixing it into hashCode makes equal-content objects of different
     * model classes tend to hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.LibraryTrackMetadata");
    private Map<String,String> requestedMetadata;
    
    public LibraryTrackMetadata() {
    }
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated LibraryTrackMetadata obj) {
        // A null argument sorts after this instance, so the method returns -1.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        Map<String,String> lcl_requestedMetadata = getRequestedMetadata();
        Map<String,String> rightObj_requestedMetadata = obj.getRequestedMetadata();
        // Reference-equal maps, including both null, skip straight to 0; otherwise a null map
        // sorts before a non-null one.
        if (lcl_requestedMetadata != rightObj_requestedMetadata) {
            if (lcl_requestedMetadata == null) {
                return -1;
            }
            if (rightObj_requestedMetadata == null) {
                return 1;
            }
            if (lcl_requestedMetadata instanceof Comparable) {
                int retVal = ((Comparable)lcl_requestedMetadata).compareTo(rightObj_requestedMetadata);
                if (retVal != 0) {
                    return retVal;
                }
            } else if (!lcl_requestedMetadata.equals(rightObj_requestedMetadata)) {
                int lcl_hashCode = lcl_requestedMetadata.hashCode();
                int rightObj_hashCode = rightObj_requestedMetadata.hashCode();
                if (lcl_hashCode < rightObj_hashCode) {
                    return -1;
                }
                if (lcl_hashCode > rightObj_hashCode) {
                    return 1;
                }
            }
        }
        return 0;
    }
    
    @Override
    @SuppressWarnings({
        "rawtypes"
    })
    public boolean equals(Object rightObj) {
        if (!(rightObj instanceof LibraryTrackMetadata)) {
            return false;
        }
        final LibraryTrackMetadata rightLibraryTrackMetadata =((LibraryTrackMetadata) rightObj);
        boolean retVal = false;
        // Two null maps count as equal; a null map against a non-null one does not.
        retVal = (internalEqualityCheck(getRequestedMetadata(), rightLibraryTrackMetadata.getRequestedMetadata()));
        return retVal;
    }
    
    public Map<String,String> getRequestedMetadata() {
        return requestedMetadata;
    }
    
    @Override
    public int hashCode() {
        // Arrays.hashCode of [seed, map] works out to 31*(31+seed) plus the map's hash, and a null
        // map adds 0.
        return internalHashCodeCompute(classNameHashCode, getRequestedMetadata());
    }
    
    public void setRequestedMetadata(Map<String,String> value) {
        requestedMetadata = value;
    }
    
    private static boolean internalEqualityCheck(Object lcl, Object rhs) {
        // The reference check covers the both-null case; otherwise the result comes from
        // lcl.equals, so a null lcl with a non-null rhs gives false.
        return ((lcl == rhs)||((lcl!= null)&&lcl.equals(rhs)));
    }
    
    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }
}
