/*
 * Holds two optional strings, Cta and Tou, as a mutable bean and gives it value semantics. equals,
 * hashCode and compareTo all read the same two fields through the getters, in the same order, Cta
 * then Tou. The deserializer in this package fills instances through the setters, and the
 * serializer reads them back through the getters. Null fields are allowed throughout: equality
 * treats two nulls as equal, hashing counts a null as zero, and ordering puts a null before any
 * non-null value.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class MusicSubscriptionOfferMetadata implements Comparable<MusicSubscriptionOfferMetadata> {
   /**
    * Null-tolerant equality: true when both are the same reference, which includes both being
    * null; otherwise it defers to first.equals.
    */
   private static boolean internalEqualityCheck(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   /**
    * Arrays.hashCode starts at 1 and folds each element in as 31*h plus the element's hash,
    * counting null as 0.
    */
   private static int internalHashCodeCompute(Object... values) {
      return Arrays.hashCode(values);
   }

   /**
    * Computed once when the class loads; it seeds hashCode so that the same field values in a
    * different class generally hash differently.
    */
   private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.MusicSubscriptionOfferMetadata");
   private String musicSubscriptionOfferCta;
   private String musicSubscriptionOfferTou;

   /**
    * Orders by Cta first and then by Tou, comparing strings lexicographically. A null argument
    * returns -1, and a null field sorts before a non-null one. Example: Cta "a" against "b"
    * returns -1 without looking at Tou; equal Cta with Tou null against "x" also returns -1.
    */
   @Override
   @Deprecated
   public int compareTo(@Deprecated MusicSubscriptionOfferMetadata other) {
      if (other == null) {
         return -1;
      } else if (other == this) {
         return 0;
      } else {
         int result;
         String thisValue = this.getMusicSubscriptionOfferCta();
         String otherValue = other.getMusicSubscriptionOfferCta();
         // The reference check passes over values that are identical or both null, so only
         // differing values reach the null and value tests.
         if (thisValue != otherValue) {
            if (thisValue == null) {
               return -1;
            }

            if (otherValue == null) {
               return 1;
            }

            if (thisValue instanceof Comparable) {
               result = ((Comparable)thisValue).compareTo(otherValue);
               if (result != 0) {
                  return result;
               }
            } else if (!thisValue.equals(otherValue)) {
               // Non-comparable values are ordered by hash code
               result = thisValue.hashCode();
               int otherHash = otherValue.hashCode();
               if (result < otherHash) {
                  return -1;
               }

               if (result > otherHash) {
                  return 1;
               }
            }
         }

         // Reached only when Cta compared equal, so Tou decides the final order.
         thisValue = this.getMusicSubscriptionOfferTou();
         otherValue = other.getMusicSubscriptionOfferTou();
         if (thisValue != otherValue) {
            if (thisValue == null) {
               return -1;
            }

            if (otherValue == null) {
               return 1;
            }

            if (thisValue instanceof Comparable) {
               result = ((Comparable)thisValue).compareTo(otherValue);
               return result != 0 ? result : 0;
            }

            if (!thisValue.equals(otherValue)) {
               result = thisValue.hashCode();
               int otherHash = otherValue.hashCode();
               if (result < otherHash) {
                  return -1;
               }

               if (result > otherHash) {
                  return 1;
               }
            }
         }

         // Both fields equal or both null, so the two instances order as equal, which agrees with
         // equals.
         return 0;
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof MusicSubscriptionOfferMetadata)) {
         return false;
      } else {
         MusicSubscriptionOfferMetadata other = (MusicSubscriptionOfferMetadata)obj;
         // Both fields must match, and a null Cta or Tou equals only another null.
         return internalEqualityCheck(this.getMusicSubscriptionOfferCta(), other.getMusicSubscriptionOfferCta()) && internalEqualityCheck(this.getMusicSubscriptionOfferTou(), other.getMusicSubscriptionOfferTou());
      }
   }

   public String getMusicSubscriptionOfferCta() {
      return this.musicSubscriptionOfferCta;
   }

   public String getMusicSubscriptionOfferTou() {
      return this.musicSubscriptionOfferTou;
   }

   @Override
   public int hashCode() {
      // Example: with Cta and Tou both null the result is 31*31*(31+classNameHashCode), following
      // the Arrays.hashCode fold with nulls as 0.
      int result = classNameHashCode;
      result = internalHashCodeCompute(result, this.getMusicSubscriptionOfferCta(), this.getMusicSubscriptionOfferTou());
      return result;
   }

   public void setMusicSubscriptionOfferCta(String musicSubscriptionOfferCta) {
      this.musicSubscriptionOfferCta = musicSubscriptionOfferCta;
   }

   public void setMusicSubscriptionOfferTou(String musicSubscriptionOfferTou) {
      this.musicSubscriptionOfferTou = musicSubscriptionOfferTou;
   }
}
