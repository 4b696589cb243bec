/*
 * Defines an immutable Amplify data model for a customer's queue, together with the staged builder
 * that creates it. builder() returns the first of eight step interfaces, and each required setter
 * rejects null and returns the next step. This forces customerId, serviceTier, queueTtlInSeconds,
 * queueSeeds, queueCapabilitySetId, maxEntitiesPerQueueSequenceSlice, createdAt and updatedAt to
 * be given in that order before BuildStep exposes the optional setters and build(). build() fills
 * a missing id with a random UUID and hands every value to the private constructor, while
 * CopyOfBuilder starts from an existing Queue's values so chosen fields can differ in a new
 * instance.
 */
package com.amazon.mp3.amplifyqueue.model;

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

/** Model class for the Queue type. */
@Index(name = "undefined", fields = {"customerId","id"})
@ModelConfig(pluralName = "Queues")
public final class Queue implements Model {
  // There is one handle for each stored field, including createdAt and updatedAt, for building
  // query predicates; each string must match the field name it stands for.
  public static final QueryField ID = QueryField.field("Queue", "id");
  public static final QueryField CUSTOMER_ID = QueryField.field("Queue", "customerId");
  public static final QueryField SERVICE_TIER = QueryField.field("Queue", "serviceTier");
  public static final QueryField SERVICE_TIER_ENUM_VALUE = QueryField.field("Queue", "serviceTierEnumValue");
  public static final QueryField TITLE = QueryField.field("Queue", "title");
  public static final QueryField IMAGES = QueryField.field("Queue", "images");
  public static final QueryField QUEUE_TTL_IN_SECONDS = QueryField.field("Queue", "queueTtlInSeconds");
  public static final QueryField QUEUE_SEEDS = QueryField.field("Queue", "queueSeeds");
  public static final QueryField QUEUE_CAPABILITY_SET_ID = QueryField.field("Queue", "queueCapabilitySetId");
  public static final QueryField THING_SHADOW_NAME = QueryField.field("Queue", "thingShadowName");
  public static final QueryField ONLINE_POPULATION_STATUS = QueryField.field("Queue", "onlinePopulationStatus");
  public static final QueryField MAX_ENTITIES_PER_QUEUE_SEQUENCE_SLICE = QueryField.field("Queue", "maxEntitiesPerQueueSequenceSlice");
  public static final QueryField CREATED_AT = QueryField.field("Queue", "createdAt");
  public static final QueryField UPDATED_AT = QueryField.field("Queue", "updatedAt");
  // All fields are final and set once in the constructor, so a built Queue never changes; nine are
  // marked required, and of those only id has a setter that accepts null, because build()
  // generates an id when none is given.
  private final @ModelField(targetType="ID", isRequired = true) String id;
  private final @ModelField(targetType="ID", isRequired = true) String customerId;
  private final @ModelField(targetType="ServiceTierEnum", isRequired = true) ServiceTierEnum serviceTier;
  private final @ModelField(targetType="String") String serviceTierEnumValue;
  private final @ModelField(targetType="String") String title;
  private final @ModelField(targetType="ImageSizeUrlTuple") List<ImageSizeUrlTuple> images;
  private final @ModelField(targetType="Int", isRequired = true) Integer queueTtlInSeconds;
  private final @ModelField(targetType="QueueSeed", isRequired = true) List<QueueSeed> queueSeeds;
  private final @ModelField(targetType="ID", isRequired = true) String queueCapabilitySetId;
  private final @ModelField(targetType="String") String thingShadowName;
  private final @ModelField(targetType="OnlinePopulationStatusEnum") OnlinePopulationStatusEnum onlinePopulationStatus;
  private final @ModelField(targetType="Int", isRequired = true) Integer maxEntitiesPerQueueSequenceSlice;
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private final @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  public String getId() {
      return id;
  }
  
  public String getCustomerId() {
      return customerId;
  }
  
  public ServiceTierEnum getServiceTier() {
      return serviceTier;
  }
  
  public String getServiceTierEnumValue() {
      return serviceTierEnumValue;
  }
  
  public String getTitle() {
      return title;
  }
  
  // Returns the stored list itself, so a caller that changes it also changes what this Queue
  // reports from equals, hashCode and toString.
  public List<ImageSizeUrlTuple> getImages() {
      return images;
  }
  
  public Integer getQueueTtlInSeconds() {
      return queueTtlInSeconds;
  }
  
  public List<QueueSeed> getQueueSeeds() {
      return queueSeeds;
  }
  
  public String getQueueCapabilitySetId() {
      return queueCapabilitySetId;
  }
  
  public String getThingShadowName() {
      return thingShadowName;
  }
  
  public OnlinePopulationStatusEnum getOnlinePopulationStatus() {
      return onlinePopulationStatus;
  }
  
  public Integer getMaxEntitiesPerQueueSequenceSlice() {
      return maxEntitiesPerQueueSequenceSlice;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  // Private, so outside this class a Queue can only come from Builder.build(); it checks nothing,
  // and all null checks happen in the builder setters.
  private Queue(String id, String customerId, ServiceTierEnum serviceTier, String serviceTierEnumValue, String title, List<ImageSizeUrlTuple> images, Integer queueTtlInSeconds, List<QueueSeed> queueSeeds, String queueCapabilitySetId, String thingShadowName, OnlinePopulationStatusEnum onlinePopulationStatus, Integer maxEntitiesPerQueueSequenceSlice, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
    this.id = id;
    this.customerId = customerId;
    this.serviceTier = serviceTier;
    this.serviceTierEnumValue = serviceTierEnumValue;
    this.title = title;
    // Both lists are stored by reference, not copied, so the Queue shares the list objects the
    // caller passed to the builder.
    this.images = images;
    this.queueTtlInSeconds = queueTtlInSeconds;
    this.queueSeeds = queueSeeds;
    this.queueCapabilitySetId = queueCapabilitySetId;
    this.thingShadowName = thingShadowName;
    this.onlinePopulationStatus = onlinePopulationStatus;
    this.maxEntitiesPerQueueSequenceSlice = maxEntitiesPerQueueSequenceSlice;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      Queue queue = (Queue) obj;
      // Uses ObjectsCompat.equals on all fourteen fields, and the two lists compare through
      // List.equals element by element in order, so the same seeds in a different order make two
      // queues unequal.
      return ObjectsCompat.equals(getId(), queue.getId()) &&
              ObjectsCompat.equals(getCustomerId(), queue.getCustomerId()) &&
              ObjectsCompat.equals(getServiceTier(), queue.getServiceTier()) &&
              ObjectsCompat.equals(getServiceTierEnumValue(), queue.getServiceTierEnumValue()) &&
              ObjectsCompat.equals(getTitle(), queue.getTitle()) &&
              ObjectsCompat.equals(getImages(), queue.getImages()) &&
              ObjectsCompat.equals(getQueueTtlInSeconds(), queue.getQueueTtlInSeconds()) &&
              ObjectsCompat.equals(getQueueSeeds(), queue.getQueueSeeds()) &&
              ObjectsCompat.equals(getQueueCapabilitySetId(), queue.getQueueCapabilitySetId()) &&
              ObjectsCompat.equals(getThingShadowName(), queue.getThingShadowName()) &&
              ObjectsCompat.equals(getOnlinePopulationStatus(), queue.getOnlinePopulationStatus()) &&
              ObjectsCompat.equals(getMaxEntitiesPerQueueSequenceSlice(), queue.getMaxEntitiesPerQueueSequenceSlice()) &&
              ObjectsCompat.equals(getCreatedAt(), queue.getCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), queue.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Concatenates the string forms of all fourteen fields in declaration order and hashes the
    // result; a null adds the text null and a list adds its bracketed elements. For example, a
    // queueTtlInSeconds of 3600 followed by queueSeeds of [] contributes 3600[] at that point in
    // the string.
    return new StringBuilder()
      .append(getId())
      .append(getCustomerId())
      .append(getServiceTier())
      .append(getServiceTierEnumValue())
      .append(getTitle())
      .append(getImages())
      .append(getQueueTtlInSeconds())
      .append(getQueueSeeds())
      .append(getQueueCapabilitySetId())
      .append(getThingShadowName())
      .append(getOnlinePopulationStatus())
      .append(getMaxEntitiesPerQueueSequenceSlice())
      .append(getCreatedAt())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  @Override
   public String toString() {
    // String.valueOf writes null fields as null, and the lists print through their own toString.
    return new StringBuilder()
      .append("Queue {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("customerId=" + String.valueOf(getCustomerId()) + ", ")
      .append("serviceTier=" + String.valueOf(getServiceTier()) + ", ")
      .append("serviceTierEnumValue=" + String.valueOf(getServiceTierEnumValue()) + ", ")
      .append("title=" + String.valueOf(getTitle()) + ", ")
      .append("images=" + String.valueOf(getImages()) + ", ")
      .append("queueTtlInSeconds=" + String.valueOf(getQueueTtlInSeconds()) + ", ")
      .append("queueSeeds=" + String.valueOf(getQueueSeeds()) + ", ")
      .append("queueCapabilitySetId=" + String.valueOf(getQueueCapabilitySetId()) + ", ")
      .append("thingShadowName=" + String.valueOf(getThingShadowName()) + ", ")
      .append("onlinePopulationStatus=" + String.valueOf(getOnlinePopulationStatus()) + ", ")
      .append("maxEntitiesPerQueueSequenceSlice=" + String.valueOf(getMaxEntitiesPerQueueSequenceSlice()) + ", ")
      .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
      .append("updatedAt=" + String.valueOf(getUpdatedAt()))
      .append("}")
      .toString();
  }
  
  // Entry point of the staged chain: its return type offers only customerId, so every chain starts
  // with that setter.
  public static CustomerIdStep builder() {
      return new Builder();
  }
  
  // Each step interface declares one setter whose return type is the next step, which enforces the
  // order of the required fields at compile time.
  public interface CustomerIdStep {
    /**
     * The setter.
     * @param customerId ID of the customer this queue is for
     */
    ServiceTierStep customerId(String customerId);
  }
  

  public interface ServiceTierStep {
    /**
     * The setter.
     * @param serviceTier the service tier of the queue
     */
    QueueTtlInSecondsStep serviceTier(ServiceTierEnum serviceTier);
  }
  

  public interface QueueTtlInSecondsStep {
    /**
     * The setter.
     * @param queueTtlInSeconds the queue time to live, in seconds
     */
    QueueSeedsStep queueTtlInSeconds(Integer queueTtlInSeconds);
  }
  

  public interface QueueSeedsStep {
    /**
     * The setter.
     * @param queueSeeds the seeds of the queue
     */
    QueueCapabilitySetIdStep queueSeeds(List<QueueSeed> queueSeeds);
  }
  

  public interface QueueCapabilitySetIdStep {
    /**
     * The setter.
     * @param queueCapabilitySetId ID of the queue capability set
     */
    MaxEntitiesPerQueueSequenceSliceStep queueCapabilitySetId(String queueCapabilitySetId);
  }
  

  public interface MaxEntitiesPerQueueSequenceSliceStep {
    /**
     * The setter.
     * @param maxEntitiesPerQueueSequenceSlice Maximum number of entities in each queue sequence slice.
     */
    CreatedAtStep maxEntitiesPerQueueSequenceSlice(Integer maxEntitiesPerQueueSequenceSlice);
  }
  

  public interface CreatedAtStep {
    /**
     * The setter.
     * @param createdAt The system created timestamp.
     */
    UpdatedAtStep createdAt(Temporal.DateTime createdAt);
  }
  

  public interface UpdatedAtStep {
    /**
     * The setter.
     * @param updatedAt The system updated timestamp.
     */
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }
  

  // Reached only after updatedAt; these setters return BuildStep, so optional fields can be set in
  // any order and repeated, with the last value kept, before build().
  public interface BuildStep {
    /** Sets the id; a random UUID is used when none is set.
     * @param id the id of the existing item
     * @return this instance
     */
    BuildStep id(String id);
    /** The setter.
    * @param serviceTierEnumValue the service tier as a string value
    * @return this instance
    */
    BuildStep serviceTierEnumValue(String serviceTierEnumValue);
    /** The setter.
    * @param title Title of the queue
    * @return this instance
    */
    BuildStep title(String title);
    /** The setter.
    * @param images Images that represent this queue
    * @return this instance
    */
    BuildStep images(List<ImageSizeUrlTuple> images);
    /** The setter.
    * @param thingShadowName The name of the thing shadow.
    * @return this instance
    */
    BuildStep thingShadowName(String thingShadowName);
    /** The setter.
    * @param onlinePopulationStatus How is this queue populated.
    * @return this instance
    */
    BuildStep onlinePopulationStatus(OnlinePopulationStatusEnum onlinePopulationStatus);
    
    Queue build();
  }
  
  // A single mutable object plays every step: each setter stores its value and returns this, typed
  // as the next step. It is public with an implicit no-argument constructor, and CopyOfBuilder
  // extends it.
  public static class Builder implements CustomerIdStep, ServiceTierStep, QueueTtlInSecondsStep, QueueSeedsStep, QueueCapabilitySetIdStep, MaxEntitiesPerQueueSequenceSliceStep, CreatedAtStep, UpdatedAtStep, BuildStep {
    private String id;
    private String customerId;
    private ServiceTierEnum serviceTier;
    private String serviceTierEnumValue;
    private String title;
    private List<ImageSizeUrlTuple> images;
    private Integer queueTtlInSeconds;
    private List<QueueSeed> queueSeeds;
    private String queueCapabilitySetId;
    private String thingShadowName;
    private OnlinePopulationStatusEnum onlinePopulationStatus;
    private Integer maxEntitiesPerQueueSequenceSlice;
    private Temporal.DateTime createdAt;
    private Temporal.DateTime updatedAt;
    @Override
     public Queue build() {
        // Each build without an id draws a fresh UUID, so two builds from the same builder get
        // different ids; fields are never cleared, so the builder can be reused.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        // Arguments must follow the constructor's parameter order, and several neighbours share a
        // type, such as the Strings and the Integers, so a swap would still compile.
        return new Queue(
          id,
          customerId,
          serviceTier,
          serviceTierEnumValue,
          title,
          images,
          queueTtlInSeconds,
          queueSeeds,
          queueCapabilitySetId,
          thingShadowName,
          onlinePopulationStatus,
          maxEntitiesPerQueueSequenceSlice,
          createdAt,
          updatedAt);
    }
    
    @Override
     public ServiceTierStep customerId(String customerId) {
        // Objects.requireNonNull throws NullPointerException before anything is stored, so a
        // failed call leaves earlier values unchanged; each of the eight required setters repeats
        // this guard.
        Objects.requireNonNull(customerId);
        this.customerId = customerId;
        return this;
    }
    
    @Override
     public QueueTtlInSecondsStep serviceTier(ServiceTierEnum serviceTier) {
        Objects.requireNonNull(serviceTier);
        this.serviceTier = serviceTier;
        return this;
    }
    
    @Override
     public QueueSeedsStep queueTtlInSeconds(Integer queueTtlInSeconds) {
        Objects.requireNonNull(queueTtlInSeconds);
        this.queueTtlInSeconds = queueTtlInSeconds;
        return this;
    }
    
    @Override
     public QueueCapabilitySetIdStep queueSeeds(List<QueueSeed> queueSeeds) {
        Objects.requireNonNull(queueSeeds);
        this.queueSeeds = queueSeeds;
        return this;
    }
    
    @Override
     public MaxEntitiesPerQueueSequenceSliceStep queueCapabilitySetId(String queueCapabilitySetId) {
        Objects.requireNonNull(queueCapabilitySetId);
        this.queueCapabilitySetId = queueCapabilitySetId;
        return this;
    }
    
    @Override
     public CreatedAtStep maxEntitiesPerQueueSequenceSlice(Integer maxEntitiesPerQueueSequenceSlice) {
        Objects.requireNonNull(maxEntitiesPerQueueSequenceSlice);
        this.maxEntitiesPerQueueSequenceSlice = maxEntitiesPerQueueSequenceSlice;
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
     public BuildStep id(String id) {
        // Null is accepted, so passing null after an earlier id discards that id and build() draws
        // a UUID.
        this.id = id;
        return this;
    }
    
    /**
     * @param serviceTierEnumValue the service tier as a string value
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
    public BuildStep serviceTierEnumValue(String serviceTierEnumValue) {
        // The optional setters store null as given, and build() passes that null on to the Queue.
        this.serviceTierEnumValue = serviceTierEnumValue;
        return this;
    }
    
    /**
     * @param title Title of the queue
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
    public BuildStep title(String title) {
        this.title = title;
        return this;
    }
    
    /**
     * @param images Images that represent this queue
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
    public BuildStep images(List<ImageSizeUrlTuple> images) {
        this.images = images;
        return this;
    }
    
    /**
     * @param thingShadowName The name of the thing shadow.
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
    public BuildStep thingShadowName(String thingShadowName) {
        this.thingShadowName = thingShadowName;
        return this;
    }
    
    /**
     * @param onlinePopulationStatus How is this queue populated.
     * @return Current Builder instance, for fluent method chaining
     */
    @Override
    public BuildStep onlinePopulationStatus(OnlinePopulationStatusEnum onlinePopulationStatus) {
        this.onlinePopulationStatus = onlinePopulationStatus;
        return this;
    }
  }
  

  // A non-static inner class, created from a Queue and reading its fields through Queue.this.
  // Because the source's fields are final, building from a copy yields a new Queue and leaves the
  // source unchanged.
  public final class CopyOfBuilder extends Builder {
    public CopyOfBuilder() {
      // id is set on its own because id() returns BuildStep, which cannot continue into the
      // required chain; keeping the source id means build() reuses it instead of drawing a UUID.
      super.id(Queue.this.id);
      // Replays each field through the regular setters, so a source Queue with a null required
      // field makes this constructor throw NullPointerException; the lists are passed by reference
      // and are shared with the source.
      super.customerId(Queue.this.customerId)
        .serviceTier(Queue.this.serviceTier)
        .queueTtlInSeconds(Queue.this.queueTtlInSeconds)
        .queueSeeds(Queue.this.queueSeeds)
        .queueCapabilitySetId(Queue.this.queueCapabilitySetId)
        .maxEntitiesPerQueueSequenceSlice(Queue.this.maxEntitiesPerQueueSequenceSlice)
        .createdAt(Queue.this.createdAt)
        .updatedAt(Queue.this.updatedAt)
        .serviceTierEnumValue(Queue.this.serviceTierEnumValue)
        .title(Queue.this.title)
        .images(Queue.this.images)
        .thingShadowName(Queue.this.thingShadowName)
        .onlinePopulationStatus(Queue.this.onlinePopulationStatus);
    }
    
    /**
     * Each override narrows the return type to CopyOfBuilder so any setter can be called in any
     * order on a copy; the cast holds because the inherited setter returns this. id is not
     * overridden, so id() on a copy returns BuildStep.
     */
    @Override
     public CopyOfBuilder customerId(String customerId) {
      return (CopyOfBuilder) super.customerId(customerId);
    }
    
    @Override
     public CopyOfBuilder serviceTier(ServiceTierEnum serviceTier) {
      return (CopyOfBuilder) super.serviceTier(serviceTier);
    }
    
    @Override
     public CopyOfBuilder serviceTierEnumValue(String serviceTierEnumValue) {
      return (CopyOfBuilder) super.serviceTierEnumValue(serviceTierEnumValue);
    }
    
    @Override
     public CopyOfBuilder title(String title) {
      return (CopyOfBuilder) super.title(title);
    }
    
    @Override
     public CopyOfBuilder images(List<ImageSizeUrlTuple> images) {
      return (CopyOfBuilder) super.images(images);
    }
    
    @Override
     public CopyOfBuilder queueTtlInSeconds(Integer queueTtlInSeconds) {
      return (CopyOfBuilder) super.queueTtlInSeconds(queueTtlInSeconds);
    }
    
    @Override
     public CopyOfBuilder queueSeeds(List<QueueSeed> queueSeeds) {
      return (CopyOfBuilder) super.queueSeeds(queueSeeds);
    }
    
    @Override
     public CopyOfBuilder queueCapabilitySetId(String queueCapabilitySetId) {
      return (CopyOfBuilder) super.queueCapabilitySetId(queueCapabilitySetId);
    }
    
    @Override
     public CopyOfBuilder thingShadowName(String thingShadowName) {
      return (CopyOfBuilder) super.thingShadowName(thingShadowName);
    }
    
    @Override
     public CopyOfBuilder onlinePopulationStatus(OnlinePopulationStatusEnum onlinePopulationStatus) {
      return (CopyOfBuilder) super.onlinePopulationStatus(onlinePopulationStatus);
    }
    
    @Override
     public CopyOfBuilder maxEntitiesPerQueueSequenceSlice(Integer maxEntitiesPerQueueSequenceSlice) {
      return (CopyOfBuilder) super.maxEntitiesPerQueueSequenceSlice(maxEntitiesPerQueueSequenceSlice);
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
