/*
 * A recommendations value holding a ContentInfo and a list of RecommendedStationItem on top of the
 * state it inherits from BaseRecommendations. equals, hashCode and compareTo each combine the
 * inherited behaviour with these two properties, using the null-tolerant helpers below, so that
 * equal objects hash alike and instances can be sorted. Objects are built empty and filled through
 * setters, which is how StationRecommendationsDeserializer fills them while reading JSON.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ContentInfo;

@SuppressWarnings("all")
public class StationRecommendations extends BaseRecommendations {
  
  private ContentInfo contentInfo;
  
  /**
   * The setter stores the caller's list reference, not a copy, so later changes to that list
   * change this object and its hash code.
   */
  private java.util.List<RecommendedStationItem> stations;
  
  /**
   * Constructs a new StationRecommendations object. Callers should use the setter methods to initialize the object after creating it.
   * @see #setContentInfo
   * @see #setStations
   */
  public StationRecommendations() {
  }
  
  /**
   * Null-tolerant equality: two nulls are equal, and a null and a non-null are not.
   */
  private static boolean internalEqualityCheck(java.lang.Object lhs, java.lang.Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  
  /**
   * Combines values with Arrays.hashCode, which starts at 1 and for each element multiplies by 31
   * and adds its hash, counting null as 0.
   */
  private static int internalHashCodeCompute(java.lang.Object... a) {
    return java.util.Arrays.hashCode(a);
  }
  
  /**
   * <p>
   * Orders by the <code>contentInfo</code> and <code>stations</code> properties, then by the inherited ordering;
   * <code>null</code> sorts first and other subtypes sort before this one.
   * </p>
   * @see java.lang.Comparable
   */
  @java.lang.Override
  @java.lang.Deprecated
  public int compareTo(@java.lang.Deprecated final BaseRecommendations other) {
    if (other==null) {return -1;}
    if (other==this) {return 0;}
    // Any other BaseRecommendations subtype returns 1, so this type sorts after it; a null
    // argument returns -1.
    if (!(other instanceof StationRecommendations)) {
      return 1;
    }
    final StationRecommendations castOther = (StationRecommendations) other;
    final ContentInfo rhsContentInfo = castOther.getContentInfo();
    final ContentInfo lhsContentInfo = this.getContentInfo();
    if (lhsContentInfo != rhsContentInfo) {
      if (lhsContentInfo == null) {
        return -1;
      }
      if (rhsContentInfo == null) {
        return 1;
      }
      // A non-Comparable ContentInfo falls back to hash order when the values are unequal, so
      // hashes 7 and 9 give -1; equal hashes or equal values move on to stations.
      if (lhsContentInfo instanceof java.lang.Comparable<?>) {
        final int cmp = ((java.lang.Comparable)lhsContentInfo).compareTo((java.lang.Comparable)rhsContentInfo);
        if (cmp != 0) {
          return cmp;
        }
      } else {
        if (!lhsContentInfo.equals(rhsContentInfo)) {
          final int hcl = lhsContentInfo.hashCode();
          final int hcr = rhsContentInfo.hashCode();
          if (hcl < hcr) {
            return -1;
          } else if (hcl > hcr) {
            return 1;
          }
        }
      }
    }
    
    final java.util.List<RecommendedStationItem> rhsStations = castOther.getStations();
    final java.util.List<RecommendedStationItem> lhsStations = this.getStations();
    if (lhsStations != rhsStations) {
      if (lhsStations == null) {
        return -1;
      }
      if (rhsStations == null) {
        return 1;
      }
      // A list type that does not implement Comparable is ordered the same way, by its hashCode
      // when the lists differ.
      if (lhsStations instanceof java.lang.Comparable<?>) {
        final int cmp = ((java.lang.Comparable)lhsStations).compareTo((java.lang.Comparable)rhsStations);
        if (cmp != 0) {
          return cmp;
        }
      } else {
        if (!lhsStations.equals(rhsStations)) {
          final int hcl = lhsStations.hashCode();
          final int hcr = rhsStations.hashCode();
          if (hcl < hcr) {
            return -1;
          } else if (hcl > hcr) {
            return 1;
          }
        }
      }
    }
    
    // Only when both properties tie does the inherited ordering decide.
    final int superCmp = super.compareTo(other);
    if (superCmp != 0) {
      return superCmp;
    }
    return 0;
  }
  
  /**
   * <p>
   * Equal when the inherited properties and the <code>contentInfo</code> and <code>stations</code> properties are equal.
   * </p>
   */
  @java.lang.Override
  public boolean equals(java.lang.Object other) {
    // instanceof also admits subclasses; both the inherited state and the two properties must
    // match.
    if (!(other instanceof StationRecommendations)) {
      return false;
    }
    final StationRecommendations obj = (StationRecommendations) other;
    return true
      && super.equals(other)
      && internalEqualityCheck(this.getContentInfo(), obj.getContentInfo())
      && internalEqualityCheck(this.getStations(), obj.getStations());
  }
  
  public ContentInfo getContentInfo() {
    return this.contentInfo;
  }
  
  public java.util.List<RecommendedStationItem> getStations() {
    return this.stations;
  }
  
  /**
   * Computed once at class load as Arrays.hashCode of a one-element array, which is 31 plus the
   * name string's hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.StationRecommendations");
  
  /**
   * <p>
   * Complements <code>equals</code>: honors the inherited hash, the class name and the <code>contentInfo</code> and <code>stations</code> properties.
   * </p>
   */
  @java.lang.Override
  public int hashCode() {
    // Mixes in super.hashCode so objects equal under equals, which also checks the inherited
    // state, get the same hash.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getContentInfo(), this.getStations());
  }
  
  public void setContentInfo(final ContentInfo contentInfo) {
    this.contentInfo = contentInfo;
  }
  
  public void setStations(final java.util.List<RecommendedStationItem> stations) {
    this.stations = stations;
  }
}
