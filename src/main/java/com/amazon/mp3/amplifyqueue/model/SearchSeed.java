/*
 * Describes a search seed as a search type, a search term and an optional page token. The step
 * builder requires the type and then the term, each non-null, then returns a final step where
 * pageToken may be set or skipped before build(). Equality covers all three values, including a
 * null page token.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The seed object model
 */
public final class SearchSeed {
  private SearchTypeEnum searchType;

  private String searchTerm;

  private String pageToken;

  private SearchSeed(SearchTypeEnum searchType, String searchTerm, String pageToken) {
    this.searchType = searchType;
    this.searchTerm = searchTerm;
    this.pageToken = pageToken;
  }
  /**
   * Chain order is searchType, searchTerm, then optionally pageToken, then build().
   */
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
    
    SearchSeed searchSeed = (SearchSeed) obj;
    return ObjectsCompat.equals(getSearchType(), searchSeed.getSearchType()) &&
            ObjectsCompat.equals(getSearchTerm(), searchSeed.getSearchTerm()) &&
            ObjectsCompat.equals(getPageToken(), searchSeed.getPageToken());
  }

  @Override
  public int hashCode() {
    // Joins the three values as text before hashing, so TEXT_SEARCH, term "rock" and no token hash
    // the string "TEXT_SEARCHrocknull". Term "ab" with token "c" and term "a" with token "bc"
    // share a hash yet are unequal.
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


  /**
   * pageToken sits on the final step, so it is optional and may be called any number of times
   * before build().
   */
  public interface BuildStep {
    /**
     * @return SearchSeed
     */
    SearchSeed build();

    /**
     * pageToken
     * @param pageToken A token to support pagination
     * @return the builder
     */
    BuildStep pageToken(String pageToken);
  }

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
     * No null check: passing null clears a token set earlier, since the last call wins.
     */
    @Override
    public BuildStep pageToken(String pageToken) {
      
      this.pageToken = pageToken;
      return this;
    }
    @Override
    public SearchSeed build() {
      return new SearchSeed(
              searchType,
              searchTerm,
              pageToken);
    }

  }

  public final class CopyOfBuilder extends Builder {
  }

}
