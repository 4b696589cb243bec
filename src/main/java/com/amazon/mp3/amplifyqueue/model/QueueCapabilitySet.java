/*
 * Amplify Model record that stores one set of queue capabilities under an ID, together with
 * creation and update times and three enum attributes: service tier, queue seed type and queue
 * interaction pattern. The static QueryField constants name each field for building query
 * predicates, and the @ModelField annotations mark every field as required with its schema type.
 * New records come from builder(), whose step interfaces force the six non-ID values in a fixed
 * order and reject nulls, and build() fills in a random UUID when no ID was given. justId makes a
 * reference that holds only the ID, and copyOfBuilder starts a builder preloaded from an existing
 * record so it can be edited.
 */
package com.amazon.mp3.amplifyqueue.model;

import static com.amplifyframework.core.model.query.predicate.QueryField.field;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.Indexes;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;
import java.util.UUID;

/** Represents the QueueCapabilitySet type in the schema. */
@Indexes({@Index(name = "undefined", fields = {"serviceTier","queueSeedType"}), @Index(name = "queueCapabilitySetById", fields = {"id"})})
@ModelConfig(pluralName = "QueueCapabilitySets")
public final class QueueCapabilitySet implements Model {
  // Each constant pairs the model name "QueueCapabilitySet" with one field name, for use in query
  // predicates against this model.
  public static final QueryField ID = field("QueueCapabilitySet", "id");
  public static final QueryField CAPABILITIES = field("QueueCapabilitySet", "capabilities");
  public static final QueryField CREATED_AT = field("QueueCapabilitySet", "createdAt");
  public static final QueryField UPDATED_AT = field("QueueCapabilitySet", "updatedAt");
  public static final QueryField SERVICE_TIER = field("QueueCapabilitySet", "serviceTier");
  public static final QueryField QUEUE_SEED_TYPE = field("QueueCapabilitySet", "queueSeedType");
  public static final QueryField QUEUE_INTERACTION_PATTERN = field("QueueCapabilitySet", "queueInteractionPattern");
  // The schema marks every field as required, but in Java only the builder's setters enforce
  // non-null; justId leaves every field except id null.
  private @ModelField(targetType="ID", isRequired = true) String id;
  private @ModelField(targetType="QueueCapability", isRequired = true) QueueCapability capabilities;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  private @ModelField(targetType="ServiceTierEnum", isRequired = true) ServiceTierEnum serviceTier;
  private @ModelField(targetType="QueueSeedTypeEnum", isRequired = true) QueueSeedTypeEnum queueSeedType;
  private @ModelField(targetType="QueueInteractionPatternEnum", isRequired = true) QueueInteractionPatternEnum queueInteractionPattern;
  public String getId() {
      return id;
  }
  
  public QueueCapability getCapabilities() {
      return capabilities;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  public ServiceTierEnum getServiceTier() {
      return serviceTier;
  }
  
  public QueueSeedTypeEnum getQueueSeedType() {
      return queueSeedType;
  }
  
  public QueueInteractionPatternEnum getQueueInteractionPattern() {
      return queueInteractionPattern;
  }
  
  // Called only from Builder.build() and justId, and it assigns the arguments without any checks.
  private QueueCapabilitySet(String id, QueueCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt, ServiceTierEnum serviceTier, QueueSeedTypeEnum queueSeedType, QueueInteractionPatternEnum queueInteractionPattern) {
    this.id = id;
    this.capabilities = capabilities;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    this.serviceTier = serviceTier;
    this.queueSeedType = queueSeedType;
    this.queueInteractionPattern = queueInteractionPattern;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      QueueCapabilitySet queueCapabilitySet = (QueueCapabilitySet) obj;
      // All seven fields take part, including id and both timestamps, so two records with
      // identical capabilities but different IDs are unequal.
      return ObjectsCompat.equals(getId(), queueCapabilitySet.getId()) &&
              ObjectsCompat.equals(getCapabilities(), queueCapabilitySet.getCapabilities()) &&
              ObjectsCompat.equals(getCreatedAt(), queueCapabilitySet.getCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), queueCapabilitySet.getUpdatedAt()) &&
              ObjectsCompat.equals(getServiceTier(), queueCapabilitySet.getServiceTier()) &&
              ObjectsCompat.equals(getQueueSeedType(), queueCapabilitySet.getQueueSeedType()) &&
              ObjectsCompat.equals(getQueueInteractionPattern(), queueCapabilitySet.getQueueInteractionPattern());
      }
   }
  
  @Override
   public int hashCode() {
    // Joins the String.valueOf forms of all seven fields, with "null" for unset ones as in a
    // justId instance, and hashes the result; the capabilities part depends on QueueCapability's
    // string form.
    return new StringBuilder()
      .append(getId())
      .append(getCapabilities())
      .append(getCreatedAt())
      .append(getUpdatedAt())
      .append(getServiceTier())
      .append(getQueueSeedType())
      .append(getQueueInteractionPattern())
      .toString()
      .hashCode();
   }
  
  @Override
   public String toString() {
    // String.valueOf is used so that null fields, as in a justId instance, print as "null" instead
    // of throwing.
    return new StringBuilder()
      .append("QueueCapabilitySet {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("capabilities=" + String.valueOf(getCapabilities()) + ", ")
      .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
      .append("updatedAt=" + String.valueOf(getUpdatedAt()) + ", ")
      .append("serviceTier=" + String.valueOf(getServiceTier()) + ", ")
      .append("queueSeedType=" + String.valueOf(getQueueSeedType()) + ", ")
      .append("queueInteractionPattern=" + String.valueOf(getQueueInteractionPattern()))
      .append("}")
      .toString();
  }
  
  // The object is a Builder but is returned typed as CapabilitiesStep, so id() is not offered on
  // this chain.
  public static CapabilitiesStep builder() {
      return new Builder();
  }
  
  /** 
   * WARNING: This method should not be used to build an instance of this object for a CREATE mutation.
   * This is a convenience method to return an instance of the object with only its ID populated
   * to be used in the context of a parameter in a delete mutation or referencing a foreign key
   * in a relationship.
   * @param id the id of the existing item this instance will represent
   * @return an instance of this model with only ID populated
   */
  public static QueueCapabilitySet justId(String id) {
    // Only id is set, and no check runs here, so passing null gives an instance in which every
    // field is null.
    return new QueueCapabilitySet(
      id,
      null,
      null,
      null,
      null,
      null,
      null
    );
  }
  
  // Copies the current field values into a new builder; its constructor throws
  // NullPointerException when any non-ID field is null, so calling this on a justId instance
  // fails.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      capabilities,
      createdAt,
      updatedAt,
      serviceTier,
      queueSeedType,
      queueInteractionPattern);
  }
  // Each step exposes a single setter whose return type is the next step, which fixes the order
  // capabilities, createdAt, updatedAt, serviceTier, queueSeedType, queueInteractionPattern, build
  // at compile time.
  public interface CapabilitiesStep {
    CreatedAtStep capabilities(QueueCapability capabilities);
  }
  

  public interface CreatedAtStep {
    UpdatedAtStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface UpdatedAtStep {
    ServiceTierStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  public interface ServiceTierStep {
    QueueSeedTypeStep serviceTier(ServiceTierEnum serviceTier);
  }
  

  public interface QueueSeedTypeStep {
    QueueInteractionPatternStep queueSeedType(QueueSeedTypeEnum queueSeedType);
  }
  

  public interface QueueInteractionPatternStep {
    BuildStep queueInteractionPattern(QueueInteractionPatternEnum queueInteractionPattern);
  }
  

  // Reached only after all six required values are set, and it offers no further setters.
  public interface BuildStep {
    QueueCapabilitySet build();
  }
  

  // One mutable object implements all seven step interfaces and returns itself from each setter,
  // so the steps narrow the visible methods without creating new objects.
  public static class Builder implements CapabilitiesStep, CreatedAtStep, UpdatedAtStep, ServiceTierStep, QueueSeedTypeStep, QueueInteractionPatternStep, BuildStep {
    private String id;
    private QueueCapability capabilities;
    private Temporal.DateTime createdAt;
    private Temporal.DateTime updatedAt;
    private ServiceTierEnum serviceTier;
    private QueueSeedTypeEnum queueSeedType;
    private QueueInteractionPatternEnum queueInteractionPattern;
    /**
     * When a Builder is used directly rather than through builder(), every setter and id() are
     * visible at once, so the types enforce no call order.
     */
    public Builder() {
      
    }
    
    /**
     * CopyOfBuilder reaches this through super(...), and it assigns the values without the
     * setters' null checks.
     */
    private Builder(String id, QueueCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt, ServiceTierEnum serviceTier, QueueSeedTypeEnum queueSeedType, QueueInteractionPatternEnum queueInteractionPattern) {
      this.id = id;
      this.capabilities = capabilities;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
      this.serviceTier = serviceTier;
      this.queueSeedType = queueSeedType;
      this.queueInteractionPattern = queueInteractionPattern;
    }
    
    @Override
     public QueueCapabilitySet build() {
        // Keeps an ID set through id() or copied in by copyOfBuilder; otherwise it generates a
        // random UUID string, so two builds from builders without an ID get different IDs.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new QueueCapabilitySet(
          id,
          capabilities,
          createdAt,
          updatedAt,
          serviceTier,
          queueSeedType,
          queueInteractionPattern);
    }
    
    @Override
     public CreatedAtStep capabilities(QueueCapability capabilities) {
        // Fails fast with NullPointerException, so a null is never stored through the step chain.
        Objects.requireNonNull(capabilities);
        this.capabilities = capabilities;
        return this;
    }
    
    @Override
     public UpdatedAtStep createdAt(Temporal.DateTime createdAt) {
        Objects.requireNonNull(createdAt);
        this.createdAt = createdAt;
        return this;
    }
    
    @Override
     public ServiceTierStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    @Override
     public QueueSeedTypeStep serviceTier(ServiceTierEnum serviceTier) {
        Objects.requireNonNull(serviceTier);
        this.serviceTier = serviceTier;
        return this;
    }
    
    @Override
     public QueueInteractionPatternStep queueSeedType(QueueSeedTypeEnum queueSeedType) {
        Objects.requireNonNull(queueSeedType);
        this.queueSeedType = queueSeedType;
        return this;
    }
    
    @Override
     public BuildStep queueInteractionPattern(QueueInteractionPatternEnum queueInteractionPattern) {
        Objects.requireNonNull(queueInteractionPattern);
        this.queueInteractionPattern = queueInteractionPattern;
        return this;
    }
    
    /** 
     * WARNING: Do not set ID when creating a new object. Leave this blank and one will be auto generated for you.
     * This should only be set when referring to an already existing object.
     * @param id id
     * @return Current Builder instance, for fluent method chaining
     */
    public Builder id(String id) {
        // Accepts null without a check, and a null ID simply makes build() generate a UUID.
        this.id = id;
        return this;
    }
  }
  

  // Because this is an inner, non-static class with a private constructor, it is created only
  // through an existing record's copyOfBuilder().
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, QueueCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt, ServiceTierEnum serviceTier, QueueSeedTypeEnum queueSeedType, QueueInteractionPatternEnum queueInteractionPattern) {
      super(id, capabilities, createdAt, updatedAt, serviceTier, queueSeedType, queueInteractionPattern);
      // By this point super has already stored the values; these checks then throw
      // NullPointerException if any required non-ID field is null, while a null id is allowed and
      // is later replaced by a UUID in build().
      Objects.requireNonNull(capabilities);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(updatedAt);
      Objects.requireNonNull(serviceTier);
      Objects.requireNonNull(queueSeedType);
      Objects.requireNonNull(queueInteractionPattern);
    }
    
    @Override
     public CopyOfBuilder capabilities(QueueCapability capabilities) {
      // The cast succeeds because the inherited setter returns this, which keeps the CopyOfBuilder
      // type for chained edits such as record.copyOfBuilder().serviceTier(t).build().
      return (CopyOfBuilder) super.capabilities(capabilities);
    }
    
    @Override
     public CopyOfBuilder createdAt(Temporal.DateTime createdAt) {
      return (CopyOfBuilder) super.createdAt(createdAt);
    }
    
    @Override
     public CopyOfBuilder updatedAt(Temporal.DateTime updatedAt) {
      return (CopyOfBuilder) super.updatedAt(updatedAt);
    }
    
    @Override
     public CopyOfBuilder serviceTier(ServiceTierEnum serviceTier) {
      return (CopyOfBuilder) super.serviceTier(serviceTier);
    }
    
    @Override
     public CopyOfBuilder queueSeedType(QueueSeedTypeEnum queueSeedType) {
      return (CopyOfBuilder) super.queueSeedType(queueSeedType);
    }
    
    @Override
     public CopyOfBuilder queueInteractionPattern(QueueInteractionPatternEnum queueInteractionPattern) {
      return (CopyOfBuilder) super.queueInteractionPattern(queueInteractionPattern);
    }
  }
  
}
