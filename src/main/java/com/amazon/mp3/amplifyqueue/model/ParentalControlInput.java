/*
 * Holds one nullable Boolean flag, hasExplicitLanguage, and compares and hashes by it.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class ParentalControlInput {
  private Boolean hasExplicitLanguage;
  
  public Boolean getHasExplicitLanguage() {
      return hasExplicitLanguage;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      ParentalControlInput parentalControlInput = (ParentalControlInput) obj;
      // Equal when both flags are null or both hold the same Boolean value.
      return ObjectsCompat.equals(getHasExplicitLanguage(), parentalControlInput.getHasExplicitLanguage());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the flag's text, so true, false and unset hash the strings true, false and null.
    return new StringBuilder()
      .append(getHasExplicitLanguage())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  

  public static class Builder implements BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
