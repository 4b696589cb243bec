/*
 * Holds the inputs of a browse-recommendations request on top of the identity fields inherited
 * from RequestIdentity, all as nullable boxed values that setters store as given. equals, hashCode
 * and the deprecated compareTo each combine the superclass's result with the same six fields
 * (stub, min and max results per widget, widget token map, allowed parental controls, lang). A
 * field added here has to be added to all three methods, and to
 * GetBrowseRecommendationsRequestSerializer, or two requests that differ only in that field will
 * compare and hash as the same.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.Map;

public class GetBrowseRecommendationsRequest extends com.amazon.musicensembleservice.RequestIdentity {
  /**
   * Computed once at class load as the Arrays.hashCode of a one-element array holding the class
   * name, and mixed into hashCode alongside the field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.GetBrowseRecommendationsRequest");
  private Boolean stub;
  private Integer minResultsPerWidget;
  private Integer maxResultsPerWidget;
  private Map<String,Integer> widgetIdTokenMap;
  private com.amazon.musicensembleservice.AllowedParentalControls allowedParentalControls;
  private String lang;
  
  /**
   * Null-safe equality: the same reference, including both null, gives true, and a null first
   * argument with a non-null second gives false. Otherwise the result comes from
   * obj1.equals(obj2), which handles a null second argument.
   */
  private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
    if (obj1 == obj2) {
      return true;
    } else if (obj1 == null) {
      return false;
    } else {
      return obj1.equals(obj2);
    }
  }
  
  /**
   * Arrays.hashCode is order-sensitive and counts a null element as 0, so callers must pass the
   * values in a fixed order.
   */
  private static int internalHashCodeCompute(final Object ... values) {
    return Arrays.hashCode(values);
  }
  
  /**
   * Orders by stub, minResultsPerWidget, maxResultsPerWidget, widgetIdTokenMap,
   * allowedParentalControls, then lang, and returns at the first field that differs. A null
   * argument gives -1, and any RequestIdentity that is not this type gives 1. Within a field, a
   * null value sorts before a non-null one, Comparable values use their natural order, and other
   * unequal values are ordered by hashCode. Unequal values with equal hashes count as a tie and
   * move on to the next field.
   */
  @Deprecated
  public int compareTo(@Deprecated final com.amazon.musicensembleservice.RequestIdentity otherObject) {
    if (otherObject == null) {
      return -1;
    }
    if (otherObject == this) {
      return 0;
    }
    if (!(otherObject instanceof GetBrowseRecommendationsRequest)) {
      return 1;
    }
    GetBrowseRecommendationsRequest other = (GetBrowseRecommendationsRequest)otherObject;
    int comparison;
    // The != test compares Boolean references, so two distinct Boolean objects holding the same
    // value still reach compareTo, which returns 0 and lets the method go on to the next field.
    if (this.isStub() != other.isStub()) {
      if (this.isStub() == null) {
        return -1;
      }
      if (other.isStub() == null) {
        return 1;
      }
      if (this.isStub() instanceof Comparable) {
        comparison = ((Comparable) this.isStub()).compareTo(other.isStub());
        if (comparison != 0) {
          return comparison;
        }
      } else if (!this.isStub().equals(other.isStub())) {
        int hashCode1 = this.isStub().hashCode();
        int hashCode2 = other.isStub().hashCode();
        if (hashCode1 < hashCode2) {
          return -1;
        }
        if (hashCode1 > hashCode2) {
          return 1;
        }
      }
    }
    // Example: min 5 against min 10 gives Integer.compareTo = -1, which is returned, and the later
    // fields are not looked at.
    if (this.getMinResultsPerWidget() != other.getMinResultsPerWidget()) {
      if (this.getMinResultsPerWidget() == null) {
        return -1;
      }
      if (other.getMinResultsPerWidget() == null) {
        return 1;
      }
      if (this.getMinResultsPerWidget() instanceof Comparable) {
        comparison = ((Comparable) this.getMinResultsPerWidget()).compareTo(other.getMinResultsPerWidget());
        if (comparison != 0) {
          return comparison;
        }
      } else if (!this.getMinResultsPerWidget().equals(other.getMinResultsPerWidget())) {
        int hashCode1 = this.getMinResultsPerWidget().hashCode();
        int hashCode2 = other.getMinResultsPerWidget().hashCode();
        if (hashCode1 < hashCode2) {
          return -1;
        }
        if (hashCode1 > hashCode2) {
          return 1;
        }
      }
    }
    if (this.getMaxResultsPerWidget() != other.getMaxResultsPerWidget()) {
      if (this.getMaxResultsPerWidget() == null) {
        return -1;
      }
      if (other.getMaxResultsPerWidget() == null) {
        return 1;
      }
      if (this.getMaxResultsPerWidget() instanceof Comparable) {
        comparison = ((Comparable) this.getMaxResultsPerWidget()).compareTo(other.getMaxResultsPerWidget());
        if (comparison != 0) {
          return comparison;
        }
      } else if (!this.getMaxResultsPerWidget().equals(other.getMaxResultsPerWidget())) {
        int hashCode1 = this.getMaxResultsPerWidget().hashCode();
        int hashCode2 = other.getMaxResultsPerWidget().hashCode();
        if (hashCode1 < hashCode2) {
          return -1;
        }
        if (hashCode1 > hashCode2) {
          return 1;
        }
      }
    }
    if (this.getWidgetIdTokenMap() != other.getWidgetIdTokenMap()) {
      if (this.getWidgetIdTokenMap() == null) {
        return -1;
      }
      if (other.getWidgetIdTokenMap() == null) {
        return 1;
      }
      // Maps from java.util do not implement Comparable, so two such maps that are not equal are
      // ordered by hashCode, and maps that collide on hashCode fall through to the next field.
      if (this.getWidgetIdTokenMap() instanceof Comparable) {
        comparison = ((Comparable) this.getWidgetIdTokenMap()).compareTo(other.getWidgetIdTokenMap());
        if (comparison != 0) {
          return comparison;
        }
      } else if (!this.getWidgetIdTokenMap().equals(other.getWidgetIdTokenMap())) {
        int hashCode1 = this.getWidgetIdTokenMap().hashCode();
        int hashCode2 = other.getWidgetIdTokenMap().hashCode();
        if (hashCode1 < hashCode2) {
          return -1;
        }
        if (hashCode1 > hashCode2) {
          return 1;
        }
      }
    }
    if (this.getAllowedParentalControls() != other.getAllowedParentalControls()) {
      if (this.getAllowedParentalControls() == null) {
        return -1;
      }
      if (other.getAllowedParentalControls() == null) {
        return 1;
      }
      if (this.getAllowedParentalControls() instanceof Comparable) {
        comparison = ((Comparable) this.getAllowedParentalControls()).compareTo(other.getAllowedParentalControls());
        if (comparison != 0) {
          return comparison;
        }
      } else if (!this.getAllowedParentalControls().equals(other.getAllowedParentalControls())) {
        int hashCode1 = this.getAllowedParentalControls().hashCode();
        int hashCode2 = other.getAllowedParentalControls().hashCode();
        if (hashCode1 < hashCode2) {
          return -1;
        }
        if (hashCode1 > hashCode2) {
          return 1;
        }
      }
    }
    if (this.getLang() != other.getLang()) {
      if (this.getLang() == null) {
        return -1;
      }
      if (other.getLang() == null) {
        return 1;
      }
      if (this.getLang() instanceof Comparable) {
        comparison = ((Comparable) this.getLang()).compareTo(other.getLang());
        if (comparison != 0) {
          return comparison;
        }
      } else if (!this.getLang().equals(other.getLang())) {
        int hashCode1 = this.getLang().hashCode();
        int hashCode2 = other.getLang().hashCode();
        if (hashCode1 < hashCode2) {
          return -1;
        }
        if (hashCode1 > hashCode2) {
          return 1;
        }
      }
    }
    // Only when all six fields tie does the order come from RequestIdentity's own comparison.
    return super.compareTo(otherObject);
  }
  
  @Override
  public boolean equals(final Object otherObject) {
    // A null argument fails the instanceof test, so equals(null) is false.
    if (!(otherObject instanceof GetBrowseRecommendationsRequest)) {
      return false;
    };
    GetBrowseRecommendationsRequest other = (GetBrowseRecommendationsRequest)otherObject;
    // super.equals is checked first, so the inherited identity fields must match before the six
    // local fields are compared one by one with the null-safe check.
    return ((((((super.equals(otherObject) && internalEqualityCheck(this.isStub(), other.isStub()))
         && internalEqualityCheck(this.getMinResultsPerWidget(), other.getMinResultsPerWidget()))
         && internalEqualityCheck(this.getMaxResultsPerWidget(), other.getMaxResultsPerWidget()))
         && internalEqualityCheck(this.getWidgetIdTokenMap(), other.getWidgetIdTokenMap()))
         && internalEqualityCheck(this.getAllowedParentalControls(), other.getAllowedParentalControls()))
         && internalEqualityCheck(this.getLang(), other.getLang()));
  }
  public com.amazon.musicensembleservice.AllowedParentalControls getAllowedParentalControls() {
    return allowedParentalControls;
  }
  
  public String getLang() {
    return lang;
  }
  
  public Integer getMaxResultsPerWidget() {
    return maxResultsPerWidget;
  }
  
  public Integer getMinResultsPerWidget() {
    return minResultsPerWidget;
  }
  
  /**
   * Returns the same map reference stored by setWidgetIdTokenMap, so changes made through it also
   * change equals, hashCode and compareTo results.
   */
  public Map<String,Integer> getWidgetIdTokenMap() {
    return widgetIdTokenMap;
  }
  
  @Override
  public int hashCode() {
    // Uses the same six fields as equals, plus super.hashCode and the class constant, so equal
    // requests get equal hashes as long as RequestIdentity keeps that rule for its own fields.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isStub(), this.getMinResultsPerWidget(), this.getMaxResultsPerWidget(), this.getWidgetIdTokenMap(), this.getAllowedParentalControls(), this.getLang());
  }
  
  /**
   * Returns a Boolean that may be null, and unboxing it into a boolean would throw
   * NullPointerException.
   */
  public java.lang.Boolean isStub() {
    return stub;
  }
  
  public void setAllowedParentalControls(final com.amazon.musicensembleservice.AllowedParentalControls allowedParentalControls) {
    this.allowedParentalControls = allowedParentalControls;
  }
  
  public void setLang(final java.lang.String lang) {
    this.lang = lang;
  }
  
  public void setMaxResultsPerWidget(final java.lang.Integer maxResultsPerWidget) {
    this.maxResultsPerWidget = maxResultsPerWidget;
  }
  
  public void setMinResultsPerWidget(final java.lang.Integer minResultsPerWidget) {
    this.minResultsPerWidget = minResultsPerWidget;
  }
  
  /**
   * Stores the caller's map without copying it, so later changes the caller makes to that map are
   * seen by this request.
   */
  public void setWidgetIdTokenMap(final Map<String,Integer> widgetIdTokenMap) {
    this.widgetIdTokenMap = widgetIdTokenMap;
  }
}
