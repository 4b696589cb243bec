/*
 * Holds a locale, a list of preferred languages and a timezone, with value-based equality and
 * hashing. It is a separate type, so equals, which checks the exact class first, never matches a
 * CustomerContext that holds the same values.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class CustomerContextInput {
  private String locale;
  private List<String> languageOfPreference;
  private String timezone;
  public String getLocale() {
    return locale;
  }
  
  public List<String> getLanguageOfPreference() {
    return languageOfPreference;
  }
  
  public String getTimezone() {
    return timezone;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        CustomerContextInput customerContextInput = (CustomerContextInput) obj;
        // Lists are compared element by element in order, and any pair of nulls counts as a match.
        return ObjectsCompat.equals(getLocale(), customerContextInput.getLocale()) &&
                ObjectsCompat.equals(getLanguageOfPreference(), customerContextInput.getLanguageOfPreference()) &&
                ObjectsCompat.equals(getTimezone(), customerContextInput.getTimezone());
      }
  }
  
  @Override
   public int hashCode() {
    // Equal instances produce the same joined string and thus the same hash. For example, locale
    // "fr", a null list and timezone "UTC" hash the text "frnullUTC".
    return new StringBuilder()
      .append(getLocale())
      .append(getLanguageOfPreference())
      .append(getTimezone())
      .toString()
      .hashCode();
  }
  
  public interface LocaleStep {
  }
  

  public interface LanguageOfPreferenceStep {
  }
  

  public interface TimezoneStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements LocaleStep, LanguageOfPreferenceStep, TimezoneStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
