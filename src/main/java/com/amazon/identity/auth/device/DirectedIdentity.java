/*
 * Holds one identity's directed id, display name and two maps of timestamped string values (user
 * data and tokens), with value equality, a hash, a readable string form and a copy that builds its
 * maps through CloneHelper.deepCopy while sharing the two strings.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DirectedIdentity implements Copyable {
   public final String directedId;
   public final String displayName;
   public final Map<String, TimestampedValue<String>> userData;
   public final Map<String, TimestampedValue<String>> tokens;

   public DirectedIdentity(String directedId, String displayName, Map<String, TimestampedValue<String>> userData) {
      // Tokens start as a new empty map, so an identity built through this constructor never has a
      // null tokens map.
      this(directedId, displayName, userData, new HashMap());
   }

   public DirectedIdentity(String directedId, String displayName, Map<String, TimestampedValue<String>> userData, Map<String, TimestampedValue<String>> tokens) {
      this.directedId = directedId;
      this.displayName = displayName;
      this.userData = userData;
      this.tokens = tokens;
   }

   @Override
   public Copyable copy() {
      return new DirectedIdentity(this.directedId, this.displayName, CloneHelper.deepCopy(this.userData), CloneHelper.deepCopy(this.tokens));
   }

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && DirectedIdentity.class == o.getClass()) {
         DirectedIdentity directedIdentity = (DirectedIdentity)o;
         // True only when all four parts match; TextUtils.equals counts two nulls as equal, and
         // the getClass check above means a subclass instance never equals this one.
         return !TextUtils.equals(this.directedId, directedIdentity.directedId) || !TextUtils.equals(this.displayName, directedIdentity.displayName) || !CloneHelper.mapsEqual(this.userData, directedIdentity.userData) || !CloneHelper.mapsEqual(this.tokens, directedIdentity.tokens) ? false : true;
      } else {
         return false;
      }
   }

   public int hashCode() {
      int i = 0;
      int n;
      if (this.directedId == null) {
         n = 0;
      } else {
         n = this.directedId.hashCode();
      }
      n += 31;
      int result = n * 31;
      result = (result + (this.displayName == null ? 0 : this.displayName.hashCode())) * 31;
      // Tokens are mixed in before userData. With all four fields null: (0+31)*31=961, then
      // 961*31=29791, then 29791*31=923521, plus 0 gives 923521.
      result = (result + (this.tokens == null ? 0 : this.tokens.hashCode())) * 31;
      return result + (this.userData != null ? this.userData.hashCode() : i);
   }

   public String toString() {
      return String.format("DirectedId: %s, Display Name: %s, userdata: %s, tokens: %s", this.directedId, this.displayName, this.userData.toString(), this.tokens.toString());
   }
}
