/*
 * Holds the parameters of a station-sections request on top of the identity fields it inherits
 * from RequestIdentity: a language, a nullable stub flag, parental-control settings and a list of
 * performance languages. Instances are mutable beans filled through setters. equals and hashCode
 * combine the inherited state with these four fields. The deprecated compareTo orders by the same
 * four fields and then defers to the parent. The companion serializer reads these getters together
 * with the inherited ones to build the JSON form.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.musicensembleservice.AllowedParentalControls;
import com.amazon.musicensembleservice.RequestIdentity;

import java.util.Arrays;
import java.util.List;

public class GetStationSectionsRequest extends RequestIdentity
{
    /**
     * Null-tolerant equality: the same reference or two nulls match, a null left side never
     * matches a non-null right side, and otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs)
    {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Delegates to Arrays.hashCode, so the result depends on argument order and null elements
     * count as 0.
     */
    private static int internalHashCodeCompute(final Object... objs)
    {
        return Arrays.hashCode(objs);
    }

    /**
     * Computed once from the fully qualified class name and mixed into hashCode, so two types with
     * identical field values still tend to hash apart. The string must stay in step with the real
     * class name if the class moves.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.stations.GetStationSectionsRequest");

    private AllowedParentalControls allowedParentalControls;

    private String lang;

    /**
     * The setter keeps the caller's list reference as is, so later changes to that list alter
     * equals, hashCode and compareTo for this request.
     */
    private List<String> languagesOfPerformance;

    /**
     * Boxed so it can stay unset: null, false and true are three distinct states for equality and
     * ordering.
     */
    private Boolean stub;

    public GetStationSectionsRequest()
    {
    }

    /**
     * Compares lang, stub, allowedParentalControls and languagesOfPerformance in that order, then
     * hands ties to RequestIdentity.compareTo. A null argument returns -1 and an identity of any
     * other type returns 1.
     */
    @Deprecated
    public int compareTo(@Deprecated RequestIdentity o)
    {
        if (o == null)
        {
            return -1;
        }
        else if (o == this)
        {
            return 0;
        }
        else if (!(o instanceof GetStationSectionsRequest))
        {
            return 1;
        }
        GetStationSectionsRequest asGetStationSectionsRequest = (GetStationSectionsRequest) o;

        String lhsLang = getLang();
        String rhsLang = asGetStationSectionsRequest.getLang();
        // The reference check lets identical values, including two nulls, skip to the next field.
        // For example, lang "de" against "en" returns String.compareTo's result, 'd' minus 'e' =
        // -1, and a null lang on this side returns -1 without looking at the other value.
        if (lhsLang != rhsLang)
        {
            if (lhsLang == null)
            {
                return -1;
            }
            else if (rhsLang == null)
            {
                return 1;
            }
            else if (lhsLang instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<String> selfLhsLang = (Comparable<String>) lhsLang;
                int compareValue = selfLhsLang.compareTo(rhsLang);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsLang.equals(rhsLang))
            {
                int lhsHashCode = lhsLang.hashCode();
                int rhsHashCode = rhsLang.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }
        // Boolean orders false before true, so with equal langs a request with stub false precedes
        // one with stub true, and a null stub precedes both.
        Boolean lhsStub = isStub();
        Boolean rhsStub = asGetStationSectionsRequest.isStub();
        if (lhsStub != rhsStub)
        {
            if (lhsStub == null)
            {
                return -1;
            }
            else if (rhsStub == null)
            {
                return 1;
            }
            else if (lhsStub instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<Boolean> selfLhsStub = (Comparable<Boolean>) lhsStub;
                int compareValue = selfLhsStub.compareTo(rhsStub);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsStub.equals(rhsStub))
            {
                int lhsHashCode = lhsStub.hashCode();
                int rhsHashCode = rhsStub.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }
        // Whether the compareTo branch or the hash fallback runs is decided at run time by the
        // instanceof test on AllowedParentalControls.
        AllowedParentalControls lhsAllowedParentalControls = getAllowedParentalControls();
        AllowedParentalControls rhsAllowedParentalControls = asGetStationSectionsRequest.getAllowedParentalControls();
        if (lhsAllowedParentalControls != rhsAllowedParentalControls)
        {
            if (lhsAllowedParentalControls == null)
            {
                return -1;
            }
            else if (rhsAllowedParentalControls == null)
            {
                return 1;
            }
            else if (lhsAllowedParentalControls instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<AllowedParentalControls> selfLhsAllowedParentalControls = (Comparable<AllowedParentalControls>) lhsAllowedParentalControls;
                int compareValue = selfLhsAllowedParentalControls.compareTo(rhsAllowedParentalControls);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsAllowedParentalControls.equals(rhsAllowedParentalControls))
            {
                int lhsHashCode = lhsAllowedParentalControls.hashCode();
                int rhsHashCode = rhsAllowedParentalControls.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }
        List<String> lhsLanguagesOfPerformance = getLanguagesOfPerformance();
        List<String> rhsLanguagesOfPerformance = asGetStationSectionsRequest.getLanguagesOfPerformance();
        // Common List implementations are not Comparable, so two different lists usually go to the
        // equals and hash branch below. Equal contents continue to the parent comparison, and
        // differing contents are ordered by hash code.
        if (lhsLanguagesOfPerformance != rhsLanguagesOfPerformance)
        {
            if (lhsLanguagesOfPerformance == null)
            {
                return -1;
            }
            else if (rhsLanguagesOfPerformance == null)
            {
                return 1;
            }
            else if (lhsLanguagesOfPerformance instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<List<String>> selfLhsLanguagesOfPerformance = (Comparable<List<String>>) lhsLanguagesOfPerformance;
                int compareValue = selfLhsLanguagesOfPerformance.compareTo(rhsLanguagesOfPerformance);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsLanguagesOfPerformance.equals(rhsLanguagesOfPerformance))
            {
                int lhsHashCode = lhsLanguagesOfPerformance.hashCode();
                int rhsHashCode = rhsLanguagesOfPerformance.hashCode();
                // Differing lists whose hash codes happen to match return neither -1 nor 1 here
                // and fall through to super.compareTo.
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }
        // All four local fields tie, so the inherited identity fields decide the order.
        return super.compareTo(o);
    }

    public boolean equals(Object o)
    {
        // A null argument fails the instanceof test and yields false. super.equals receives the
        // original argument, so the inherited identity fields must match as well.
        if (!(o instanceof GetStationSectionsRequest))
        {
            return false;
        }
        GetStationSectionsRequest asGetStationSectionsRequest = (GetStationSectionsRequest) o;
        return super.equals(o) && internalEqualityCheck(this.getLang(), asGetStationSectionsRequest.getLang()) && internalEqualityCheck(this.isStub(),
                asGetStationSectionsRequest.isStub()) && internalEqualityCheck(this.getAllowedParentalControls(),
                asGetStationSectionsRequest.getAllowedParentalControls()) && internalEqualityCheck(this.getLanguagesOfPerformance(),
                asGetStationSectionsRequest.getLanguagesOfPerformance());
    }

    public AllowedParentalControls getAllowedParentalControls()
    {
        return this.allowedParentalControls;
    }

    public String getLang()
    {
        return this.lang;
    }

    public List<String> getLanguagesOfPerformance()
    {
        return this.languagesOfPerformance;
    }

    public int hashCode()
    {
        // Hashes the same fields that equals checks, plus the parent hash, so equal requests get
        // equal hashes. The class-name hash sits in the second slot.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLang(), isStub(), getAllowedParentalControls(), getLanguagesOfPerformance());
    }

    public Boolean isStub()
    {
        return this.stub;
    }

    public void setAllowedParentalControls(final AllowedParentalControls allowedParentalControls)
    {
        this.allowedParentalControls = allowedParentalControls;
    }

    public void setLang(final String lang)
    {
        this.lang = lang;
    }

    public void setLanguagesOfPerformance(final List<String> languagesOfPerformance)
    {
        this.languagesOfPerformance = languagesOfPerformance;
    }

    public void setStub(final Boolean stub)
    {
        this.stub = stub;
    }
}
