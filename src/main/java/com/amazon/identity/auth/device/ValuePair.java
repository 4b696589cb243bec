package com.amazon.identity.auth.device;

public final class ValuePair {
   public final String first;
   public final String second;

   // The middle argument is accepted but not stored.
   public ValuePair(String first, String unused, String second) {
      this.first = first;
      this.second = second;
   }
}
