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
   * Starts directly at the build stage, where url is set. Building with url still null is
   * rejected.
   */
  public static BuildStep builder() {
    return new Builder();
  }

  public interface BuildStep {
    BuildStep url(String url);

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
     * Null is rejected here.
     */
    @Override
    public BuildStep url(String url) {
      Objects.requireNonNull(url);
      this.url = url;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public AudioSource build() {
      return new AudioSource(Objects.requireNonNull(url));
    }
  }

  /**
   * Inner class with no overrides. Its url setter still returns BuildStep.
   */
  public final class CopyOfBuilder extends Builder {}
}
