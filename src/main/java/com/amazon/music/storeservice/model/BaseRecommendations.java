/*
 * Abstract base for recommendation models, holding widgetId, title, recommendationType,
 * nextResultsToken and subTitle. Subclass instances are built through
 * BaseRecommendationsDeserializer, which chooses a concrete type from the "__type" tag. equals,
 * hashCode and compareTo all work on these five fields in the same fixed order, so any subclass
 * state has no effect on them.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public abstract class BaseRecommendations
  implements Comparable<BaseRecommendations> {
  private String widgetId;
  private String title;
  private String recommendationType;
  /**
   * The only non-string field. It is boxed, so null stands for "not set", and in ordering that
   * sorts before any number.
   */
  private Integer nextResultsToken;
  private String subTitle;
  /**
   * Computed once from the class name and used as the first element of every hash array, so it
   * seeds each instance hash with a constant.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] {"com.amazon.music.storeservice.model.BaseRecommendations"});
  
  public String getWidgetId() {
    return widgetId;
  }
  
  public void setWidgetId(String widgetId) {
    this.widgetId = widgetId;
  }
  
  public String getTitle() {
    return title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public String getRecommendationType() {
    return recommendationType;
  }
  
  public void setRecommendationType(String recommendationType) {
    this.recommendationType = recommendationType;
  }
  
  public Integer getNextResultsToken() {
    return nextResultsToken;
  }
  
  public void setNextResultsToken(Integer nextResultsToken) {
    this.nextResultsToken = nextResultsToken;
  }
  
  public String getSubTitle() {
    return subTitle;
  }
  
  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }
  
  /**
   * Lexicographic ordering over widgetId, title, recommendationType, nextResultsToken and
   * subTitle, in that order, with null fields first. The first field that differs decides. For
   * example, widgetId "a" against "b" returns -1 before title is read. A null argument returns -1.
   */
  @Deprecated
  public int compareTo(@Deprecated BaseRecommendations other) {
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    }
    int value;
    String widgetId1 = getWidgetId();
    String widgetId2 = other.getWidgetId();
    // The reference check treats two nulls, or two references to the same value, as a tie and
    // moves on to the next field without comparing.
    if (widgetId1 != widgetId2) {
      if (widgetId1 == null) {
        return -1;
      } else if (widgetId2 == null) {
        return 1;
      } else if (widgetId1 instanceof Comparable) {
        if ((value = ((Comparable)widgetId1).compareTo(widgetId2)) != 0) {
          return value;
        }
      } else if (!widgetId1.equals(widgetId2)) {
        int code1 = widgetId1.hashCode();
        int code2 = widgetId2.hashCode();
        if (code1 < code2) {
          return -1;
        } else if (code1 > code2) {
          return 1;
        }
      }
    }
    
    String title1 = getTitle();
    String title2 = other.getTitle();
    if (title1 != title2) {
      if (title1 == null) {
        return -1;
      } else if (title2 == null) {
        return 1;
      } else if (title1 instanceof Comparable) {
        if ((value = ((Comparable)title1).compareTo(title2)) != 0) {
          return value;
        }
      } else if (!title1.equals(title2)) {
        int code1 = title1.hashCode();
        int code2 = title2.hashCode();
        if (code1 < code2) {
          return -1;
        } else if (code1 > code2) {
          return 1;
        }
      }
    }
    
    String recommendationType1 = getRecommendationType();
    String recommendationType2 = other.getRecommendationType();
    if (recommendationType1 != recommendationType2) {
      if (recommendationType1 == null) {
        return -1;
      } else if (recommendationType2 == null) {
        return 1;
      } else if (recommendationType1 instanceof Comparable) {
        if ((value = ((Comparable)recommendationType1).compareTo(recommendationType2)) != 0) {
          return value;
        }
      } else if (!recommendationType1.equals(recommendationType2)) {
        int code1 = recommendationType1.hashCode();
        int code2 = recommendationType2.hashCode();
        if (code1 < code2) {
          return -1;
        } else if (code1 > code2) {
          return 1;
        }
      }
    }
    
    Integer nextResultsToken1 = getNextResultsToken();
    Integer nextResultsToken2 = other.getNextResultsToken();
    // Integer objects with equal values can be different boxes, so this test can fall through.
    // compareTo then returns 0, and the code continues to subTitle.
    if (nextResultsToken1 != nextResultsToken2) {
      if (nextResultsToken1 == null) {
        return -1;
      } else if (nextResultsToken2 == null) {
        return 1;
      } else if (nextResultsToken1 instanceof Comparable) {
        // Numeric order: tokens 5 and 10 give Integer.compareTo = -1, so the recommendation with
        // token 5 sorts first.
        if ((value = ((Comparable)nextResultsToken1).compareTo(nextResultsToken2)) != 0) {
          return value;
        }
      } else if (!nextResultsToken1.equals(nextResultsToken2)) {
        int code1 = nextResultsToken1.hashCode();
        int code2 = nextResultsToken2.hashCode();
        if (code1 < code2) {
          return -1;
        } else if (code1 > code2) {
          return 1;
        }
      }
    }
    
    String subTitle1 = getSubTitle();
    String subTitle2 = other.getSubTitle();
    if (subTitle1 != subTitle2) {
      if (subTitle1 == null) {
        return -1;
      } else if (subTitle2 == null) {
        return 1;
      } else if (subTitle1 instanceof Comparable) {
        if ((value = ((Comparable)subTitle1).compareTo(subTitle2)) != 0) {
          return value;
        }
      } else if (!subTitle1.equals(subTitle2)) {
        int code1 = subTitle1.hashCode();
        int code2 = subTitle2.hashCode();
        if (code1 < code2) {
          return -1;
        } else if (code1 > code2) {
          return 1;
        }
      }
    }
    return 0;
  }
  
  @Override
  public boolean equals(Object other) {
    // Any BaseRecommendations subclass passes this check. Two instances of different subclasses
    // with the same five fields are equal.
    if (!(other instanceof BaseRecommendations)) {
      return false;
    }
    BaseRecommendations otherObj = (BaseRecommendations)other;
    if (!internalEqualityCheck(getWidgetId(), otherObj.getWidgetId())) {
      return false;
    }
    if (!internalEqualityCheck(getTitle(), otherObj.getTitle())) {
      return false;
    }
    if (!internalEqualityCheck(getRecommendationType(), otherObj.getRecommendationType())) {
      return false;
    }
    if (!internalEqualityCheck(getNextResultsToken(), otherObj.getNextResultsToken())) {
      return false;
    }
    if (!internalEqualityCheck(getSubTitle(), otherObj.getSubTitle())) {
      return false;
    }
    return true;
  }
  
  /**
   * Both null, or the same object, is equal. A null on the left against a non-null right is
   * unequal. Otherwise the left value's equals decides.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    if (lhs == rhs) {
      return true;
    }
    if (lhs == null) {
      return false;
    }
    return lhs.equals(rhs);
  }
  
  public int hashCode() {
    // Uses exactly the fields that equals compares, which keeps the rule that equal objects have
    // equal hashes.
    return internalHashCodeCompute(new Object[] {classNameHashCode, getWidgetId(), getTitle(), getRecommendationType(), getNextResultsToken(), getSubTitle()});
  }
  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }
}
