/*
 * Pairs a content type with a URL string as a value object. The staged builder takes contentType
 * first and url second, rejecting null for each, and only then offers build. equals compares both
 * strings, and hashCode hashes their concatenation.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class AudioUrlTuple {
  private String contentType;
  private String url;

  private AudioUrlTuple(String contentType, String url) {
    this.contentType = contentType;
    this.url = url;
  }

  /**
   * Starts at the content type step, so the url setter is not reachable until a content type is
   * given.
   */
  public static ContentTypeStep builder() {
    return new Builder();
  }

  public interface ContentTypeStep {
    UrlStep contentType(String contentType);
  }

  public interface UrlStep {
    BuildStep url(String url);
  }

  public interface BuildStep {
    /**
     * Creates the immutable {@link AudioUrlTuple} instance.
     *
     * @return AudioUrlTuple representing the mutable object
     */
    AudioUrlTuple build();
  }

  public String getContentType() {
    return contentType;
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
    AudioUrlTuple that = (AudioUrlTuple) obj;
    // Null-safe on both fields, although values from the step path are never null.
    return ObjectsCompat.equals(this.getContentType(), that.getContentType())
            && ObjectsCompat.equals(this.getUrl(), that.getUrl());
  }

  @Override
  public int hashCode() {
    // Content type and URL are joined with no separator. Equal tuples join to the same text and so
    // share a hash.
    return (getContentType() + getUrl()).hashCode();
  }

  public static class Builder implements ContentTypeStep, UrlStep, BuildStep {

    private String contentType;
    private String url;

    public BuildStep url(String url) {
      // Throws NullPointerException on null and otherwise stores the string unchanged, with no
      // format check.
      Objects.requireNonNull(url);
      this.url = url;
      return this;
    }

    public UrlStep contentType(String contentType) {
      Objects.requireNonNull(contentType);
      this.contentType = contentType;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public AudioUrlTuple build() {
      return new AudioUrlTuple(contentType, url);
    }
  }

  /**
   * Inner class needing an enclosing tuple. Both overrides narrow the return type through casts
   * that hold because the Builder setters return this.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder contentType(String contentType) {
      return (CopyOfBuilder) super.contentType(contentType);
    }

    @Override
    public CopyOfBuilder url(String url) {
      return (CopyOfBuilder) super.url(url);
    }
  }
}
