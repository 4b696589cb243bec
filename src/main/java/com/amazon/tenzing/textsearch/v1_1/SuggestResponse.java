/*
 * Wraps a list of Suggestion values and gives that single field value semantics. equals and
 * hashCode delegate to the list, whose own equals and hashCode go through each element's
 * Suggestion methods. The setter stores and the getter returns the same list reference, so changes
 * made through either show up in this object and in its hash.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class SuggestResponse implements Comparable<SuggestResponse> 
{

    private static int internalHashCodeCompute(final Object ... fields) {
        return Arrays.hashCode( fields );
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static final int classNameHashCode = internalHashCodeCompute(SuggestResponse.class.getName());

    private List<Suggestion> suggestions;


    @Deprecated
    @SuppressWarnings("deprecated")
    @Override
    public int compareTo(@Deprecated final SuggestResponse rhs)
    {
        // A null argument returns -1, placing this response before it. A null list sorts before a
        // non-null one.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        final List<Suggestion> lhsSuggestions = this.getSuggestions();
        final List<Suggestion> rhsSuggestions = rhs.getSuggestions();

        if (lhsSuggestions != rhsSuggestions) {
            if (lhsSuggestions == null) {
                return -1;
            } else if (rhsSuggestions == null) {
                return 1;
            } if (lhsSuggestions instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsSuggestions).compareTo(rhsSuggestions);
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsSuggestions.equals(rhsSuggestions)) {
                // JDK lists such as ArrayList do not implement Comparable, so they take this
                // branch. Unequal lists are ordered by hash code, and unequal lists whose hash
                // codes happen to match compare as 0.
                final int lhsHashCode = lhsSuggestions.hashCode();
                final int rhsHashCode = rhsSuggestions.hashCode();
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
        if (!(obj instanceof SuggestResponse)) {
            return false;
        }
        final SuggestResponse rhs = (SuggestResponse) obj;
        return 
                internalEqualityCheck(this.getSuggestions(), rhs.getSuggestions());
    }

    public List<Suggestion> getSuggestions()
    {
        return this.suggestions;
    }

    @Override
    public int hashCode()
    {
        // An empty list and a null list hash differently: Arrays.hashCode counts the null as 0,
        // while an empty List hashes to 1.
        return internalHashCodeCompute(classNameHashCode, this.getSuggestions());
    }

    public void setSuggestions(final List<Suggestion> suggestions)
    {
        this.suggestions = suggestions;
    }
}
