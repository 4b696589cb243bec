/*
 * Wrapper holding one GetNextEntityResponse in the field getNextEntity, with equality and hash
 * taken from that field alone. There is no constructor or setter, so a new instance returns null
 * from its getter.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class GetNextEntityResponseData {

  private GetNextEntityResponse getNextEntity;

  public GetNextEntityResponse getGetNextEntity() {
    return getNextEntity;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    GetNextEntityResponseData that = (GetNextEntityResponseData) obj;

    return ObjectsCompat.equals(this.getGetNextEntity(), that.getGetNextEntity());
  }

  @Override
  public int hashCode() {
    return new StringBuilder()
      .append(getGetNextEntity())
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
