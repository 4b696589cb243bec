/*
 * Carries a search type, search term, optional page token and a metrics context as one input. The
 * step builder enforces searchType, then searchTerm, then metricsContext, each checked for null,
 * and only then exposes the final step holding both build() and the optional pageToken. Equality
 * and hashing cover all four values.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The search seed context input
 */
public final class SearchSeedContextInput {
  private SearchTypeEnum searchType;

  private String searchTerm;

  private String pageToken;

  private MetricsContextInput metricsContext;

  /**
   * Parameter order differs from the builder's step order: pageToken comes before metricsContext
   * here, and build() passes them in this order.
   */
  private SearchSeedContextInput(SearchTypeEnum searchType, String searchTerm, String pageToken, MetricsContextInput metricsContext) {
    this.searchType = searchType;
    this.searchTerm = searchTerm;
    this.pageToken = pageToken;
    this.metricsContext = metricsContext;
  }
  public static SearchTypeStep builder() {
    return new Builder();
  }


  /**
   * @return searchType
   */
  public SearchTypeEnum getSearchType() {
    return searchType;
  }


  /**
   * @return searchTerm
   */
  public String getSearchTerm() {
    return searchTerm;
  }


  /**
   * @return pageToken
   */
  public String getPageToken() {
    return pageToken;
  }


  /**
   * @return metricsContext
   */
  public MetricsContextInput getMetricsContext() {
    return metricsContext;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    SearchSeedContextInput searchSeedContextInput = (SearchSeedContextInput) obj;
    return ObjectsCompat.equals(getSearchType(), searchSeedContextInput.getSearchType()) &&
            ObjectsCompat.equals(getSearchTerm(), searchSeedContextInput.getSearchTerm()) &&
            ObjectsCompat.equals(getPageToken(), searchSeedContextInput.getPageToken()) &&
            ObjectsCompat.equals(getMetricsContext(), searchSeedContextInput.getMetricsContext());
  }

  @Override
  public int hashCode() {
    // Concatenation starts with the enum, which works because the second operand is a String;
    // metricsContext adds its toString text, and an unset pageToken adds "null".
    return String.valueOf(
            getSearchType() +
            getSearchTerm() +
            getPageToken() +
            getMetricsContext()
    ).hashCode();
  }

  public interface SearchTypeStep {
    /**
     * searchType
     * @param searchType the search type
     * @return the builder
     */
    SearchTermStep searchType(SearchTypeEnum searchType);
  }


  public interface SearchTermStep {
    /**
     * searchTerm
     * @param searchTerm The search term
     * @return the builder
     */
    MetricsContextStep searchTerm(String searchTerm);
  }


  public interface MetricsContextStep {
    /**
     * metricsContext
     * @param metricsContext The metrics context
     * @return the builder
     */
    BuildStep metricsContext(MetricsContextInput metricsContext);
  }


  /**
   * Reached only after metricsContext, so pageToken cannot be set earlier in the chain, unlike
   * SearchSeed where it follows the term directly.
   */
  public interface BuildStep {
    /**
     * @return SearchSeedContextInput
     */
    SearchSeedContextInput build();

    /**
     * pageToken
     * @param pageToken A token to support pagination
     * @return the builder
     */
    BuildStep pageToken(String pageToken);
  }

  /**
   * A Builder constructed directly bypasses the step order, and build() then passes any unset
   * field as null.
   */
  public static class Builder implements SearchTypeStep, SearchTermStep, MetricsContextStep, BuildStep {
    private SearchTypeEnum searchType;

    private String searchTerm;

    private String pageToken;

    private MetricsContextInput metricsContext;
  @Override
    public SearchTermStep searchType(SearchTypeEnum searchType) {
      Objects.requireNonNull(searchType);
      this.searchType = searchType;
      return this;
    }
    @Override
    public MetricsContextStep searchTerm(String searchTerm) {
      Objects.requireNonNull(searchTerm);
      this.searchTerm = searchTerm;
      return this;
    }
    @Override
    public BuildStep metricsContext(MetricsContextInput metricsContext) {
      Objects.requireNonNull(metricsContext);
      this.metricsContext = metricsContext;
      return this;
    }
    /**
     * Accepts null, and repeated calls overwrite; it returns the builder itself so build() can
     * follow.
     */
    @Override
    public BuildStep pageToken(String pageToken) {
      
      this.pageToken = pageToken;
      return this;
    }
    @Override
    public SearchSeedContextInput build() {
      return new SearchSeedContextInput(
              searchType,
              searchTerm,
              pageToken,
              metricsContext);
    }

  }

  /**
   * Non-static inner subclass of Builder, needing an enclosing instance and adding nothing.
   */
  public final class CopyOfBuilder extends Builder {
  }

}
