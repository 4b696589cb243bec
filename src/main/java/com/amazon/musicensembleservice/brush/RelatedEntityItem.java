/*
 * Holds a related entity together with a type string, and gives value equality, hashing and an
 * ordering over those two fields. equals, hashCode and compareTo all read the same pair through
 * the getters, so two objects that are equal under equals get equal hash codes. The setters change
 * the object in place. An instance used as a hash key or kept in a sorted collection must not be
 * changed afterwards, or that structure can no longer find it.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class RelatedEntityItem implements Comparable<RelatedEntityItem> {

  /**
   * Arrays.hashCode over a one-element array gives 31 plus the class name's hash code. hashCode
   * mixes this per-class term in, so this class and another class holding the same field values
   * will usually get different hashes.
   */
  private static final int classNameHashCode =
      RelatedEntityItem.internalHashCodeCompute("com.amazon.musicensembleservice.brush." + "RelatedEntityItem");

  /**
   * Null-tolerant equality. It is true when both arguments are the same reference, including both
   * null. It is false when only lhs is null. Otherwise lhs.equals decides.
   */
  private static final boolean internalEqualityCheck(final Object lhs, final Object rhs) {

    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }

  private static final int internalHashCodeCompute(final Object... keyFields) {

    return Arrays.hashCode(keyFields);
  }

  private Entity entity;

  private String type;

  /**
   * Orders by type first, then by entity, and returns at the first field that differs. A null
   * argument gives -1, so a non-null item sorts before null. Within a field, null sorts before
   * non-null.
   */
  @Deprecated
  public int compareTo(@Deprecated RelatedEntityItem rhs) {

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
      // equal strings fall through to String.compareTo, which returns 0.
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
      final Entity lhsEntityObjFieldValue = this.getEntity();
      final Entity rhsEntityObjFieldValue = rhs.getEntity();
      if (lhsEntityObjFieldValue == rhsEntityObjFieldValue) {
        break;
      }
      final int orderValue;
      if (lhsEntityObjFieldValue == null) {
        orderValue = -1;
      } else if (rhsEntityObjFieldValue == null) {
        orderValue = 1;
      } else if (lhsEntityObjFieldValue instanceof Comparable<?>) {
        @SuppressWarnings("unchecked")
        final int orderVal = ((Comparable) lhsEntityObjFieldValue).compareTo(rhsEntityObjFieldValue);
        orderValue = orderVal;
      } else if (!lhsEntityObjFieldValue.equals(rhsEntityObjFieldValue)) {
        final int lhsFieldValueHashCode = lhsEntityObjFieldValue.hashCode();
        final int rhsFieldValueHashCode = rhsEntityObjFieldValue.hashCode();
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
   * A null or non-RelatedEntityItem argument fails the instanceof test and gives false. Otherwise
   * type and entity must both match under internalEqualityCheck.
   */
  public boolean equals(final Object rhs) {

    if (!(rhs instanceof RelatedEntityItem)) {
      return false;
    }
    final RelatedEntityItem casted = (RelatedEntityItem) rhs;
    {
      final String lhsTypePojoFieldValue = this.getType();
      final String rhsTypePojoFieldValue = casted.getType();
      if (!RelatedEntityItem.internalEqualityCheck(lhsTypePojoFieldValue, rhsTypePojoFieldValue)) {
        return false;
      }
    }
    {
      final Entity lhsEntityPojoFieldValue = this.getEntity();
      final Entity rhsEntityPojoFieldValue = casted.getEntity();
      if (!RelatedEntityItem.internalEqualityCheck(lhsEntityPojoFieldValue, rhsEntityPojoFieldValue)) {
        return false;
      }
    }
    return true;
  }

  public Entity getEntity() {

    return this.entity;
  }

  public String getType() {

    return this.type;
  }

  /**
   * Hashes the array [classNameHashCode, type, entity]. Arrays.hashCode counts null elements as 0,
   * so an item with no fields set still hashes to a fixed value.
   */
  public int hashCode() {

    return RelatedEntityItem.internalHashCodeCompute(RelatedEntityItem.classNameHashCode,
        this.getType(), this.getEntity());
  }

  public void setEntity(Entity entity) {

    this.entity = entity;
  }

  public void setType(String type) {

    this.type = type;
  }

}
