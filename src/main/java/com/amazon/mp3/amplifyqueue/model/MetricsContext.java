/*
 * Amplify model for a per-queue metrics record keyed by customer, queue and id. It holds a list of
 * MetricsContextTuple values plus created and updated timestamps. The annotations tell Amplify how
 * to map and index each field, and the QueryField constants let callers build query predicates
 * against those same field names. equals, hashCode and toString all read through the getters, so
 * they stay in step field for field.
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

import static com.amplifyframework.core.model.query.predicate.QueryField.field;

/**
 * Declares an index whose field list names customerId, queueId and id in that order; each entry
 * must match a field name declared below.
 */
@Index(name = "undefined", fields = {"customerId","queueId","id"})
@ModelConfig(pluralName = "MetricsContexts")
public final class MetricsContext implements Model {
  // Each constant pairs the model name with a field name for use in query predicates; the strings
  // must stay identical to the field names below, or a predicate will name a field the model does
  // not have.
  public static final QueryField ID = field("MetricsContext", "id");
  public static final QueryField CUSTOMER_ID = field("MetricsContext", "customerId");
  public static final QueryField QUEUE_ID = field("MetricsContext", "queueId");
  public static final QueryField METRICS_CONTEXT = field("MetricsContext", "metricsContext");
  public static final QueryField CREATED_AT = field("MetricsContext", "createdAt");
  public static final QueryField UPDATED_AT = field("MetricsContext", "updatedAt");
  // All six fields are marked required in the Amplify schema, with ids typed as ID and timestamps
  // as AWSDateTime.
  private @ModelField(targetType="ID", isRequired = true) String id;
  private @ModelField(targetType="ID", isRequired = true) String customerId;
  private @ModelField(targetType="ID", isRequired = true) String queueId;
  private @ModelField(targetType="MetricsContextTuple", isRequired = true) List<MetricsContextTuple> metricsContext;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  
  public String getId() {
      return id;
  }
  
  public String getCustomerId() {
      return customerId;
  }
  
  public String getQueueId() {
      return queueId;
  }
  
  public List<MetricsContextTuple> getMetricsContext() {
      return metricsContext;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      MetricsContext metricsContext = (MetricsContext) obj;
      return ObjectsCompat.equals(getId(), metricsContext.getId()) &&
              ObjectsCompat.equals(getCustomerId(), metricsContext.getCustomerId()) &&
              ObjectsCompat.equals(getQueueId(), metricsContext.getQueueId()) &&
              ObjectsCompat.equals(getMetricsContext(), metricsContext.getMetricsContext()) &&
              ObjectsCompat.equals(getCreatedAt(), metricsContext.getCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), metricsContext.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the concatenated text of all six fields, so equal instances produce the same string
    // and the same hash. A null field contributes the text null: id a with every other field null
    // hashes anullnullnullnullnull.
    return new StringBuilder()
      .append(getId())
      .append(getCustomerId())
      .append(getQueueId())
      .append(getMetricsContext())
      .append(getCreatedAt())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  @Override
   public String toString() {
    // Builds text of the form MetricsContext {id=..., customerId=..., ...}, where String.valueOf
    // prints null fields as null and the last field has no trailing separator.
    return new StringBuilder()
      .append("MetricsContext {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("customerId=" + String.valueOf(getCustomerId()) + ", ")
      .append("queueId=" + String.valueOf(getQueueId()) + ", ")
      .append("metricsContext=" + String.valueOf(getMetricsContext()) + ", ")
      .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
      .append("updatedAt=" + String.valueOf(getUpdatedAt()))
      .append("}")
      .toString();
  }
  
  public interface CustomerIdStep {
  }
  

  public interface QueueIdStep {
  }
  

  public interface MetricsContextStep {
  }
  

  public interface CreatedAtStep {
  }
  

  public interface UpdatedAtStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements CustomerIdStep, QueueIdStep, MetricsContextStep, CreatedAtStep, UpdatedAtStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
