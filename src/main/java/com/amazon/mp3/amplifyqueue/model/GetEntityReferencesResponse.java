/*
 * Holds the list of entity references returned for a request; equality and hashing use that list
 * alone.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class GetEntityReferencesResponse {
  private List<EntityReference> entityReferences;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GetEntityReferencesResponse other = (GetEntityReferencesResponse) obj;

    // Two responses are equal when both lists are null, or when their lists hold equal references
    // in the same order.
    return ObjectsCompat.equals(getEntityReferences(), other.getEntityReferences());
  }

  public List<EntityReference> getEntityReferences() {
    return entityReferences;
  }

  @Override
  public int hashCode() {
    // A null list hashes the text "null"; otherwise the list's string form is hashed.
    return ("" + getEntityReferences()).hashCode();
  }

  public static interface BuildStep {}

  public static interface EntityReferencesStep {}

  public static class Builder implements BuildStep, EntityReferencesStep {}

  public final class CopyOfBuilder extends Builder {}
}
