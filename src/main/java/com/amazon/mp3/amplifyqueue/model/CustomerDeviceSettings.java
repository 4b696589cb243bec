/*
 * Defines an immutable Amplify data model for one set of settings tied to a customer, device id
 * and device type, with query field handles for building predicates against it. Instances come
 * from the staged Builder. builder() returns the first step, each required setter null-checks its
 * value and returns the next step interface, and only the final BuildStep offers build() plus the
 * optional id, session id and language list. copyOfBuilder() replays an existing object's values
 * into a CopyOfBuilder whose setters can be called in any order, yielding a changed copy that
 * keeps the same id unless id is reset.
 */
package com.amazon.mp3.amplifyqueue.model;

import static com.amplifyframework.core.model.query.predicate.QueryField.field;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Declares an index over customerId, deviceId and deviceType, listed in that order, and sets the
 * model's plural name to the same text as the class name.
 */
@Index(name = "undefined", fields = {"customerId","deviceId","deviceType"})
@ModelConfig(pluralName = "CustomerDeviceSettings")
public final class CustomerDeviceSettings implements Model {
  // Each constant pairs the model name with one field name for use in Amplify query predicates.
  // The compiler does not check either string, so renaming a field means editing its constant too.
  public static final QueryField ID = field("CustomerDeviceSettings", "id");
  public static final QueryField CUSTOMER_ID = field("CustomerDeviceSettings", "customerId");
  public static final QueryField DEVICE_ID = field("CustomerDeviceSettings", "deviceId");
  public static final QueryField DEVICE_TYPE = field("CustomerDeviceSettings", "deviceType");
  public static final QueryField SESSION_ID = field("CustomerDeviceSettings", "sessionId");
  public static final QueryField LOCALE = field("CustomerDeviceSettings", "locale");
  public static final QueryField LANGUAGE_OF_PREFERENCE = field("CustomerDeviceSettings", "languageOfPreference");
  public static final QueryField TIMEZONE = field("CustomerDeviceSettings", "timezone");
  public static final QueryField AD_CONTEXT = field("CustomerDeviceSettings", "adContext");
  public static final QueryField PARENTAL_CONTROLS = field("CustomerDeviceSettings", "parentalControls");
  public static final QueryField SUPPORTED_FEATURES = field("CustomerDeviceSettings", "supportedFeatures");
  public static final QueryField SUPPORTED_FEATURES_ENUM_VALUES = field("CustomerDeviceSettings", "supportedFeaturesEnumValues");
  public static final QueryField CREATED_AT = field("CustomerDeviceSettings", "createdAt");
  public static final QueryField UPDATED_AT = field("CustomerDeviceSettings", "updatedAt");
  // These references cannot be reassigned after build(), though any list passed in is stored as
  // given and stays shared with the caller. The annotations give Amplify each field's schema type
  // and whether it is required.
  private final @ModelField(targetType="ID", isRequired = true) String id;
  private final @ModelField(targetType="String", isRequired = true) String customerId;
  private final @ModelField(targetType="String", isRequired = true) String deviceId;
  private final @ModelField(targetType="String", isRequired = true) String deviceType;
  // Like id, sessionId and languageOfPreference are set through BuildStep without a null check.
  // Unlike id, no value is filled in when they are left unset.
  private final @ModelField(targetType="String") String sessionId;
  private final @ModelField(targetType="String", isRequired = true) String locale;
  private final @ModelField(targetType="String") List<String> languageOfPreference;
  private final @ModelField(targetType="String", isRequired = true) String timezone;
  private final @ModelField(targetType="AdContext", isRequired = true) AdContext adContext;
  private final @ModelField(targetType="ParentalControls", isRequired = true) ParentalControls parentalControls;
  // Both feature lists are required and are set in separate steps. Nothing here keeps
  // supportedFeatures and supportedFeaturesEnumValues consistent with each other.
  private final @ModelField(targetType="SupportedFeatureEnum", isRequired = true) List<SupportedFeatureEnum> supportedFeatures;
  private final @ModelField(targetType="String", isRequired = true) List<String> supportedFeaturesEnumValues;
  // Both timestamps are supplied by the caller through the builder; this class never sets them
  // itself.
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  public String getId() {
      return id;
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
  
  public AdContext getAdContext() {
      return adContext;
  }
  
  public ParentalControls getParentalControls() {
      return parentalControls;
  }
  
  public List<SupportedFeatureEnum> getSupportedFeatures() {
      return supportedFeatures;
  }
  
  public List<String> getSupportedFeaturesEnumValues() {
      return supportedFeaturesEnumValues;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  // Its only caller is Builder.build(). It assigns values without checks and relies on the
  // builder's setters for the null checks on required fields.
  private CustomerDeviceSettings(String id, String customerId, String deviceId, String deviceType, String sessionId, String locale, List<String> languageOfPreference, String timezone, AdContext adContext, ParentalControls parentalControls, List<SupportedFeatureEnum> supportedFeatures, List<String> supportedFeaturesEnumValues, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
    this.id = id;
    this.customerId = customerId;
    this.deviceId = deviceId;
    this.deviceType = deviceType;
    this.sessionId = sessionId;
    this.locale = locale;
    this.languageOfPreference = languageOfPreference;
    this.timezone = timezone;
    this.adContext = adContext;
    this.parentalControls = parentalControls;
    this.supportedFeatures = supportedFeatures;
    this.supportedFeaturesEnumValues = supportedFeaturesEnumValues;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
  }
  
  // Compares all fourteen fields, including id and both timestamps. Two records with identical
  // settings but different generated ids or update times are therefore not equal.
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      CustomerDeviceSettings customerDeviceSettings = (CustomerDeviceSettings) obj;
      return ObjectsCompat.equals(getId(), customerDeviceSettings.getId()) &&
              ObjectsCompat.equals(getCustomerId(), customerDeviceSettings.getCustomerId()) &&
              ObjectsCompat.equals(getDeviceId(), customerDeviceSettings.getDeviceId()) &&
              ObjectsCompat.equals(getDeviceType(), customerDeviceSettings.getDeviceType()) &&
              ObjectsCompat.equals(getSessionId(), customerDeviceSettings.getSessionId()) &&
              ObjectsCompat.equals(getLocale(), customerDeviceSettings.getLocale()) &&
              ObjectsCompat.equals(getLanguageOfPreference(), customerDeviceSettings.getLanguageOfPreference()) &&
              ObjectsCompat.equals(getTimezone(), customerDeviceSettings.getTimezone()) &&
              ObjectsCompat.equals(getAdContext(), customerDeviceSettings.getAdContext()) &&
              ObjectsCompat.equals(getParentalControls(), customerDeviceSettings.getParentalControls()) &&
              ObjectsCompat.equals(getSupportedFeatures(), customerDeviceSettings.getSupportedFeatures()) &&
              ObjectsCompat.equals(getSupportedFeaturesEnumValues(), customerDeviceSettings.getSupportedFeaturesEnumValues()) &&
              ObjectsCompat.equals(getCreatedAt(), customerDeviceSettings.getCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), customerDeviceSettings.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the joined string form of every field in declaration order, with null written as
    // "null". It reads the same fields as equals, so equal objects hash alike; AdContext and
    // ParentalControls contribute through their own toString.
    return new StringBuilder()
      .append(getId())
      .append(getCustomerId())
      .append(getDeviceId())
      .append(getDeviceType())
      .append(getSessionId())
      .append(getLocale())
      .append(getLanguageOfPreference())
      .append(getTimezone())
      .append(getAdContext())
      .append(getParentalControls())
      .append(getSupportedFeatures())
      .append(getSupportedFeaturesEnumValues())
      .append(getCreatedAt())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  @Override
   public String toString() {
    // Each label is followed by String.valueOf, so null fields print as "null" instead of
    // throwing. The last entry has no trailing separator before the closing brace.
    return new StringBuilder()
      .append("CustomerDeviceSettings {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("customerId=" + String.valueOf(getCustomerId()) + ", ")
      .append("deviceId=" + String.valueOf(getDeviceId()) + ", ")
      .append("deviceType=" + String.valueOf(getDeviceType()) + ", ")
      .append("sessionId=" + String.valueOf(getSessionId()) + ", ")
      .append("locale=" + String.valueOf(getLocale()) + ", ")
      .append("languageOfPreference=" + String.valueOf(getLanguageOfPreference()) + ", ")
      .append("timezone=" + String.valueOf(getTimezone()) + ", ")
      .append("adContext=" + String.valueOf(getAdContext()) + ", ")
      .append("parentalControls=" + String.valueOf(getParentalControls()) + ", ")
      .append("supportedFeatures=" + String.valueOf(getSupportedFeatures()) + ", ")
      .append("supportedFeaturesEnumValues=" + String.valueOf(getSupportedFeaturesEnumValues()) + ", ")
      .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
      .append("updatedAt=" + String.valueOf(getUpdatedAt()))
      .append("}")
      .toString();
  }
  
  // Returns a fresh Builder typed as its first step. Callers must supply customerId first and
  // follow the fixed sequence through updatedAt before build() becomes reachable.
  public static CustomerIdStep builder() {
      return new Builder();
  }
  
  // Passes the current field values, including id, into a new CopyOfBuilder. Because id is carried
  // over, build() on the copy keeps the same id instead of generating one. If a required field
  // holds null, its replayed setter throws NullPointerException.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      customerId,
      deviceId,
      deviceType,
      sessionId,
      locale,
      languageOfPreference,
      timezone,
      adContext,
      parentalControls,
      supportedFeatures,
      supportedFeaturesEnumValues,
      createdAt,
      updatedAt);
  }
  // Each step interface exposes one setter that returns the next step. This fixes the order
  // customerId, deviceId, deviceType, locale, timezone, adContext, parentalControls,
  // supportedFeatures, supportedFeaturesEnumValues, createdAt, updatedAt. Adding a required field
  // means inserting a new step and relinking its neighbours.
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
    ParentalControlsStep adContext(AdContext adContext);
  }
  

  public interface ParentalControlsStep {
    SupportedFeaturesStep parentalControls(ParentalControls parentalControls);
  }
  

  public interface SupportedFeaturesStep {
    SupportedFeaturesEnumValuesStep supportedFeatures(List<SupportedFeatureEnum> supportedFeatures);
  }
  

  public interface SupportedFeaturesEnumValuesStep {
    CreatedAtStep supportedFeaturesEnumValues(List<String> supportedFeaturesEnumValues);
  }
  

  public interface CreatedAtStep {
    UpdatedAtStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface UpdatedAtStep {
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  // Reached only after updatedAt. Its setters return BuildStep, so id, sessionId and
  // languageOfPreference may be set in any order, more than once or not at all before build().
  public interface BuildStep {
    CustomerDeviceSettings build();
    BuildStep id(String id);
    BuildStep sessionId(String sessionId);
    BuildStep languageOfPreference(List<String> languageOfPreference);
  }
  

  // One mutable object implements every step, and each setter returns this. The chain only narrows
  // which methods are visible; it never creates new objects, and the fields are plain,
  // unsynchronized state.
  public static class Builder implements CustomerIdStep, DeviceIdStep, DeviceTypeStep, LocaleStep, TimezoneStep, AdContextStep, ParentalControlsStep, SupportedFeaturesStep, SupportedFeaturesEnumValuesStep, CreatedAtStep, UpdatedAtStep, BuildStep {
    private String id;
    private String customerId;
    private String deviceId;
    private String deviceType;
    private String sessionId;
    private String locale;
    private List<String> languageOfPreference;
    private String timezone;
    private AdContext adContext;
    private ParentalControls parentalControls;
    private List<SupportedFeatureEnum> supportedFeatures;
    private List<String> supportedFeaturesEnumValues;
    private Temporal.DateTime createdAt;
    private Temporal.DateTime updatedAt;
    @Override
     public CustomerDeviceSettings build() {
        // A missing id is replaced by a random UUID string at build time. Calling build() twice on
        // a builder with no id therefore gives two objects with different ids that are not equal.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        // Only the id is defaulted here. Required fields are passed as stored, having been
        // null-checked when their setters ran.
        return new CustomerDeviceSettings(
          id,
          customerId,
          deviceId,
          deviceType,
          sessionId,
          locale,
          languageOfPreference,
          timezone,
          adContext,
          parentalControls,
          supportedFeatures,
          supportedFeaturesEnumValues,
          createdAt,
          updatedAt);
    }
    
    @Override
     public DeviceIdStep customerId(String customerId) {
        // A null argument throws NullPointerException here, before any state changes, so the error
        // surfaces where the bad value was passed rather than later at build().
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
     public ParentalControlsStep adContext(AdContext adContext) {
        Objects.requireNonNull(adContext);
        this.adContext = adContext;
        return this;
    }
    
    @Override
     public SupportedFeaturesStep parentalControls(ParentalControls parentalControls) {
        Objects.requireNonNull(parentalControls);
        this.parentalControls = parentalControls;
        return this;
    }
    
    @Override
     public SupportedFeaturesEnumValuesStep supportedFeatures(List<SupportedFeatureEnum> supportedFeatures) {
        // The list itself is checked for null but its elements are not. It is stored by reference,
        // so later changes to the caller's list show through the built object.
        Objects.requireNonNull(supportedFeatures);
        this.supportedFeatures = supportedFeatures;
        return this;
    }
    
    @Override
     public CreatedAtStep supportedFeaturesEnumValues(List<String> supportedFeaturesEnumValues) {
        Objects.requireNonNull(supportedFeaturesEnumValues);
        this.supportedFeaturesEnumValues = supportedFeaturesEnumValues;
        return this;
    }
    
    @Override
     public UpdatedAtStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public BuildStep updatedAt(Temporal.DateTime updatedAt) {
        // Last required setter. Returning BuildStep is what unlocks build() and the optional
        // setters.
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    /**
     * WARNING: Do not set ID when creating a new object. Leave this blank and one will be auto generated for you.
     * @param id id
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
     public BuildStep id(String id) {
        this.id = id;
        return this;
    }
    
    @Override
     public BuildStep sessionId(String sessionId) {
        // No null check: null is accepted here and leaves the session id absent in the result.
        this.sessionId = sessionId;
        return this;
    }
    
    @Override
     public BuildStep languageOfPreference(List<String> languageOfPreference) {
        // Also unchecked. Passing null clears a list set earlier, which matters for CopyOfBuilder,
        // where this field starts out holding the copied value.
        this.languageOfPreference = languageOfPreference;
        return this;
    }
  }
  

  // A non-static inner class, so each instance is tied to the CustomerDeviceSettings it was made
  // from. Its private constructor is reached only through copyOfBuilder().
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String customerId, String deviceId, String deviceType, String sessionId, String locale, List<String> languageOfPreference, String timezone, AdContext adContext, ParentalControls parentalControls, List<SupportedFeatureEnum> supportedFeatures, List<String> supportedFeaturesEnumValues, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
      // id is set outside the chain because it is only a BuildStep method. Setting it first or
      // last makes no difference, since the setters only store values.
      super.id(id);
      // Replays the required setters in step order, then the optional ones. With a null required
      // value, the matching requireNonNull throws and no copy is made.
      super.customerId(customerId)
        .deviceId(deviceId)
        .deviceType(deviceType)
        .locale(locale)
        .timezone(timezone)
        .adContext(adContext)
        .parentalControls(parentalControls)
        .supportedFeatures(supportedFeatures)
        .supportedFeaturesEnumValues(supportedFeaturesEnumValues)
        .createdAt(createdAt)
        .updatedAt(updatedAt)
        .sessionId(sessionId)
        .languageOfPreference(languageOfPreference);
    }
    
    /**
     * Each override narrows the return type to CopyOfBuilder, so after copyOfBuilder() any field
     * can be changed in any order and build() called at once. The cast succeeds because the
     * superclass setter returns this, which is this CopyOfBuilder.
     */
    @Override
     public CopyOfBuilder customerId(String customerId) {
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
     public CopyOfBuilder languageOfPreference(List<String> languageOfPreference) {
      return (CopyOfBuilder) super.languageOfPreference(languageOfPreference);
    }
    
    @Override
     public CopyOfBuilder locale(String locale) {
      return (CopyOfBuilder) super.locale(locale);
    }
    
    @Override
     public CopyOfBuilder parentalControls(ParentalControls parentalControls) {
      return (CopyOfBuilder) super.parentalControls(parentalControls);
    }
    
    /**
     * Optional fields follow the same pattern, so a copy can clear sessionId by passing null,
     * while required fields still reject null.
     */
    @Override
     public CopyOfBuilder sessionId(String sessionId) {
      return (CopyOfBuilder) super.sessionId(sessionId);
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
     public CopyOfBuilder timezone(String timezone) {
      return (CopyOfBuilder) super.timezone(timezone);
    }
    
    @Override
     public CopyOfBuilder adContext(AdContext adContext) {
      return (CopyOfBuilder) super.adContext(adContext);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    /**
     * Nothing here refreshes updatedAt automatically; on a copy it stays at the source value
     * unless the caller sets it.
     */
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
  }
  

}
