/*
 * Carries the parameters of a request for eligible subscription offers on top of the shared base
 * request. Its equality, hashing and ordering cover both its own six fields and the base request's
 * state. equals and hashCode first defer to the base class and then take in the six fields.
 * compareTo orders by the six fields in turn and uses the base class's ordering only as the last
 * tie-breaker. Setters store each value as given, so a caller's list stays shared with this
 * object.
 */
package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.List;

public class RetrieveEligibleSubscriptionOffersRequest extends CirrusBaseRequestV2
{
  /**
   * Computed once from the class name; hashCode feeds it in right after super.hashCode().
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersRequest");
  
  private Boolean includeIneligibleOffers;
  
  /**
   * Two nulls count as equal. Otherwise the left value must be non-null and its equals must agree.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs)
  {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  private static int internalHashCodeCompute(Object... objects)
  {
    return Arrays.hashCode(objects);
  }
  
  private String marketplaceId;
  
  private String ipAddress;
  
  /**
   * Held by reference: setResponseFilters stores the caller's list, so later changes to that list
   * change the results of equals, hashCode and compareTo for this request.
   */
  private List<String> responseFilters;
  
  private Boolean includeBuyability;
  
  private String musicTerritory;
  
  @Deprecated
  @Override
  public int compareTo(@Deprecated CirrusBaseRequestV2 rhs)
  {
    // A null argument sorts after this request. A base request of any other type gets 1, placing
    // this request after it, before any field is read.
    if(rhs == null) return -1;
    if(rhs == this) return 0;
    if(!(rhs instanceof RetrieveEligibleSubscriptionOffersRequest)) return 1;
    RetrieveEligibleSubscriptionOffersRequest casted = (RetrieveEligibleSubscriptionOffersRequest)rhs;
    Boolean lhsIncludeIneligibleOffers = isIncludeIneligibleOffers();
    Boolean rhsIncludeIneligibleOffers = casted.isIncludeIneligibleOffers();
    // Reference inequality only screens out identical objects and double nulls. Two distinct equal
    // Booleans fall through to compareTo, which returns 0, and the next field is tried.
    if (lhsIncludeIneligibleOffers != rhsIncludeIneligibleOffers) {
      if (lhsIncludeIneligibleOffers == null) {
        return -1;
      }
      if (rhsIncludeIneligibleOffers == null) {
        return 1;
      }
      if (lhsIncludeIneligibleOffers instanceof Comparable) {
        // false orders before true, so a request with includeIneligibleOffers false sorts ahead of
        // one with true.
        int result = ((Comparable)lhsIncludeIneligibleOffers).compareTo(rhsIncludeIneligibleOffers);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsIncludeIneligibleOffers.equals(rhsIncludeIneligibleOffers)) {
        int lhsHash = lhsIncludeIneligibleOffers.hashCode();
        int rhsHash = rhsIncludeIneligibleOffers.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    // marketplaceId, ipAddress and musicTerritory compare lexicographically as Strings, with a
    // null value sorting first.
    String lhsMarketplaceId = getMarketplaceId();
    String rhsMarketplaceId = casted.getMarketplaceId();
    if (lhsMarketplaceId != rhsMarketplaceId) {
      if (lhsMarketplaceId == null) {
        return -1;
      }
      if (rhsMarketplaceId == null) {
        return 1;
      }
      if (lhsMarketplaceId instanceof Comparable) {
        int result = ((Comparable)lhsMarketplaceId).compareTo(rhsMarketplaceId);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsMarketplaceId.equals(rhsMarketplaceId)) {
        int lhsHash = lhsMarketplaceId.hashCode();
        int rhsHash = rhsMarketplaceId.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    String lhsIpAddress = getIpAddress();
    String rhsIpAddress = casted.getIpAddress();
    if (lhsIpAddress != rhsIpAddress) {
      if (lhsIpAddress == null) {
        return -1;
      }
      if (rhsIpAddress == null) {
        return 1;
      }
      if (lhsIpAddress instanceof Comparable) {
        int result = ((Comparable)lhsIpAddress).compareTo(rhsIpAddress);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsIpAddress.equals(rhsIpAddress)) {
        int lhsHash = lhsIpAddress.hashCode();
        int rhsHash = rhsIpAddress.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    List<String> lhsResponseFilters = getResponseFilters();
    List<String> rhsResponseFilters = casted.getResponseFilters();
    if (lhsResponseFilters != rhsResponseFilters) {
      if (lhsResponseFilters == null) {
        return -1;
      }
      if (rhsResponseFilters == null) {
        return 1;
      }
      // Standard List implementations such as ArrayList are not Comparable, so unequal lists are
      // ordered by their hash codes. For example, ["a"] hashes to 31 + 97 = 128 and ["b"] to 129,
      // giving -1. Lists that differ but share a hash code are not ordered here, and the
      // comparison moves on to includeBuyability.
      if (lhsResponseFilters instanceof Comparable) {
        int result = ((Comparable)lhsResponseFilters).compareTo(rhsResponseFilters);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsResponseFilters.equals(rhsResponseFilters)) {
        int lhsHash = lhsResponseFilters.hashCode();
        int rhsHash = rhsResponseFilters.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    Boolean lhsIncludeBuyability = isIncludeBuyability();
    Boolean rhsIncludeBuyability = casted.isIncludeBuyability();
    if (lhsIncludeBuyability != rhsIncludeBuyability) {
      if (lhsIncludeBuyability == null) {
        return -1;
      }
      if (rhsIncludeBuyability == null) {
        return 1;
      }
      if (lhsIncludeBuyability instanceof Comparable) {
        int result = ((Comparable)lhsIncludeBuyability).compareTo(rhsIncludeBuyability);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsIncludeBuyability.equals(rhsIncludeBuyability)) {
        int lhsHash = lhsIncludeBuyability.hashCode();
        int rhsHash = rhsIncludeBuyability.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    String lhsMusicTerritory = getMusicTerritory();
    String rhsMusicTerritory = casted.getMusicTerritory();
    if (lhsMusicTerritory != rhsMusicTerritory) {
      if (lhsMusicTerritory == null) {
        return -1;
      }
      if (rhsMusicTerritory == null) {
        return 1;
      }
      if (lhsMusicTerritory instanceof Comparable) {
        int result = ((Comparable)lhsMusicTerritory).compareTo(rhsMusicTerritory);
        if (result != 0) {
          return result;
        }
      }
      else if (!lhsMusicTerritory.equals(rhsMusicTerritory)) {
        int lhsHash = lhsMusicTerritory.hashCode();
        int rhsHash = rhsMusicTerritory.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    // Delegate to the super class' compareTo implementation
    return super.compareTo(rhs);
  }
  
  @Override
  public boolean equals(Object o)
  {
    // A null or a plain base request is never equal to this type. super.equals runs before the
    // field checks, so inherited state must match too.
    if(!(o instanceof RetrieveEligibleSubscriptionOffersRequest))
    {
      return false;
    }
    RetrieveEligibleSubscriptionOffersRequest rhs = (RetrieveEligibleSubscriptionOffersRequest)o;
    return
        // Delegate to super class' (if any) equals implementation
        super.equals(o)
        && internalEqualityCheck(isIncludeIneligibleOffers(), rhs.isIncludeIneligibleOffers())
        && internalEqualityCheck(getMarketplaceId(), rhs.getMarketplaceId())
        && internalEqualityCheck(getIpAddress(), rhs.getIpAddress())
        && internalEqualityCheck(getResponseFilters(), rhs.getResponseFilters())
        && internalEqualityCheck(isIncludeBuyability(), rhs.isIncludeBuyability())
        && internalEqualityCheck(getMusicTerritory(), rhs.getMusicTerritory())
        ;
  }
  
  public String getIpAddress()
  {
    return this.ipAddress;
  }
  
  public String getMarketplaceId()
  {
    return this.marketplaceId;
  }
  
  public String getMusicTerritory()
  {
    return this.musicTerritory;
  }
  
  public List<String> getResponseFilters()
  {
    return this.responseFilters;
  }
  
  @Override
  public int hashCode()
  {
    // Folds super.hashCode(), the class constant and the six fields through Arrays.hashCode. These
    // are the same fields equals checks, so equal requests hash alike.
    return internalHashCodeCompute(
        // Delegate to super class' (if any) hashCode implementation
        super.hashCode()
        , classNameHashCode
        , isIncludeIneligibleOffers()
        , getMarketplaceId()
        , getIpAddress()
        , getResponseFilters()
        , isIncludeBuyability()
        , getMusicTerritory()
        );
  }
  
  public Boolean isIncludeBuyability()
  {
    return this.includeBuyability;
  }
  
  public Boolean isIncludeIneligibleOffers()
  {
    return this.includeIneligibleOffers;
  }
  
  public void setIncludeBuyability(Boolean includeBuyability)
  {
    this.includeBuyability = includeBuyability;
  }
  
  public void setIncludeIneligibleOffers(Boolean includeIneligibleOffers)
  {
    this.includeIneligibleOffers = includeIneligibleOffers;
  }
  
  public void setIpAddress(String ipAddress)
  {
    this.ipAddress = ipAddress;
  }
  
  public void setMarketplaceId(String marketplaceId)
  {
    this.marketplaceId = marketplaceId;
  }
  
  public void setMusicTerritory(String musicTerritory)
  {
    this.musicTerritory = musicTerritory;
  }
  
  /**
   * The list is stored without copying. Passing null makes this request sort before any request
   * with a list set, when the earlier fields tie.
   */
  public void setResponseFilters(List<String> responseFilters)
  {
    this.responseFilters = responseFilters;
  }
}
