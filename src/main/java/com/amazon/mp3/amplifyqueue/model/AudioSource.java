package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * Wraps one URL string.
 */
public final class AudioSource {
  private String url;

  private AudioSource(String url) {
    this.url = url;
  }

  /**
   * Starts directly at the build stage, because url is not declared on BuildStep. A caller holding
   * only the BuildStep type can build with url still null.
   */
  public static BuildStep builder() {
    return new Builder();
  }

  public interface BuildStep {
    /**
     * Creates the immutable {@link AudioSource} instance.
     *
     * @return AudioSource representing the mutable object
     */
    AudioSource build();
  }

  public String getUrl() {
    return url;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AudioSource that = (AudioSource) obj;
    return ObjectsCompat.equals(this.getUrl(), that.getUrl());
  }

  @Override
  public int hashCode() {
    // A null url hashes as the text "null".
    return ("" + getUrl()).hashCode();
  }

  public static class Builder implements BuildStep {

    private String url;

    /**
     * Reachable only through the Builder type, not through BuildStep. Null is rejected here.
     */
    public BuildStep url(String url) {
      Objects.requireNonNull(url);
      this.url = url;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public AudioSource build() {
      return new AudioSource(url);
    }
  }

  /**
   * Inner class with no overrides. Its url setter still returns BuildStep.
   */
  public final class CopyOfBuilder extends Builder {}
}
