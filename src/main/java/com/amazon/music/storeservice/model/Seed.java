package com.amazon.music.storeservice.model;

/**
 * Plain value holder; equality, hashing and ordering all use seedId and then type.
 */
@SuppressWarnings("all")
public class Seed implements java.lang.Comparable<Seed> {
  
  private String seedId;
  
  private String type;
  
  /**
   * Constructs a new Seed object. Callers should use the setter methods to initialize the object after creating it.
   * @see #setSeedId
   * @see #setType
   */
  public Seed() {
  }
  
  /**
   * Null-tolerant equality: two nulls are equal, a null and a non-null are not.
   */
  private static boolean internalEqualityCheck(java.lang.Object lhs, java.lang.Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  
  /**
   * Order matters: the same values in a different order give a different hash.
   */
  private static int internalHashCodeCompute(java.lang.Object... a) {
    return java.util.Arrays.hashCode(a);
  }
  
  /**
   * <p>
   * Orders by the <code>seedId</code> and then the <code>type</code> <code>String</code> properties;
   * <code>null</code> sorts first.
   * </p>
   * @see java.lang.Comparable
   */
  @java.lang.Override
  @java.lang.Deprecated
  public int compareTo(@java.lang.Deprecated final Seed other) {
    // A null argument sorts after this seed, so non-null seeds come first against null.
    if (other==null) {return -1;}
    if (other==this) {return 0;}
    final String rhsSeedId = other.getSeedId();
    final String lhsSeedId = this.getSeedId();
    // Reference inequality is only a shortcut; equal but distinct strings still go on to compareTo
    // and fall through to the type comparison.
    if (lhsSeedId != rhsSeedId) {
      if (lhsSeedId == null) {
        return -1;
      }
      if (rhsSeedId == null) {
        return 1;
      }
      // Always true for String, so the hash-code branch below is never taken here.
      if (lhsSeedId instanceof java.lang.Comparable<?>) {
        final int cmp = ((java.lang.Comparable)lhsSeedId).compareTo((java.lang.Comparable)rhsSeedId);
        if (cmp != 0) {
          return cmp;
        }
      } else {
        if (!lhsSeedId.equals(rhsSeedId)) {
          final int hcl = lhsSeedId.hashCode();
          final int hcr = rhsSeedId.hashCode();
          if (hcl < hcr) {
            return -1;
          } else if (hcl > hcr) {
            return 1;
          }
        }
      }
    }
    
    final String rhsType = other.getType();
    final String lhsType = this.getType();
    // Type breaks ties only when seedId compares equal, e.g. ("a","x") sorts before ("a","y").
    if (lhsType != rhsType) {
      if (lhsType == null) {
        return -1;
      }
      if (rhsType == null) {
        return 1;
      }
      if (lhsType instanceof java.lang.Comparable<?>) {
        final int cmp = ((java.lang.Comparable)lhsType).compareTo((java.lang.Comparable)rhsType);
        if (cmp != 0) {
          return cmp;
        }
      } else {
        if (!lhsType.equals(rhsType)) {
          final int hcl = lhsType.hashCode();
          final int hcr = rhsType.hashCode();
          if (hcl < hcr) {
            return -1;
          } else if (hcl > hcr) {
            return 1;
          }
        }
      }
    }
    
    return 0;
  }
  
  /**
   * <p>
   * Two seeds are equal when their <code>seedId</code> and <code>type</code> <code>String</code> properties are equal.
   * </p>
   */
  @java.lang.Override
  public boolean equals(java.lang.Object other) {
    if (!(other instanceof Seed)) {
      return false;
    }
    final Seed obj = (Seed) other;
    return true
      && internalEqualityCheck(this.getSeedId(), obj.getSeedId())
      && internalEqualityCheck(this.getType(), obj.getType());
  }
  
  public String getSeedId() {
    return this.seedId;
  }
  
  public String getType() {
    return this.type;
  }
  
  /**
   * Folding in a class-name hash keeps a Seed from hashing like another model with the same
   * property values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.Seed");
  
  /**
   * <p>
   * Complements <code>equals</code>: honors the class name and the <code>seedId</code> and <code>type</code> <code>String</code> properties.
   * </p>
   */
  @java.lang.Override
  public int hashCode() {
    return internalHashCodeCompute(classNameHashCode, this.getSeedId(), this.getType());
  }
  
  public void setSeedId(final String seedId) {
    this.seedId = seedId;
  }
  
  public void setType(final String type) {
    this.type = type;
  }
}
