/*
 * A Query subtype that carries one optional offerStatus string. equals and hashCode require both
 * that string and the Query base class to agree. compareTo uses the string first and falls back to
 * the base class only on a tie.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class OfferStatusQuery extends Query {
   private static boolean internalEqualityCheck(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   private static int internalHashCodeCompute(Object... values) {
      return Arrays.hashCode(values);
   }

   private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.OfferStatusQuery");
   /**
    * Any string or null; this class enforces no set of allowed values.
    */
   private String offerStatus;

   /**
    * A null argument returns -1, and a Query of a different subtype returns 1. For two
    * OfferStatusQuery objects a null status sorts first and strings then compare
    * lexicographically, so "a" against "c" gives -2. Equal statuses defer to the base class.
    */
   @Override
   @Deprecated
   public int compareTo(@Deprecated Query other) {
      if (other == null) {
         return -1;
      } else if (other == this) {
         return 0;
      } else if (!(other instanceof OfferStatusQuery)) {
         return 1;
      } else {
         OfferStatusQuery otherStatusQuery = (OfferStatusQuery)other;
         String thisStatus = this.getOfferStatus();
         String otherStatus = otherStatusQuery.getOfferStatus();
         if (thisStatus != otherStatus) {
            if (thisStatus == null) {
               return -1;
            }

            if (otherStatus == null) {
               return 1;
            }

            if (thisStatus instanceof Comparable) {
               int result = ((Comparable)thisStatus).compareTo(otherStatus);
               if (result != 0) {
                  return result;
               }
            } else if (!thisStatus.equals(otherStatus)) {
               // Non-comparable values are ordered by hash code
               int thisHash = thisStatus.hashCode();
               int otherHash = otherStatus.hashCode();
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
      if (!(obj instanceof OfferStatusQuery)) {
         return false;
      } else {
         OfferStatusQuery other = (OfferStatusQuery)obj;
         // Base class equality and a null-safe status match must both hold.
         return super.equals(obj) && internalEqualityCheck(this.getOfferStatus(), other.getOfferStatus());
      }
   }

   public String getOfferStatus() {
      return this.offerStatus;
   }

   @Override
   public int hashCode() {
      // Example: base hash h and a null status give 31*(31*(31+h)+classNameHashCode), the
      // Arrays.hashCode fold with null counted as 0.
      int result = super.hashCode();
      result = internalHashCodeCompute(result, classNameHashCode, this.getOfferStatus());
      return result;
   }

   public void setOfferStatus(String offerStatus) {
      this.offerStatus = offerStatus;
   }
}
