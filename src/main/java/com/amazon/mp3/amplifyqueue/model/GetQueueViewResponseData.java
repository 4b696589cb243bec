/*
 * Wrapper holding one GetQueueViewResponse, with equality and hash on that field alone. The class
 * is not final, but equals requires the exact same runtime class, so an instance of a subclass
 * never equals a base instance. With no constructor or setter, a new instance returns null.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public class GetQueueViewResponseData {

  private GetQueueViewResponse getQueueView;

  public GetQueueViewResponse getQueueView() {
    return getQueueView;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    GetQueueViewResponseData queueViewResponseData = (GetQueueViewResponseData) obj;
    return ObjectsCompat.equals(getQueueView(), queueViewResponseData.getQueueView());
  }

  @Override
  public int hashCode() {
    return new StringBuilder()
        .append(getQueueView())
        .toString()
        .hashCode();
  }


  public interface BuildStep {}


  public static class Builder implements BuildStep {
  }


  public final class CopyOfBuilder extends Builder {}

}
