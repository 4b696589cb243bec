/*
 * Carries the values for one page request: six strings handed to BasePageRequest, plus two
 * booleans, a session id, upsell content, refinements and a list of feature strings. Callers
 * create a Builder, chain its setters in any order, then call build, which copies each builder
 * field into a new PageRequest. Feature strings come only from FeatureFlag constants, and each is
 * added at most once.
 */
package com.amazon.music.page.api.model;

import com.amazon.music.page.api.constants.FeatureFlag;

import java.util.ArrayList;
import java.util.List;

public class PageRequest extends BasePageRequest {
  private final boolean isStub;
  private final boolean isCategoryPostEnabled;
  /**
   * Not final and not set by the builder, so it stays null until setWidgetId is called on the
   * built request.
   */
  private String widgetId;
  /**
   * Holds the builder's own list object, not a copy, so flags added through the same builder after
   * build also appear in requests it already built.
   */
  private final List<String> featureFlags;
  private final String sessionId;
  private final String upsellContent;
  private final Refinements refinements;

  private PageRequest(Builder builder) {
    // Lets BasePageRequest take its shared values from the builder before this class copies its
    // own fields.
    super(builder);
    this.isStub = builder.isStub;
    this.isCategoryPostEnabled = builder.isCategoryPostEnabled;
    this.featureFlags = builder.featureFlags;
    this.sessionId = builder.sessionId;
    this.upsellContent = builder.upsellContent;
    this.refinements = builder.refinements;
  }

  /**
   * Indicates feature availability, eligibility, or supported content type 
   */
  public List<String> getFeatureFlags() {
    return featureFlags;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getUpsellContent() {
    return upsellContent;
  }

  public boolean isCategoryPostEnabled() {
    return isCategoryPostEnabled;
  }

  public void setWidgetId(String widgetId) {
    this.widgetId = widgetId;
  }

  /**
   * Typed as BasePageRequest.Builder<Builder> so that setters inherited from the base builder
   * return this subclass and chain with the methods here.
   */
  public static class Builder extends BasePageRequest.Builder<Builder> {
    private boolean isCategoryPostEnabled;
    private boolean isStub;
    /**
     * Starts empty rather than null, so a request built with no flags returns an empty list from
     * getFeatureFlags.
     */
    private List<String> featureFlags = new ArrayList<>();
    private String sessionId;
    private String upsellContent;
    private Refinements refinements;

    public Builder(
        String marketplaceId,
        String acceptLanguage,
        String userAgent,
        String deviceType,
        String domain,
        String pageContext) {
      super(marketplaceId, acceptLanguage, userAgent, deviceType, domain, pageContext);
    }

    public PageRequest build() {
      return new PageRequest(this);
    }

    public Builder isCategoryPostEnabled(boolean isCategoryPostEnabled) {
      this.isCategoryPostEnabled = isCategoryPostEnabled;
      return this;
    }

    public Builder isStub(boolean isStub) {
      this.isStub = isStub;
      return this;
    }

    @Override
    protected Builder self() {
      return this;
    }

    /**
     * Adds the live stream feature flag once when the boolean is set
     */
    public Builder withLive(boolean includeLiveStations) {
      // The contains check keeps the flag unique: withLive(true) twice leaves one entry, and
      // withLive(false) neither adds nor removes anything.
      if (includeLiveStations && !featureFlags.contains(FeatureFlag.INCLUDE_LIVE_STREAM.getFeature())) {
        featureFlags.add(FeatureFlag.INCLUDE_LIVE_STREAM.getFeature());
      }
      return this;
    }

    /**
     * Adds the podcast feature flag once when the boolean is set
     */
    public Builder withPodcast(boolean includePodcast) {
      if (includePodcast && !featureFlags.contains(FeatureFlag.INCLUDE_PODCAST.getFeature())) {
        featureFlags.add(FeatureFlag.INCLUDE_PODCAST.getFeature());
      }
      return this;
    }

    /**
     * Set filters for the page
     */
    public Builder withRefinements(Refinements refinements) {
      // Replaces any earlier refinements; passing null clears them.
      this.refinements = refinements;
      return this;
    }

    /**
     * Adds the spatial audio feature flag once when the boolean is set
     */
    public Builder withSpatialAudio(boolean includeSpatialAudio) {
      if (includeSpatialAudio && !featureFlags.contains(FeatureFlag.INCLUDE_SPATIAL_AUDIO.getFeature())) {
        featureFlags.add(FeatureFlag.INCLUDE_SPATIAL_AUDIO.getFeature());
      }
      return this;
    }

    /**
     * Set the session id
     */
    public Builder withSessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    /**
     * Set the upsell content
     */
    public Builder withUpsellContent(String upsellContent) {
      this.upsellContent = upsellContent;
      return this;
    }

    /**
     * Adds the Brush V3 category pages feature flag once when the boolean is set
     */
    public Builder withUseBrushV3CategoryPages(boolean includeUseBrushV3CategoryPages) {
      // List order follows call order, so withVideo(true) followed by this call with true puts the
      // video flag first.
      if (includeUseBrushV3CategoryPages
          && !featureFlags.contains(FeatureFlag.USE_BRUSH_V3_CATEGORY_PAGES.getFeature())) {
        featureFlags.add(FeatureFlag.USE_BRUSH_V3_CATEGORY_PAGES.getFeature());
      }
      return this;
    }

    /**
     * Adds the video feature flag once when the boolean is set
     */
    public Builder withVideo(boolean includeVideo) {
      if (includeVideo && !featureFlags.contains(FeatureFlag.INCLUDE_VIDEO.getFeature())) {
        featureFlags.add(FeatureFlag.INCLUDE_VIDEO.getFeature());
      }
      return this;
    }
  }
}
