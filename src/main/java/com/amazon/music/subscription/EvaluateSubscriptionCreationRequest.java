/*
 * Carries the inputs for evaluating a subscription creation as a mutable bean on top of the base
 * request class: session, plan, client address, renewal, price, payment, schedule and territory
 * values. compareTo, equals and hashCode each cover the same eleven fields and each also defers to
 * the base class, so a field added here must be added to all three to keep them consistent. All
 * three read fields through the getters, and null is allowed for every field. A null field equals
 * only null, hashes as 0 and sorts first.
 */
package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.stratus.PaymentInfo;

import java.util.Arrays;

/**
 * Request object for evaluate subscription
 */
public class EvaluateSubscriptionCreationRequest extends CirrusBaseRequestV2  
{
  /**
   * Null-aware equality: the same reference, including both null, is equal; a null lhs against a
   * non-null rhs is not; otherwise lhs.equals decides.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs)
  {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }

  /**
   * Arrays.hashCode starts at 1 and, for each element, takes 31 times the running value plus the
   * element's hash (0 for null), so element order changes the result.
   */
  private static int internalHashCodeCompute(Object... objects)
  {
    return Arrays.hashCode(objects);
  }
  
  /**
   * Equals 31 plus the String hash of the class name, which is one element run through the formula
   * above; it is computed once at class load.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.EvaluateSubscriptionCreationRequest");      
   
  /**
   * <p>Sessionid for the request.</p>
   */
  private String sessionId;
  
  /**
   * <p>Rollover plan definition for this request.</p>
   */
  private String rolloverPlanType;
  
  /**
   * <p>Ip address of the request originator.</p>
   */
  private String ipAddress;
  
  /**
   * <p>Autorenewal information associated with this request.</p>
   */
  private Boolean autoRenew;
  
  /**
   * <p>The display price associated with this request.</p>
   */
  private PriceWithCurrency displayPrice;
  
  /**
   * <p>The Associate tagid associated with this request.</p>
   */
  private String associateTagId;
  
  /**
   * <p>The payment details for this request.</p>
   */
  private PaymentInfo paymentInfo;
  
  /**
   * <p>The schedule id associated with this request.</p>
   */
  private String scheduleId;
  
  /**
   * <p>The plan type for this request.</p>
   */
  private String planType;
  
  /**
   * <p>The Ipv6 address of the request originator.</p>
   */
  private String ipv6Address;
  
  /**
   * <p>The territory associated with this request.</p>
   */
  private String musicTerritory;
     
  /**
   * Lexicographic over the fields in declaration order: the first field that differs decides, and
   * the base class comparison runs only when all eleven tie. Example: sessionIds "s1" and "s2"
   * give "s1".compareTo("s2"), which is negative, so the first request sorts earlier whatever its
   * other fields hold.
   */
  @Override
  @Deprecated
  public int compareTo( @Deprecated CirrusBaseRequestV2 other )
  {
   // A null argument gives -1, so this object sorts before it.
   if(other == null) 
   { 
     return -1;
   } 
   else if( other == this ) 
   { 
     return 0; 
   } 

   else if(!(other instanceof EvaluateSubscriptionCreationRequest))
   {
     // A base request of any other type gives 1, so this object sorts after it.
     return 1;
   }
   EvaluateSubscriptionCreationRequest that = (EvaluateSubscriptionCreationRequest) other;

   // Compare sessionId 
   {
     // sessionId is the primary key of the order. A pair that is both null, or the same reference,
     // skips the block through lhs != rhs; a lone null sorts first; String.compareTo orders the
     // rest by UTF-16 code units.
     String lhs = getSessionId();
     String rhs = that.getSessionId();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          // String always implements Comparable, so for String fields the hashCode fallback below
          // is never reached.
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<String>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare rolloverPlanType 
   {
     // Breaks ties on sessionId; example: with both sessionIds "s1", a null rolloverPlanType
     // against "x" gives -1.
     String lhs = getRolloverPlanType();
     String rhs = that.getRolloverPlanType();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<String>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare ipAddress 
   {
     String lhs = getIpAddress();
     String rhs = that.getIpAddress();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<String>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare autoRenew 
   {
     // Boolean.compareTo puts false before true, so when the earlier fields are equal, autoRenew
     // false sorts ahead of true, and null sorts ahead of both.
     Boolean lhs = isAutoRenew();
     Boolean rhs = that.isAutoRenew();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<Boolean>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare displayPrice 
   {
     // PriceWithCurrency is used through Comparable only if it implements it; otherwise unequal
     // prices are ordered by hashCode, and two unequal prices with the same hash leave the
     // decision to later fields.
     PriceWithCurrency lhs = getDisplayPrice();
     PriceWithCurrency rhs = that.getDisplayPrice();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<PriceWithCurrency>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare associateTagId 
   {
     // Reached whenever displayPrice gives 0, which includes unequal prices that share a hash.
     String lhs = getAssociateTagId();
     String rhs = that.getAssociateTagId();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<String>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare paymentInfo 
   {
     // Same scheme for PaymentInfo: natural order if it implements Comparable, otherwise hash
     // order for values that are not equal.
     PaymentInfo lhs = getPaymentInfo();
     PaymentInfo rhs = that.getPaymentInfo();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<PaymentInfo>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare scheduleId 
   {
     // scheduleId and planType follow paymentInfo; each is reached only when all prior fields tie.
     String lhs = getScheduleId();
     String rhs = that.getScheduleId();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<String>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare planType 
   {
     String lhs = getPlanType();
     String rhs = that.getPlanType();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<String>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare ipv6Address 
   {
     // Compared separately from ipAddress, so two requests that differ only in the IPv6 value are
     // still ordered by it.
     String lhs = getIpv6Address();
     String rhs = that.getIpv6Address();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<String>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

   // Compare musicTerritory 
   {
     // musicTerritory is the last field checked before the base class comparison.
     String lhs = getMusicTerritory();
     String rhs = that.getMusicTerritory();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<String>) lhs).compareTo(rhs);
            if (diff != 0)
            {
              return diff;
            }
          } else if (!lhs.equals(rhs))
          {
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash)
            {
              return -1;
            } else if (lhsHash > rhsHash)
            {
              return 1;
            }
          }
        }
   }

    // All eleven fields tie at this point, so the inherited comparison settles the order.
    return super.compareTo(that);
  }
  

  /**
   * Requires the base class fields to match first, then each of the eleven fields in the order
   * compareTo uses; the && chain stops at the first mismatch.
   */
  @Override
  public boolean equals(Object object)
  {
    // instanceof is false for null, so equals(null) returns false before any cast.
    if (!(object instanceof EvaluateSubscriptionCreationRequest))
    {
      return false;
    }
    EvaluateSubscriptionCreationRequest other = (EvaluateSubscriptionCreationRequest) object;
    // Example: two requests with identical fields here but different base fields are unequal,
    // because super.equals returns false.
    return 
      super.equals(object)
      && internalEqualityCheck(getSessionId(),other.getSessionId()) 
      && internalEqualityCheck(getRolloverPlanType(),other.getRolloverPlanType()) 
      && internalEqualityCheck(getIpAddress(),other.getIpAddress()) 
      && internalEqualityCheck(isAutoRenew(),other.isAutoRenew()) 
      && internalEqualityCheck(getDisplayPrice(),other.getDisplayPrice()) 
      && internalEqualityCheck(getAssociateTagId(),other.getAssociateTagId()) 
      && internalEqualityCheck(getPaymentInfo(),other.getPaymentInfo()) 
      && internalEqualityCheck(getScheduleId(),other.getScheduleId()) 
      && internalEqualityCheck(getPlanType(),other.getPlanType()) 
      && internalEqualityCheck(getIpv6Address(),other.getIpv6Address()) 
      && internalEqualityCheck(getMusicTerritory(),other.getMusicTerritory()) 
      ;
  }
    
  
  /**
   * @return <p>Associate tagid associated with this request.</p>
   */
  public String getAssociateTagId()
  {
    return this.associateTagId;
  }
  
  /**
   * @return <p>Display price associated with this request.</p>
   */
  public PriceWithCurrency getDisplayPrice()
  {
    return this.displayPrice;
  }
  
  /**
   * @return <p>Ip address of the request originator.</p>
   */
  public String getIpAddress()
  {
    return this.ipAddress;
  }
  
  /**
   * @return <p>ipv6 address of the request originator.</p>
   */
  public String getIpv6Address()
  {
    return this.ipv6Address;
  }
  
  /**
   * @return <p>Music territory associated with this request.</p>
   */
  public String getMusicTerritory()
  {
    return this.musicTerritory;
  }
  
  /**
   * @return <p>Payment details for this request.</p>
   */
  public PaymentInfo getPaymentInfo()
  {
    return this.paymentInfo;
  }
  
  /**
   * @return <p>Plan type for this request.</p>
   */
  public String getPlanType()
  {
    return this.planType;
  }
  
  /**
   * @return <p>Rollover plan definition for this request.</p>
   */
  public String getRolloverPlanType()
  {
    return this.rolloverPlanType;
  }
  
  /**
   * @return <p>Schedule id associated with this request.</p>
   */
  public String getScheduleId()
  {
    return this.scheduleId;
  }
  
  /**
   * @return <p>SessionId for the request.</p>
   */
  public String getSessionId()
  {
    return this.sessionId;
  }
  
  /**
   * Mixes the base class hash, the class-name hash and each field's hash in a fixed order. It uses
   * every field that equals uses, so equal requests hash alike. Changing a field while the request
   * is a key in a hash-based collection means later lookups may miss it.
   */
  @Override
  public int hashCode()
  {
    // super.hashCode() is boxed to an Integer, whose hash is the int itself, so it enters the sum
    // unchanged.
    return internalHashCodeCompute(
    super.hashCode()
    , classNameHashCode
    , getSessionId() 
    , getRolloverPlanType() 
    , getIpAddress() 
    , isAutoRenew() 
    , getDisplayPrice() 
    , getAssociateTagId() 
    , getPaymentInfo() 
    , getScheduleId() 
    , getPlanType() 
    , getIpv6Address() 
    , getMusicTerritory() 
    );
  }
  
  /**
   * @return <p>Auto renew information for the request.</p>
   */
  public Boolean isAutoRenew()
  {
    // Returns the boxed value, which is null when unset; unboxing that into a primitive boolean
    // throws NullPointerException.
    return this.autoRenew;
  }
  
  /**
   * @param associateTagId <p>Associate tagid for this request.</p>
   */
  public void setAssociateTagId(String associateTagId)
  {
    this.associateTagId = associateTagId;
  }
  
  /**
   * @param autoRenew <p>Autorenewal information for the request.</p>
   */
  public void setAutoRenew(Boolean autoRenew)
  {
    // null is accepted and means unset; see isAutoRenew.
    this.autoRenew = autoRenew;
  }
  
  /**
   * @param displayPrice <p>The display price for this request.</p>
   */
  public void setDisplayPrice(PriceWithCurrency displayPrice)
  {
    // Stores the given reference as is; if the price object is mutable, later changes to it alter
    // this request's equals, hashCode and ordering.
    this.displayPrice = displayPrice;
  }
  
  /**
   * @param ipAddress <p>Ip address of the request originator.</p>
   */
  public void setIpAddress(String ipAddress)
  {
    this.ipAddress = ipAddress;
  }
  
  /**
   * @param ipv6Address <p>The Ipv6 address of the request originator.</p>
   */
  public void setIpv6Address(String ipv6Address)
  {
    this.ipv6Address = ipv6Address;
  }
  
  /**
   * @param musicTerritory <p>The territory for this request.</p>
   */
  public void setMusicTerritory(String musicTerritory)
  {
    this.musicTerritory = musicTerritory;
  }
  
  /**
   * @param paymentInfo <p>The payment details for this request.</p>
   */
  public void setPaymentInfo(PaymentInfo paymentInfo)
  {
    // Stored as the caller's reference, like displayPrice, so the same sharing applies.
    this.paymentInfo = paymentInfo;
  }
  
  /**
   * @param planType <p>The plan type for this request.</p>
   */
  public void setPlanType(String planType)
  {
    this.planType = planType;
  }
  
  /**
   * @param rolloverPlanType <p>Rollover plan definition for this request.</p>
   */
  public void setRolloverPlanType(String rolloverPlanType)
  {
    this.rolloverPlanType = rolloverPlanType;
  }
  
  /**
   * @param scheduleId <p>The schedule id associated with this request.</p>
   */
  public void setScheduleId(String scheduleId)
  {
    this.scheduleId = scheduleId;
  }
  
  /**
   * @param sessionId <p>Sessionid for the request.</p>
   */
  public void setSessionId(String sessionId)
  {
    // Setting sessionId changes the primary key that compareTo orders by.
    this.sessionId = sessionId;
  }
}
