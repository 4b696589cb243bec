/*
 * Holds one plan offer as four nullable properties (plan, transitionType, productInfo and
 * buyability), which the setters fill one by one, as PlanOfferDeserializer does while reading
 * JSON. equals, hashCode and compareTo all visit these four properties in the same order: plan,
 * transitionType, productInfo, buyability. Because the hash code is computed from the current
 * values, properties should be set before an instance is placed in a hash-based collection.
 */
package com.amazon.music.subscription;

import com.amazon.stratus.Plan;

import java.util.Arrays;

public class PlanOffer implements Comparable<PlanOffer> {
	/**
	 * Computed once when the class loads, as Arrays.hashCode of a one-element array holding the
	 * class name, which works out to 31 plus the name's String hash; hashCode passes it as its
	 * first element so the class name takes part in every hash.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.PlanOffer");

	  private Buyability buyability;

	  private Plan plan;

	  private ProductInfo productInfo;

	  private String transitionType;

	  /**
	   * Null-safe equality: true for the same reference, including both null; otherwise lhs.equals
	   * decides, so a null lhs against a non-null rhs gives false.
	   */
	  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
	    return lhs == rhs || (lhs != null && lhs.equals(rhs));
	  }

	  /**
	   * Varargs wrapper over Arrays.hashCode, where a null element contributes 0 and position
	   * matters, so (a, b) and (b, a) generally hash differently.
	   */
	  private static int internalHashCodeCompute(Object... objects) {
	    return Arrays.hashCode(objects);
	  }

	  /**
	   * Orders by plan, then transitionType, then productInfo, then buyability, returning at the
	   * first property that differs and 0 if none do. A null argument gives -1, so a non-null
	   * offer sorts before null, while inside each property a null value sorts before a non-null
	   * one. For example, two offers with the same plan and transition types "A" and "B" return
	   * String.compareTo's negative result without reading productInfo.
	   */
	  @Deprecated
	  @Override
	  public int compareTo(@Deprecated PlanOffer other) {
	    if (other == null) {
	      return -1;
	    }

	    if (other == this) {
	      return 0;
	    }

	    int i;
	    Plan thisPlan = this.getPlan();
	    Plan otherPlan = other.getPlan();
	    if (thisPlan != otherPlan) {
	      if (thisPlan == null) {
	        return -1;
	      }

	      if (otherPlan == null) {
	        return 1;
	      }

	      if (thisPlan instanceof Comparable) {
	        if ((i = ((Comparable) thisPlan).compareTo(otherPlan)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisPlan.equals(otherPlan)) {
	          int thisHashCode = thisPlan.hashCode();
	          int otherHashCode = otherPlan.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    // transitionType is a String, which is always Comparable, so only the compareTo branch
	    // below can run for it.
	    String thisTransitionType = this.getTransitionType();
	    String otherTransitionType = other.getTransitionType();
	    if (thisTransitionType != otherTransitionType) {
	      if (thisTransitionType == null) {
	        return -1;
	      }

	      if (otherTransitionType == null) {
	        return 1;
	      }

	      if (thisTransitionType instanceof Comparable) {
	        if ((i = ((Comparable) thisTransitionType).compareTo(otherTransitionType)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisTransitionType.equals(otherTransitionType)) {
	          int thisHashCode = thisTransitionType.hashCode();
	          int otherHashCode = otherTransitionType.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    ProductInfo thisProductInfo = this.getProductInfo();
	    ProductInfo otherProductInfo = other.getProductInfo();
	    if (thisProductInfo != otherProductInfo) {
	      if (thisProductInfo == null) {
	        return -1;
	      }

	      if (otherProductInfo == null) {
	        return 1;
	      }

	      if (thisProductInfo instanceof Comparable) {
	        if ((i = ((Comparable) thisProductInfo).compareTo(otherProductInfo)) != 0) {
	          return i;
	        }
	      } else {
	        // For non-Comparable values: unequal offers whose productInfo hashes are 3 and 7 give
	        // -1, but if both hashes were 7 the values count as tied and buyability decides.
	        if (!thisProductInfo.equals(otherProductInfo)) {
	          int thisHashCode = thisProductInfo.hashCode();
	          int otherHashCode = otherProductInfo.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    Buyability thisBuyability = this.getBuyability();
	    Buyability otherBuyability = other.getBuyability();
	    if (thisBuyability != otherBuyability) {
	      if (thisBuyability == null) {
	        return -1;
	      }

	      if (otherBuyability == null) {
	        return 1;
	      }

	      if (thisBuyability instanceof Comparable) {
	        if ((i = ((Comparable) thisBuyability).compareTo(otherBuyability)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisBuyability.equals(otherBuyability)) {
	          int thisHashCode = thisBuyability.hashCode();
	          int otherHashCode = otherBuyability.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    // Every property is identical, both null, or unequal with matching hash codes.
	    return 0;
	  }

	  /**
	   * The instanceof test rejects null and unrelated types; it accepts a subclass instance. The
	   * same four properties as hashCode are then checked null-safely, stopping at the first
	   * mismatch.
	   */
	  @Override
	  public boolean equals(Object o) {
	    if (!(o instanceof PlanOffer)) {
	      return false;
	    }

	    PlanOffer that = (PlanOffer) o;
	    return internalEqualityCheck(this.getPlan(), that.getPlan())
	        && internalEqualityCheck(this.getTransitionType(), that.getTransitionType())
	        && internalEqualityCheck(this.getProductInfo(), that.getProductInfo())
	        && internalEqualityCheck(this.getBuyability(), that.getBuyability());
	  }

	  /**
	   * @return Returns the buyability.
	   */
	  public Buyability getBuyability() {
	    return this.buyability;
	  }

	  /**
	   * @return Returns the plan.
	   */
	  public Plan getPlan() {
	    return this.plan;
	  }

	  /**
	   * @return Returns the productInfo.
	   */
	  public ProductInfo getProductInfo() {
	    return this.productInfo;
	  }

	  /**
	   * @return Returns the transitionType.
	   */
	  public String getTransitionType() {
	    return this.transitionType;
	  }

	  /**
	   * Equal offers get equal hashes because the same four properties are hashed in the order
	   * equals checks them, after classNameHashCode.
	   */
	  @Override
	  public int hashCode() {
	    return internalHashCodeCompute(classNameHashCode, this.getPlan(), this.getTransitionType(),
	        this.getProductInfo(), this.getBuyability());
	  }

	  /**
	   * @param buyability The buyability to set.
	   */
	  public void setBuyability(Buyability buyability) {
	    this.buyability = buyability;
	  }

	  /**
	   * @param plan The plan to set.
	   */
	  public void setPlan(Plan plan) {
	    this.plan = plan;
	  }

	  /**
	   * @param productInfo The productInfo to set.
	   */
	  public void setProductInfo(ProductInfo productInfo) {
	    this.productInfo = productInfo;
	  }

	  /**
	   * @param transitionType The transitionType to set.
	   */
	  public void setTransitionType(String transitionType) {
	    this.transitionType = transitionType;
	  }
}
