/*
 * A Query subtype that wraps one inner Query. equals, hashCode and compareTo combine that inner
 * query with what the Query base class contributes. Comparison and equality recurse into the inner
 * query, so nested wrappers are compared level by level. The inner query may be null.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class NotQuery extends Query {
   private static boolean internalEqualityCheck(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   private static int internalHashCodeCompute(Object... values) {
      return Arrays.hashCode(values);
   }

   private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.NotQuery");
   /**
    * Inner query. It may be null and may itself be a NotQuery, which gives a chain of any depth.
    */
   private Query query;

   /**
    * A null argument returns -1, and a Query of another subtype returns 1. For two NotQuery
    * objects a null inner query sorts first, then the inner queries' own compareTo decides, and
    * only a tie falls through to the base class comparison.
    */
   @Override
   @Deprecated
   public int compareTo(@Deprecated Query other) {
      if (other == null) {
         return -1;
      } else if (other == this) {
         return 0;
      } else if (!(other instanceof NotQuery)) {
         return 1;
      } else {
         NotQuery otherNotQuery = (NotQuery)other;
         Query thisInner = this.getQuery();
         Query otherInner = otherNotQuery.getQuery();
         if (thisInner != otherInner) {
            if (thisInner == null) {
               return -1;
            }

            if (otherInner == null) {
               return 1;
            }

            if (thisInner instanceof Comparable) {
               int result = ((Comparable)thisInner).compareTo(otherInner);
               if (result != 0) {
                  return result;
               }
            } else if (!thisInner.equals(otherInner)) {
               // Non-comparable values are ordered by hash code
               int thisHash = thisInner.hashCode();
               int otherHash = otherInner.hashCode();
               if (thisHash < otherHash) {
                  return -1;
               }

               if (thisHash > otherHash) {
                  return 1;
               }
            }
         }

         return super.compareTo(other);
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof NotQuery)) {
         return false;
      } else {
         NotQuery other = (NotQuery)obj;
         // The base class must agree first; the inner queries are then compared null-safely, and
         // their own equals recurses the same way.
         return super.equals(obj) && internalEqualityCheck(this.getQuery(), other.getQuery());
      }
   }

   public Query getQuery() {
      return this.query;
   }

   @Override
   public int hashCode() {
      // Seeds with the base hash, then folds in the class seed and the inner query, with a null
      // inner counted as 0. Example: base hash h and a null inner query give
      // 31*(31*(31+h)+classNameHashCode).
      int result = super.hashCode();
      result = internalHashCodeCompute(result, classNameHashCode, this.getQuery());
      return result;
   }

   public void setQuery(Query query) {
      this.query = query;
   }
}
