/*
 * Request type with no fields of its own: equality and ordering come from the superclass once the
 * argument is confirmed to be this type, and the hash also mixes in a hash of this type's name.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

public class ListDevicesByCustomerIdRequest extends CirrusBaseRequestV2 {
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.ListDevicesByCustomerIdRequest");

  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }

  
  @Override
  @Deprecated
  public int compareTo(@Deprecated CirrusBaseRequestV2 that) {
    if (that == null) {
      return -1;
    }
    if (that == this) {
      return 0;
    }

    // Returns 1, so this request sorts after a request of any other type.
    if (!(that instanceof ListDevicesByCustomerIdRequest)) {
      return 1;
    }

    return super.compareTo(that);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ListDevicesByCustomerIdRequest)) {
      return false;
    }

    ListDevicesByCustomerIdRequest that = (ListDevicesByCustomerIdRequest) o;
    return super.equals(that);
  }

  @Override
  public int hashCode() {
    return internalHashCodeCompute(super.hashCode(), classNameHashCode);
  }

}
