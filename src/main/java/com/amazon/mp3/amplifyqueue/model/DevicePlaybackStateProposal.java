/*
 * Groups a queue id, a proposed DevicePlaybackStateEnum value, a reason and source information
 * into one value compared field by field. Its step interfaces, Builder and CopyOfBuilder have no
 * members, so it offers only getters, equals and hashCode.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the DevicePlaybackStateProposal type in the schema. */
@SuppressWarnings("all")
public final class DevicePlaybackStateProposal {

  public interface BuildStep {
  }

  public interface ReasonStep {
  }

  public interface DevicePlaybackStateStep {
  }

  public interface QueueIdStep {
  }


  public static class Builder implements BuildStep, DevicePlaybackStateStep, QueueIdStep, ReasonStep, SourceStep {
  }


  public interface SourceStep {
  }

  public final class CopyOfBuilder extends Builder {
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      DevicePlaybackStateProposal devicePlaybackStateProposal = (DevicePlaybackStateProposal) obj;
      // Equal only when all four fields match, with two nulls in the same field counting as a
      // match.
      return ObjectsCompat.equals(getQueueId(), devicePlaybackStateProposal.getQueueId()) &&
              ObjectsCompat.equals(getDevicePlaybackState(), devicePlaybackStateProposal.getDevicePlaybackState()) &&
              ObjectsCompat.equals(getReason(), devicePlaybackStateProposal.getReason()) &&
              ObjectsCompat.equals(getSource(), devicePlaybackStateProposal.getSource());
    }
  }

  public DevicePlaybackStateEnum getDevicePlaybackState() {
    return devicePlaybackState;
  }

  public String getQueueId() {
    return queueId;
  }

  public DevicePlaybackStateProposalReasonEnum getReason() {
    return reason;
  }

  public DevicePlaybackStateProposalSourceInformation getSource() {
    return source;
  }

  @Override
  public int hashCode() {
    // Joins the four values' string forms in the same order equals checks them, so equal proposals
    // hash alike. Enum values add their names and the source adds its toString text.
    return new StringBuilder()
      .append(getQueueId())
      .append(getDevicePlaybackState())
      .append(getReason())
      .append(getSource())
      .toString()
      .hashCode();
  }

  private String queueId;
  private DevicePlaybackStateEnum devicePlaybackState;
  private DevicePlaybackStateProposalReasonEnum reason;
  private DevicePlaybackStateProposalSourceInformation source;
}
