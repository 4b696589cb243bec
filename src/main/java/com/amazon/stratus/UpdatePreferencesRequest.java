/*
 * Request model that carries a namespace and a string-to-string preferences map on top of
 * CirrusBaseRequestV2. equals, hashCode and compareTo combine these two fields with the superclass
 * results. The map is stored by reference, so changes made through the caller's map also change
 * this request's hash and equality.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.Map;

public class UpdatePreferencesRequest extends CirrusBaseRequestV2 {
  private Map<String, String> preferences;

  private String namespace;

  /**
   * The one-element Arrays.hashCode of the class name, mixed into hashCode to set this type's
   * hashes apart.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.UpdatePreferencesRequest");

  @Override
  @Deprecated
  public int compareTo(@Deprecated CirrusBaseRequestV2 other) {
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    // Other CirrusBaseRequestV2 types return 1 and sort before this one; a null argument returns
    // -1 above.
    if (!(other instanceof UpdatePreferencesRequest)) {
      return 1;
    }
    UpdatePreferencesRequest oth = (UpdatePreferencesRequest) other;
    final Map<String, String> x0 = getPreferences();
    final Map<String, String> y0 = oth.getPreferences();
    if (x0 != y0) {
      if (x0 == null) {
        return -1;
      } else if (y0 == null) {
        return 1;
      } else if (x0 instanceof Comparable) {
        final int comparison = ((Comparable) x0).compareTo(y0);
        if (comparison != 0) {
          return comparison;
        }
      } else if (!x0.equals(y0)) {
        final int xh = x0.hashCode();
        final int yh = y0.hashCode();
        if (xh < yh) {
          return -1;
        } else if (xh > yh) {
          return 1;
        }
      }
    }
    final String x1 = getNamespace();
    final String y1 = oth.getNamespace();
    if (x1 != y1) {
      if (x1 == null) {
        return -1;
      } else if (y1 == null) {
        return 1;
      } else if (x1 instanceof Comparable) {
        // Namespaces are Strings and always compare lexicographically; a null namespace sorts
        // first.
        final int comparison = ((Comparable) x1).compareTo(y1);
        if (comparison != 0) {
          return comparison;
        }
      } else if (!x1.equals(y1)) {
        final int xh = x1.hashCode();
        final int yh = y1.hashCode();
        if (xh < yh) {
          return -1;
        } else if (xh > yh) {
          return 1;
        }
      }
    }
    // Ties on both fields are settled by the superclass ordering.
    return super.compareTo(other);
  }

  private static boolean internalEqualityCheck(Object obj0, Object obj1) {
    return obj0 == obj1 || (obj0 != null && obj0.equals(obj1));
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof UpdatePreferencesRequest)) {
      return false;
    }
    UpdatePreferencesRequest other = (UpdatePreferencesRequest) obj;
    // Base fields are checked first, then the map by entry equality, then the namespace.
    return super.equals(obj) && internalEqualityCheck(getPreferences(), other.getPreferences()) && internalEqualityCheck(getNamespace(), other.getNamespace());
  }

  public String getNamespace() {
    return this.namespace;
  }

  public Map<String, String> getPreferences() {
    return this.preferences;
  }

  private static int internalHashCodeCompute(Object... values) {
    return Arrays.hashCode(values);
  }

  @Override
  public int hashCode() {
    // Null fields contribute 0; the superclass hash is the first element.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, getPreferences(), getNamespace());
  }

  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  public void setPreferences(Map<String, String> preferences) {
    this.preferences = preferences;
  }

}
