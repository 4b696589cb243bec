/*
 * Carries the caller's parameters for an instant search: the query text, activity and query ids,
 * content tier, and the text and entity specifications. Instances are created only through the
 * nested Builder, whose fields start as null and are copied into this immutable holder on build.
 * Nothing is validated here, so a missing query only surfaces later, when InstantSearchSuggestion
 * returns null for a blank query.
 */
package com.amazon.music.search.suggestion.instantsearch;

import com.amazon.tenzing.textsearch.v1_1.InstantEntitySpecification;
import com.amazon.tenzing.textsearch.v1_1.InstantTextSpecification;

public class InstantSearchQueryRequest {
	private final String activityId;
	private final String contentTier;
	private final InstantEntitySpecification entitySpec;
	private final String query;
	private final String queryId;
	private final InstantTextSpecification textSpec;

	/**
	 * Private so that the Builder is the only way to create an instance; the parameter order
	 * differs from the order in which the fields are declared.
	 */
	private InstantSearchQueryRequest(
			String query, 
			String activityId,
			String queryId,
			String contentTier, 
			InstantTextSpecification textSpec, 
			InstantEntitySpecification entitySpec) {
		this.query = query;
		this.activityId = activityId;
		this.queryId = queryId;
		this.contentTier = contentTier;
		this.textSpec = textSpec;
		this.entitySpec = entitySpec;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private String query;
		private String activityId;
		private String queryId;
		private String contentTier;
		private InstantTextSpecification textSpec;
		private InstantEntitySpecification entitySpec;

		/**
		 * Each build takes a snapshot of the builder's current values, so one builder can produce
		 * several requests, and later setter calls do not change requests already built.
		 */
		public InstantSearchQueryRequest build() {
			return new InstantSearchQueryRequest(
					this.query,
					this.activityId,
					this.queryId,
					this.contentTier,
					this.textSpec,
					this.entitySpec);
		}
		
		public Builder withActivityId(String activityId) {
			this.activityId = activityId;
			return this;
		}
		
		public Builder withContentTier(String contentTier) {
			this.contentTier = contentTier;
			return this;
		}
		
		public Builder withEntitySpec(InstantEntitySpecification entitySpec) {
			this.entitySpec = entitySpec;
			return this;
		}
		
		public Builder withQuery(String query) {
			this.query = query;
			return this;
		}
		
		public Builder withQueryId(String queryId) {
			this.queryId = queryId;
			return this;
		}
		
		public Builder withTextSpec(InstantTextSpecification textSpec) {
			this.textSpec = textSpec;
			return this;
		}
	}
	
	public String getActivityId() {
		return activityId;
	}
	public String getContentTier() {
		return contentTier;
	}
	public InstantEntitySpecification getEntitySpec() {
		return entitySpec;
	}
	public String getQuery() {
		return query;
	}
	public String getQueryId() {
		return queryId;
	}
	public InstantTextSpecification getTextSpec() {
		return textSpec;
	}
}
