/*
 * Result of a queue-view request: a list of queue entities and a status. equals compares the lists
 * with the list's own equals, which for java.util lists means the same elements in the same order.
 * hashCode hashes the list's string form followed by the status. No constructor or setter assigns
 * either field here, so both read null on a new instance.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class GetQueueViewResponse {

  private List<GenericQueueEntity> entities;

  public List<GenericQueueEntity> getEntities() {
    return entities;
  }

  private GetQueueViewResponseStatusEnum status;

  public GetQueueViewResponseStatusEnum getStatus() {
    return status;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetQueueViewResponse that = (GetQueueViewResponse) obj;

    return ObjectsCompat.equals(this.getEntities(), that.getEntities()) &&
            ObjectsCompat.equals(this.getStatus(), that.getStatus());
  }

  @Override
  public int hashCode() {
    // The list appends through its toString, so the hash depends on each entity's string form as
    // well as the order of the entities.
    return new StringBuilder()
      .append(getEntities())
      .append(getStatus())
      .toString()
      .hashCode();
  }


  public interface BuildStep {
  }


  public interface StatusStep {
  }


  public static class Builder implements StatusStep, BuildStep {

  }


  public final class CopyOfBuilder extends Builder {
  }

}
