/*
 * Holds a seed as a type string plus a seed id, with value equality, hashing and an ordering that
 * puts type first. equals, hashCode and compareTo read the same two fields through the getters, so
 * equal seeds hash alike. The setters make instances mutable. Changing one while it sits in a hash
 * set or sorted collection leaves it misfiled.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class Seed implements Comparable<Seed> {

  /**
   * Per-class term, 31 plus the hash of the class name, mixed into hashCode. It makes Seed hashes
   * usually differ from those of another class holding the same values.
   */
  private static final int classNameHashCode =
      Seed.internalHashCodeCompute("com.amazon.musicensembleservice.brush." + "Seed");

  /**
   * Null-tolerant equality. It is true for the same reference or two nulls, and false when only
   * lhs is null. Otherwise lhs.equals decides.
   */
  private static final boolean internalEqualityCheck(final Object lhs, final Object rhs) {

    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }

  private static final int internalHashCodeCompute(final Object... keyFields) {

    return Arrays.hashCode(keyFields);
  }

  private String seedId;

  private String type;

  /**
   * Orders by type, then by seedId, and returns at the first field that differs. A null argument
   * gives -1, and a null field sorts before a non-null one. Example: two seeds of the same type
   * are ordered by seedId alone.
   */
  @Deprecated
  public int compareTo(@Deprecated Seed rhs) {

    if (rhs == null) {
      return -1;
    }
    if (rhs == this) {
      return 0;
    }
    do {
      final String lhsTypeObjFieldValue = this.getType();
      final String rhsTypeObjFieldValue = rhs.getType();
      // This compares references, so only identical strings or two nulls skip ahead. Distinct but
      // equal strings reach String.compareTo and give 0.
      if (lhsTypeObjFieldValue == rhsTypeObjFieldValue) {
        break;
      }
      final int orderValue;
      if (lhsTypeObjFieldValue == null) {
        orderValue = -1;
      } else if (rhsTypeObjFieldValue == null) {
        orderValue = 1;
      } else if (lhsTypeObjFieldValue instanceof Comparable<?>) {
        @SuppressWarnings("unchecked")
        final int orderVal = ((Comparable) lhsTypeObjFieldValue).compareTo(rhsTypeObjFieldValue);
        orderValue = orderVal;
      } else if (!lhsTypeObjFieldValue.equals(rhsTypeObjFieldValue)) {
        final int lhsFieldValueHashCode = lhsTypeObjFieldValue.hashCode();
        final int rhsFieldValueHashCode = rhsTypeObjFieldValue.hashCode();
        if (lhsFieldValueHashCode < rhsFieldValueHashCode) {
          orderValue = -1;
        } else if (lhsFieldValueHashCode > rhsFieldValueHashCode) {
          orderValue = 1;
        } else {
          orderValue = 0;
        }
      } else {
        orderValue = 0;
      }
      if (orderValue != 0) {
        return orderValue;
      }
    } while (false);
    // Reached only when the two types compare as equal.
    do {
      final String lhsSeedIdObjFieldValue = this.getSeedId();
      final String rhsSeedIdObjFieldValue = rhs.getSeedId();
      if (lhsSeedIdObjFieldValue == rhsSeedIdObjFieldValue) {
        break;
      }
      final int orderValue;
      if (lhsSeedIdObjFieldValue == null) {
        orderValue = -1;
      } else if (rhsSeedIdObjFieldValue == null) {
        orderValue = 1;
      } else if (lhsSeedIdObjFieldValue instanceof Comparable<?>) {
        @SuppressWarnings("unchecked")
        final int orderVal = ((Comparable) lhsSeedIdObjFieldValue).compareTo(rhsSeedIdObjFieldValue);
        orderValue = orderVal;
      } else if (!lhsSeedIdObjFieldValue.equals(rhsSeedIdObjFieldValue)) {
        final int lhsFieldValueHashCode = lhsSeedIdObjFieldValue.hashCode();
        final int rhsFieldValueHashCode = rhsSeedIdObjFieldValue.hashCode();
        if (lhsFieldValueHashCode < rhsFieldValueHashCode) {
          orderValue = -1;
        } else if (lhsFieldValueHashCode > rhsFieldValueHashCode) {
          orderValue = 1;
        } else {
          orderValue = 0;
        }
      } else {
        orderValue = 0;
      }
      if (orderValue != 0) {
        return orderValue;
      }
    } while (false);
    return 0;
  }

  /**
   * A null or non-Seed argument fails the instanceof test and gives false. Otherwise type and
   * seedId must both match under internalEqualityCheck.
   */
  public boolean equals(final Object rhs) {

    if (!(rhs instanceof Seed)) {
      return false;
    }
    final Seed casted = (Seed) rhs;
    {
      final String lhsTypePojoFieldValue = this.getType();
      final String rhsTypePojoFieldValue = casted.getType();
      if (!Seed.internalEqualityCheck(lhsTypePojoFieldValue, rhsTypePojoFieldValue)) {
        return false;
      }
    }
    {
      final String lhsSeedIdPojoFieldValue = this.getSeedId();
      final String rhsSeedIdPojoFieldValue = casted.getSeedId();
      if (!Seed.internalEqualityCheck(lhsSeedIdPojoFieldValue, rhsSeedIdPojoFieldValue)) {
        return false;
      }
    }
    return true;
  }

  public String getSeedId() {

    return this.seedId;
  }

  public String getType() {

    return this.type;
  }

  /**
   * Hashes the array [classNameHashCode, type, seedId]. Null fields contribute 0, so an empty Seed
   * still has a fixed hash.
   */
  public int hashCode() {

    return Seed.internalHashCodeCompute(Seed.classNameHashCode, this.getType(), this.getSeedId());
  }

  public void setSeedId(String seedId) {

    this.seedId = seedId;
  }

  public void setType(String type) {

    this.type = type;
  }

}
