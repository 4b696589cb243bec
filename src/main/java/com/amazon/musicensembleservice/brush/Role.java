/*
 * Holds a role as a sequence number plus a role-type string, with value equality, hashing and an
 * ordering that puts sequence first. equals, hashCode and compareTo read the same two fields
 * through the getters, so equal objects hash alike. The setters make instances mutable. Changing
 * one after it is placed in a hash set or sorted collection leaves it misfiled.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class Role implements Comparable<Role> {

  /**
   * Per-class term, 31 plus the hash of the class name, mixed into hashCode. It makes Role hashes
   * usually differ from those of another class holding the same values.
   */
  private static final int classNameHashCode = Role.internalHashCodeCompute("com.amazon.musicensembleservice.brush."
      + "Role");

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

  private String roleType;

  private Long sequence;

  /**
   * Orders by sequence, then by roleType, and returns at the first field that differs. A null
   * argument gives -1, and a null field sorts before a non-null one. Example: sequence 1 sorts
   * before sequence 2 whatever the roleType; when both sequences are 3, roleType decides.
   */
  @Deprecated
  public int compareTo(@Deprecated Role rhs) {

    if (rhs == null) {
      return -1;
    }
    if (rhs == this) {
      return 0;
    }
    do {
      final Long lhsSequenceObjFieldValue = this.getSequence();
      final Long rhsSequenceObjFieldValue = rhs.getSequence();
      // Boxed Longs are compared by reference here, so only the same object or two nulls skip
      // ahead. Two separate boxes holding 7 reach Long.compareTo and give 0.
      if (lhsSequenceObjFieldValue == rhsSequenceObjFieldValue) {
        break;
      }
      final int orderValue;
      if (lhsSequenceObjFieldValue == null) {
        orderValue = -1;
      } else if (rhsSequenceObjFieldValue == null) {
        orderValue = 1;
      } else if (lhsSequenceObjFieldValue instanceof Comparable<?>) {
        @SuppressWarnings("unchecked")
        final int orderVal = ((Comparable) lhsSequenceObjFieldValue).compareTo(rhsSequenceObjFieldValue);
        orderValue = orderVal;
      } else if (!lhsSequenceObjFieldValue.equals(rhsSequenceObjFieldValue)) {
        final int lhsFieldValueHashCode = lhsSequenceObjFieldValue.hashCode();
        final int rhsFieldValueHashCode = rhsSequenceObjFieldValue.hashCode();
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
    // Reached only when the two sequences compare as equal.
    do {
      final String lhsRoleTypeObjFieldValue = this.getRoleType();
      final String rhsRoleTypeObjFieldValue = rhs.getRoleType();
      if (lhsRoleTypeObjFieldValue == rhsRoleTypeObjFieldValue) {
        break;
      }
      final int orderValue;
      if (lhsRoleTypeObjFieldValue == null) {
        orderValue = -1;
      } else if (rhsRoleTypeObjFieldValue == null) {
        orderValue = 1;
      } else if (lhsRoleTypeObjFieldValue instanceof Comparable<?>) {
        @SuppressWarnings("unchecked")
        final int orderVal = ((Comparable) lhsRoleTypeObjFieldValue).compareTo(rhsRoleTypeObjFieldValue);
        orderValue = orderVal;
      } else if (!lhsRoleTypeObjFieldValue.equals(rhsRoleTypeObjFieldValue)) {
        final int lhsFieldValueHashCode = lhsRoleTypeObjFieldValue.hashCode();
        final int rhsFieldValueHashCode = rhsRoleTypeObjFieldValue.hashCode();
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
   * A null or non-Role argument fails the instanceof test and gives false. Otherwise sequence and
   * roleType must both match under internalEqualityCheck, in the same field order compareTo uses.
   */
  public boolean equals(final Object rhs) {

    if (!(rhs instanceof Role)) {
      return false;
    }
    final Role casted = (Role) rhs;
    {
      final Long lhsSequencePojoFieldValue = this.getSequence();
      final Long rhsSequencePojoFieldValue = casted.getSequence();
      if (!Role.internalEqualityCheck(lhsSequencePojoFieldValue, rhsSequencePojoFieldValue)) {
        return false;
      }
    }
    {
      final String lhsRoleTypePojoFieldValue = this.getRoleType();
      final String rhsRoleTypePojoFieldValue = casted.getRoleType();
      if (!Role.internalEqualityCheck(lhsRoleTypePojoFieldValue, rhsRoleTypePojoFieldValue)) {
        return false;
      }
    }
    return true;
  }

  public String getRoleType() {

    return this.roleType;
  }

  public Long getSequence() {

    return this.sequence;
  }

  /**
   * Hashes the array [classNameHashCode, sequence, roleType]. Null fields contribute 0, so a Role
   * with no fields set still has a fixed hash.
   */
  public int hashCode() {

    return Role.internalHashCodeCompute(Role.classNameHashCode, this.getSequence(), this.getRoleType());
  }

  public void setRoleType(String roleType) {

    this.roleType = roleType;
  }

  public void setSequence(Long sequence) {

    this.sequence = sequence;
  }

}
