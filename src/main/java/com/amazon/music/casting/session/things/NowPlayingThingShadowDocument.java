/*
 * Pairs a previous and a current now-playing shadow in one document that Gson reads from JSON.
 * timestamp has no @Expose and no setter, so only parsing fills it. The builder lets either shadow
 * be left null.
 */
package com.amazon.music.casting.session.things;

import com.google.gson.annotations.Expose;

/**
 * POJO that represents the NowPlaying Device Shadow JSON document.
 */

public class NowPlayingThingShadowDocument {

  @Expose
  private NowPlayingThingShadow previous;

  @Expose
  private NowPlayingThingShadow current;

  private Long timestamp;

  /**
   * Private, so code outside this class goes through Builder, and timestamp stays null on built
   * documents.
   */
  private NowPlayingThingShadowDocument(NowPlayingThingShadow previous, NowPlayingThingShadow current) {
    this.previous = previous;
    this.current = current;
  }

  public NowPlayingThingShadow getCurrent() {
    return current;
  }

  public NowPlayingThingShadow getPrevious() {
    return previous;
  }

  @Override
  public String toString() {
    return "NowPlayingThingShadowDocument{" +
            "previous=" + previous +
            ", current=" + current +
            ", timestamp=" + timestamp +
            '}';
  }

  public static class Builder {
    @Expose
    private NowPlayingThingShadow previous;
    @Expose
    private NowPlayingThingShadow current;

    public NowPlayingThingShadowDocument build() {
      return new NowPlayingThingShadowDocument(previous, current);
    }

    public Builder withCurrent(NowPlayingThingShadow current) {
      this.current = current;
      return this;
    }

    public Builder withPrevious(NowPlayingThingShadow previous) {
      this.previous = previous;
      return this;
    }
  }
}
