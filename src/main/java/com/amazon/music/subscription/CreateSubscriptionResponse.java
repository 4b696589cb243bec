/*
 * Holds the two results of creating a subscription, a geocheck record and a subscription record,
 * as a mutable bean filled through its setters. equals, hashCode and compareTo all read the fields
 * through the getters and handle the same two fields in the same order, geocheckInfo then
 * subscription. A null field equals only another null field, hashes as 0 and sorts before any
 * non-null value. Changing either field after the object has been used as a hash key or sorted
 * changes its hash and its ordering.
 */
package com.amazon.music.subscription;

import com.amazon.stratus.Subscription;

import java.util.Arrays;

/**
 * Response object for CreateSubscriptionResponse
 */
public class CreateSubscriptionResponse implements Comparable<CreateSubscriptionResponse>
{
  /**
   * True when both are the same reference, including when both are null; otherwise lhs.equals
   * decides, so a null lhs against a non-null rhs gives false.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs)
  {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }

  private static int internalHashCodeCompute(Object... objects)
  {
    return Arrays.hashCode(objects);
  }
  
  /**
   * Arrays.hashCode over a one-element array gives 31 plus the name's String hash, computed once
   * at class load; mixing it into hashCode makes the hash depend on this type as well as on the
   * field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.CreateSubscriptionResponse");      
   
  /**
   * <p>The geocheck definition in this response.</p>
   */
  private GeocheckInfo geocheckInfo;
  
  /**
   * <p>The Subscription Object associated with this response.</p>
   */
  private Subscription subscription;
     
  /**
   * Orders by geocheckInfo and then subscription, returning the first non-zero result; a null
   * argument gives -1, so this object sorts before it.
   */
  @Override
  @Deprecated
  public int compareTo( @Deprecated CreateSubscriptionResponse other )
  {
   if(other == null) 
   { 
     return -1;
   } 
   else if( other == this ) 
   { 
     return 0; 
   } 

   // Compare geocheckInfo 
   {
     GeocheckInfo lhs = getGeocheckInfo();
     GeocheckInfo rhs = other.getGeocheckInfo();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          // A value that is not Comparable falls back to hashCode order, applied only when equals
          // says the two values differ.
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<GeocheckInfo>) lhs).compareTo(rhs);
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

   // Compare subscription 
   {
     Subscription lhs = getSubscription();
     Subscription rhs = other.getSubscription();
     if (lhs != rhs)
     {
    	  if (lhs == null) return -1;
    	  if (rhs == null) return 1;
          if (lhs instanceof Comparable)
          {
            int diff = ((Comparable<Subscription>) lhs).compareTo(rhs);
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

    return 0;
  }
  

  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof CreateSubscriptionResponse))
    {
      return false;
    }
    CreateSubscriptionResponse other = (CreateSubscriptionResponse) object;
    return 
      internalEqualityCheck(getGeocheckInfo(),other.getGeocheckInfo()) 
      && internalEqualityCheck(getSubscription(),other.getSubscription()) 
      ;
  }
    
  
  /**
   * @return <p>The Geocheck Information.</p>
   */
  public GeocheckInfo getGeocheckInfo()
  {
    return this.geocheckInfo;
  }
  
  /**
   * @return <p>The Subscription Object associated with this response.</p>
   */
  public Subscription getSubscription()
  {
    return this.subscription;
  }
  
  @Override
  public int hashCode()
  {
    // Example: with both fields null the array is [classNameHashCode, null, null], and each null
    // adds 0 to the 31-based sum.
    return internalHashCodeCompute(
    classNameHashCode,
    getGeocheckInfo() 
    , getSubscription() 
    );
  }
  
  /**
   * @param geocheckInfo <p>The Geocheck response information.</p>
   */
  public void setGeocheckInfo(com.amazon.music.subscription.GeocheckInfo geocheckInfo)
  {
    this.geocheckInfo = geocheckInfo;
  }
  
  /**
   * @param subscription <p>The Subscription Object part of the response information.</p>
   */
  public void setSubscription(com.amazon.stratus.Subscription subscription)
  {
    this.subscription = subscription;
  }
}
