/*
 * Result of a next-entity request holding two entity tuples, naturalNext and userNext, with
 * equality and hash over both. No constructor or setter here assigns them, so a plain new instance
 * returns null from both getters.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetNextEntityResponse {

  private EntityResponseTuple naturalNext;

  public EntityResponseTuple getNaturalNext() {
    return naturalNext;
  }

  private EntityResponseTuple userNext;

  public EntityResponseTuple getUserNext() {
    return userNext;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetNextEntityResponse that = (GetNextEntityResponse) obj;

    return ObjectsCompat.equals(this.getNaturalNext(), that.getNaturalNext()) &&
            ObjectsCompat.equals(this.getUserNext(), that.getUserNext());
  }

  @Override
  public int hashCode() {
    // null appends as the text null, so an instance with neither tuple set hashes the string
    // nullnull.
    return new StringBuilder()
      .append(getNaturalNext())
      .append(getUserNext())
      .toString()
      .hashCode();
  }


  public interface BuildStep {
  }


  public static class Builder implements BuildStep {
  }


  public final class CopyOfBuilder extends Builder {
  }

}
