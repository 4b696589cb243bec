/*
 * Holds one Setting record for the Amplify data model: six fields, each declared required, read
 * through getters, plus static QueryField handles that let callers build query predicates on those
 * fields. equals, hashCode and toString all visit the fields in the same declared order, so a new
 * field has to be added to all three. The nested step interfaces are all implemented by Builder,
 * which CopyOfBuilder extends.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;

/** Represents the Setting type in the schema. */
@Index(name = "undefined", fields = {"id"})
@ModelConfig(pluralName = "Settings")
public final class Setting implements Model {
  // Each handle pairs the model name "Setting" with a field name that repeats a Java field
  // declared below, so a predicate such as ID.eq(value) targets that field.
  public static final QueryField ID = QueryField.field("Setting", "id");
  public static final QueryField MAX_ENTITIES_PER_QUEUE_SEQUENCE_SLICE = QueryField.field("Setting", "maxEntitiesPerQueueSequenceSlice");
  public static final QueryField MAX_QUEUE_SIZE = QueryField.field("Setting", "maxQueueSize");
  public static final QueryField QUEUE_TTL_IN_SECONDS = QueryField.field("Setting", "queueTtlInSeconds");
  public static final QueryField DEFAULT_QUEUE_CAPABILITY_IDS = QueryField.field("Setting", "defaultQueueCapabilityIds");
  public static final QueryField DEFAULT_QUEUE_ENTITY_CAPABILITIES_ID = QueryField.field("Setting", "defaultQueueEntityCapabilitiesId");
  // isRequired marks the field as mandatory in the schema Amplify derives from these annotations,
  // but the boxed Integer and object fields can still be null in Java, and equals, hashCode and
  // toString all accept null.
  @ModelField(targetType="ID", isRequired = true) private String id;
  @ModelField(targetType="Int", isRequired = true) private Integer maxEntitiesPerQueueSequenceSlice;
  @ModelField(targetType="Int", isRequired = true) private Integer maxQueueSize;
  @ModelField(targetType="Int", isRequired = true) private Integer queueTtlInSeconds;
  @ModelField(targetType="DefaultQueueCapabilityIds", isRequired = true) private DefaultQueueCapabilityIds defaultQueueCapabilityIds;
  @ModelField(targetType="String", isRequired = true) private String defaultQueueEntityCapabilitiesId;
  public String getId() {
      return id;
  }
  
  public Integer getMaxEntitiesPerQueueSequenceSlice() {
      return maxEntitiesPerQueueSequenceSlice;
  }
  
  public Integer getMaxQueueSize() {
      return maxQueueSize;
  }
  
  public Integer getQueueTtlInSeconds() {
      return queueTtlInSeconds;
  }
  
  public DefaultQueueCapabilityIds getDefaultQueueCapabilityIds() {
      return defaultQueueCapabilityIds;
  }
  
  public String getDefaultQueueEntityCapabilitiesId() {
      return defaultQueueEntityCapabilitiesId;
  }
  
  @Override
   public boolean equals(Object obj) {
      // The same instance is equal at once; the getClass test rejects null and other types, and
      // then all six fields must match under ObjectsCompat.equals, which treats two nulls as
      // equal.
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      Setting setting = (Setting) obj;
      return ObjectsCompat.equals(getId(), setting.getId()) &&
              ObjectsCompat.equals(getMaxEntitiesPerQueueSequenceSlice(), setting.getMaxEntitiesPerQueueSequenceSlice()) &&
              ObjectsCompat.equals(getMaxQueueSize(), setting.getMaxQueueSize()) &&
              ObjectsCompat.equals(getQueueTtlInSeconds(), setting.getQueueTtlInSeconds()) &&
              ObjectsCompat.equals(getDefaultQueueCapabilityIds(), setting.getDefaultQueueCapabilityIds()) &&
              ObjectsCompat.equals(getDefaultQueueEntityCapabilitiesId(), setting.getDefaultQueueEntityCapabilitiesId());
      }
   }
   
  @Override
   public int hashCode() {
    // Hashes the concatenated string forms of the fields, so equal records hash alike; a null
    // appends "null" and the capability ids add their toString. Because nothing separates the
    // parts, unequal records can share a hash, which the hashCode contract allows:
    // maxEntitiesPerQueueSequenceSlice 505 with maxQueueSize 0 and 50 with 50 both add "5050".
    return new StringBuilder()
      .append(getId())
      .append(getMaxEntitiesPerQueueSequenceSlice())
      .append(getMaxQueueSize())
      .append(getQueueTtlInSeconds())
      .append(getDefaultQueueCapabilityIds())
      .append(getDefaultQueueEntityCapabilitiesId())
      .toString()
      .hashCode();
   }
   
  @Override
   public String toString() {
    // Prints name=value pairs joined by ", " inside "Setting {" and "}", with String.valueOf
    // turning null into "null", e.g. "Setting {id=null, maxEntitiesPerQueueSequenceSlice=50, ...".
    return new StringBuilder()
      .append("Setting {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("maxEntitiesPerQueueSequenceSlice=" + String.valueOf(getMaxEntitiesPerQueueSequenceSlice()) + ", ")
      .append("maxQueueSize=" + String.valueOf(getMaxQueueSize()) + ", ")
      .append("queueTtlInSeconds=" + String.valueOf(getQueueTtlInSeconds()) + ", ")
      .append("defaultQueueCapabilityIds=" + String.valueOf(getDefaultQueueCapabilityIds()) + ", ")
      .append("defaultQueueEntityCapabilitiesId=" + String.valueOf(getDefaultQueueEntityCapabilitiesId()))
      .append("}")
      .toString();
   }

  public interface MaxEntitiesPerQueueSequenceSliceStep {
  }
  
  
  public interface DefaultQueueEntityCapabilitiesIdStep {
  }
  
  
  public interface BuildStep {
  }


  // Implements all six step interfaces, so one Builder object can be handed out as any stage type.
  public static class Builder implements MaxEntitiesPerQueueSequenceSliceStep, DefaultQueueEntityCapabilitiesIdStep, BuildStep, DefaultQueueCapabilityIdsStep, QueueTtlInSecondsStep, MaxQueueSizeStep {
  }
  

  public interface QueueTtlInSecondsStep {
  }
  

  public interface DefaultQueueCapabilityIdsStep {
  }
  

  public interface MaxQueueSizeStep {
  }
  

  // This is an inner class, not a static one, so creating one needs an enclosing Setting, as in
  // setting.new CopyOfBuilder().
  public final class CopyOfBuilder extends Builder {
  }
  

}
