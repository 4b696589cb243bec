/*
 * Carries a locale, an ordered list of preferred languages and a timezone, with equality and
 * hashing over those three values.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class CustomerContext {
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
        CustomerContext customerContext = (CustomerContext) obj;
        // The language list is compared with List.equals, so order matters: ["en", "de"] and
        // ["de", "en"] are not equal, and a null list equals only another null list.
        return ObjectsCompat.equals(getLocale(), customerContext.getLocale()) &&
                ObjectsCompat.equals(getLanguageOfPreference(), customerContext.getLanguageOfPreference()) &&
                ObjectsCompat.equals(getTimezone(), customerContext.getTimezone());
      }
  }
  
  @Override
   public int hashCode() {
    // Each value is appended by its string form, with null as "null", and the joined text is
    // hashed. Locale "en_US", a null list and timezone "UTC" hash the text "en_USnullUTC".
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
