/*
 * Response model holding a customer account, a map of string keys to string lists, and two Boolean
 * flags, with value-based equals, hashCode and compareTo. IsAccountValidResponseDeserializer fills
 * it through the setters. All three comparison methods walk the fields in the same order:
 * globalBenefits, accountValid, customerAccount, shouldInvokeWebview, which differs from
 * declaration order. It has no superclass state, so compareTo ends in 0 rather than delegating.
 */
package com.amazon.stratus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IsAccountValidResponse implements Comparable<IsAccountValidResponse> {
  /**
   * Mixed into hashCode so that even an instance with every field null hashes to a value tied to
   * this type.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.IsAccountValidResponse");

  private CustomerAccount customerAccount;

  /**
   * Filled by GlobalBenefitMapDeserializer; the setter stores the map as given, without copying
   * it.
   */
  private Map<String, List<String>> globalBenefits;

  private Boolean shouldInvokeWebview;

  private Boolean accountValid;

  
  private static boolean internalEqualityCheck(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }

  
  /**
   * A null argument returns -1, so this sorts before null; each field step below returns on the
   * first difference, and a null field sorts before a non-null one.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated IsAccountValidResponse that) {
    if (that == null) {
      return -1;
    }
    if (that == this) {
      return 0;
    }

    int cmp;
    {
      Map<String, List<String>> a = getGlobalBenefits();
      Map<String, List<String>> b = that.getGlobalBenefits();
      if (a != b) {
        if (a == null) {
          return -1;
        }
        if (b == null) {
          return 1;
        }

        // Standard Map implementations are not Comparable, so a map here usually takes the
        // equals/hash-code branch: unequal maps with different hash codes are ordered by those
        // codes, and unequal maps with the same hash code tie at this step.
        if (a instanceof Comparable) {
          cmp = ((Comparable<Object>)a).compareTo(b);
          if (cmp != 0) {
            return cmp;
          }
        } else if (!a.equals(b)) {
          int aHashCode = a.hashCode();
          int bHashCode = b.hashCode();
          if (aHashCode < bHashCode) {
            return -1;
          } else if (aHashCode > bHashCode) {
            return 1;
          }
        }
      }
    }
    {
      Boolean a = isAccountValid();
      Boolean b = that.isAccountValid();
      if (a != b) {
        if (a == null) {
          return -1;
        }
        if (b == null) {
          return 1;
        }

        if (a instanceof Comparable) {
          cmp = ((Comparable)a).compareTo(b);
          if (cmp != 0) {
            return cmp;
          }
        } else if (!a.equals(b)) {
          int aHashCode = a.hashCode();
          int bHashCode = b.hashCode();
          if (aHashCode < bHashCode) {
            return -1;
          } else if (aHashCode > bHashCode) {
            return 1;
          }
        }
      }
    }
    {
      CustomerAccount a = getCustomerAccount();
      CustomerAccount b = that.getCustomerAccount();
      if (a != b) {
        if (a == null) {
          return -1;
        }
        if (b == null) {
          return 1;
        }

        // CustomerAccount is compared with its own compareTo if it implements Comparable,
        // otherwise by equals and then by hash code.
        if (a instanceof Comparable) {
          cmp = ((Comparable)a).compareTo(b);
          if (cmp != 0) {
            return cmp;
          }
        } else if (!a.equals(b)) {
          int aHashCode = a.hashCode();
          int bHashCode = b.hashCode();
          if (aHashCode < bHashCode) {
            return -1;
          } else if (aHashCode > bHashCode) {
            return 1;
          }
        }
      }
    }
    {
      Boolean a = isShouldInvokeWebview();
      Boolean b = that.isShouldInvokeWebview();
      if (a != b) {
        if (a == null) {
          return -1;
        }
        if (b == null) {
          return 1;
        }

        if (a instanceof Comparable) {
          cmp = ((Comparable)a).compareTo(b);
          if (cmp != 0) {
            return cmp;
          }
        } else if (!a.equals(b)) {
          int aHashCode = a.hashCode();
          int bHashCode = b.hashCode();
          if (aHashCode < bHashCode) {
            return -1;
          } else if (aHashCode > bHashCode) {
            return 1;
          }
        }
      }
    }

    // Reached only when every field tied, which includes maps that differ but share a hash code.
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof IsAccountValidResponse)) {
      return false;
    }

    IsAccountValidResponse that = (IsAccountValidResponse) o;
    return internalEqualityCheck(getGlobalBenefits(), that.getGlobalBenefits()) &&
           internalEqualityCheck(isAccountValid(), that.isAccountValid()) &&
           internalEqualityCheck(getCustomerAccount(), that.getCustomerAccount()) &&
           internalEqualityCheck(isShouldInvokeWebview(), that.isShouldInvokeWebview());
  }

  
  public CustomerAccount getCustomerAccount() {
    return customerAccount;
  }

  
  public Map<String, List<String>> getGlobalBenefits() {
    return globalBenefits;
  }

  /**
   * Hashes the four values that equals compares, in the same order, plus the class-name hash.
   */
  @Override
  public int hashCode() {
    return internalHashCodeCompute(classNameHashCode, getGlobalBenefits(), isAccountValid(), getCustomerAccount(), isShouldInvokeWebview());
  }

  
  public Boolean isAccountValid() {
    return accountValid;
  }

  
  public Boolean isShouldInvokeWebview() {
    return shouldInvokeWebview;
  }

  public void setAccountValid(Boolean accountValid) {
    this.accountValid = accountValid;
  }

  public void setCustomerAccount(CustomerAccount customerAccount) {
    this.customerAccount = customerAccount;
  }

  public void setGlobalBenefits(Map<String, List<String>> globalBenefits) {
    this.globalBenefits = globalBenefits;
  }

  public void setShouldInvokeWebview(Boolean shouldInvokeWebview) {
    this.shouldInvokeWebview = shouldInvokeWebview;
  }
}
