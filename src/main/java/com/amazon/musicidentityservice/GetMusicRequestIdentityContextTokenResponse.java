/*
 * Carries the token string returned by the GetMusicRequestIdentityContextToken operation and
 * compares instances by that string alone. equals, hashCode and compareTo all read the token
 * through its getter, so instances behave as values in hash-based and sorted collections.
 */
package com.amazon.musicidentityservice;

import java.util.Arrays;

public class GetMusicRequestIdentityContextTokenResponse implements Comparable<GetMusicRequestIdentityContextTokenResponse> {
    private String musicRequestIdentityContextToken;

    @SuppressWarnings("ConstantConditions")
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    @SuppressWarnings("SameParameterValue")
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated GetMusicRequestIdentityContextTokenResponse other) {
        // A null argument returns -1, placing this instance before it.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        {
            String lhs = getMusicRequestIdentityContextToken();
            String rhs = other.getMusicRequestIdentityContextToken();

            if (lhs != rhs) {
                // A null token sorts before any non-null token.
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }

                // String is Comparable, so two non-null tokens are ordered by String.compareTo,
                // lexicographically by UTF-16 code units. For example, "abc" sorts before "abd".
                if (lhs instanceof Comparable) {
                    int diff = ((Comparable<String>) lhs).compareTo(rhs);
                    if (diff != 0) {
                        return diff;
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
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetMusicRequestIdentityContextTokenResponse)) {
            return false;
        }

        GetMusicRequestIdentityContextTokenResponse other = (GetMusicRequestIdentityContextTokenResponse) obj;
        return
            internalEqualityCheck(getMusicRequestIdentityContextToken(), other.getMusicRequestIdentityContextToken());
    }

    public String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    @Override
    public int hashCode() {
        // The class-name hash is a constant first element, so two responses with equal tokens,
        // including both null, always get the same hash, as equals requires.
        return internalHashCodeCompute(
            classNameHashCode,
            getMusicRequestIdentityContextToken());
    }

    /**
     * Evaluated once when the class initializes, giving 31 plus the hash of the class name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicidentityservice.GetMusicRequestIdentityContextTokenResponse");
}
