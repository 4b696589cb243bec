/*
 * Holds an ordered list of failover rules and finds the one that counts a download failure.
 * findRule walks the rules in list order and asks each Rule whether it matches; the first match
 * wins, so order decides between overlapping rules. Rule.matches checks the download type, the
 * error code name and the HTTP status, and treats an empty code set as matching anything. Parser
 * builds the list from a JSON tree in array order and rejects the whole map if any rule is
 * malformed.
 */
package com.amazon.avod.content.urlvending;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.util.json.JacksonJsonParser;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The failover rules of CDN switching, from the server configuration: each rule says which download failures it
 * counts (by kind of download, content error and HTTP status), how many in a row set it off, and what kind of
 * failover it asks for then. The first rule that matches a failure counts it.
 *
 * <p>As JSON: {@code {"rules": [{"ruleId": "...", "downloadType": "manifest|fragment|any",
 * "errorCodes": ["CDN_ERROR", ...], "httpStatusCodes": [503, ...], "threshold": 3, "failoverType": "cdn"}]}};
 * empty or missing code lists match any failure.
 */
public class FailoverMap {
    /** The rules of the default map: any failure of any download fails over at once, by the default failover. */
    private static final FailoverMap DEFAULT_INSTANCE = new FailoverMap(ImmutableList.of(
            new Rule("default", DownloadType.ANY, ImmutableSet.<String>of(), ImmutableSet.<Integer>of(), 1,
                    FailoverType.DEFAULT)));

    /**
     * List order is match order: a failure that fits several rules is counted only by the earliest
     * one.
     */
    private final ImmutableList<Rule> mRules;

    public FailoverMap(@Nonnull final ImmutableList<Rule> rules) {
        // An empty list is accepted; findRule then returns null for every failure.
        mRules = Preconditions.checkNotNull(rules, "rules");
    }

    @Nonnull
    public static FailoverMap getDefaultInstance() {
        // The same instance is returned on every call; its rule list is immutable, so callers
        // cannot change it.
        return DEFAULT_INSTANCE;
    }

    @Nonnull
    public ImmutableList<Rule> getRules() {
        return mRules;
    }

    /**
     * @return the first rule that counts {@code failure} of a download of {@code downloadType}, or null.
     */
    @Nullable
    public Rule findRule(@Nonnull final ContentException failure, @Nonnull final DownloadType downloadType) {
        // Example: with rules [fragment with status {503}, any with no codes], a fragment 503
        // stops at the first rule, while a manifest 503 fails the type check there and matches the
        // second.
        for (final Rule rule : mRules) {
            if (rule.matches(failure, downloadType)) {
                return rule;
            }
        }
        // Reached when no rule matches, including when the list is empty.
        return null;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("rules", mRules).toString();
    }

    /**
     * One failover rule.
     */
    public static final class Rule {
        private final String mRuleId;
        private final DownloadType mDownloadType;
        private final ImmutableSet<String> mErrorCodes;
        private final ImmutableSet<Integer> mHttpStatusCodes;
        private final int mThreshold;
        private final FailoverType mFailoverType;

        public Rule(@Nonnull final String ruleId, @Nonnull final DownloadType downloadType,
                @Nonnull final ImmutableSet<String> errorCodes, @Nonnull final ImmutableSet<Integer> httpStatusCodes,
                final int threshold, @Nonnull final FailoverType failoverType) {
            mRuleId = Preconditions.checkNotNull(ruleId, "ruleId");
            mDownloadType = Preconditions.checkNotNull(downloadType, "downloadType");
            mErrorCodes = Preconditions.checkNotNull(errorCodes, "errorCodes");
            mHttpStatusCodes = Preconditions.checkNotNull(httpStatusCodes, "httpStatusCodes");
            // Repeats the parser's check, so rules built directly in code also need at least one
            // failure before they fire.
            Preconditions.checkArgument(threshold >= 1, "threshold must be at least 1");
            mThreshold = threshold;
            mFailoverType = Preconditions.checkNotNull(failoverType, "failoverType");
        }

        @Nonnull
        public String getRuleId() {
            return mRuleId;
        }

        /** @return how many matching failures in a row set the rule off. */
        public int getThreshold() {
            return mThreshold;
        }

        @Nonnull
        public FailoverType getFailoverType() {
            return mFailoverType;
        }

        boolean matches(@Nonnull final ContentException failure, @Nonnull final DownloadType downloadType) {
            // A rule typed ANY accepts every download type; otherwise the types must be the same
            // enum constant.
            if (mDownloadType != DownloadType.ANY && mDownloadType != downloadType) {
                return false;
            }
            // The error code is compared by its enum name. A failure with no error code can only
            // match a rule whose error code set is empty.
            final boolean errorCodeMatches = mErrorCodes.isEmpty() || (failure.getErrorCode() != null
                    && mErrorCodes.contains(failure.getErrorCode().name()));
            // Both tests must pass. A rule with codes {"CDN_ERROR"} and statuses {503} needs a
            // failure that has that code and also status 503.
            final boolean statusMatches = mHttpStatusCodes.isEmpty() || mHttpStatusCodes.contains(failure.getStatusCode());
            return errorCodeMatches && statusMatches;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("ruleId", mRuleId)
                    .add("downloadType", mDownloadType)
                    .add("errorCodes", mErrorCodes)
                    .add("httpStatusCodes", mHttpStatusCodes)
                    .add("threshold", mThreshold)
                    .add("failoverType", mFailoverType)
                    .toString();
        }
    }

    /**
     * Reads a failover map from its JSON.
     */
    public static class Parser implements JacksonJsonParser<FailoverMap> {
        private final ObjectMapper mObjectMapper = new ObjectMapper();

        @Override
        public FailoverMap parse(@Nonnull final JsonParser parser) throws IOException, JsonContractException {
            // readTree gives null when the parser has no more content, so an empty input is
            // rejected here rather than failing later.
            final JsonNode node = mObjectMapper.readTree(parser);
            if (node == null) {
                throw new JsonContractException("failover map: no JSON value");
            }
            return parse(node);
        }

        @Override
        public FailoverMap parse(@Nonnull final JsonNode node) throws JsonContractException {
            final JsonNode rules = node.get("rules");
            // A missing or non-array "rules" rejects the whole map. An empty array is accepted and
            // gives a map that never matches.
            if (rules == null || !rules.isArray()) {
                throw new JsonContractException("failover map: \"rules\" must be an array");
            }
            final ImmutableList.Builder<Rule> builder = ImmutableList.builder();
            for (final JsonNode rule : rules) {
                // Rules keep their JSON order, which becomes their match order. A bad rule throws
                // and no map is returned.
                builder.add(parseRule(rule));
            }
            return new FailoverMap(builder.build());
        }

        private static Rule parseRule(@Nonnull final JsonNode rule) throws JsonContractException {
            final JsonNode ruleId = rule.get("ruleId");
            final JsonNode failoverType = rule.get("failoverType");
            // Only these two fields are required. The other fields fall back to defaults or empty
            // sets.
            if (ruleId == null || !ruleId.isTextual() || failoverType == null || !failoverType.isTextual()) {
                throw new JsonContractException("failover rule: \"ruleId\" and \"failoverType\" are required");
            }
            // A failover type that forValue does not recognise comes back as null and is rejected
            // below.
            final FailoverType type = FailoverType.forValue(failoverType.asText());
            if (type == null) {
                throw new JsonContractException(
                        String.format(Locale.US, "failover rule %s: unknown failover type %s", ruleId.asText(),
                                failoverType.asText()));
            }
            final JsonNode downloadType = rule.get("downloadType");
            final ImmutableSet.Builder<String> errorCodes = ImmutableSet.builder();
            final JsonNode errorCodesNode = rule.get("errorCodes");
            if (errorCodesNode != null) {
                for (final JsonNode errorCode : errorCodesNode) {
                    // Each entry is taken as text, and the set builder drops duplicate codes.
                    errorCodes.add(errorCode.asText());
                }
            }
            final ImmutableSet.Builder<Integer> statusCodes = ImmutableSet.builder();
            final JsonNode statusCodesNode = rule.get("httpStatusCodes");
            if (statusCodesNode != null) {
                for (final JsonNode statusCode : statusCodesNode) {
                    // asInt turns an entry that is not a number into 0, so such an entry can only
                    // match a status of 0.
                    statusCodes.add(statusCode.asInt());
                }
            }
            final JsonNode threshold = rule.get("threshold");
            // A missing threshold means 1. asInt(1) also gives 1 for text that does not parse, so
            // "3" gives 3, "x" gives 1, and 0 reaches the check below and is rejected.
            final int thresholdValue = threshold == null ? 1 : threshold.asInt(1);
            if (thresholdValue < 1) {
                throw new JsonContractException(
                        String.format(Locale.US, "failover rule %s: threshold must be at least 1", ruleId.asText()));
            }
            // When downloadType is absent, null is passed, and DownloadType.forValue decides which
            // type the rule gets.
            return new Rule(ruleId.asText(),
                    DownloadType.forValue(downloadType == null ? null : downloadType.asText()),
                    errorCodes.build(), statusCodes.build(), thresholdValue, type);
        }
    }
}
