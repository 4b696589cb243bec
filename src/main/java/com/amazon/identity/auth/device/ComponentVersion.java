/*
 * Pairs a nullable component id with a nullable version as a value object whose equality, hash and
 * text form use both fields and treat null safely.
 */
package com.amazon.identity.auth.device;

public final class ComponentVersion {
   public final Long version;
   public final String componentId;

   public ComponentVersion(Long version, String componentId) {
      this.version = version;
      this.componentId = componentId;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other == null) {
         return false;
      } else if(!(other instanceof ComponentVersion)) {
         return false;
      } else {
         ComponentVersion that = (ComponentVersion)other;
         // Two null ids count as equal, and a null id never equals a non-null one; the version is
         // checked the same way.
         if(this.componentId == null) {
            if(that.componentId != null) {
               return false;
            }
         } else if(!this.componentId.equals(that.componentId)) {
            return false;
         }

         if(this.version == null) {
            if(that.version != null) {
               return false;
            }
         } else if(!this.version.equals(that.version)) {
            return false;
         }

         return true;
      }
   }

   @Override
   public final int hashCode() {
      int versionHash = 0;
      int componentHash;
      if(this.componentId == null) {
         componentHash = 0;
      } else {
         componentHash = this.componentId.hashCode();
      }

      // The result is 31 * (31 + componentHash) + versionHash, so two equal objects hash alike;
      // with both fields null it is 31 * 31 = 961.
      int partial = 31 + componentHash;
      int scaled = partial * 31;
      if(this.version != null) {
         versionHash = this.version.hashCode();
      }

      return scaled + versionHash;
   }

   @Override
   public final String toString() {
      String versionText;
      if(this.version == null) {
         // A null version prints as "None", while a null id is printed by String.format as "null".
         versionText = "None";
      } else {
         versionText = this.version.toString();
      }

      return String.format("Version: %s, ComponentId: %s", new Object[]{versionText, this.componentId});
   }
}
