/*
 * Immutable pair of the result list and the query id returned by the search service, built through
 * the nested Builder. Any field left unset on the builder is null.
 */
package com.amazon.music.search.suggestion.instantsearch;

import com.amazon.tenzing.textsearch.v1_1.InstantSearchResult;

import java.util.List;

public class InstantSearchQueryResult {
	private final List<InstantSearchResult> results;
	private final String queryId;

	private InstantSearchQueryResult(
			List<InstantSearchResult> results, 
			String queryId) {
		this.results = results;
		this.queryId = queryId;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private List<InstantSearchResult> results;
		private String queryId;

		public InstantSearchQueryResult build() {
			return new InstantSearchQueryResult(
					this.results,
					this.queryId);
		}
		
		public Builder withQueryId(String queryId) {
			this.queryId = queryId;
			return this;
		}

		/**
		 * Stores the list reference itself, so a caller that keeps the list and changes it later
		 * also changes the built result.
		 */
		public Builder withResults(List<InstantSearchResult> results) {
			this.results = results;
			return this;
		}
	}
	
	public String getQueryId() {
		return queryId;
	}
	
	public List<InstantSearchResult> getResults() {
		return results;
	}
}
