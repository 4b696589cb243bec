/*
 * Holds one related artist as six nullable fields, two of them lists. Equality, hashing and
 * ordering all use those six fields in the same order: title, titleUnlocalized, asin,
 * alternativeName, contributorAsin, role. The setters store the given references, so a list
 * changed after being set also changes what equals, hashCode and compareTo see.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;

public class RelatedArtist implements Comparable<RelatedArtist> {

  private String title;
  private String titleUnlocalized;
  private String asin;
  private List<String> alternativeName;
  private String contributorAsin;
  private List<Role> role;

  /**
   * Mixes the class name into every hash. Arrays.hashCode of a one-element array gives 31 plus the
   * name's String hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.RelatedArtist");

  /**
   * Null-aware equality: two nulls or the same reference match, and a null against a non-null does
   * not.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    return lhs == rhs || (null != lhs && lhs.equals(rhs));
  }

  /**
   * Arrays.hashCode starts at 1 and folds each element in as 31 * result + element hash, counting
   * null as 0, so the order of arguments changes the result.
   */
  private static int internalHashCodeCompute(Object... objs) {

    return Arrays.hashCode(objs);
  }

  @Deprecated
  public int compareTo(@Deprecated RelatedArtist other) {
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    int EQUAL = 0;
    {
      Object lhs = getTitle();
      Object rhs = other.getTitle();
      // The same reference, including both null, counts as a tie for this field.
      if (lhs != rhs) {
        if (null == lhs) {
          return -1;
        }
        if (null == rhs) {
          return 1;
        }
        if (lhs instanceof Comparable) {
          int localCompare = ((Comparable) lhs).compareTo(rhs);
          if (localCompare != EQUAL) {
            return localCompare;
          }
        } else if (!lhs.equals(rhs)) {
          int lhsHashCode = lhs.hashCode();
          int rhsHashCode = rhs.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    {
      Object lhs = getTitleUnlocalized();
      Object rhs = other.getTitleUnlocalized();
      if (lhs != rhs) {
        if (null == lhs) {
          return -1;
        }
        if (null == rhs) {
          return 1;
        }
        if (lhs instanceof Comparable) {
          int localCompare = ((Comparable) lhs).compareTo(rhs);
          if (localCompare != EQUAL) {
            return localCompare;
          }
        } else if (!lhs.equals(rhs)) {
          int lhsHashCode = lhs.hashCode();
          int rhsHashCode = rhs.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    {
      Object lhs = getAsin();
      Object rhs = other.getAsin();
      if (lhs != rhs) {
        if (null == lhs) {
          return -1;
        }
        if (null == rhs) {
          return 1;
        }
        if (lhs instanceof Comparable) {
          int localCompare = ((Comparable) lhs).compareTo(rhs);
          if (localCompare != EQUAL) {
            return localCompare;
          }
        } else if (!lhs.equals(rhs)) {
          int lhsHashCode = lhs.hashCode();
          int rhsHashCode = rhs.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    {
      // For the list fields, the runtime list class decides whether the Comparable branch or the
      // hashCode branch is taken.
      Object lhs = getAlternativeName();
      Object rhs = other.getAlternativeName();
      if (lhs != rhs) {
        if (null == lhs) {
          return -1;
        }
        if (null == rhs) {
          return 1;
        }
        if (lhs instanceof Comparable) {
          int localCompare = ((Comparable) lhs).compareTo(rhs);
          if (localCompare != EQUAL) {
            return localCompare;
          }
        } else if (!lhs.equals(rhs)) {
          int lhsHashCode = lhs.hashCode();
          int rhsHashCode = rhs.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    {
      Object lhs = getContributorAsin();
      Object rhs = other.getContributorAsin();
      if (lhs != rhs) {
        if (null == lhs) {
          return -1;
        }
        if (null == rhs) {
          return 1;
        }
        if (lhs instanceof Comparable) {
          int localCompare = ((Comparable) lhs).compareTo(rhs);
          if (localCompare != EQUAL) {
            return localCompare;
          }
        } else if (!lhs.equals(rhs)) {
          int lhsHashCode = lhs.hashCode();
          int rhsHashCode = rhs.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    {
      Object lhs = getRole();
      Object rhs = other.getRole();
      if (lhs != rhs) {
        if (null == lhs) {
          return -1;
        }
        if (null == rhs) {
          return 1;
        }
        if (lhs instanceof Comparable) {
          int localCompare = ((Comparable) lhs).compareTo(rhs);
          if (localCompare != EQUAL) {
            return localCompare;
          }
        } else if (!lhs.equals(rhs)) {
          int lhsHashCode = lhs.hashCode();
          int rhsHashCode = rhs.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    // Reached only when all six fields tie.
    return EQUAL;
  }

  /**
   * instanceof is false for null, so equals(null) returns false. Each field goes through
   * internalEqualityCheck, and the && chain stops at the first mismatch.
   */
  public boolean equals(Object rhs) {
    if (!(rhs instanceof RelatedArtist)) {
      return false;
    }
    RelatedArtist other = (RelatedArtist)rhs;
    return internalEqualityCheck(this.getTitle(), other.getTitle())
      && internalEqualityCheck(this.getTitleUnlocalized(), other.getTitleUnlocalized())
      && internalEqualityCheck(this.getAsin(), other.getAsin())
      && internalEqualityCheck(this.getAlternativeName(), other.getAlternativeName())
      && internalEqualityCheck(this.getContributorAsin(), other.getContributorAsin())
      && internalEqualityCheck(this.getRole(), other.getRole())
      ;
  }

  public List<String> getAlternativeName() {
    return alternativeName;
  }

  public String getAsin() {
    return asin;
  }

  public String getContributorAsin() {
    return contributorAsin;
  }

  public List<Role> getRole() {
    return role;
  }

  public String getTitle() {
    return title;
  }

  public String getTitleUnlocalized() {
    return titleUnlocalized;
  }

  public int hashCode() {
    // The boxed classNameHashCode goes in first, so it enters the hash like a field, followed by
    // the fields in the order equals uses.
    return internalHashCodeCompute(
      RelatedArtist.classNameHashCode,
      this.getTitle(),
      this.getTitleUnlocalized(),
      this.getAsin(),
      this.getAlternativeName(),
      this.getContributorAsin(),
      this.getRole()
    );
  }

  public void setAlternativeName(List<String> alternativeName) {
    this.alternativeName = alternativeName;
  }

  public void setAsin(String asin) {
    this.asin = asin;
  }

  public void setContributorAsin(String contributorAsin) {
    this.contributorAsin = contributorAsin;
  }

  public void setRole(List<Role> role) {
    this.role = role;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleUnlocalized(String titleUnlocalized) {
    this.titleUnlocalized = titleUnlocalized;
  }
}
