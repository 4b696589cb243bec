/*
 * Immutable record of a customer's device settings (ids, locale, timezone, ad context, parental
 * controls and supported features), built through a staged builder. builder() returns a Builder
 * typed as the first step. Each required setter null-checks its argument and returns the next step
 * interface, so the compiler forces the nine required values in a fixed order before BuildStep
 * offers build() and the three optional setters. build() passes the twelve collected fields to the
 * private constructor. equals compares every field, and hashCode is derived from every field.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;

public final class CustomerDeviceSettingsInput {
  private final String customerId;
  private final String deviceId;
  private final String deviceType;
  /**
   * id, sessionId and languageOfPreference are the optional fields; their setters skip the null
   * check, so any of them may be null after build().
   */
  private final String id;
  private final String sessionId;
  private final String locale;
  private final List<String> languageOfPreference;
  private final String timezone;
  private final AdContextInput adContext;
  private final ParentalControlsInput parentalControls;
  /**
   * Both feature lists are required by the builder and are stored as the references passed in, so
   * later changes a caller makes to those lists show through the getters.
   */
  private final List<SupportedFeatureEnum> supportedFeatures;
  private final List<String> supportedFeaturesEnumValues;
  /**
   * Private, so instances come only from Builder.build(); it assigns fields without checks and
   * relies on the builder's setters to reject nulls.
   */
  private CustomerDeviceSettingsInput(String customerId, String deviceId, String deviceType, String id, String sessionId, String locale, List<String> languageOfPreference, String timezone, AdContextInput adContext, ParentalControlsInput parentalControls, List<SupportedFeatureEnum> supportedFeatures, List<String> supportedFeaturesEnumValues) {
    this.customerId = customerId;
    this.deviceId = deviceId;
    this.deviceType = deviceType;
    this.id = id;
    this.sessionId = sessionId;
    this.locale = locale;
    this.languageOfPreference = languageOfPreference;
    this.timezone = timezone;
    this.adContext = adContext;
    this.parentalControls = parentalControls;
    this.supportedFeatures = supportedFeatures;
    this.supportedFeaturesEnumValues = supportedFeaturesEnumValues;
  }
  public String getCustomerId() {
      return customerId;
  }
  
  public String getDeviceId() {
      return deviceId;
  }
  
  public String getDeviceType() {
      return deviceType;
  }
  
  public String getId() {
      return id;
  }
  
  public String getSessionId() {
      return sessionId;
  }
  
  public String getLocale() {
      return locale;
  }
  
  public List<String> getLanguageOfPreference() {
      return languageOfPreference;
  }
  
  public String getTimezone() {
      return timezone;
  }
  
  public AdContextInput getAdContext() {
      return adContext;
  }
  
  public ParentalControlsInput getParentalControls() {
      return parentalControls;
  }
  
  public List<SupportedFeatureEnum> getSupportedFeatures() {
      return supportedFeatures;
  }
  
  public List<String> getSupportedFeaturesEnumValues() {
      return supportedFeaturesEnumValues;
  }
  
  /**
   * Entry point of the staged chain; the return type exposes only customerId(), so the full call
   * is
   * builder().customerId(c).deviceId(d).deviceType(t).locale(l).timezone(z).adContext(a).parentalControls(p).supportedFeatures(f).supportedFeaturesEnumValues(v).build().
   */
  public static CustomerIdStep builder() {
      return new Builder();
  }
  
  /**
   * Each step interface declares one setter whose return type is the next step, which fixes the
   * order of the required values at compile time; id and sessionId are not part of this chain.
   */
  public interface CustomerIdStep {
    DeviceIdStep customerId(String customerId);
  }
  

  public interface DeviceIdStep {
    DeviceTypeStep deviceId(String deviceId);
  }
  

  public interface DeviceTypeStep {
    LocaleStep deviceType(String deviceType);
  }
  

  public interface LocaleStep {
    TimezoneStep locale(String locale);
  }
  

  public interface TimezoneStep {
    AdContextStep timezone(String timezone);
  }
  

  public interface AdContextStep {
    ParentalControlsStep adContext(AdContextInput adContext);
  }
  

  public interface ParentalControlsStep {
    SupportedFeaturesStep parentalControls(ParentalControlsInput parentalControls);
  }
  

  public interface SupportedFeaturesStep {
    SupportedFeaturesEnumValuesStep supportedFeatures(List<SupportedFeatureEnum> supportedFeatures);
  }
  

  public interface SupportedFeaturesEnumValuesStep {
    BuildStep supportedFeaturesEnumValues(List<String> supportedFeaturesEnumValues);
  }
  

  /**
   * Final stage: the optional setters return BuildStep again, so they can be called any number of
   * times and in any order before build(), and a repeated call overwrites the earlier value.
   */
  public interface BuildStep {
    CustomerDeviceSettingsInput build();
    BuildStep id(String id);
    BuildStep sessionId(String sessionId);
    BuildStep languageOfPreference(List<String> languageOfPreference);
  }
  

  /**
   * One mutable object implements every step interface and returns itself from each setter; the
   * step types only narrow which method the caller sees next.
   */
  public static class Builder implements CustomerIdStep, DeviceIdStep, DeviceTypeStep, LocaleStep, TimezoneStep, AdContextStep, ParentalControlsStep, SupportedFeaturesStep, SupportedFeaturesEnumValuesStep, BuildStep {
    private String customerId;
    private String deviceId;
    private String deviceType;
    private String id;
    private String sessionId;
    private String locale;
    private List<String> languageOfPreference;
    private String timezone;
    private AdContextInput adContext;
    private ParentalControlsInput parentalControls;
    private List<SupportedFeatureEnum> supportedFeatures;
    private List<String> supportedFeaturesEnumValues;
    /**
     * Creates a new instance from the current field values on each call, so one builder can
     * produce several instances; it performs no validation of its own.
     */
    @Override
     public CustomerDeviceSettingsInput build() {
        
        return new CustomerDeviceSettingsInput(
          customerId,
          deviceId,
          deviceType,
          id,
          sessionId,
          locale,
          languageOfPreference,
          timezone,
          adContext,
          parentalControls,
          supportedFeatures,
          supportedFeaturesEnumValues);
    }
    
    @Override
     public DeviceIdStep customerId(String customerId) {
        // Throws NullPointerException before storing, so a null required value fails at this
        // setter rather than at build(); the other required setters follow the same pattern.
        Objects.requireNonNull(customerId);
        this.customerId = customerId;
        return this;
    }
    
    @Override
     public DeviceTypeStep deviceId(String deviceId) {
        Objects.requireNonNull(deviceId);
        this.deviceId = deviceId;
        return this;
    }
    
    @Override
     public LocaleStep deviceType(String deviceType) {
        Objects.requireNonNull(deviceType);
        this.deviceType = deviceType;
        return this;
    }
    
    @Override
     public TimezoneStep locale(String locale) {
        Objects.requireNonNull(locale);
        this.locale = locale;
        return this;
    }
    
    @Override
     public AdContextStep timezone(String timezone) {
        Objects.requireNonNull(timezone);
        this.timezone = timezone;
        return this;
    }
    
    @Override
     public ParentalControlsStep adContext(AdContextInput adContext) {
        Objects.requireNonNull(adContext);
        this.adContext = adContext;
        return this;
    }
    
    @Override
     public SupportedFeaturesStep parentalControls(ParentalControlsInput parentalControls) {
        Objects.requireNonNull(parentalControls);
        this.parentalControls = parentalControls;
        return this;
    }
    
    @Override
     public SupportedFeaturesEnumValuesStep supportedFeatures(List<SupportedFeatureEnum> supportedFeatures) {
        Objects.requireNonNull(supportedFeatures);
        this.supportedFeatures = supportedFeatures;
        return this;
    }
    
    @Override
     public BuildStep supportedFeaturesEnumValues(List<String> supportedFeaturesEnumValues) {
        Objects.requireNonNull(supportedFeaturesEnumValues);
        this.supportedFeaturesEnumValues = supportedFeaturesEnumValues;
        return this;
    }
    
    /** 
     * @param id id
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
     public BuildStep id(String id) {
        // No null check, unlike the required setters, so passing null clears a previously set
        // optional value.
        this.id = id;
        return this;
    }
    
    /** 
     * @param sessionId sessionId
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
     public BuildStep sessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
    
    /** 
     * @param languageOfPreference languageOfPreference
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
     public BuildStep languageOfPreference(List<String> languageOfPreference) {
        this.languageOfPreference = languageOfPreference;
        return this;
    }
  }
  

  /**
   * Inner, non-static subclass, so creating one needs an enclosing CustomerDeviceSettingsInput;
   * its overrides narrow every setter's return type to CopyOfBuilder, so a chain started on it
   * keeps that type at each step instead of dropping to the step interfaces.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
     public CopyOfBuilder customerId(String customerId) {
      // The cast holds because Builder's setter returns this, which is the CopyOfBuilder itself.
      return (CopyOfBuilder) super.customerId(customerId);
    }
    
    @Override
     public CopyOfBuilder deviceId(String deviceId) {
      return (CopyOfBuilder) super.deviceId(deviceId);
    }
    
    @Override
     public CopyOfBuilder deviceType(String deviceType) {
      return (CopyOfBuilder) super.deviceType(deviceType);
    }
    
    @Override
     public CopyOfBuilder locale(String locale) {
      return (CopyOfBuilder) super.locale(locale);
    }
    
    @Override
     public CopyOfBuilder timezone(String timezone) {
      return (CopyOfBuilder) super.timezone(timezone);
    }
    
    @Override
     public CopyOfBuilder adContext(AdContextInput adContext) {
      return (CopyOfBuilder) super.adContext(adContext);
    }
    
    @Override
     public CopyOfBuilder parentalControls(ParentalControlsInput parentalControls) {
      return (CopyOfBuilder) super.parentalControls(parentalControls);
    }
    
    @Override
     public CopyOfBuilder supportedFeatures(List<SupportedFeatureEnum> supportedFeatures) {
      return (CopyOfBuilder) super.supportedFeatures(supportedFeatures);
    }
    
    @Override
     public CopyOfBuilder supportedFeaturesEnumValues(List<String> supportedFeaturesEnumValues) {
      return (CopyOfBuilder) super.supportedFeaturesEnumValues(supportedFeaturesEnumValues);
    }
    
    @Override
     public CopyOfBuilder id(String id) {
      return (CopyOfBuilder) super.id(id);
    }
    
    @Override
     public CopyOfBuilder sessionId(String sessionId) {
      return (CopyOfBuilder) super.sessionId(sessionId);
    }
    
    @Override
     public CopyOfBuilder languageOfPreference(List<String> languageOfPreference) {
      return (CopyOfBuilder) super.languageOfPreference(languageOfPreference);
    }
  }
  
  /**
   * Checks identity first, then an exact class match, then compares field by field;
   * ObjectsCompat.equals treats two nulls as equal, and lists compare element by element in order
   * through List.equals.
   */
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
          CustomerDeviceSettingsInput other = (CustomerDeviceSettingsInput) obj;
          return ObjectsCompat.equals(getCustomerId(), other.getCustomerId()) &&
                  ObjectsCompat.equals(getDeviceId(), other.getDeviceId()) &&
                  ObjectsCompat.equals(getDeviceType(), other.getDeviceType()) &&
                  ObjectsCompat.equals(getId(), other.getId()) &&
                  ObjectsCompat.equals(getSessionId(), other.getSessionId()) &&
                  ObjectsCompat.equals(getLocale(), other.getLocale()) &&
                  ObjectsCompat.equals(getLanguageOfPreference(), other.getLanguageOfPreference()) &&
                  ObjectsCompat.equals(getTimezone(), other.getTimezone()) &&
                  ObjectsCompat.equals(getAdContext(), other.getAdContext()) &&
                  ObjectsCompat.equals(getParentalControls(), other.getParentalControls()) &&
                  ObjectsCompat.equals(getSupportedFeatures(), other.getSupportedFeatures()) &&
                  ObjectsCompat.equals(getSupportedFeaturesEnumValues(), other.getSupportedFeaturesEnumValues());
      }
   }
  
  @Override
   public int hashCode() {
      // Hashes the concatenation of every field's string form, with null appended as "null" and no
      // separators, so customerId "ab" with deviceId "c" gives the same string as "a" with "bc";
      // equals still tells such objects apart.
      return new StringBuilder()
        .append(getCustomerId())
        .append(getDeviceId())
        .append(getDeviceType())
        .append(getId())
        .append(getSessionId())
        .append(getLocale())
        .append(getLanguageOfPreference())
        .append(getTimezone())
        .append(getAdContext())
        .append(getParentalControls())
        .append(getSupportedFeatures())
        .append(getSupportedFeaturesEnumValues())
        .toString()
        .hashCode();
   }
  
}
