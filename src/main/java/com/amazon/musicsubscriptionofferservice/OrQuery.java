/*
 * Represents a Query subtype that carries a list of sub-queries. Equality, hashing and ordering
 * each combine the superclass's result with the list. The list is settable and null by default.
 * The serializer and deserializer in this package read and write it as a "queries" field.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class OrQuery extends Query {
  /**
   * Hash of the class name, mixed into every hashCode result so the type itself contributes
   * alongside the field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.OrQuery");

  private List<Query> queries;

  /**
   * Null-safe equality: true when both are the same reference (including both null), otherwise it
   * delegates to first.equals.
   */
  private static boolean internalEqualityCheck(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  private static int internalHashCodeCompute(Object... values) {
    return Arrays.hashCode(values);
  }

  @Deprecated
  @Override
  public int compareTo(@Deprecated Query other) {
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }

    if (other instanceof OrQuery) {
      final OrQuery that = (OrQuery)other;
      final List<Query> thisQueries = this.getQueries();
      final List<Query> thatQueries = that.getQueries();

      if (thisQueries != thatQueries) {
        if (thisQueries == null) {
          return -1;
        }
        if (thatQueries == null) {
          return 1;
        }
        // Standard List implementations such as ArrayList do not implement Comparable, so those
        // take the hash branch below.
        if (thisQueries instanceof Comparable) {
          int result = ((Comparable)thisQueries).compareTo(thatQueries);
          if (result != 0) {
            return result;
          }
        }
        else {
          if (!thisQueries.equals(thatQueries)) {
            // Unequal lists are ordered by hash code, e.g. hashes 5 and 9 give -1; unequal lists
            // with identical hashes fall through to super.compareTo.
            int thisHash = thisQueries.hashCode();
            int thatHash = thatQueries.hashCode();
            if (thisHash < thatHash) {
              return -1;
            }
            if (thisHash > thatHash) {
              return 1;
            }
          }
        }
      }

      return super.compareTo(other);
    }

    return 1;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof OrQuery)) {
      return false;
    }

    // The superclass check runs first; the lists are compared only when it passes.
    boolean equal = super.equals(other);
    if (equal) {
      final OrQuery that = (OrQuery)other;
      equal = internalEqualityCheck(getQueries(), that.getQueries());
    }

    return equal;
  }

  public List<Query> getQueries() {
    return this.queries;
  }

  @Override
  public int hashCode() {
    int superHash = super.hashCode();
    // A null list contributes 0 to Arrays.hashCode.
    int hash = internalHashCodeCompute(new Object[]{superHash, classNameHashCode, getQueries()});
    return hash;
  }

  public void setQueries(List<Query> queries) {
    this.queries = queries;
  }
}
