/*
 * Immutable parental-controls value holding a hasExplicitLanguage flag, built through a staged
 * builder because the constructor is private. builder() returns the first step, which must receive
 * a non-null flag before build becomes reachable. build then passes the stored flag to the
 * constructor.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class ParentalControls {
  private final Boolean hasExplicitLanguage;
  /**
   * @return hasExplicitLanguage
   */
  public Boolean getHasExplicitLanguage() {
      return hasExplicitLanguage;
  }
  
  private ParentalControls(Boolean hasExplicitLanguage) {
    this.hasExplicitLanguage = hasExplicitLanguage;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      ParentalControls parentalControls = (ParentalControls) obj;
      return ObjectsCompat.equals(getHasExplicitLanguage(), parentalControls.getHasExplicitLanguage());
      }
  }
  
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(getHasExplicitLanguage())
      .toString()
      .hashCode();
  }
  
  public static HasExplicitLanguageStep builder() {
      return new Builder();
  }
  
  /**
   * Overrides only the return type, casting the this reference that Builder.hasExplicitLanguage
   * returns so that chained calls keep the CopyOfBuilder type.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
    public CopyOfBuilder hasExplicitLanguage(Boolean hasExplicitLanguage) {
      return (CopyOfBuilder) super.hasExplicitLanguage(hasExplicitLanguage);
    }
  }
  

  public interface BuildStep {
    ParentalControls build();
  }
  

  public interface HasExplicitLanguageStep {
    BuildStep hasExplicitLanguage(Boolean hasExplicitLanguage);
  }
  

  public static class Builder implements BuildStep, HasExplicitLanguageStep {
    private Boolean hasExplicitLanguage;
    @Override
     public ParentalControls build() {
      
      return new ParentalControls(
          hasExplicitLanguage);
    }
    
    @Override
     public BuildStep hasExplicitLanguage(Boolean hasExplicitLanguage) {
        // Throws NullPointerException on null before storing the value; returning this as
        // BuildStep exposes build only after a value is set.
        Objects.requireNonNull(hasExplicitLanguage);
        this.hasExplicitLanguage = hasExplicitLanguage;
        return this;
    }
  }
  
}
