/*
 * Request model that adds a MusicRequestIdentityContext to the state held by BaseGetRequest.
 * Ordering, equality and hashing each handle the context and then defer to, or combine with, the
 * superclass result, so two requests match only when both the inherited state and the context
 * match.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;

public class GetTracksRequest extends BaseGetRequest {
    
    /**
     * Arrays.hashCode of a one-element array holding the class name, which is 31 plus the string's
     * hash; hashCode mixes it in so this type's hash is seeded apart from the bare superclass
     * hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetTracksRequest");
    
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        // Null-tolerant equality: two nulls are equal, a null and a non-null are not, and
        // otherwise the first value's equals decides.
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    private static int internalHashCodeCompute(final Object ... obj) {
        return Arrays.hashCode(obj);
    }
    
    private MusicRequestIdentityContext musicRequestIdentityContext;

    @Deprecated
    @Override
    public int compareTo(@Deprecated final CirrusBaseRequestV2 other) {
        // A null other returns -1 and a request of any other class returns 1, so only two
        // GetTracksRequest objects reach the context comparison.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        if (! (other instanceof GetTracksRequest)) {
            return 1;
        }

        final GetTracksRequest casted = (GetTracksRequest) other;
        
        
        {
            MusicRequestIdentityContext lhs = getMusicRequestIdentityContext();
            MusicRequestIdentityContext rhs = casted.getMusicRequestIdentityContext();
            // A null context sorts before a non-null one. When the context is not Comparable,
            // unequal contexts are ordered by hash code, and equal hashes fall through to the
            // superclass comparison.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable<?>) {
                    int result = ((Comparable<MusicRequestIdentityContext>) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHash = lhs.hashCode();
                    int rhsHash = rhs.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        

        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object obj) {
        if (! (obj instanceof GetTracksRequest)) {
            return false;
        }

        final GetTracksRequest casted = (GetTracksRequest) obj;

        boolean equals = true;
        
        
        // Both the inherited fields and the context must match; a null context equals only another
        // null context.
        equals = equals && super.equals(obj) &&
                  internalEqualityCheck(getMusicRequestIdentityContext(), casted.getMusicRequestIdentityContext());
        

        return equals;
    }

    
    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }
    

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                    getMusicRequestIdentityContext());
    }
}
