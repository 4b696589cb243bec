/*
 * Holds the entities returned for a fetch request together with a status, and compares and hashes
 * instances by both fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class GetEntitiesResponse {
  /**
   * Compared in order with List.equals, so each entity's own equals decides whether two responses
   * match.
   */
  private List<GenericQueueEntity> entities;

  private GetEntitiesResponseStatusEnum status;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GetEntitiesResponse other = (GetEntitiesResponse) obj;

    return ObjectsCompat.equals(getEntities(), other.getEntities())
        && ObjectsCompat.equals(getStatus(), other.getStatus());
  }

  public List<GenericQueueEntity> getEntities() {
    return entities;
  }

  public GetEntitiesResponseStatusEnum getStatus() {
    return status;
  }

  @Override
  public int hashCode() {
    // The leading "" makes + concatenate the list's text with the status name. A null list and
    // status SUCCESS hash "nullSUCCESS".
    return ("" + getEntities() + getStatus()).hashCode();
  }

  public static interface BuildStep {}

  public static interface StatusStep {}

  public static class Builder implements BuildStep, StatusStep {}

  public final class CopyOfBuilder extends Builder {}
}
