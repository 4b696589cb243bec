/*
 * Holds a list of alphabet buckets on top of the fields inherited from CirrusBaseRequestV2 and
 * gives the type value semantics. equals, hashCode and compareTo each weigh the bucket list first
 * and then defer to the parent, so both parts must agree for two instances to match. The list is
 * kept by reference through the setter and getter, so later changes a caller makes to that list
 * show up in this object's equality and hash.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.List;

public class GetAlphabetsForScrollingResponse extends CirrusBaseRequestV2
{
    /**
     * Hash of the fully qualified class name, mixed into hashCode so the class identity
     * contributes to every instance's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetAlphabetsForScrollingResponse");

    private  List<AlphabetBucket> alphabetBuckets;

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
     * lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs)
    {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... components)
    {
        return Arrays.hashCode(components);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final CirrusBaseRequestV2 o2)
    {
        if (o2 == null)
        {
            return -1;
        }
        if (o2 == this)
        {
            return 0;
        }
        if (!(o2 instanceof GetAlphabetsForScrollingResponse))
        {
            return 1;
        }
        final GetAlphabetsForScrollingResponse rhs = (GetAlphabetsForScrollingResponse)o2;
        final List<AlphabetBucket> lhsBuckets = getAlphabetBuckets();
        final List<AlphabetBucket> rhsBuckets = rhs.getAlphabetBuckets();
        // Same reference, including both null, skips straight to the parent comparison; otherwise
        // a null list sorts before a non-null one.
        if (lhsBuckets != rhsBuckets)
        {
            if (lhsBuckets == null)
            {
                return -1;
            }
            if (rhsBuckets == null)
            {
                return 1;
            }
            // java.util lists such as ArrayList do not implement Comparable, so they take the else
            // branch below.
            if (lhsBuckets instanceof Comparable)
            {
                final int result = ((Comparable) lhsBuckets).compareTo(rhsBuckets);
                if (result != 0)
                {
                    return result;
                }
            }
            else if (!lhsBuckets.equals(rhsBuckets))
            {
                // Lists are not comparable, so order unequal ones by hash code
                final int lhsHash = lhsBuckets.hashCode();
                final int rhsHash = rhsBuckets.hashCode();
                // Unequal lists whose hashes tie fall through to super.compareTo, so they can
                // still compare as 0.
                if (lhsHash < rhsHash)
                {
                    return -1;
                }
                if (lhsHash > rhsHash)
                {
                    return 1;
                }
            }
        }
        // Reached when the lists are identical, equal, or tied on hash, leaving the order to the
        // inherited fields.
        return super.compareTo(o2);
    }

    @Override
    public boolean equals(final Object o2)
    {
        if (!(o2 instanceof GetAlphabetsForScrollingResponse))
        {
            return false;
        }
        final GetAlphabetsForScrollingResponse rhs = (GetAlphabetsForScrollingResponse)o2;
        // super.equals runs first and short-circuits the bucket comparison when the inherited
        // fields differ.
        return super.equals(o2) && internalEqualityCheck(getAlphabetBuckets(), rhs.getAlphabetBuckets());
    }

    public  List<AlphabetBucket> getAlphabetBuckets()
    {
        return this.alphabetBuckets;
    }

    @Override
    public int hashCode()
    {
        // Arrays.hashCode treats a null element as 0, so a null bucket list hashes without error.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                                       getAlphabetBuckets());
    }

    public void setAlphabetBuckets(final  List<AlphabetBucket> alphabetBuckets)
    {
        this.alphabetBuckets = alphabetBuckets;
    }
}
