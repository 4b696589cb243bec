/*
 * Input form of the explicit-language flag: one nullable Boolean, compared and hashed by value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class ParentalControlsInput {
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
      ParentalControlsInput parentalControlsInput = (ParentalControlsInput) obj;
      // Equal only to another ParentalControlsInput, not to a ParentalControls or
      // ParentalControlInput with the same flag, since the class check runs first.
      return ObjectsCompat.equals(getHasExplicitLanguage(), parentalControlsInput.getHasExplicitLanguage());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the flag's text, so an unset flag hashes the string null.
    return new StringBuilder()
      .append(getHasExplicitLanguage())
      .toString()
      .hashCode();
  }
  
  public interface HasExplicitLanguageStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements BuildStep, HasExplicitLanguageStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
