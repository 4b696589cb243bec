package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

/**
 * Billing terms made of base price, duration and price. Equality, hashing and ordering all use
 * that order of fields.
 */
public class BillingPeriod implements Comparable<BillingPeriod> {
  
  private MonetaryAmount basePrice;
  
  private Period duration;
  
  private MonetaryAmount price;
  
  @Deprecated
  @Override
  public int compareTo(@Deprecated final BillingPeriod other) {
    // A null argument sorts after this object.
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    }
    
    final MonetaryAmount t_basePrice = this.getBasePrice();
    final MonetaryAmount o_basePrice = other.getBasePrice();
    
    if (t_basePrice != o_basePrice) {
      if (t_basePrice == null) {
        return -1;
      } else if (o_basePrice == null) {
        return 1;
      }
      
      // When a field type is Comparable its own ordering decides; otherwise unequal values are
      // ordered by hash code.
      if (t_basePrice instanceof Comparable) {
        int comp = ((Comparable)t_basePrice).compareTo(o_basePrice);
        if (comp != 0) {
          return comp;
        }
      } else if (!t_basePrice.equals(o_basePrice)) {
        int t_hc = t_basePrice.hashCode();
        int o_hc = o_basePrice.hashCode();
        if (t_hc < o_hc) {
          return -1;
        } else if (t_hc > o_hc) {
          return 1;
        }
      }
    }
    
    // Duration only breaks ties once the base prices compare equal.
    final Period t_duration = this.getDuration();
    final Period o_duration = other.getDuration();
    
    if (t_duration != o_duration) {
      if (t_duration == null) {
        return -1;
      } else if (o_duration == null) {
        return 1;
      }
      
      if (t_duration instanceof Comparable) {
        int comp = ((Comparable)t_duration).compareTo(o_duration);
        if (comp != 0) {
          return comp;
        }
      } else if (!t_duration.equals(o_duration)) {
        int t_hc = t_duration.hashCode();
        int o_hc = o_duration.hashCode();
        if (t_hc < o_hc) {
          return -1;
        } else if (t_hc > o_hc) {
          return 1;
        }
      }
    }
    
    // Price is the last tie-breaker. If all three fields tie, the result is 0.
    final MonetaryAmount t_price = this.getPrice();
    final MonetaryAmount o_price = other.getPrice();
    
    if (t_price != o_price) {
      if (t_price == null) {
        return -1;
      } else if (o_price == null) {
        return 1;
      }
      
      if (t_price instanceof Comparable) {
        int comp = ((Comparable)t_price).compareTo(o_price);
        if (comp != 0) {
          return comp;
        }
      } else if (!t_price.equals(o_price)) {
        int t_hc = t_price.hashCode();
        int o_hc = o_price.hashCode();
        if (t_hc < o_hc) {
          return -1;
        } else if (t_hc > o_hc) {
          return 1;
        }
      }
    }
    
    return 0;
  }
  
  private static boolean internalEqualityCheck(Object obj1, Object obj2) {
    return ((obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2)));
  }
  
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof BillingPeriod)) {
        return false;
    }
    
    BillingPeriod other = (BillingPeriod)obj;
    
    // All three fields must match, and null matches only null.
    if (internalEqualityCheck(this.getBasePrice(), other.getBasePrice())) {
      if (internalEqualityCheck(this.getDuration(), other.getDuration())) {
        if (internalEqualityCheck(this.getPrice(), other.getPrice())) {
          return true;
        }
      }
    }
    
    return false;
  }
  
  /**
   * Gets the value of the 'basePrice' property.
   * 
   * @return the value of the 'basePrice' property. 
   */
  public MonetaryAmount getBasePrice() {
    return this.basePrice;
  }
  
  /**
   * Gets the value of the 'duration' property.
   * 
   * @return the value of the 'duration' property. 
   */
  public Period getDuration() {
    return this.duration;
  }
  
  /**
   * Gets the value of the 'price' property.
   * 
   * @return the value of the 'price' property. 
   */
  public MonetaryAmount getPrice() {
    return this.price;
  }
  
  /**
   * The qualified class name is folded in so that equal field values in another type hash
   * differently.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.BillingPeriod");
  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }
  
  @Override
  public int hashCode() {
    // The field order here matches equals. Null fields count as 0 in Arrays.hashCode.
    return internalHashCodeCompute(BillingPeriod.classNameHashCode,
      this.getBasePrice(),
      this.getDuration(),
      this.getPrice());
  }
  
  /** 
   * Sets the value of the 'basePrice' property.
   * 
   * @param basePrice the value to set to the 'basePrice' property. 
   */
  public void setBasePrice(MonetaryAmount basePrice) {
    this.basePrice = basePrice;
  }
  
  /** 
   * Sets the value of the 'duration' property.
   * 
   * @param duration the value to set to the 'duration' property. 
   */
  public void setDuration(Period duration) {
    this.duration = duration;
  }
  
  /** 
   * Sets the value of the 'price' property.
   * 
   * @param price the value to set to the 'price' property. 
   */
  public void setPrice(MonetaryAmount price) {
    this.price = price;
  }
}
