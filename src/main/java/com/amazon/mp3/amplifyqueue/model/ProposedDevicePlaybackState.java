/*
 * Holds a proposed playback state for one customer's device as an Amplify data model: seven fields
 * read through getters, plus static QueryField handles that name the same fields for query
 * predicates. The @Index annotation lists customerId, deviceId and deviceType as its fields.
 * equals, hashCode and toString walk the same seven fields in the same order, so a field added
 * here has to be added to all three. The step interfaces and builder classes declare no members.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

/** Model class for the ProposedDevicePlaybackState type. */
@Index(name = "undefined", fields = {"customerId","deviceId","deviceType"})
@ModelConfig(pluralName = "ProposedDevicePlaybackStates")
public final class ProposedDevicePlaybackState implements Model {
  // Each handle pairs the model name with one field name, and these strings must match the field
  // names declared below.
  public static final QueryField ID = QueryField.field("ProposedDevicePlaybackState", "id");
  public static final QueryField DEVICE_ID = QueryField.field("ProposedDevicePlaybackState", "deviceId");
  public static final QueryField DEVICE_TYPE = QueryField.field("ProposedDevicePlaybackState", "deviceType");
  public static final QueryField CUSTOMER_ID = QueryField.field("ProposedDevicePlaybackState", "customerId");
  public static final QueryField PROPOSAL = QueryField.field("ProposedDevicePlaybackState", "proposal");
  public static final QueryField CREATED_AT = QueryField.field("ProposedDevicePlaybackState", "createdAt");
  public static final QueryField UPDATED_AT = QueryField.field("ProposedDevicePlaybackState", "updatedAt");
  // Of the seven fields only proposal lacks isRequired = true, so it is the one field the model
  // allows to be absent.
  private @ModelField(targetType="ID", isRequired = true) String id;
  private @ModelField(targetType="String", isRequired = true) String deviceId;
  private @ModelField(targetType="String", isRequired = true) String deviceType;
  private @ModelField(targetType="ID", isRequired = true) String customerId;
  private @ModelField(targetType="DevicePlaybackStateProposal") DevicePlaybackStateProposal proposal;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  public String getId() {
      return id;
  }
  
  public String getDeviceId() {
      return deviceId;
  }
  
  public String getDeviceType() {
      return deviceType;
  }
  
  public String getCustomerId() {
      return customerId;
  }
  
  public DevicePlaybackStateProposal getProposal() {
      return proposal;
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
      ProposedDevicePlaybackState proposedDevicePlaybackState = (ProposedDevicePlaybackState) obj;
      // ObjectsCompat.equals counts two nulls as equal and a null against a value as unequal, so
      // two states that both lack a proposal still match when every other field matches.
      return ObjectsCompat.equals(getId(), proposedDevicePlaybackState.getId()) &&
              ObjectsCompat.equals(getDeviceId(), proposedDevicePlaybackState.getDeviceId()) &&
              ObjectsCompat.equals(getDeviceType(), proposedDevicePlaybackState.getDeviceType()) &&
              ObjectsCompat.equals(getCustomerId(), proposedDevicePlaybackState.getCustomerId()) &&
              ObjectsCompat.equals(getProposal(), proposedDevicePlaybackState.getProposal()) &&
              ObjectsCompat.equals(getCreatedAt(), proposedDevicePlaybackState.getCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), proposedDevicePlaybackState.getUpdatedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes one string built from all seven fields, where StringBuilder.append writes a null
    // field as the text null. For example, id a, deviceId d and every other field null gives
    // adnullnullnullnullnull; proposal and the timestamps enter through their own toString.
    return new StringBuilder()
      .append(getId())
      .append(getDeviceId())
      .append(getDeviceType())
      .append(getCustomerId())
      .append(getProposal())
      .append(getCreatedAt())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  @Override
   public String toString() {
    // String.valueOf prints a null field as null instead of throwing; each field is followed by a
    // comma and space except updatedAt, which is followed by the closing brace.
    return new StringBuilder()
      .append("ProposedDevicePlaybackState {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("deviceId=" + String.valueOf(getDeviceId()) + ", ")
      .append("deviceType=" + String.valueOf(getDeviceType()) + ", ")
      .append("customerId=" + String.valueOf(getCustomerId()) + ", ")
      .append("proposal=" + String.valueOf(getProposal()) + ", ")
      .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
      .append("updatedAt=" + String.valueOf(getUpdatedAt()))
      .append("}")
      .toString();
  }
  
  public interface DeviceIdStep {
  }
  

  public interface DeviceTypeStep {
  }
  

  public interface CustomerIdStep {
  }
  
  public interface BuildStep {
  }
  
  public interface CreatedAtStep {
  }
  

  public interface UpdatedAtStep {
  }
  
  
  // Implements every step interface but, like them, adds no members; CopyOfBuilder is a non-static
  // inner class, so creating one needs an enclosing ProposedDevicePlaybackState.
  public static class Builder implements DeviceIdStep, DeviceTypeStep, CustomerIdStep, BuildStep, CreatedAtStep, UpdatedAtStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  

}
