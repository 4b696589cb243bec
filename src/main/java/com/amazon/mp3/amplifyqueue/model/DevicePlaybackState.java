/*
 * Immutable Amplify model of one device's playback state within a customer's queue. It can only be
 * built through a staged builder that forces the required values in a fixed order before the
 * optional ones. builder() starts at deviceId, and each required setter returns the next step
 * interface until BuildStep, where build() adds a random UUID if no id was given. copyOfBuilder()
 * replays an instance into a CopyOfBuilder so fields can be changed and a new instance built. The
 * class annotations declare an index over customerId, deviceId and deviceType and one named
 * byQueueId over customerId and queueId.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;
import java.util.UUID;

/** Represents the DevicePlaybackState type in the schema. */
@Index(name = "undefined", fields = {"customerId","deviceId","deviceType"})
@Index(name = "byQueueId", fields = {"customerId","queueId"})
@ModelConfig(pluralName = "DevicePlaybackStates")
@SuppressWarnings("all")
public final class DevicePlaybackState implements Model {

  // Final stage, where optional values may be set in any order, each returning this same stage,
  // before build(). id lives here too, so a caller-chosen id is optional.
  public interface BuildStep {
    BuildStep deviceCurrentPlaybackState(DeviceCurrentPlaybackState deviceCurrentPlaybackState);
    BuildStep djMode(String djMode);
    DevicePlaybackState build();
    BuildStep id(String id);
    BuildStep ipAddress(String ipAddress);
    BuildStep playbackContinuationMode(String playbackContinuationMode);
  }

  // Required steps form one chain of single-setter interfaces: deviceId, deviceType, queueId,
  // customerId, sequenceName, sequenceVersion, loopMode, shuffleMode, playbackState, createdAt,
  // updatedAt, then BuildStep. The interfaces are declared out of that order, so follow the return
  // types, not their position.
  public interface LoopModeStep {
    ShuffleModeStep loopMode(LoopModeEnum loopMode);
  }

  public interface CustomerIdStep {
    SequenceNameStep customerId(String customerId);
  }

  public interface QueueIdStep {
    CustomerIdStep queueId(String queueId);
  }

  public interface ShuffleModeStep {
    PlaybackStateStep shuffleMode(ShuffleModeEnum shuffleMode);
  }

  public interface UpdatedAtStep {
    BuildStep updatedAt(Temporal.DateTime updatedAt);
  }

  public interface SequenceVersionStep {
    LoopModeStep sequenceVersion(Integer sequenceVersion);
  }

  public interface DeviceTypeStep {
    QueueIdStep deviceType(String deviceType);
  }

  public interface CreatedAtStep {
    UpdatedAtStep createdAt(Temporal.DateTime createdAt);
  }

  public interface SequenceNameStep {
    SequenceVersionStep sequenceName(String sequenceName);
  }

  public interface PlaybackStateStep {
    CreatedAtStep playbackState(DevicePlaybackStateEnum playbackState);
  }

  public interface DeviceIdStep {
    DeviceTypeStep deviceId(String deviceId);
  }


  /** Step builder for the {@link DevicePlaybackState} model. */
  public static class Builder implements LoopModeStep, CustomerIdStep, QueueIdStep, ShuffleModeStep, UpdatedAtStep, SequenceVersionStep, DeviceTypeStep, CreatedAtStep, SequenceNameStep, PlaybackStateStep, DeviceIdStep, BuildStep {
    /**
     * One mutable object plays every step interface, so each setter returns this. Fields start
     * null and stay null for any optional value never set.
     */
    private String id;
    private String deviceId;
    private String deviceType;
    private String queueId;
    private String customerId;
    private String sequenceName;
    private Integer sequenceVersion;
    private DeviceCurrentPlaybackState deviceCurrentPlaybackState;
    private LoopModeEnum loopMode;
    private ShuffleModeEnum shuffleMode;
    private String djMode;
    private String playbackContinuationMode;
    private DevicePlaybackStateEnum playbackState;
    private String ipAddress;
    private Temporal.DateTime createdAt;
    private Temporal.DateTime updatedAt;
    /**
     * Through the step chain this is reachable only after every required value was checked
     * non-null. Builder is a public class with an implicit public constructor, so a raw Builder
     * can call build() while required fields are still null.
     */
    @Override
    public DevicePlaybackState build() {
        // A null id means none was chosen, so a new random UUID string is made. Two build() calls
        // on a builder without an id give two different ids.
        String id = this.id != null ? this.id : UUID.randomUUID().toString();
        
        // Argument order must match the private constructor exactly. Many neighbouring parameters
        // are Strings, so a swap would compile and mix up fields.
        return new DevicePlaybackState(
          id,
          deviceId,
          deviceType,
          queueId,
          customerId,
          sequenceName,
          sequenceVersion,
          deviceCurrentPlaybackState,
          loopMode,
          shuffleMode,
          djMode,
          playbackContinuationMode,
          playbackState,
          ipAddress,
          createdAt,
          updatedAt);
    }
    
    /**
     * Accepts null, which leaves id generation to build().
     */
    @Override
     public BuildStep id(String id) {
        this.id = id;
        return this;
    }
    
    @Override
     public DeviceTypeStep deviceId(String deviceId) {
        // Each required setter throws NullPointerException right away on null, so a missing value
        // fails at the call site rather than later at build().
        Objects.requireNonNull(deviceId);
        this.deviceId = deviceId;
        return this;
    }
    
    @Override
     public QueueIdStep deviceType(String deviceType) {
        Objects.requireNonNull(deviceType);
        this.deviceType = deviceType;
        return this;
    }
    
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
     public LoopModeStep sequenceVersion(Integer sequenceVersion) {
        Objects.requireNonNull(sequenceVersion);
        this.sequenceVersion = sequenceVersion;
        return this;
    }
    
    /**
     * Optional nested state; null is stored as given and later shows as "null" in toString and
     * hashCode.
     */
    @Override
     public BuildStep deviceCurrentPlaybackState(DeviceCurrentPlaybackState deviceCurrentPlaybackState) {
        this.deviceCurrentPlaybackState = deviceCurrentPlaybackState;
        return this;
    }
    
    @Override
     public ShuffleModeStep loopMode(LoopModeEnum loopMode) {
        Objects.requireNonNull(loopMode);
        this.loopMode = loopMode;
        return this;
    }
    
    @Override
     public PlaybackStateStep shuffleMode(ShuffleModeEnum shuffleMode) {
        Objects.requireNonNull(shuffleMode);
        this.shuffleMode = shuffleMode;
        return this;
    }
    
    /**
     * djMode, playbackContinuationMode and ipAddress skip the null check and may be set to null or
     * left unset.
     */
    @Override
     public BuildStep djMode(String djMode) {
        this.djMode = djMode;
        return this;
    }
    
    @Override
     public BuildStep playbackContinuationMode(String playbackContinuationMode) {
        this.playbackContinuationMode = playbackContinuationMode;
        return this;
    }
    
    @Override
     public CreatedAtStep playbackState(DevicePlaybackStateEnum playbackState) {
        Objects.requireNonNull(playbackState);
        this.playbackState = playbackState;
        return this;
    }
    
    @Override
     public BuildStep ipAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }
    
    @Override
     public UpdatedAtStep createdAt(Temporal.DateTime createdAt) {
        // Timestamps are not filled in by the builder: the caller must pass createdAt and then
        // updatedAt, and neither may be null.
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
  }
  

  /** Builder pre-filled with the values of an existing instance. */
  public final class CopyOfBuilder extends Builder {
    /**
     * Replays values through the checking setters, first id because it sits outside the chain,
     * then the required values in chain order, then the optional ones. A source whose required
     * field is null, which only a raw Builder can produce, throws NullPointerException here.
     */
    private CopyOfBuilder(String id, String deviceId, String deviceType, String queueId, String customerId, String sequenceName, Integer sequenceVersion, DeviceCurrentPlaybackState deviceCurrentPlaybackState, LoopModeEnum loopMode, ShuffleModeEnum shuffleMode, String djMode, String playbackContinuationMode, DevicePlaybackStateEnum playbackState, String ipAddress, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
      super.id(id);
      super.deviceId(deviceId)
        .deviceType(deviceType)
        .queueId(queueId)
        .customerId(customerId)
        .sequenceName(sequenceName)
        .sequenceVersion(sequenceVersion)
        .loopMode(loopMode)
        .shuffleMode(shuffleMode)
        .playbackState(playbackState)
        .createdAt(createdAt)
        .updatedAt(updatedAt)
        .deviceCurrentPlaybackState(deviceCurrentPlaybackState)
        .djMode(djMode)
        .playbackContinuationMode(playbackContinuationMode)
        .ipAddress(ipAddress);
    }
    
    /**
     * Each override narrows the return type to CopyOfBuilder, so chained edits stay on the copy
     * and any setter can follow any other. The cast holds because the inherited setter returns
     * this. id() is not overridden, so calling it returns BuildStep.
     */
    @Override
     public CopyOfBuilder deviceId(String deviceId) {
      return (CopyOfBuilder) super.deviceId(deviceId);
    }
    
    @Override
     public CopyOfBuilder deviceType(String deviceType) {
      return (CopyOfBuilder) super.deviceType(deviceType);
    }
    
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
     public CopyOfBuilder deviceCurrentPlaybackState(DeviceCurrentPlaybackState deviceCurrentPlaybackState) {
      return (CopyOfBuilder) super.deviceCurrentPlaybackState(deviceCurrentPlaybackState);
    }
    
    @Override
     public CopyOfBuilder loopMode(LoopModeEnum loopMode) {
      return (CopyOfBuilder) super.loopMode(loopMode);
    }
    
    @Override
     public CopyOfBuilder shuffleMode(ShuffleModeEnum shuffleMode) {
      return (CopyOfBuilder) super.shuffleMode(shuffleMode);
    }
    
    @Override
     public CopyOfBuilder djMode(String djMode) {
      return (CopyOfBuilder) super.djMode(djMode);
    }
    
    @Override
     public CopyOfBuilder playbackContinuationMode(String playbackContinuationMode) {
      return (CopyOfBuilder) super.playbackContinuationMode(playbackContinuationMode);
    }
    
    @Override
     public CopyOfBuilder playbackState(DevicePlaybackStateEnum playbackState) {
      return (CopyOfBuilder) super.playbackState(playbackState);
    }
    
    @Override
     public CopyOfBuilder ipAddress(String ipAddress) {
      return (CopyOfBuilder) super.ipAddress(ipAddress);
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
  

  // Compares all sixteen fields, id and both timestamps included. Two states for the same device
  // and queue are therefore unequal whenever their ids or update times differ.
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      DevicePlaybackState devicePlaybackState = (DevicePlaybackState) obj;
      // ObjectsCompat.equals counts two nulls as equal, which matters for the four optional
      // fields.
      return ObjectsCompat.equals(getId(), devicePlaybackState.getId()) &&
              ObjectsCompat.equals(getDeviceId(), devicePlaybackState.getDeviceId()) &&
              ObjectsCompat.equals(getDeviceType(), devicePlaybackState.getDeviceType()) &&
              ObjectsCompat.equals(getQueueId(), devicePlaybackState.getQueueId()) &&
              ObjectsCompat.equals(getCustomerId(), devicePlaybackState.getCustomerId()) &&
              ObjectsCompat.equals(getSequenceName(), devicePlaybackState.getSequenceName()) &&
              ObjectsCompat.equals(getSequenceVersion(), devicePlaybackState.getSequenceVersion()) &&
              ObjectsCompat.equals(getDeviceCurrentPlaybackState(), devicePlaybackState.getDeviceCurrentPlaybackState()) &&
              ObjectsCompat.equals(getLoopMode(), devicePlaybackState.getLoopMode()) &&
              ObjectsCompat.equals(getShuffleMode(), devicePlaybackState.getShuffleMode()) &&
              ObjectsCompat.equals(getDjMode(), devicePlaybackState.getDjMode()) &&
              ObjectsCompat.equals(getPlaybackContinuationMode(), devicePlaybackState.getPlaybackContinuationMode()) &&
              ObjectsCompat.equals(getPlaybackState(), devicePlaybackState.getPlaybackState()) &&
              ObjectsCompat.equals(getIpAddress(), devicePlaybackState.getIpAddress()) &&
              ObjectsCompat.equals(getCreatedAt(), devicePlaybackState.getCreatedAt()) &&
              ObjectsCompat.equals(getUpdatedAt(), devicePlaybackState.getUpdatedAt());
    }
  }
  
  @Override
   public int hashCode() {
    // Hashes the joined string forms of the same fields equals compares, so equal instances hash
    // alike. Nulls add "null" and the nested state adds its toString text.
    return new StringBuilder()
      .append(getId())
      .append(getDeviceId())
      .append(getDeviceType())
      .append(getQueueId())
      .append(getCustomerId())
      .append(getSequenceName())
      .append(getSequenceVersion())
      .append(getDeviceCurrentPlaybackState())
      .append(getLoopMode())
      .append(getShuffleMode())
      .append(getDjMode())
      .append(getPlaybackContinuationMode())
      .append(getPlaybackState())
      .append(getIpAddress())
      .append(getCreatedAt())
      .append(getUpdatedAt())
      .toString()
      .hashCode();
  }
  
  @Override
   public String toString() {
    // Every value passes through String.valueOf, so unset optional fields print as null rather
    // than throwing.
    return new StringBuilder()
      .append("DevicePlaybackState {")
      .append("id=" + String.valueOf(getId()) + ", ")
      .append("deviceId=" + String.valueOf(getDeviceId()) + ", ")
      .append("deviceType=" + String.valueOf(getDeviceType()) + ", ")
      .append("queueId=" + String.valueOf(getQueueId()) + ", ")
      .append("customerId=" + String.valueOf(getCustomerId()) + ", ")
      .append("sequenceName=" + String.valueOf(getSequenceName()) + ", ")
      .append("sequenceVersion=" + String.valueOf(getSequenceVersion()) + ", ")
      .append("deviceCurrentPlaybackState=" + String.valueOf(getDeviceCurrentPlaybackState()) + ", ")
      .append("loopMode=" + String.valueOf(getLoopMode()) + ", ")
      .append("shuffleMode=" + String.valueOf(getShuffleMode()) + ", ")
      .append("djMode=" + String.valueOf(getDjMode()) + ", ")
      .append("playbackContinuationMode=" + String.valueOf(getPlaybackContinuationMode()) + ", ")
      .append("playbackState=" + String.valueOf(getPlaybackState()) + ", ")
      .append("ipAddress=" + String.valueOf(getIpAddress()) + ", ")
      .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
      .append("updatedAt=" + String.valueOf(getUpdatedAt()))
      .append("}")
      .toString();
  }
  
  // Returns the first required step, so a caller cannot reach build() without passing every
  // required setter.
  public static DeviceIdStep builder() {
      return new Builder();
  }
  
  /** Returns a builder holding a copy of the current instance's values. */
  public CopyOfBuilder copyOfBuilder() {
    // Passes this instance's id along, so building from the copy keeps that id instead of making a
    // new one.
    return new CopyOfBuilder(id,
      deviceId,
      deviceType,
      queueId,
      customerId,
      sequenceName,
      sequenceVersion,
      deviceCurrentPlaybackState,
      loopMode,
      shuffleMode,
      djMode,
      playbackContinuationMode,
      playbackState,
      ipAddress,
      createdAt,
      updatedAt);
  }
  
  // Field handles for query predicates. Each pairs the model name with a field name as plain text,
  // so both must match the class and the field declared below.
  public static final QueryField ID = QueryField.field("DevicePlaybackState", "id");
  public static final QueryField DEVICE_ID = QueryField.field("DevicePlaybackState", "deviceId");
  public static final QueryField DEVICE_TYPE = QueryField.field("DevicePlaybackState", "deviceType");
  public static final QueryField QUEUE_ID = QueryField.field("DevicePlaybackState", "queueId");
  public static final QueryField CUSTOMER_ID = QueryField.field("DevicePlaybackState", "customerId");
  public static final QueryField SEQUENCE_NAME = QueryField.field("DevicePlaybackState", "sequenceName");
  public static final QueryField SEQUENCE_VERSION = QueryField.field("DevicePlaybackState", "sequenceVersion");
  public static final QueryField DEVICE_CURRENT_PLAYBACK_STATE = QueryField.field("DevicePlaybackState", "deviceCurrentPlaybackState");
  public static final QueryField LOOP_MODE = QueryField.field("DevicePlaybackState", "loopMode");
  public static final QueryField SHUFFLE_MODE = QueryField.field("DevicePlaybackState", "shuffleMode");
  public static final QueryField DJ_MODE = QueryField.field("DevicePlaybackState", "djMode");
  public static final QueryField PLAYBACK_CONTINUATION_MODE = QueryField.field("DevicePlaybackState", "playbackContinuationMode");
  public static final QueryField PLAYBACK_STATE = QueryField.field("DevicePlaybackState", "playbackState");
  public static final QueryField IP_ADDRESS = QueryField.field("DevicePlaybackState", "ipAddress");
  public static final QueryField CREATED_AT = QueryField.field("DevicePlaybackState", "createdAt");
  public static final QueryField UPDATED_AT = QueryField.field("DevicePlaybackState", "updatedAt");
  // isRequired lines up with the builder's null-checked steps. id is the exception: its setter is
  // optional, but build() always supplies a non-null value.
  @ModelField(targetType="ID", isRequired = true) private final String id;
  @ModelField(targetType="String", isRequired = true) private final String deviceId;
  @ModelField(targetType="String", isRequired = true) private final String deviceType;
  @ModelField(targetType="ID", isRequired = true) private final String queueId;
  @ModelField(targetType="ID", isRequired = true) private final String customerId;
  @ModelField(targetType="String", isRequired = true) private final String sequenceName;
  @ModelField(targetType="Int", isRequired = true) private final Integer sequenceVersion;
  @ModelField(targetType="DeviceCurrentPlaybackState") private final DeviceCurrentPlaybackState deviceCurrentPlaybackState;
  @ModelField(targetType="LoopModeEnum", isRequired = true) private final LoopModeEnum loopMode;
  @ModelField(targetType="ShuffleModeEnum", isRequired = true) private final ShuffleModeEnum shuffleMode;
  @ModelField(targetType="String") private final String djMode;
  @ModelField(targetType="String") private final String playbackContinuationMode;
  @ModelField(targetType="DevicePlaybackStateEnum", isRequired = true) private final DevicePlaybackStateEnum playbackState;
  @ModelField(targetType="String") private final String ipAddress;
  @ModelField(targetType="AWSDateTime", isRequired = true) private final Temporal.DateTime createdAt;
  @ModelField(targetType="AWSDateTime", isRequired = true) private final Temporal.DateTime updatedAt;
   // Getters return the stored references directly; the fields are final, so an instance never
   // points elsewhere.
   public String getId() {
      return id;
  }
  
  public String getDeviceId() {
      return deviceId;
  }
  
  public String getDeviceType() {
      return deviceType;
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
  
  public DeviceCurrentPlaybackState getDeviceCurrentPlaybackState() {
      return deviceCurrentPlaybackState;
  }
  
  public LoopModeEnum getLoopMode() {
      return loopMode;
  }
  
  public ShuffleModeEnum getShuffleMode() {
      return shuffleMode;
  }
  
  public String getDjMode() {
      return djMode;
  }
  
  public String getPlaybackContinuationMode() {
      return playbackContinuationMode;
  }
  
  public DevicePlaybackStateEnum getPlaybackState() {
      return playbackState;
  }
  
  public String getIpAddress() {
      return ipAddress;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  // Private, so instances come only from build() on Builder or CopyOfBuilder. It stores values
  // without checks and relies on the builder for validation.
  private DevicePlaybackState(String id, String deviceId, String deviceType, String queueId, String customerId, String sequenceName, Integer sequenceVersion, DeviceCurrentPlaybackState deviceCurrentPlaybackState, LoopModeEnum loopMode, ShuffleModeEnum shuffleMode, String djMode, String playbackContinuationMode, DevicePlaybackStateEnum playbackState, String ipAddress, Temporal.DateTime createdAt, Temporal.DateTime updatedAt) {
    this.id = id;
    this.deviceId = deviceId;
    this.deviceType = deviceType;
    this.queueId = queueId;
    this.customerId = customerId;
    this.sequenceName = sequenceName;
    this.sequenceVersion = sequenceVersion;
    this.deviceCurrentPlaybackState = deviceCurrentPlaybackState;
    this.loopMode = loopMode;
    this.shuffleMode = shuffleMode;
    this.djMode = djMode;
    this.playbackContinuationMode = playbackContinuationMode;
    this.playbackState = playbackState;
    this.ipAddress = ipAddress;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
  }
}
