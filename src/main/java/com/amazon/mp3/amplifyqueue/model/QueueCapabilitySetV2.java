/*
 * Amplify Model record that holds queue capabilities under an ID, with creation and update times
 * and an optional free-text queueInteractionPattern. The QueryField constants name each field for
 * use in predicates. builder() forces capabilities, createdAt and updatedAt in that order, each
 * with a null check, and then reaches a final step where queueInteractionPattern may be set or
 * left null. build() supplies a random UUID when no ID was given. justId makes an ID-only
 * reference, and copyOfBuilder reopens an existing record for edits.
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

import java.util.Objects;
import java.util.UUID;

/** Represents the QueueCapabilitySetV2 type in the schema. */
@Index(name = "undefined", fields = {"id"})
@ModelConfig(pluralName = "QueueCapabilitySetV2s")
public final class QueueCapabilitySetV2 implements Model {
  public static final QueryField ID = field("QueueCapabilitySetV2", "id");
  public static final QueryField CAPABILITIES = field("QueueCapabilitySetV2", "capabilities");
  public static final QueryField CREATED_AT = field("QueueCapabilitySetV2", "createdAt");
  public static final QueryField UPDATED_AT = field("QueueCapabilitySetV2", "updatedAt");
  public static final QueryField QUEUE_INTERACTION_PATTERN = field("QueueCapabilitySetV2", "queueInteractionPattern");
  private @ModelField(targetType="ID", isRequired = true) String id;
  private @ModelField(targetType="QueueCapability", isRequired = true) QueueCapability capabilities;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  // Not marked isRequired and typed as a plain String, so it may hold any text or stay null, and
  // no enum check applies to it.
  private @ModelField(targetType="String") String queueInteractionPattern;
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
  
  public String getQueueInteractionPattern() {
      return queueInteractionPattern;
  }
  
  // Called only from Builder.build() and justId, and it stores the arguments without checks.
  private QueueCapabilitySetV2(String id, QueueCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt, String queueInteractionPattern) {
    this.id = id;
    this.capabilities = capabilities;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    this.queueInteractionPattern = queueInteractionPattern;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      QueueCapabilitySetV2 queueCapabilitySetV2 = (QueueCapabilitySetV2) obj;
      // ObjectsCompat.equals treats two nulls as equal, so a missing queueInteractionPattern
      // matches only another missing one.
      return ObjectsCompat.equals(getId(), queueCapabilitySetV2.getId()) &&
              ObjectsCompat.equals(getCapabilities(), queueCapabilitySetV2.getCapabilities()) &&
              ObjectsCompat.equals(getCreatedAt(), queueCapabilitySetV2.getCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), queueCapabilitySetV2.getUpdatedAt()) &&
              ObjectsCompat.equals(getQueueInteractionPattern(), queueCapabilitySetV2.getQueueInteractionPattern());
      }
   }
  
  @Override
   public int hashCode() {
    // Hashes the concatenated String.valueOf forms of the five fields, so an unset
    // queueInteractionPattern adds the text "null".
    return new StringBuilder()
      .append(getId())
      .append(getCapabilities())
      .append(getCreatedAt())
      .append(getUpdatedAt())
      .append(getQueueInteractionPattern())
      .toString()
      .hashCode();
   }
  
  @Override
   public String toString() {
    // Prints the five fields in declaration order, with nulls shown as "null".
    return new StringBuilder()
      .append("QueueCapabilitySetV2 {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("capabilities=" + String.valueOf(getCapabilities()) + ", ")
      .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
      .append("updatedAt=" + String.valueOf(getUpdatedAt()) + ", ")
      .append("queueInteractionPattern=" + String.valueOf(getQueueInteractionPattern()))
      .append("}")
      .toString();
  }
  
  // Returned typed as CapabilitiesStep, so id() is not on this chain and build() stays out of
  // reach until the three required values are set.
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
  public static QueueCapabilitySetV2 justId(String id) {
    // Every field except id is null, so calling copyOfBuilder on this instance throws
    // NullPointerException.
    return new QueueCapabilitySetV2(
      id,
      null,
      null,
      null,
      null
    );
  }
  
  public CopyOfBuilder copyOfBuilder() {
    // Passes the current values, including a possibly null queueInteractionPattern, to
    // CopyOfBuilder.
    return new CopyOfBuilder(id,
      capabilities,
      createdAt,
      updatedAt,
      queueInteractionPattern);
  }
  public interface CapabilitiesStep {
    CreatedAtStep capabilities(QueueCapability capabilities);
  }
  

  public interface CreatedAtStep {
    UpdatedAtStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface UpdatedAtStep {
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  // queueInteractionPattern is optional and returns this same step, so it can be skipped or set
  // repeatedly, with the last value kept.
  public interface BuildStep {
    QueueCapabilitySetV2 build();
    BuildStep queueInteractionPattern(String queueInteractionPattern);
  }
  

  public static class Builder implements CapabilitiesStep, CreatedAtStep, UpdatedAtStep, BuildStep {
    private String id;
    private QueueCapability capabilities;
    private Temporal.DateTime createdAt;
    private Temporal.DateTime updatedAt;
    private String queueInteractionPattern;
    public Builder() {
      
    }
    
    private Builder(String id, QueueCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt, String queueInteractionPattern) {
      this.id = id;
      this.capabilities = capabilities;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
      this.queueInteractionPattern = queueInteractionPattern;
    }
    
    @Override
     public QueueCapabilitySetV2 build() {
        // Keeps a provided ID and otherwise draws a fresh random UUID string on each build.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new QueueCapabilitySetV2(
          id,
          capabilities,
          createdAt,
          updatedAt,
          queueInteractionPattern);
    }
    
    @Override
     public CreatedAtStep capabilities(QueueCapability capabilities) {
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
     public BuildStep updatedAt(Temporal.DateTime updatedAt) {
        Objects.requireNonNull(updatedAt);
        this.updatedAt = updatedAt;
        return this;
    }
    
    @Override
     public BuildStep queueInteractionPattern(String queueInteractionPattern) {
        // Unlike the required setters this has no null check, so passing null clears a value
        // copied in by copyOfBuilder.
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
        this.id = id;
        return this;
    }
  }
  

  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, QueueCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt, String queueInteractionPattern) {
      super(id, capabilities, createdAt, updatedAt, queueInteractionPattern);
      Objects.requireNonNull(capabilities);
      Objects.requireNonNull(createdAt);
      // Only the three required fields are checked here, so id and queueInteractionPattern may be
      // null.
      Objects.requireNonNull(updatedAt);
    }
    
    @Override
     public CopyOfBuilder capabilities(QueueCapability capabilities) {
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
     public CopyOfBuilder queueInteractionPattern(String queueInteractionPattern) {
      // The cast holds because the inherited setter returns this, the CopyOfBuilder itself.
      return (CopyOfBuilder) super.queueInteractionPattern(queueInteractionPattern);
    }
  }
  
}
