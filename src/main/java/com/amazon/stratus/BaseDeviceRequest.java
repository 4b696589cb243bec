/*
 * Abstract request base that adds a target device type and id to CirrusBaseRequestV2. Its equals,
 * hashCode and compareTo each cover these two fields and then defer to CirrusBaseRequestV2.
 * Subclasses such as AuthorizeDeviceRequest call these methods after checking their own fields,
 * which builds one chain from the most specific class down.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

public abstract class BaseDeviceRequest extends CirrusBaseRequestV2  {
  
  /**
   * Mixed into hashCode so that this level's part of the hash is distinct from a plain hash of its
   * two fields.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.BaseDeviceRequest");
  
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ||
        (lhs != null && lhs.equals(rhs));
  }
  
  private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
  }
  
  private String targetDeviceId;
  
  private String targetDeviceType;
  
  @Override
  @Deprecated
  public int compareTo(@Deprecated CirrusBaseRequestV2 other) {
    // A request sorts before null. Against a request that is not a BaseDeviceRequest, the method
    // returns 1 without comparing any field.
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    if (!(other instanceof BaseDeviceRequest)) {
      return 1;
    }
    BaseDeviceRequest that = (BaseDeviceRequest) other;
    // Compare targetDeviceType
    String lhsTargetDeviceType = this.getTargetDeviceType();
    String rhsTargetDeviceType = that.getTargetDeviceType();
    if (lhsTargetDeviceType != rhsTargetDeviceType) {
      // Null sorts before any value, so a request with no target type comes before one with any
      // type.
      if (lhsTargetDeviceType == null) {
        return -1;
      }
      if (rhsTargetDeviceType == null) {
        return 1;
      }
      if (lhsTargetDeviceType instanceof Comparable<?>) {
        // Plain String ordering: "phone" against "tablet" gives a negative result and ends the
        // comparison before targetDeviceId is read.
        int result = ((Comparable<String>)lhsTargetDeviceType).compareTo(rhsTargetDeviceType);
        if (result != 0) {
          return result;
        }
      } else if (!lhsTargetDeviceType.equals(rhsTargetDeviceType)) {
        int lhsHashCode = lhsTargetDeviceType.hashCode();
        int rhsHashCode = rhsTargetDeviceType.hashCode();
        if (lhsHashCode < rhsHashCode) {
          return -1;
        } else if (lhsHashCode > rhsHashCode) {
          return 1;
        }
      }
    }
    // Compare targetDeviceId
    String lhsTargetDeviceId = this.getTargetDeviceId();
    String rhsTargetDeviceId = that.getTargetDeviceId();
    if (lhsTargetDeviceId != rhsTargetDeviceId) {
      if (lhsTargetDeviceId == null) {
        return -1;
      }
      if (rhsTargetDeviceId == null) {
        return 1;
      }
      if (lhsTargetDeviceId instanceof Comparable<?>) {
        int result = ((Comparable<String>)lhsTargetDeviceId).compareTo(rhsTargetDeviceId);
        if (result != 0) {
          return result;
        }
      } else if (!lhsTargetDeviceId.equals(rhsTargetDeviceId)) {
        int lhsHashCode = lhsTargetDeviceId.hashCode();
        int rhsHashCode = rhsTargetDeviceId.hashCode();
        if (lhsHashCode < rhsHashCode) {
          return -1;
        } else if (lhsHashCode > rhsHashCode) {
          return 1;
        }
      }
    }
    // Only when both type and id tie does the inherited ordering decide.
    return super.compareTo(other);
  }
  
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof BaseDeviceRequest)) {
      return false;
    }
    BaseDeviceRequest that = (BaseDeviceRequest) other;
    // Inherited fields are compared first through super.equals, then the two target fields with
    // null-safe checks.
    return super.equals(other) &&
         internalEqualityCheck(this.getTargetDeviceType(), that.getTargetDeviceType()) && 
         internalEqualityCheck(this.getTargetDeviceId(), that.getTargetDeviceId());
  }
  
  public String getTargetDeviceId() {
    return targetDeviceId;
  }
  
  public String getTargetDeviceType() {
    return targetDeviceType;
  }
  
  @Override
  public int hashCode() {
     // Argument order matters: Arrays.hashCode weights earlier elements by higher powers of 31, so
     // swapping the two fields changes the hash.
     return internalHashCodeCompute(super.hashCode(), classNameHashCode,
            getTargetDeviceType(), getTargetDeviceId());
  }
  
  public void setTargetDeviceId(String targetDeviceId) {
    this.targetDeviceId = targetDeviceId;
  }
  
  public void setTargetDeviceType(String targetDeviceType) {
    this.targetDeviceType = targetDeviceType;
  }
}
