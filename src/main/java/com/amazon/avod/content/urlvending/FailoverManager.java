package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The content urls of a title by url set id, and the failover rules between them: for each url set and each kind of
 * failure, the url sets to move to, in order of preference. Stored with cached content as JSON.
 */
public class FailoverManager {
    private final ImmutableMap<String, ContentUrl> mContentUrls;
    private final String mDefaultUrlSetId;
    private final ImmutableMap<String, Map<FailoverType, List<FailoverInfo>>> mFailoverRules;

    /**
     * @param contentUrls the content urls by their url set id, in the order the service listed them.
     * @param defaultUrlSetId the url set to start playing from.
     * @param failoverRules for each url set, the targets to fail over to for each kind of failure, best first.
     */
    @JsonCreator
    public FailoverManager(@JsonProperty("contentUrls") @Nonnull final Map<String, ContentUrl> contentUrls,
            @JsonProperty("defaultUrlSetId") @Nonnull final String defaultUrlSetId,
            @JsonProperty("failoverRules") @Nullable final Map<String, Map<FailoverType, List<FailoverInfo>>> failoverRules) {
        // ImmutableMap keeps the iteration order of the given map; getExhaustiveContentUrlList
        // returns the urls in that order. A null key or value makes the copy throw.
        mContentUrls = ImmutableMap.copyOf(Preconditions.checkNotNull(contentUrls, "contentUrls"));
        mDefaultUrlSetId = Preconditions.checkNotNull(defaultUrlSetId, "defaultUrlSetId");
        // Checked here so that getDefaultContentUrl, a plain map lookup, cannot return null.
        Preconditions.checkArgument(mContentUrls.containsKey(defaultUrlSetId),
                "default url set %s is not among the content urls", defaultUrlSetId);
        // Cached JSON without rules gets an empty map, and every failover lookup then returns
        // null. Only the outer map is copied; the inner maps and lists are kept as given.
        mFailoverRules = failoverRules == null
                ? ImmutableMap.<String, Map<FailoverType, List<FailoverInfo>>>of() : ImmutableMap.copyOf(failoverRules);
    }

    @JsonProperty("contentUrls")
    public Map<String, ContentUrl> getContentUrls() {
        return mContentUrls;
    }

    @JsonProperty("defaultUrlSetId")
    public String getDefaultUrlSetId() {
        return mDefaultUrlSetId;
    }

    @JsonProperty("failoverRules")
    public Map<String, Map<FailoverType, List<FailoverInfo>>> getFailoverRules() {
        return mFailoverRules;
    }

    /**
     * @return the content url of {@code urlSetId}, or null when the title has no such url set.
     */
    @Nullable
    public ContentUrl getContentUrlForUrlSetId(@Nonnull final String urlSetId) {
        return mContentUrls.get(urlSetId);
    }

    /**
     * @return the content url to start playing from.
     */
    @JsonIgnore
    @Nonnull
    public ContentUrl getDefaultContentUrl() {
        return mContentUrls.get(mDefaultUrlSetId);
    }

    /**
     * @return every content url of the title.
     */
    @JsonIgnore
    @Nonnull
    public List<ContentUrl> getExhaustiveContentUrlList() {
        // A new list on each call, with one entry per url set, in url set order.
        return ImmutableList.copyOf(mContentUrls.values());
    }

    /**
     * @param urlSetId the url set that failed.
     * @param failoverType the kind of failure.
     * @param blacklistedOrigins origins known to be unhealthy: a target served from one of them is skipped.
     * @return the first target of the rules of {@code urlSetId} for {@code failoverType} whose url set exists and is
     *         not served from a blacklisted origin, or null when there is none.
     */
    @Nullable
    public FailoverInfo getFailoverInfoForFailoverType(@Nonnull final String urlSetId,
            @Nonnull final FailoverType failoverType, @Nonnull final Collection<String> blacklistedOrigins) {
        Preconditions.checkNotNull(blacklistedOrigins, "blacklistedOrigins");
        final Map<FailoverType, List<FailoverInfo>> rules = mFailoverRules.get(urlSetId);
        if (rules == null) {
            return null;
        }
        final List<FailoverInfo> targets = rules.get(failoverType);
        if (targets == null) {
            return null;
        }
        for (final FailoverInfo target : targets) {
            final ContentUrl targetUrl = mContentUrls.get(target.getUrlSetId());
            // A target naming an unknown url set, or the set that just failed, is skipped. A rule
            // can then move neither to nothing nor back onto the failing set.
            if (targetUrl == null || target.getUrlSetId().equals(urlSetId)) {
                continue;
            }
            // A url with no origin is never treated as blacklisted.
            if (targetUrl.getOrigin() != null && blacklistedOrigins.contains(targetUrl.getOrigin())) {
                continue;
            }
            return target;
        }
        // Also reached when the rules exist but every target was skipped.
        return null;
    }
}
