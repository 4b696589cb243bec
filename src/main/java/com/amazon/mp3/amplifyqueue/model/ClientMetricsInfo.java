/*
 * Holds one optional content block reference. The builder starts directly at its build step, so
 * build may be called with no setter at all, and equality and hashing rest on that single value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class ClientMetricsInfo {
  private final String contentBlockRef;

  private ClientMetricsInfo(String contentBlockRef) {
    this.contentBlockRef = contentBlockRef;
  }

  /**
   * Returns the build step itself. The setter is optional, and build works straight away, leaving
   * the reference null.
   */
  public static BuildStep builder() {
    return new Builder();
  }

  public interface BuildStep {
    BuildStep contentBlockRef(String contentBlockRef);

    /**
     * Creates the immutable {@link ClientMetricsInfo} instance.
     *
     * @return ClientMetricsInfo representing the mutable object
     */
    ClientMetricsInfo build();
  }

  public String getContentBlockRef() {
    return contentBlockRef;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ClientMetricsInfo that = (ClientMetricsInfo) obj;
    return ObjectsCompat.equals(this.getContentBlockRef(), that.getContentBlockRef());
  }

  @Override
  public int hashCode() {
    // A null reference becomes the text "null" before hashing, so unset values hash alike and
    // match equals, which treats two nulls as equal.
    return ("" + getContentBlockRef()).hashCode();
  }

  public static class Builder implements BuildStep {

    private String contentBlockRef;

    public BuildStep contentBlockRef(String contentBlockRef) {
      // Accepts null without a check, unlike required setters elsewhere in these models.
      this.contentBlockRef = contentBlockRef;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public ClientMetricsInfo build() {
      return new ClientMetricsInfo(contentBlockRef);
    }
  }

  /**
   * Inner class needing an enclosing instance. The override casts the this returned by the Builder
   * setter.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder contentBlockRef(String contentBlockRef) {
      return (CopyOfBuilder) super.contentBlockRef(contentBlockRef);
    }
  }
}
