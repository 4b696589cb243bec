/*
 * Holds five optional settings, two strings and three Booleans, and defines value equality,
 * hashing and ordering over them. equals and hashCode use the same five values, and hashCode also
 * mixes in a constant derived from the class name, so equal objects hash alike. compareTo orders
 * by the same fields in a fixed sequence: the first differing field decides, and null sorts before
 * any value.
 */
package com.amazon.music.subscription;

import java.util.Arrays;

public class RequestConfig implements Comparable<RequestConfig>
{
  /**
   * Computed once as Arrays.hashCode of a one-element array holding the class name, which is 31
   * plus that string's hash. It is the first element that hashCode feeds in.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.RequestConfig");
  
  private Boolean payBounty;
  
  /**
   * Null-aware equality: two nulls are equal, a null and a non-null are not, and otherwise the
   * left value's equals decides.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs)
  {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  /**
   * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds the element's
   * hash (0 for null). Both the values and their order affect the result.
   */
  private static int internalHashCodeCompute(Object... objects)
  {
    return Arrays.hashCode(objects);
  }
  
  private String bountyContext;
  
  private String contextType;
  
  private Boolean isFamilySitewide2020HolidayPromo;
  
  private Boolean keepFreeTrialEligAfterCancellation;
  
  @Deprecated
  @Override
  public int compareTo(@Deprecated RequestConfig rhs)
  {
    // A null argument sorts after this object instead of raising an exception. The same instance
    // compares as 0 without reading any fields.
    if(rhs == null) return -1;
    if(rhs == this) return 0;
    Boolean lhsPayBounty = isPayBounty();
    Boolean rhsPayBounty = rhs.isPayBounty();
    // This != compares references, so it only skips work when both sides are the same object or
    // both are null. Equal but distinct values still reach compareTo, which returns 0 and lets the
    // next field decide.
    if (lhsPayBounty != rhsPayBounty) {
      if (lhsPayBounty == null) {
        return -1;
      }
      if (rhsPayBounty == null) {
        return 1;
      }
      if (lhsPayBounty instanceof Comparable) {
        // Boolean orders false before true. If this payBounty is false and the other's is true,
        // the result is negative and this object sorts first, whatever the later fields hold.
        int result = ((Comparable)lhsPayBounty).compareTo(rhsPayBounty);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsPayBounty.equals(rhsPayBounty)) {
        int lhsHash = lhsPayBounty.hashCode();
        int rhsHash = rhsPayBounty.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    // Strings compare lexicographically by char value, so a bountyContext of "A" (65) sorts before
    // "a" (97).
    String lhsBountyContext = getBountyContext();
    String rhsBountyContext = rhs.getBountyContext();
    if (lhsBountyContext != rhsBountyContext) {
      if (lhsBountyContext == null) {
        return -1;
      }
      if (rhsBountyContext == null) {
        return 1;
      }
      if (lhsBountyContext instanceof Comparable) {
        int result = ((Comparable)lhsBountyContext).compareTo(rhsBountyContext);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsBountyContext.equals(rhsBountyContext)) {
        int lhsHash = lhsBountyContext.hashCode();
        int rhsHash = rhsBountyContext.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    String lhsContextType = getContextType();
    String rhsContextType = rhs.getContextType();
    if (lhsContextType != rhsContextType) {
      if (lhsContextType == null) {
        return -1;
      }
      if (rhsContextType == null) {
        return 1;
      }
      if (lhsContextType instanceof Comparable) {
        int result = ((Comparable)lhsContextType).compareTo(rhsContextType);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsContextType.equals(rhsContextType)) {
        int lhsHash = lhsContextType.hashCode();
        int rhsHash = rhsContextType.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    // Same null-first rule as the earlier fields: if only this side's promo flag is null, this
    // object sorts first.
    Boolean lhsIsFamilySitewide2020HolidayPromo = isIsFamilySitewide2020HolidayPromo();
    Boolean rhsIsFamilySitewide2020HolidayPromo = rhs.isIsFamilySitewide2020HolidayPromo();
    if (lhsIsFamilySitewide2020HolidayPromo != rhsIsFamilySitewide2020HolidayPromo) {
      if (lhsIsFamilySitewide2020HolidayPromo == null) {
        return -1;
      }
      if (rhsIsFamilySitewide2020HolidayPromo == null) {
        return 1;
      }
      if (lhsIsFamilySitewide2020HolidayPromo instanceof Comparable) {
        int result = ((Comparable)lhsIsFamilySitewide2020HolidayPromo).compareTo(rhsIsFamilySitewide2020HolidayPromo);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsIsFamilySitewide2020HolidayPromo.equals(rhsIsFamilySitewide2020HolidayPromo)) {
        int lhsHash = lhsIsFamilySitewide2020HolidayPromo.hashCode();
        int rhsHash = rhsIsFamilySitewide2020HolidayPromo.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    Boolean lhsKeepFreeTrialEligAfterCancellation = isKeepFreeTrialEligAfterCancellation();
    Boolean rhsKeepFreeTrialEligAfterCancellation = rhs.isKeepFreeTrialEligAfterCancellation();
    if (lhsKeepFreeTrialEligAfterCancellation != rhsKeepFreeTrialEligAfterCancellation) {
      if (lhsKeepFreeTrialEligAfterCancellation == null) {
        return -1;
      }
      if (rhsKeepFreeTrialEligAfterCancellation == null) {
        return 1;
      }
      if (lhsKeepFreeTrialEligAfterCancellation instanceof Comparable) {
        int result = ((Comparable)lhsKeepFreeTrialEligAfterCancellation).compareTo(rhsKeepFreeTrialEligAfterCancellation);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsKeepFreeTrialEligAfterCancellation.equals(rhsKeepFreeTrialEligAfterCancellation)) {
        int lhsHash = lhsKeepFreeTrialEligAfterCancellation.hashCode();
        int rhsHash = rhsKeepFreeTrialEligAfterCancellation.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    
    // Reached only when all five fields are equal or both null, the same cases in which equals
    // returns true.
    return 0;
  }
  
  @Override
  public boolean equals(Object o)
  {
    // instanceof is false for null, so equals(null) returns false without a separate check.
    if(!(o instanceof RequestConfig))
    {
      return false;
    }
    RequestConfig rhs = (RequestConfig)o;
    return
        internalEqualityCheck(isPayBounty(), rhs.isPayBounty())
        && internalEqualityCheck(getBountyContext(), rhs.getBountyContext())
        && internalEqualityCheck(getContextType(), rhs.getContextType())
        && internalEqualityCheck(isIsFamilySitewide2020HolidayPromo(), rhs.isIsFamilySitewide2020HolidayPromo())
        && internalEqualityCheck(isKeepFreeTrialEligAfterCancellation(), rhs.isKeepFreeTrialEligAfterCancellation())
        ;
  }
  
  public String getBountyContext()
  {
    return this.bountyContext;
  }
  
  public String getContextType()
  {
    return this.contextType;
  }
  
  @Override
  public int hashCode()
  {
    // Uses the same five values as equals plus the class constant, which keeps hashCode consistent
    // with equals. A field added to one method must also be added to the other.
    return internalHashCodeCompute(
        classNameHashCode
        , isPayBounty()
        , getBountyContext()
        , getContextType()
        , isIsFamilySitewide2020HolidayPromo()
        , isKeepFreeTrialEligAfterCancellation()
        );
  }
  
  public Boolean isIsFamilySitewide2020HolidayPromo()
  {
    return this.isFamilySitewide2020HolidayPromo;
  }
  
  public Boolean isKeepFreeTrialEligAfterCancellation()
  {
    return this.keepFreeTrialEligAfterCancellation;
  }
  
  public Boolean isPayBounty()
  {
    return this.payBounty;
  }
}
