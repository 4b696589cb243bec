/*
 * Holds one suggested term, and compares, equates and hashes instances by that term alone, null
 * included. term can be changed and hashCode reads it on every call, so a Suggestion stored in a
 * hash-based set or map must not have its term changed while it is there.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class Suggestion implements Comparable<Suggestion> 
{

    private static int internalHashCodeCompute(final Object ... fields) {
        return Arrays.hashCode( fields );
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static final int classNameHashCode = internalHashCodeCompute(Suggestion.class.getName());

    private String term;


    @Deprecated
    @SuppressWarnings("deprecated")
    @Override
    public int compareTo(@Deprecated final Suggestion rhs)
    {
        // A null argument returns -1, and a null term sorts before any non-null term.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        final String lhsTerm = this.getTerm();
        final String rhsTerm = rhs.getTerm();

        if (lhsTerm != rhsTerm) {
            if (lhsTerm == null) {
                return -1;
            } else if (rhsTerm == null) {
                return 1;
            } if (lhsTerm instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsTerm).compareTo(rhsTerm);
                // String.compareTo orders by UTF-16 code units, so "Zoo" sorts before "apple": 'Z'
                // is 90 and 'a' is 97, giving -7.
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsTerm.equals(rhsTerm)) {
                final int lhsHashCode = lhsTerm.hashCode();
                final int rhsHashCode = rhsTerm.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof Suggestion)) {
            return false;
        }
        final Suggestion rhs = (Suggestion) obj;
        return 
                internalEqualityCheck(this.getTerm(), rhs.getTerm());
    }

    public String getTerm()
    {
        return this.term;
    }

    @Override
    public int hashCode()
    {
        // For a null term the result depends only on the class constant, since Arrays.hashCode
        // counts null as 0.
        return internalHashCodeCompute(classNameHashCode, this.getTerm());
    }

    public void setTerm(final String term)
    {
        this.term = term;
    }
}
