/*
 * Carries the data for preparing a subscription: session, plan type, payment info, IP address,
 * subscription id, add-on schedule ids, music territory, rollover plan type and schedule id. These
 * sit on top of the fields kept by CirrusBaseRequestV2. PrepareSubscriptionRequestSerializer
 * writes the request to JSON, adding device and customer values read through inherited getters.
 * equals, hashCode and compareTo visit the nine properties in one shared order and then defer to
 * the base class, so any change to the property list has to be made in all three.
 */
package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.stratus.PaymentInfo;

import java.util.Arrays;
import java.util.List;

public class PrepareSubscriptionRequest extends CirrusBaseRequestV2 {
	/**
	 * Computed once when the class loads, as 31 plus the String hash of the class name; hashCode
	 * passes it right after the base-class hash.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.PrepareSubscriptionRequest");

	  private List<String> addonScheduleIds;

	  private String ipAddress;

	  private String musicTerritory;

	  private PaymentInfo paymentInfo;

	  private String planType;

	  private String rolloverPlanType;

	  private String scheduleId;

	  private String sessionId;

	  private String subscriptionId;

	  /**
	   * Null-safe equality: the same reference, including both null, is equal; otherwise
	   * lhs.equals decides, so a null lhs against a non-null rhs is unequal.
	   */
	  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
	    return lhs == rhs || (lhs != null && lhs.equals(rhs));
	  }

	  /**
	   * Wraps Arrays.hashCode, in which a null element adds 0 and the position of each element
	   * changes the result.
	   */
	  private static int internalHashCodeCompute(Object... objects) {
	    return Arrays.hashCode(objects);
	  }

	  /**
	   * Orders by sessionId, planType, paymentInfo, ipAddress, subscriptionId, addonScheduleIds,
	   * musicTerritory, rolloverPlanType and scheduleId, returning at the first property that
	   * differs. Only when all nine tie does the base class compareTo decide. A null argument
	   * gives -1.
	   */
	  @Deprecated
	  @Override
	  public int compareTo(@Deprecated CirrusBaseRequestV2 other) {
	    if (other == null) {
	      return -1;
	    }

	    if (other == this) {
	      return 0;
	    }

	    // Returning 1 places any CirrusBaseRequestV2 that is not a PrepareSubscriptionRequest
	    // ahead of this one; none of the fields below are read in that case.
	    if (!(other instanceof PrepareSubscriptionRequest)) {
	      return 1;
	    }

	    PrepareSubscriptionRequest that = (PrepareSubscriptionRequest) other;

	    int i;
	    // Each block below follows one pattern. Identical references or both null move on to the
	    // next property. A null on this side gives -1 and a null on the other side gives 1. A
	    // Comparable value decides by its compareTo, and otherwise unequal values are ordered by
	    // hashCode.
	    String thisSessionId = this.getSessionId();
	    String otherSessionId = that.getSessionId();
	    if (thisSessionId != otherSessionId) {
	      if (thisSessionId == null) {
	        return -1;
	      }

	      if (otherSessionId == null) {
	        return 1;
	      }

	      // String is always Comparable, so for every String property only this branch can run;
	      // the hash fallback can only be reached for paymentInfo and addonScheduleIds.
	      if (thisSessionId instanceof Comparable) {
	        // For example, session ids "a1" and "b2" give String.compareTo's negative result, and
	        // no later property is read.
	        if ((i = ((Comparable) thisSessionId).compareTo(otherSessionId)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisSessionId.equals(otherSessionId)) {
	          int thisHashCode = thisSessionId.hashCode();
	          int otherHashCode = otherSessionId.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    String thisPlanType = this.getPlanType();
	    String otherPlanType = that.getPlanType();
	    if (thisPlanType != otherPlanType) {
	      if (thisPlanType == null) {
	        return -1;
	      }

	      if (otherPlanType == null) {
	        return 1;
	      }

	      if (thisPlanType instanceof Comparable) {
	        if ((i = ((Comparable) thisPlanType).compareTo(otherPlanType)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisPlanType.equals(otherPlanType)) {
	          int thisHashCode = thisPlanType.hashCode();
	          int otherHashCode = otherPlanType.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    PaymentInfo thisPaymentInfo = this.getPaymentInfo();
	    PaymentInfo otherPaymentInfo = that.getPaymentInfo();
	    if (thisPaymentInfo != otherPaymentInfo) {
	      if (thisPaymentInfo == null) {
	        return -1;
	      }

	      if (otherPaymentInfo == null) {
	        return 1;
	      }

	      if (thisPaymentInfo instanceof Comparable) {
	        if ((i = ((Comparable) thisPaymentInfo).compareTo(otherPaymentInfo)) != 0) {
	          return i;
	        }
	      } else {
	        // Example: unequal PaymentInfo values with hashes 10 and 20 give -1; if both hashes
	        // were 10 they would count as tied, and ipAddress would decide.
	        if (!thisPaymentInfo.equals(otherPaymentInfo)) {
	          int thisHashCode = thisPaymentInfo.hashCode();
	          int otherHashCode = otherPaymentInfo.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    String thisIpAddress = this.getIpAddress();
	    String otherIpAddress = that.getIpAddress();
	    if (thisIpAddress != otherIpAddress) {
	      if (thisIpAddress == null) {
	        return -1;
	      }

	      if (otherIpAddress == null) {
	        return 1;
	      }

	      if (thisIpAddress instanceof Comparable) {
	        if ((i = ((Comparable) thisIpAddress).compareTo(otherIpAddress)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisIpAddress.equals(otherIpAddress)) {
	          int thisHashCode = thisIpAddress.hashCode();
	          int otherHashCode = otherIpAddress.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    String thisSubscriptionId = this.getSubscriptionId();
	    String otherSubscriptionId = that.getSubscriptionId();
	    if (thisSubscriptionId != otherSubscriptionId) {
	      if (thisSubscriptionId == null) {
	        return -1;
	      }

	      if (otherSubscriptionId == null) {
	        return 1;
	      }

	      if (thisSubscriptionId instanceof Comparable) {
	        if ((i = ((Comparable) thisSubscriptionId).compareTo(otherSubscriptionId)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisSubscriptionId.equals(otherSubscriptionId)) {
	          int thisHashCode = thisSubscriptionId.hashCode();
	          int otherHashCode = otherSubscriptionId.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    List<String> thisAddonScheduleIds = this.getAddonScheduleIds();
	    List<String> otherAddonScheduleIds = that.getAddonScheduleIds();
	    if (thisAddonScheduleIds != otherAddonScheduleIds) {
	      if (thisAddonScheduleIds == null) {
	        return -1;
	      }

	      if (otherAddonScheduleIds == null) {
	        return 1;
	      }

	      // A list is ordered by its own compareTo only if its runtime class implements
	      // Comparable. Otherwise lists with different contents are ordered by List.hashCode,
	      // which depends on element order, so [x, y] and [y, x] are unequal and usually differ in
	      // hash.
	      if (thisAddonScheduleIds instanceof Comparable) {
	        if ((i = ((Comparable) thisAddonScheduleIds).compareTo(otherAddonScheduleIds)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisAddonScheduleIds.equals(otherAddonScheduleIds)) {
	          int thisHashCode = thisAddonScheduleIds.hashCode();
	          int otherHashCode = otherAddonScheduleIds.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    String thisMusicTerritory = this.getMusicTerritory();
	    String otherMusicTerritory = that.getMusicTerritory();
	    if (thisMusicTerritory != otherMusicTerritory) {
	      if (thisMusicTerritory == null) {
	        return -1;
	      }

	      if (otherMusicTerritory == null) {
	        return 1;
	      }

	      if (thisMusicTerritory instanceof Comparable) {
	        if ((i = ((Comparable) thisMusicTerritory).compareTo(otherMusicTerritory)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisMusicTerritory.equals(otherMusicTerritory)) {
	          int thisHashCode = thisMusicTerritory.hashCode();
	          int otherHashCode = otherMusicTerritory.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    String thisRolloverPlanType = this.getRolloverPlanType();
	    String otherRolloverPlanType = that.getRolloverPlanType();
	    if (thisRolloverPlanType != otherRolloverPlanType) {
	      if (thisRolloverPlanType == null) {
	        return -1;
	      }

	      if (otherRolloverPlanType == null) {
	        return 1;
	      }

	      if (thisRolloverPlanType instanceof Comparable) {
	        if ((i = ((Comparable) thisRolloverPlanType).compareTo(otherRolloverPlanType)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisRolloverPlanType.equals(otherRolloverPlanType)) {
	          int thisHashCode = thisRolloverPlanType.hashCode();
	          int otherHashCode = otherRolloverPlanType.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    String thisScheduleId = this.getScheduleId();
	    String otherScheduleId = that.getScheduleId();
	    if (thisScheduleId != otherScheduleId) {
	      if (thisScheduleId == null) {
	        return -1;
	      }

	      if (otherScheduleId == null) {
	        return 1;
	      }

	      if (thisScheduleId instanceof Comparable) {
	        if ((i = ((Comparable) thisScheduleId).compareTo(otherScheduleId)) != 0) {
	          return i;
	        }
	      } else {
	        if (!thisScheduleId.equals(otherScheduleId)) {
	          int thisHashCode = thisScheduleId.hashCode();
	          int otherHashCode = otherScheduleId.hashCode();
	          if (thisHashCode < otherHashCode) {
	            return -1;
	          }
	          if (thisHashCode > otherHashCode) {
	            return 1;
	          }
	        }
	      }
	    }

	    // All nine properties tie, so the base-class fields decide; the original argument is
	    // passed through unchanged.
	    return super.compareTo(other);
	  }

	  /**
	   * The instanceof test rejects null and other types. Base-class equality is checked first,
	   * then each of the nine properties null-safely, stopping at the first mismatch.
	   * addonScheduleIds relies on List.equals, so under its contract the same elements in the
	   * same order match whatever the list class.
	   */
	  @Override
	  public boolean equals(Object o) {
	    if (!(o instanceof PrepareSubscriptionRequest)) {
	      return false;
	    }

	    PrepareSubscriptionRequest that = (PrepareSubscriptionRequest) o;
	    return super.equals(o)
	        && internalEqualityCheck(this.getSessionId(), that.getSessionId())
	        && internalEqualityCheck(this.getPlanType(), that.getPlanType())
	        && internalEqualityCheck(this.getPaymentInfo(), that.getPaymentInfo())
	        && internalEqualityCheck(this.getIpAddress(), that.getIpAddress())
	        && internalEqualityCheck(this.getSubscriptionId(), that.getSubscriptionId())
	        && internalEqualityCheck(this.getAddonScheduleIds(), that.getAddonScheduleIds())
	        && internalEqualityCheck(this.getMusicTerritory(), that.getMusicTerritory())
	        && internalEqualityCheck(this.getRolloverPlanType(), that.getRolloverPlanType())
	        && internalEqualityCheck(this.getScheduleId(), that.getScheduleId());
	  }

	  /**
	   * @return Returns the addonScheduleIds.
	   */
	  public List<String> getAddonScheduleIds() {
	    // Returns the stored list itself, so edits made through it change this request's equals,
	    // hashCode and compareTo results.
	    return this.addonScheduleIds;
	  }

	  /**
	   * @return Returns the ipAddress.
	   */
	  public String getIpAddress() {
	    return this.ipAddress;
	  }

	  /**
	   * @return Returns the musicTerritory.
	   */
	  public String getMusicTerritory() {
	    return this.musicTerritory;
	  }

	  /**
	   * @return Returns the paymentInfo.
	   */
	  public PaymentInfo getPaymentInfo() {
	    return this.paymentInfo;
	  }

	  /**
	   * @return Returns the planType.
	   */
	  public String getPlanType() {
	    return this.planType;
	  }

	  /**
	   * @return Returns the rolloverPlanType.
	   */
	  public String getRolloverPlanType() {
	    return this.rolloverPlanType;
	  }

	  /**
	   * @return Returns the scheduleId.
	   */
	  public String getScheduleId() {
	    return this.scheduleId;
	  }

	  /**
	   * @return Returns the sessionId.
	   */
	  public String getSessionId() {
	    return this.sessionId;
	  }

	  /**
	   * @return Returns the subscriptionId.
	   */
	  public String getSubscriptionId() {
	    return this.subscriptionId;
	  }

	  /**
	   * Mixes the base-class hash, classNameHashCode and the nine properties in the order equals
	   * uses. Equal requests therefore hash alike as long as the base class keeps its own equals
	   * and hashCode consistent. A null property contributes 0 at its position.
	   */
	  @Override
	  public int hashCode() {
	    return internalHashCodeCompute(
	        super.hashCode(),
	        classNameHashCode,
	        this.getSessionId(),
	        this.getPlanType(),
	        this.getPaymentInfo(),
	        this.getIpAddress(),
	        this.getSubscriptionId(),
	        this.getAddonScheduleIds(),
	        this.getMusicTerritory(),
	        this.getRolloverPlanType(),
	        this.getScheduleId());
	  }
}
