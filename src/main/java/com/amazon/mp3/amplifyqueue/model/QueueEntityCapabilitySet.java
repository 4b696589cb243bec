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

/** Represents the QueueEntityCapabilitySet type in the schema. */
@Index(name = "undefined", fields = {"id"})
@ModelConfig(pluralName = "QueueEntityCapabilitySets")
public final class QueueEntityCapabilitySet implements Model {
  // Query field strings must match the schema names of "QueueEntityCapabilitySet". Renaming a Java
  // field alone breaks predicates built from them.
  public static final QueryField ID = field("QueueEntityCapabilitySet", "id");
  public static final QueryField CAPABILITIES = field("QueueEntityCapabilitySet", "capabilities");
  public static final QueryField CREATED_AT = field("QueueEntityCapabilitySet", "createdAt");
  public static final QueryField UPDATED_AT = field("QueueEntityCapabilitySet", "updatedAt");
  // All four fields are marked required. The builder enforces non-null on every field except id,
  // and id is generated when absent.
  private @ModelField(targetType="ID", isRequired = true) String id;
  private @ModelField(targetType="QueueEntityCapability", isRequired = true) QueueEntityCapability capabilities;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  public String getId() {
      return id;
  }
  
  public QueueEntityCapability getCapabilities() {
      return capabilities;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  // Private, so instances come from the builder, justId() or copyOfBuilder() only.
  private QueueEntityCapabilitySet(String id, QueueEntityCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
    this.id = id;
    this.capabilities = capabilities;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
  }
  
  // Equality covers id and both timestamps, not just capabilities. The same capabilities with a
  // different updatedAt are not equal.
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      QueueEntityCapabilitySet queueEntityCapabilitySet = (QueueEntityCapabilitySet) obj;
      return ObjectsCompat.equals(getId(), queueEntityCapabilitySet.getId()) &&
              ObjectsCompat.equals(getCapabilities(), queueEntityCapabilitySet.getCapabilities()) &&
              ObjectsCompat.equals(getCreatedAt(), queueEntityCapabilitySet.getCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), queueEntityCapabilitySet.getUpdatedAt());
      }
   }
  
  // The hash is taken from the concatenated string forms of the four fields, using the nested
  // capability's own hash code rather than its string rendering.
  @Override
   public int hashCode() {
    return new StringBuilder()
      .append(getId())
      .append(ObjectsCompat.hashCode(getCapabilities()))
      .append(getCreatedAt())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
   }
  
  // capabilities renders through QueueEntityCapability's toString, which that class does not
  // override.
  @Override
   public String toString() {
    return new StringBuilder()
      .append("QueueEntityCapabilitySet {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("capabilities=" + String.valueOf(getCapabilities()) + ", ")
      .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
      .append("updatedAt=" + String.valueOf(getUpdatedAt()))
      .append("}")
      .toString();
  }
  
  // Starts the staged chain: capabilities, createdAt, updatedAt, then build.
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
  public static QueueEntityCapabilitySet justId(String id) {
    // Only id is set. The null required fields mean copyOfBuilder() on this instance throws
    // NullPointerException.
    return new QueueEntityCapabilitySet(
      id,
      null,
      null,
      null
    );
  }
  
  // The copy keeps the current id, so rebuilding it does not produce a new UUID.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      capabilities,
      createdAt,
      updatedAt);
  }
  public interface CapabilitiesStep {
    CreatedAtStep capabilities(QueueEntityCapability capabilities);
  }
  

  public interface CreatedAtStep {
    UpdatedAtStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface UpdatedAtStep {
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  // No optional fields exist, so the last stage offers only build().
  public interface BuildStep {
    QueueEntityCapabilitySet build();
  }
  

  public static class Builder implements CapabilitiesStep, CreatedAtStep, UpdatedAtStep, BuildStep {
    private String id;
    private QueueEntityCapability capabilities;
    private Temporal.DateTime createdAt;
    private Temporal.DateTime updatedAt;
    /**
     * The no-argument constructor leaves id null. build() then assigns a random UUID.
     */
    public Builder() {
      
    }
    
    /**
     * Private. It is used by CopyOfBuilder to carry over existing values, including id.
     */
    private Builder(String id, QueueEntityCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
      this.id = id;
      this.capabilities = capabilities;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
    }
    
    @Override
     public QueueEntityCapabilitySet build() {
        // Each build() without an id yields a different random UUID string.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new QueueEntityCapabilitySet(
          id,
          capabilities,
          createdAt,
          updatedAt);
    }
    
    @Override
     public CreatedAtStep capabilities(QueueEntityCapability capabilities) {
        // A null throws NullPointerException here rather than producing an invalid model.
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
    
    /** 
     * WARNING: Do not set ID when creating a new object. Leave this blank and one will be auto generated for you.
     * This should only be set when referring to an already existing object.
     * @param id id
     * @return Current Builder instance, for fluent method chaining
     */
    public Builder id(String id) {
        // Not null-checked. Null falls back to a generated UUID in build().
        this.id = id;
        return this;
    }
  }
  

  public final class CopyOfBuilder extends Builder {
    /**
     * The checks run after super() stores the values, so a null required field aborts the copy.
     * The id may be null and is regenerated.
     */
    private CopyOfBuilder(String id, QueueEntityCapability capabilities, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
      super(id, capabilities, createdAt, updatedAt);
      Objects.requireNonNull(capabilities);
      Objects.requireNonNull(createdAt);
      Objects.requireNonNull(updatedAt);
    }
    
    @Override
     public CopyOfBuilder capabilities(QueueEntityCapability capabilities) {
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
  }
  
}
