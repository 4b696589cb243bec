/*
 * Holds five values (eligibility, buyability, partner promotion eligibilities, transition type and
 * plan schedule) in a mutable bean with a no-argument constructor and setters, which
 * AddonDeserializer fills field by field. equals and hashCode both go through the same five
 * getters, so instances with equal values compare equal and hash alike. compareTo orders instances
 * field by field in a fixed sequence and puts null before non-null.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class Addon implements Comparable<Addon> {
  /**
   * This is Arrays.hashCode over a one-element array holding the class name, which is 31 plus the
   * name's String hash. It is computed once when the class loads and is mixed in as the first
   * element of every hashCode.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.Addon");

  private Buyability buyability;
  private Eligibility eligibility;
  private List<PartnerPromotionEligibility> partnerPromotionEligibilities;
  private PlanSchedule planSchedule;
  private String transitionType;

  public Addon() {
  }

  public Buyability getBuyability() {
    return buyability;
  }

  public Eligibility getEligibility() {
    return eligibility;
  }

  public List<PartnerPromotionEligibility> getPartnerPromotionEligibilities() {
    return partnerPromotionEligibilities;
  }

  public PlanSchedule getPlanSchedule() {
    return planSchedule;
  }

  public String getTransitionType() {
    return transitionType;
  }

  public void setBuyability(Buyability buyability) {
    this.buyability = buyability;
  }

  public void setEligibility(Eligibility eligibility) {
    this.eligibility = eligibility;
  }

  public void setPartnerPromotionEligibilities(List<PartnerPromotionEligibility> partnerPromotionEligibilities) {
    this.partnerPromotionEligibilities = partnerPromotionEligibilities;
  }

  public void setPlanSchedule(PlanSchedule planSchedule) {
    this.planSchedule = planSchedule;
  }

  public void setTransitionType(String transitionType) {
    this.transitionType = transitionType;
  }

  /**
   * Arrays.hashCode starts at 1, and for each argument it multiplies by 31 and adds that
   * argument's hash, using 0 for null, so reordering the arguments changes the result.
   */
  private static int internalHashCodeCompute(Object... o) {
    return Arrays.hashCode(o);
  }

  /**
   * Two nulls count as equal and a null never equals a non-null; otherwise the left value's equals
   * decides.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }

  /**
   * The class constant is followed by the same five values that equals checks. If a field is added
   * to or removed from either method, the other must change too, or equal objects may hash
   * differently.
   */
  public int hashCode() {
    return internalHashCodeCompute(classNameHashCode, getEligibility(), getBuyability(), getPartnerPromotionEligibilities(), getTransitionType(), getPlanSchedule());
  }

  /**
   * instanceof is false for null, so equals(null) returns false without a separate check.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Addon)) {
      return false;
    }

    Addon other = (Addon) o;
    return internalEqualityCheck(getEligibility(), other.getEligibility())
        && internalEqualityCheck(getBuyability(), other.getBuyability())
        && internalEqualityCheck(getPartnerPromotionEligibilities(), other.getPartnerPromotionEligibilities())
        && internalEqualityCheck(getTransitionType(), other.getTransitionType())
        && internalEqualityCheck(getPlanSchedule(), other.getPlanSchedule());
  }

  /**
   * Checks eligibility, buyability, partnerPromotionEligibilities, transitionType and planSchedule
   * in turn and returns at the first field that decides. A null argument gives -1.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated Addon other) {
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }

    // For each field, the same reference (including both null) moves on to the next field. A null
    // on this side gives -1 and a null on the other side gives 1. Comparable values use their own
    // compareTo through a raw cast. Other unequal values are ordered by hashCode, and equal hash
    // codes fall through to the next field.
    if (eligibility != other.eligibility) {
      if (eligibility == null) {
        return -1;
      }
      if (other.eligibility == null) {
        return 1;
      }
      if (eligibility instanceof Comparable) {
        int r = ((Comparable) eligibility).compareTo(other.eligibility);
        if (r != 0) return r;
      } else if (!eligibility.equals(other.eligibility)) {
        int thisHasCode = eligibility.hashCode();
        int otherHashCode = other.eligibility.hashCode();
        if (thisHasCode < otherHashCode) {
          return -1;
        } else if (thisHasCode > otherHashCode) {
          return 1;
        }
      }
    }
    if (buyability != other.buyability) {
      if (buyability == null) {
        return -1;
      }
      if (other.buyability == null) {
        return 1;
      }
      if (buyability instanceof Comparable) {
        int r = ((Comparable) buyability).compareTo(other.buyability);
        if (r != 0) return r;
      } else if (!buyability.equals(other.buyability)) {
        int thisHasCode = buyability.hashCode();
        int otherHashCode = other.buyability.hashCode();
        if (thisHasCode < otherHashCode) {
          return -1;
        } else if (thisHasCode > otherHashCode) {
          return 1;
        }
      }
    }
    if (partnerPromotionEligibilities != other.partnerPromotionEligibilities) {
      if (partnerPromotionEligibilities == null) {
        return -1;
      }
      if (other.partnerPromotionEligibilities == null) {
        return 1;
      }
      // A List only takes the compareTo path when its implementation is Comparable; otherwise
      // unequal lists are ordered by their element-based hashCode.
      if (partnerPromotionEligibilities instanceof Comparable) {
        int r = ((Comparable) partnerPromotionEligibilities).compareTo(other.partnerPromotionEligibilities);
        if (r != 0) return r;
      } else if (!partnerPromotionEligibilities.equals(other.partnerPromotionEligibilities)) {
        int thisHasCode = partnerPromotionEligibilities.hashCode();
        int otherHashCode = other.partnerPromotionEligibilities.hashCode();
        if (thisHasCode < otherHashCode) {
          return -1;
        } else if (thisHasCode > otherHashCode) {
          return 1;
        }
      }
    }
    if (transitionType != other.transitionType) {
      if (transitionType == null) {
        return -1;
      }
      if (other.transitionType == null) {
        return 1;
      }
      if (transitionType instanceof Comparable) {
        int r = ((Comparable) transitionType).compareTo(other.transitionType);
        if (r != 0) return r;
      } else if (!transitionType.equals(other.transitionType)) {
        int thisHasCode = transitionType.hashCode();
        int otherHashCode = other.transitionType.hashCode();
        if (thisHasCode < otherHashCode) {
          return -1;
        } else if (thisHasCode > otherHashCode) {
          return 1;
        }
      }
    }
    if (planSchedule != other.planSchedule) {
      if (planSchedule == null) {
        return -1;
      }
      if (other.planSchedule == null) {
        return 1;
      }
      if (planSchedule instanceof Comparable) {
        int r = ((Comparable) planSchedule).compareTo(other.planSchedule);
        if (r != 0) return r;
      } else if (!planSchedule.equals(other.planSchedule)) {
        int thisHasCode = planSchedule.hashCode();
        int otherHashCode = other.planSchedule.hashCode();
        if (thisHasCode < otherHashCode) {
          return -1;
        } else if (thisHasCode > otherHashCode) {
          return 1;
        }
      }
    }

    // Reached when every field was the same reference, equal, or tied on hash code.
    return 0;
  }
}
