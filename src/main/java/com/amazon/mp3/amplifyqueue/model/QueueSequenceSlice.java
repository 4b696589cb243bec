/*
 * Amplify model for one slice of a named, versioned sequence that belongs to a queue and a
 * customer: each slice has an ordinal, a last-slice flag, a list of entity references and created
 * and updated timestamps. Instances are immutable and made only through a step builder, which
 * forces queueId, customerId, sequenceName, sequenceVersion, sliceOrdinal, isLastSlice,
 * entityReferences, createdAt and updatedAt to be set in that order, each non-null, before id and
 * build become reachable. build fills in a random UUID when no id was given. copyOfBuilder feeds
 * every current value back through the same steps, so a changed copy can be built without
 * restating unchanged fields.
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
 * Used to store the sequence slices data.
 */
@Index(name = "undefined", fields = {"customerId","queueId","sequenceName","sequenceVersion","sliceOrdinal"})
@ModelConfig(pluralName = "QueueSequenceSlices")
public final class QueueSequenceSlice implements Model {
  // Query predicate handles for each model field; the model name string must match the class name
  // and the field strings must match the Java field names for queries to resolve.
  public static final QueryField ID = field("QueueSequenceSlice", "id");
  public static final QueryField QUEUE_ID = field("QueueSequenceSlice", "queueId");
  public static final QueryField CUSTOMER_ID = field("QueueSequenceSlice", "customerId");
  public static final QueryField SEQUENCE_NAME = field("QueueSequenceSlice", "sequenceName");
  public static final QueryField SEQUENCE_VERSION = field("QueueSequenceSlice", "sequenceVersion");
  public static final QueryField SLICE_ORDINAL = field("QueueSequenceSlice", "sliceOrdinal");
  public static final QueryField IS_LAST_SLICE = field("QueueSequenceSlice", "isLastSlice");
  public static final QueryField ENTITY_REFERENCES = field("QueueSequenceSlice", "entityReferences");
  public static final QueryField CREATED_AT = field("QueueSequenceSlice", "createdAt");
  public static final QueryField UPDATED_AT = field("QueueSequenceSlice", "updatedAt");
  // Every field is marked isRequired; the builder steps enforce this with requireNonNull for all
  // but id, which build supplies instead.
  private final @ModelField(targetType="ID", isRequired = true) String id;
  private final @ModelField(targetType="ID", isRequired = true) String queueId;
  private final @ModelField(targetType="ID", isRequired = true) String customerId;
  private final @ModelField(targetType="String", isRequired = true) String sequenceName;
  private final @ModelField(targetType="Int", isRequired = true) Integer sequenceVersion;
  private final @ModelField(targetType="Int", isRequired = true) Integer sliceOrdinal;
  private final @ModelField(targetType="Boolean", isRequired = true) Boolean isLastSlice;
  // The list reference passed to the builder is stored as is, so later changes to that list show
  // through getEntityReferences.
  private final @ModelField(targetType="EntityReference", isRequired = true) List<EntityReference> entityReferences;
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  public String getId() {
      return id;
  }
  
  public String getQueueId() {
      return queueId;
  }
  
  public String getCustomerId() {
      return customerId;
  }
  
  public String getSequenceName() {
      return sequenceName;
  }
  
  public Integer getSequenceVersion() {
      return sequenceVersion;
  }
  
  public Integer getSliceOrdinal() {
      return sliceOrdinal;
  }
  
  public Boolean getIsLastSlice() {
      return isLastSlice;
  }
  
  public List<EntityReference> getEntityReferences() {
      return entityReferences;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  // Private, so instances come only from Builder.build; no checks run here, and it relies on the
  // builder steps for non-null values.
  private QueueSequenceSlice(String id, String queueId, String customerId, String sequenceName, Integer sequenceVersion, Integer sliceOrdinal, Boolean isLastSlice, List<EntityReference> entityReferences, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
    this.id = id;
    this.queueId = queueId;
    this.customerId = customerId;
    this.sequenceName = sequenceName;
    this.sequenceVersion = sequenceVersion;
    this.sliceOrdinal = sliceOrdinal;
    this.isLastSlice = isLastSlice;
    this.entityReferences = entityReferences;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
  }
  
  // Compares all ten fields, timestamps included, so two slices with the same id but different
  // updatedAt values are unequal.
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        QueueSequenceSlice queueSequenceSlice = (QueueSequenceSlice) obj;
        // ObjectsCompat.equals treats two nulls as equal, and the chain stops at the first
        // differing field.
        return ObjectsCompat.equals(getId(), queueSequenceSlice.getId()) &&
                ObjectsCompat.equals(getQueueId(), queueSequenceSlice.getQueueId()) &&
                ObjectsCompat.equals(getCustomerId(), queueSequenceSlice.getCustomerId()) &&
                ObjectsCompat.equals(getSequenceName(), queueSequenceSlice.getSequenceName()) &&
                ObjectsCompat.equals(getSequenceVersion(), queueSequenceSlice.getSequenceVersion()) &&
                ObjectsCompat.equals(getSliceOrdinal(), queueSequenceSlice.getSliceOrdinal()) &&
                ObjectsCompat.equals(getIsLastSlice(), queueSequenceSlice.getIsLastSlice()) &&
                ObjectsCompat.equals(getEntityReferences(), queueSequenceSlice.getEntityReferences()) &&
                ObjectsCompat.equals(getCreatedAt(), queueSequenceSlice.getCreatedAt()) &&
                ObjectsCompat.equals(getUpdatedAt(), queueSequenceSlice.getUpdatedAt());
      }
   }
   
   // Hash of the joined text of all ten fields, in the same order as equals, so equal slices
   // produce equal hashes.
   @Override
   public int hashCode() {
      return new StringBuilder()
        .append(getId())
        .append(getQueueId())
        .append(getCustomerId())
        .append(getSequenceName())
        .append(getSequenceVersion())
        .append(getSliceOrdinal())
        .append(getIsLastSlice())
        .append(getEntityReferences())
        .append(getCreatedAt())
        .append(getUpdatedAt())
        .toString()
        .hashCode();
   }
   
   // String.valueOf prints a missing field as "null" instead of throwing; entityReferences prints
   // through the list's own toString.
   @Override
   public String toString() {
      return new StringBuilder()
        .append("QueueSequenceSlice {")
        .append("id=" + String.valueOf(getId()) + ", ")
        .append("queueId=" + String.valueOf(getQueueId()) + ", ")
        .append("customerId=" + String.valueOf(getCustomerId()) + ", ")
        .append("sequenceName=" + String.valueOf(getSequenceName()) + ", ")
        .append("sequenceVersion=" + String.valueOf(getSequenceVersion()) + ", ")
        .append("sliceOrdinal=" + String.valueOf(getSliceOrdinal()) + ", ")
        .append("isLastSlice=" + String.valueOf(getIsLastSlice()) + ", ")
        .append("entityReferences=" + String.valueOf(getEntityReferences()) + ", ")
        .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
        .append("updatedAt=" + String.valueOf(getUpdatedAt()))
        .append("}")
        .toString();
   }
   
  // Returns the builder typed as QueueIdStep, so the first call a caller can make is queueId, and
  // build stays out of reach until every required step is done.
  public static QueueIdStep builder() {
      return new Builder();
  }
  
  // Passes every current field into a CopyOfBuilder; because that constructor runs each step
  // again, any null required field, for example on an instance from a bare new Builder().build(),
  // throws NullPointerException here.
  public CopyOfBuilder copyOfBuilder() {
    return new CopyOfBuilder(id,
      queueId,
      customerId,
      sequenceName,
      sequenceVersion,
      sliceOrdinal,
      isLastSlice,
      entityReferences,
      createdAt,
      updatedAt);
  }
  // Each step interface exposes one setter that returns the next step, so the compiler enforces
  // the field order; skipping a field leaves no path to build.
  public interface QueueIdStep {
    CustomerIdStep queueId(String queueId);
  }
  

  public interface CustomerIdStep {
    SequenceNameStep customerId(String customerId);
  }
  

  public interface SequenceNameStep {
    SequenceVersionStep sequenceName(String sequenceName);
  }
  

  public interface SequenceVersionStep {
    SliceOrdinalStep sequenceVersion(Integer sequenceVersion);
  }
  

  public interface SliceOrdinalStep {
    IsLastSliceStep sliceOrdinal(Integer sliceOrdinal);
  }
  

  public interface IsLastSliceStep {
    EntityReferencesStep isLastSlice(Boolean isLastSlice);
  }
  

  public interface EntityReferencesStep {
    CreatedAtStep entityReferences(List<EntityReference> entityReferences);
  }
  

  public interface CreatedAtStep {
    UpdatedAtStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface UpdatedAtStep {
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  // Final step: id is optional and returns BuildStep again, so it can be called any number of
  // times before build.
  public interface BuildStep {
    QueueSequenceSlice build();
    BuildStep id(String id);
  }
  

  // One class implements every step, so each setter returns this and the chain only narrows the
  // visible type.
  public static class Builder implements QueueIdStep, CustomerIdStep, SequenceNameStep, SequenceVersionStep, SliceOrdinalStep, IsLastSliceStep, EntityReferencesStep, CreatedAtStep, UpdatedAtStep, BuildStep {
    private String id;
    private String queueId;
    private String customerId;
    private String sequenceName;
    private Integer sequenceVersion;
    private Integer sliceOrdinal;
    private Boolean isLastSlice;
    private List<EntityReference> entityReferences;
    private Temporal.DateTime createdAt;
    private Temporal.DateTime updatedAt;
    public Builder() {
      
    }
    
    /**
     * Reads whatever fields are set without checking them; all required checks happen in the step
     * setters.
     */
    @Override
     public QueueSequenceSlice build() {
        // With no id set, each call generates a new UUID, so calling build twice on the same
        // builder yields two slices with different ids and otherwise equal fields.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        return new QueueSequenceSlice(
          id,
          queueId,
          customerId,
          sequenceName,
          sequenceVersion,
          sliceOrdinal,
          isLastSlice,
          entityReferences,
          createdAt,
          updatedAt);
    }
    
    /**
     * Each required setter throws NullPointerException on null before storing, so a builder that
     * reaches BuildStep through the steps holds non-null values for all nine required fields.
     */
    @Override
     public CustomerIdStep queueId(String queueId) {
        Objects.requireNonNull(queueId);
        this.queueId = queueId;
        return this;
    }
    
    @Override
     public SequenceNameStep customerId(String customerId) {
        Objects.requireNonNull(customerId);
        this.customerId = customerId;
        return this;
    }
    
    @Override
     public SequenceVersionStep sequenceName(String sequenceName) {
        Objects.requireNonNull(sequenceName);
        this.sequenceName = sequenceName;
        return this;
    }
    
    @Override
     public SliceOrdinalStep sequenceVersion(Integer sequenceVersion) {
        Objects.requireNonNull(sequenceVersion);
        this.sequenceVersion = sequenceVersion;
        return this;
    }
    
    @Override
     public IsLastSliceStep sliceOrdinal(Integer sliceOrdinal) {
        Objects.requireNonNull(sliceOrdinal);
        this.sliceOrdinal = sliceOrdinal;
        return this;
    }
    
    @Override
     public EntityReferencesStep isLastSlice(Boolean isLastSlice) {
        Objects.requireNonNull(isLastSlice);
        this.isLastSlice = isLastSlice;
        return this;
    }
    
    @Override
     public CreatedAtStep entityReferences(List<EntityReference> entityReferences) {
        Objects.requireNonNull(entityReferences);
        this.entityReferences = entityReferences;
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
     * @param id id
     * @return Current Builder instance, for fluent method chaining
     */
    public BuildStep id(String id) {
        // Null is accepted here and means build will generate a UUID.
        this.id = id;
        return this;
    }
  }
  

  // Inner (non-static) class, so each instance is tied to the slice that created it; it overrides
  // the setters so they return CopyOfBuilder and can be called in any order.
  public final class CopyOfBuilder extends Builder {
    private CopyOfBuilder(String id, String queueId, String customerId, String sequenceName, Integer sequenceVersion, Integer sliceOrdinal, Boolean isLastSlice, List<EntityReference> entityReferences, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
      // id sits outside the step chain, so it is set first and separately from the required
      // fields.
      super.id(id);
      // Reuses the checked setters, so copied values pass the same non-null checks as new ones.
      super.queueId(queueId)
        .customerId(customerId)
        .sequenceName(sequenceName)
        .sequenceVersion(sequenceVersion)
        .sliceOrdinal(sliceOrdinal)
        .isLastSlice(isLastSlice)
        .entityReferences(entityReferences)
        .createdAt(createdAt)
        .updatedAt(updatedAt);
    }
    
    /**
     * The cast holds because the super setter returns this, which is this CopyOfBuilder; for
     * example, slice.copyOfBuilder().sliceOrdinal(3).isLastSlice(true).build() keeps the original
     * id and every other field.
     */
    @Override
     public CopyOfBuilder queueId(String queueId) {
      return (CopyOfBuilder) super.queueId(queueId);
    }
    
    @Override
     public CopyOfBuilder customerId(String customerId) {
      return (CopyOfBuilder) super.customerId(customerId);
    }
    
    @Override
     public CopyOfBuilder sequenceName(String sequenceName) {
      return (CopyOfBuilder) super.sequenceName(sequenceName);
    }
    
    @Override
     public CopyOfBuilder sequenceVersion(Integer sequenceVersion) {
      return (CopyOfBuilder) super.sequenceVersion(sequenceVersion);
    }
    
    @Override
     public CopyOfBuilder sliceOrdinal(Integer sliceOrdinal) {
      return (CopyOfBuilder) super.sliceOrdinal(sliceOrdinal);
    }
    
    @Override
     public CopyOfBuilder isLastSlice(Boolean isLastSlice) {
      return (CopyOfBuilder) super.isLastSlice(isLastSlice);
    }
    
    @Override
     public CopyOfBuilder entityReferences(List<EntityReference> entityReferences) {
      return (CopyOfBuilder) super.entityReferences(entityReferences);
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
