/*
 * Wraps a nullable list of BaseRecommendations returned for a browse-recommendations call. equals,
 * hashCode and the deprecated compareTo all look only at that list, so two responses holding equal
 * lists are interchangeable.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class GetBrowseRecommendationsResponse implements Comparable<GetBrowseRecommendationsResponse> {
  /**
   * One-time hash of the class name, mixed into hashCode alongside the list.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.GetBrowseRecommendationsResponse");
  private java.util.List<BaseRecommendations> recommendations;
  
  private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
    if (obj1 == obj2) {
      return true;
    } else if (obj1 == null) {
      return false;
    } else {
      return obj1.equals(obj2);
    }
  }
  
  private static int internalHashCodeCompute(final Object ... values) {
    return Arrays.hashCode(values);
  }
  
  /**
   * A null argument gives -1, and the same reference gives 0. A null list sorts before a non-null
   * one. Lists from java.util are not Comparable, so unequal lists are ordered by hashCode, and
   * equal lists or lists with equal hashes give 0.
   */
  @Deprecated
  public int compareTo(@Deprecated final GetBrowseRecommendationsResponse otherObject) {
    if (otherObject == null) {
      return -1;
    }
    if (otherObject == this) {
      return 0;
    }
    GetBrowseRecommendationsResponse other = (GetBrowseRecommendationsResponse)otherObject;
    int comparison;
    if (this.getRecommendations() != other.getRecommendations()) {
      if (this.getRecommendations() == null) {
        return -1;
      }
      if (other.getRecommendations() == null) {
        return 1;
      }
      if (this.getRecommendations() instanceof Comparable) {
        comparison = ((Comparable) this.getRecommendations()).compareTo(other.getRecommendations());
        if (comparison != 0) {
          return comparison;
        }
      } else if (!this.getRecommendations().equals(other.getRecommendations())) {
        int hashCode1 = this.getRecommendations().hashCode();
        int hashCode2 = other.getRecommendations().hashCode();
        if (hashCode1 < hashCode2) {
          return -1;
        }
        if (hashCode1 > hashCode2) {
          return 1;
        }
      }
    }
    return 0;
  }
  
  @Override
  public boolean equals(final Object otherObject) {
    // A null argument fails the instanceof test and gives false.
    if (!(otherObject instanceof GetBrowseRecommendationsResponse)) {
      return false;
    };
    GetBrowseRecommendationsResponse other = (GetBrowseRecommendationsResponse)otherObject;
    return internalEqualityCheck(this.getRecommendations(), other.getRecommendations());
  }
  
  public java.util.List<BaseRecommendations> getRecommendations() {
    return recommendations;
  }
  
  @Override
  public int hashCode() {
    // Hashes the class constant and the list, in that order, which matches equals since both
    // depend only on the list.
    return internalHashCodeCompute(classNameHashCode, this.getRecommendations());
  }
  
  /**
   * Keeps the caller's list reference without copying it.
   */
  public void setRecommendations(final java.util.List<BaseRecommendations> recommendations) {
    this.recommendations = recommendations;
  }
}
