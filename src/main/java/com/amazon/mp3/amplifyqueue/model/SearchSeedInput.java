/*
 * Holds the search seed sent as input: a search type, a search term and an optional pagination
 * token. builder() yields the first of three step interfaces; type and term must be given in that
 * order and are rejected if null, after which pageToken may be set zero or more times before
 * build().
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The seed object model
 */
public final class SearchSeedInput {
  private SearchTypeEnum searchType;

  private String searchTerm;

  private String pageToken;

  /**
   * Fields are set only here and have no setters, so a built instance does not change afterwards.
   */
  private SearchSeedInput(SearchTypeEnum searchType, String searchTerm, String pageToken) {
    this.searchType = searchType;
    this.searchTerm = searchTerm;
    this.pageToken = pageToken;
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

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    SearchSeedInput searchSeedInput = (SearchSeedInput) obj;
    return ObjectsCompat.equals(getSearchType(), searchSeedInput.getSearchType()) &&
            ObjectsCompat.equals(getSearchTerm(), searchSeedInput.getSearchTerm()) &&
            ObjectsCompat.equals(getPageToken(), searchSeedInput.getPageToken());
  }

  @Override
  public int hashCode() {
    // Hashes the joined text of the three values; with URI, term "x" and token "t2" that text is
    // "URIxt2". Equal objects give equal text, so hashes stay consistent with equals.
    return String.valueOf(
            getSearchType() +
            getSearchTerm() +
            getPageToken()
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
    BuildStep searchTerm(String searchTerm);
  }


  public interface BuildStep {
    /**
     * @return SearchSeedInput
     */
    SearchSeedInput build();

    /**
     * pageToken
     * @param pageToken A token to support pagination
     * @return the builder
     */
    BuildStep pageToken(String pageToken);
  }

  /**
   * Each setter stores its value and returns this builder, so all steps share one object; building
   * twice from it yields two separate but equal instances.
   */
  public static class Builder implements SearchTypeStep, SearchTermStep, BuildStep {
    private SearchTypeEnum searchType;

    private String searchTerm;

    private String pageToken;
  @Override
    public SearchTermStep searchType(SearchTypeEnum searchType) {
      Objects.requireNonNull(searchType);
      this.searchType = searchType;
      return this;
    }
    @Override
    public BuildStep searchTerm(String searchTerm) {
      Objects.requireNonNull(searchTerm);
      this.searchTerm = searchTerm;
      return this;
    }
    /**
     * Optional: no null check, and the last value set is the one build() uses.
     */
    @Override
    public BuildStep pageToken(String pageToken) {
      
      this.pageToken = pageToken;
      return this;
    }
    @Override
    public SearchSeedInput build() {
      return new SearchSeedInput(
              searchType,
              searchTerm,
              pageToken);
    }

  }

  public final class CopyOfBuilder extends Builder {
  }

}
