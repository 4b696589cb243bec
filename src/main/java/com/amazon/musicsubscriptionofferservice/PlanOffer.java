/*
 * Holds one offer's fifteen values as a mutable bean with a getter and setter for each, plus
 * equality, hashing and ordering over all of them. equals, hashCode and compareTo take the fields
 * in the same declared order, so a new field must be added to all three to keep them consistent.
 * List fields are stored and returned by reference, so a later change to such a list changes this
 * object's equality and hash code.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class PlanOffer implements Comparable<PlanOffer> {
  private Promotion promotion;
  private Integer index;
  private String contractType;
  private List<String> principalOwnershipType;
  private Period baseCommitmentPeriod;
  private RenewalPolicy renewalPolicy;
  private Period commitmentPeriod;
  private List<BillingPeriod> billingSchedule;
  private List<SalesPromotionInfo> salesPromotions;
  private DisplayableInfo displayableInfo;
  private String planId;
  private String serviceLevel;
  private String shortPlanId;
  private String externalPaymentIdentifier;
  private List<String> acquisitionGateways;
  
  /**
   * Arrays.hashCode of a one-element array, so the value is 31 plus the hash of the class-name
   * string. hashCode mixes it in as a fixed first term for every PlanOffer.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.PlanOffer");
  /**
   * Two nulls or the same reference count as equal, and a null against a non-null does not.
   * Otherwise the left value's equals decides.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  /**
   * The varargs array boxes the cached int, so hashCode can pass it alongside the field values. A
   * null field contributes 0 to the result.
   */
  private static int internalHashCodeCompute(Object... fields) {
    return Arrays.hashCode(fields);
  }
  /**
   * Orders two offers field by field in declared order and returns at the first field that
   * decides. For each field, the same reference or two nulls is a tie, and a null sorts before a
   * value. Comparable values use their own compareTo. Other values that are unequal are ordered by
   * hash code. Differing values with equal hash codes leave that field tied, so a result of 0 does
   * not by itself mean equals is true.
   */
  @Override()
  @Deprecated()
  public int compareTo(@Deprecated() PlanOffer other) {
    // A null argument gives -1, placing this offer ahead of null instead of throwing.
    if (other == null) {
      return -1;
    }
    // Comparing an offer with itself would tie on every field, so this returns at once.
    if (other == this) {
      return 0;
    }
    // A reference test, not equals. Two distinct but equal values enter the block, tie in
    // compareTo or the equals check, and fall through to the next field.
    if (this.getPromotion() != other.getPromotion()) {
      // Null sorts first: a null promotion against a set one gives -1, and the reverse case gives
      // 1.
      if (this.getPromotion() == null) {
        return -1;
      }
      else if (other.getPromotion() == null) {
        return 1;
      }
      else if (this.getPromotion() instanceof Comparable) {
        int c = ((Comparable)this.getPromotion()).compareTo(other.getPromotion()); if (c != 0) return c;
      }
      else if (!this.getPromotion() .equals(other.getPromotion())) {
        // Fallback for values that are not Comparable. Unequal values with hash codes 7 and 12
        // return -1. Equal hash codes decide nothing, and the next field is tried.
        int thisHashCode = this.getPromotion() .hashCode();
        int thatHashCode = other.getPromotion() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    // Reached only when promotion tied, so index orders offers only within the same promotion.
    if (this.getIndex() != other.getIndex()) {
      if (this.getIndex() == null) {
        return -1;
      }
      else if (other.getIndex() == null) {
        return 1;
      }
      else if (this.getIndex() instanceof Comparable) {
        // Integer is always Comparable, so the hash branch below never runs for index. Index 2
        // against 5 gives -1, so lower indexes sort first.
        int c = ((Comparable)this.getIndex()).compareTo(other.getIndex()); if (c != 0) return c;
      }
      else if (!this.getIndex() .equals(other.getIndex())) {
        int thisHashCode = this.getIndex() .hashCode();
        int thatHashCode = other.getIndex() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getContractType() != other.getContractType()) {
      if (this.getContractType() == null) {
        return -1;
      }
      else if (other.getContractType() == null) {
        return 1;
      }
      else if (this.getContractType() instanceof Comparable) {
        // String is always Comparable, so string fields never reach the hash branch. compareTo is
        // lexicographic by UTF-16 unit and returns the gap between the first differing units: "A"
        // against "C" gives -2.
        int c = ((Comparable)this.getContractType()).compareTo(other.getContractType()); if (c != 0) return c;
      }
      else if (!this.getContractType() .equals(other.getContractType())) {
        int thisHashCode = this.getContractType() .hashCode();
        int thatHashCode = other.getContractType() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getPrincipalOwnershipType() != other.getPrincipalOwnershipType()) {
      if (this.getPrincipalOwnershipType() == null) {
        return -1;
      }
      else if (other.getPrincipalOwnershipType() == null) {
        return 1;
      }
      else if (this.getPrincipalOwnershipType() instanceof Comparable) {
        int c = ((Comparable)this.getPrincipalOwnershipType()).compareTo(other.getPrincipalOwnershipType()); if (c != 0) return c;
      }
      else if (!this.getPrincipalOwnershipType() .equals(other.getPrincipalOwnershipType())) {
        int thisHashCode = this.getPrincipalOwnershipType() .hashCode();
        int thatHashCode = other.getPrincipalOwnershipType() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getBaseCommitmentPeriod() != other.getBaseCommitmentPeriod()) {
      if (this.getBaseCommitmentPeriod() == null) {
        return -1;
      }
      else if (other.getBaseCommitmentPeriod() == null) {
        return 1;
      }
      else if (this.getBaseCommitmentPeriod() instanceof Comparable) {
        // Whether this branch runs depends on whether the Period in hand implements Comparable.
        // The same holds for renewalPolicy, commitmentPeriod and displayableInfo below.
        int c = ((Comparable)this.getBaseCommitmentPeriod()).compareTo(other.getBaseCommitmentPeriod()); if (c != 0) return c;
      }
      else if (!this.getBaseCommitmentPeriod() .equals(other.getBaseCommitmentPeriod())) {
        int thisHashCode = this.getBaseCommitmentPeriod() .hashCode();
        int thatHashCode = other.getBaseCommitmentPeriod() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getRenewalPolicy() != other.getRenewalPolicy()) {
      if (this.getRenewalPolicy() == null) {
        return -1;
      }
      else if (other.getRenewalPolicy() == null) {
        return 1;
      }
      else if (this.getRenewalPolicy() instanceof Comparable) {
        int c = ((Comparable)this.getRenewalPolicy()).compareTo(other.getRenewalPolicy()); if (c != 0) return c;
      }
      else if (!this.getRenewalPolicy() .equals(other.getRenewalPolicy())) {
        int thisHashCode = this.getRenewalPolicy() .hashCode();
        int thatHashCode = other.getRenewalPolicy() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getCommitmentPeriod() != other.getCommitmentPeriod()) {
      if (this.getCommitmentPeriod() == null) {
        return -1;
      }
      else if (other.getCommitmentPeriod() == null) {
        return 1;
      }
      else if (this.getCommitmentPeriod() instanceof Comparable) {
        int c = ((Comparable)this.getCommitmentPeriod()).compareTo(other.getCommitmentPeriod()); if (c != 0) return c;
      }
      else if (!this.getCommitmentPeriod() .equals(other.getCommitmentPeriod())) {
        int thisHashCode = this.getCommitmentPeriod() .hashCode();
        int thatHashCode = other.getCommitmentPeriod() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    // Like principalOwnershipType, a list. Two schedules holding the same periods in a different
    // order are unequal and are ordered by their hash codes, unless those happen to match.
    if (this.getBillingSchedule() != other.getBillingSchedule()) {
      if (this.getBillingSchedule() == null) {
        return -1;
      }
      else if (other.getBillingSchedule() == null) {
        return 1;
      }
      else if (this.getBillingSchedule() instanceof Comparable) {
        int c = ((Comparable)this.getBillingSchedule()).compareTo(other.getBillingSchedule()); if (c != 0) return c;
      }
      else if (!this.getBillingSchedule() .equals(other.getBillingSchedule())) {
        int thisHashCode = this.getBillingSchedule() .hashCode();
        int thatHashCode = other.getBillingSchedule() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getSalesPromotions() != other.getSalesPromotions()) {
      if (this.getSalesPromotions() == null) {
        return -1;
      }
      else if (other.getSalesPromotions() == null) {
        return 1;
      }
      else if (this.getSalesPromotions() instanceof Comparable) {
        // salesPromotions follows the same list rules, comparing SalesPromotionInfo elements
        // through their own equals and hashCode.
        int c = ((Comparable)this.getSalesPromotions()).compareTo(other.getSalesPromotions()); if (c != 0) return c;
      }
      else if (!this.getSalesPromotions() .equals(other.getSalesPromotions())) {
        int thisHashCode = this.getSalesPromotions() .hashCode();
        int thatHashCode = other.getSalesPromotions() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getDisplayableInfo() != other.getDisplayableInfo()) {
      if (this.getDisplayableInfo() == null) {
        return -1;
      }
      else if (other.getDisplayableInfo() == null) {
        return 1;
      }
      else if (this.getDisplayableInfo() instanceof Comparable) {
        int c = ((Comparable)this.getDisplayableInfo()).compareTo(other.getDisplayableInfo()); if (c != 0) return c;
      }
      else if (!this.getDisplayableInfo() .equals(other.getDisplayableInfo())) {
        int thisHashCode = this.getDisplayableInfo() .hashCode();
        int thatHashCode = other.getDisplayableInfo() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    // planId is reached only when every field above ties. Two offers with different indexes are
    // therefore ordered by index, whatever their plan ids.
    if (this.getPlanId() != other.getPlanId()) {
      if (this.getPlanId() == null) {
        return -1;
      }
      else if (other.getPlanId() == null) {
        return 1;
      }
      else if (this.getPlanId() instanceof Comparable) {
        int c = ((Comparable)this.getPlanId()).compareTo(other.getPlanId()); if (c != 0) return c;
      }
      else if (!this.getPlanId() .equals(other.getPlanId())) {
        int thisHashCode = this.getPlanId() .hashCode();
        int thatHashCode = other.getPlanId() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getServiceLevel() != other.getServiceLevel()) {
      if (this.getServiceLevel() == null) {
        return -1;
      }
      else if (other.getServiceLevel() == null) {
        return 1;
      }
      else if (this.getServiceLevel() instanceof Comparable) {
        // serviceLevel, shortPlanId and externalPaymentIdentifier are strings, so each is decided
        // by String.compareTo or ties.
        int c = ((Comparable)this.getServiceLevel()).compareTo(other.getServiceLevel()); if (c != 0) return c;
      }
      else if (!this.getServiceLevel() .equals(other.getServiceLevel())) {
        int thisHashCode = this.getServiceLevel() .hashCode();
        int thatHashCode = other.getServiceLevel() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getShortPlanId() != other.getShortPlanId()) {
      if (this.getShortPlanId() == null) {
        return -1;
      }
      else if (other.getShortPlanId() == null) {
        return 1;
      }
      else if (this.getShortPlanId() instanceof Comparable) {
        int c = ((Comparable)this.getShortPlanId()).compareTo(other.getShortPlanId()); if (c != 0) return c;
      }
      else if (!this.getShortPlanId() .equals(other.getShortPlanId())) {
        int thisHashCode = this.getShortPlanId() .hashCode();
        int thatHashCode = other.getShortPlanId() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getExternalPaymentIdentifier() != other.getExternalPaymentIdentifier()) {
      if (this.getExternalPaymentIdentifier() == null) {
        return -1;
      }
      else if (other.getExternalPaymentIdentifier() == null) {
        return 1;
      }
      else if (this.getExternalPaymentIdentifier() instanceof Comparable) {
        int c = ((Comparable)this.getExternalPaymentIdentifier()).compareTo(other.getExternalPaymentIdentifier()); if (c != 0) return c;
      }
      else if (!this.getExternalPaymentIdentifier() .equals(other.getExternalPaymentIdentifier())) {
        int thisHashCode = this.getExternalPaymentIdentifier() .hashCode();
        int thatHashCode = other.getExternalPaymentIdentifier() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    if (this.getAcquisitionGateways() != other.getAcquisitionGateways()) {
      if (this.getAcquisitionGateways() == null) {
        return -1;
      }
      else if (other.getAcquisitionGateways() == null) {
        return 1;
      }
      else if (this.getAcquisitionGateways() instanceof Comparable) {
        // The last field to decide; it is a list, handled like the other list fields.
        int c = ((Comparable)this.getAcquisitionGateways()).compareTo(other.getAcquisitionGateways()); if (c != 0) return c;
      }
      else if (!this.getAcquisitionGateways() .equals(other.getAcquisitionGateways())) {
        int thisHashCode = this.getAcquisitionGateways() .hashCode();
        int thatHashCode = other.getAcquisitionGateways() .hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        }
        else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    // Reached when every field tied, including fields whose unequal values had equal hash codes.
    return 0;
  }
  /**
   * True only for another PlanOffer, or a subclass, whose fifteen fields are pairwise equal under
   * internalEqualityCheck. Null and other types give false through the instanceof test.
   */
  @Override()
  public boolean equals(Object obj) {
    if (!(obj instanceof PlanOffer))
     return false;
    PlanOffer other = (PlanOffer)obj;
    // Each check returns at the first mismatch. Nested values use their own equals, so list fields
    // match when they hold equal elements in the same order.
    if (!(internalEqualityCheck(this.getPromotion(), other.getPromotion()))) return false; 
    if (!(internalEqualityCheck(this.getIndex(), other.getIndex()))) return false; 
    if (!(internalEqualityCheck(this.getContractType(), other.getContractType()))) return false; 
    if (!(internalEqualityCheck(this.getPrincipalOwnershipType(), other.getPrincipalOwnershipType()))) return false; 
    if (!(internalEqualityCheck(this.getBaseCommitmentPeriod(), other.getBaseCommitmentPeriod()))) return false; 
    if (!(internalEqualityCheck(this.getRenewalPolicy(), other.getRenewalPolicy()))) return false; 
    if (!(internalEqualityCheck(this.getCommitmentPeriod(), other.getCommitmentPeriod()))) return false; 
    if (!(internalEqualityCheck(this.getBillingSchedule(), other.getBillingSchedule()))) return false; 
    if (!(internalEqualityCheck(this.getSalesPromotions(), other.getSalesPromotions()))) return false; 
    if (!(internalEqualityCheck(this.getDisplayableInfo(), other.getDisplayableInfo()))) return false; 
    if (!(internalEqualityCheck(this.getPlanId(), other.getPlanId()))) return false; 
    if (!(internalEqualityCheck(this.getServiceLevel(), other.getServiceLevel()))) return false; 
    if (!(internalEqualityCheck(this.getShortPlanId(), other.getShortPlanId()))) return false; 
    if (!(internalEqualityCheck(this.getExternalPaymentIdentifier(), other.getExternalPaymentIdentifier()))) return false; 
    if (!(internalEqualityCheck(this.getAcquisitionGateways(), other.getAcquisitionGateways()))) return false; 
    return true;
  }
  /**
   * Returns the stored list itself, so changes made through it alter this offer's equality and
   * hash code.
   */
  public List<String> getAcquisitionGateways() {
    return acquisitionGateways;
  }
  public Period getBaseCommitmentPeriod() {
    return baseCommitmentPeriod;
  }
  public List<BillingPeriod> getBillingSchedule() {
    return billingSchedule;
  }
  public Period getCommitmentPeriod() {
    return commitmentPeriod;
  }
  public String getContractType() {
    return contractType;
  }
  public DisplayableInfo getDisplayableInfo() {
    return displayableInfo;
  }
  public String getExternalPaymentIdentifier() {
    return externalPaymentIdentifier;
  }
  /**
   * Boxed, so the value may be null. compareTo sorts a null index before a set one, and equals
   * treats two nulls as equal.
   */
  public Integer getIndex() {
    return index;
  }
  public String getPlanId() {
    return planId;
  }
  /**
   * Like every list getter here, this hands out the stored reference.
   */
  public List<String> getPrincipalOwnershipType() {
    return principalOwnershipType;
  }
  public Promotion getPromotion() {
    return promotion;
  }
  public RenewalPolicy getRenewalPolicy() {
    return renewalPolicy;
  }
  public List<SalesPromotionInfo> getSalesPromotions() {
    return salesPromotions;
  }
  public String getServiceLevel() {
    return serviceLevel;
  }
  public String getShortPlanId() {
    return shortPlanId;
  }
  /**
   * Uses the same fields as equals, so equal offers hash alike. The hash changes whenever a field
   * or a held list changes, so an offer must not be modified while it is a key in a HashMap or a
   * member of a HashSet.
   */
  @Override()
  public int hashCode() {
    // Example: with every field null, the result is Arrays.hashCode of the class term followed by
    // fifteen nulls, each null adding 0 after the running total is multiplied by 31.
    return internalHashCodeCompute(classNameHashCode, this.getPromotion() , this.getIndex() , this.getContractType() , this.getPrincipalOwnershipType() , this.getBaseCommitmentPeriod() , this.getRenewalPolicy() , this.getCommitmentPeriod() , this.getBillingSchedule() , this.getSalesPromotions() , this.getDisplayableInfo() , this.getPlanId() , this.getServiceLevel() , this.getShortPlanId() , this.getExternalPaymentIdentifier() , this.getAcquisitionGateways());
  }
  /**
   * Stores the caller's list as given, so later changes the caller makes to it show up in this
   * offer.
   */
  public void setAcquisitionGateways(List<String> acquisitionGateways) {
    this.acquisitionGateways = acquisitionGateways;
  }
  public void setBaseCommitmentPeriod(Period baseCommitmentPeriod) {
    this.baseCommitmentPeriod = baseCommitmentPeriod;
  }
  public void setBillingSchedule(List<BillingPeriod> billingSchedule) {
    this.billingSchedule = billingSchedule;
  }
  public void setCommitmentPeriod(Period commitmentPeriod) {
    this.commitmentPeriod = commitmentPeriod;
  }
  public void setContractType(String contractType) {
    this.contractType = contractType;
  }
  public void setDisplayableInfo(DisplayableInfo displayableInfo) {
    this.displayableInfo = displayableInfo;
  }
  public void setExternalPaymentIdentifier(String externalPaymentIdentifier) {
    this.externalPaymentIdentifier = externalPaymentIdentifier;
  }
  /**
   * A new index changes ordering only against offers whose promotion ties with this one.
   */
  public void setIndex(Integer index) {
    this.index = index;
  }
  public void setPlanId(String planId) {
    this.planId = planId;
  }
  /**
   * Shares the caller's list reference, as the other list setters do.
   */
  public void setPrincipalOwnershipType(List<String> principalOwnershipType) {
    this.principalOwnershipType = principalOwnershipType;
  }
  public void setPromotion(Promotion promotion) {
    this.promotion = promotion;
  }
  public void setRenewalPolicy(RenewalPolicy renewalPolicy) {
    this.renewalPolicy = renewalPolicy;
  }
  /**
   * Replacing the list changes equals and hashCode at once, so do this before putting the offer
   * into a hashed collection.
   */
  public void setSalesPromotions(List<SalesPromotionInfo> salesPromotions) {
    this.salesPromotions = salesPromotions;
  }
  public void setServiceLevel(String serviceLevel) {
    this.serviceLevel = serviceLevel;
  }
  public void setShortPlanId(String shortPlanId) {
    this.shortPlanId = shortPlanId;
  }
}
