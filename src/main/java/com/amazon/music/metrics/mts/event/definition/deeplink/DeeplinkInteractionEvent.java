/*
 * Builds a deeplinkInteraction event, version 1, from values gathered in a fluent Builder. Each
 * with method stores one value and returns the same builder so calls can be chained. build()
 * passes the builder to the private constructor, which copies all ten fields into attributes.
 * Fields that were never set are passed along as null for the strings and false for the two flags.
 */
package com.amazon.music.metrics.mts.event.definition.deeplink;

import com.amazon.music.metrics.mts.MTSEvent;

/**
 * This class captures metric data related to deeplinking.
 */
public class DeeplinkInteractionEvent extends MTSEvent {

    /**
     * Private, so build() is the only way to make this event. Every attribute is added whether or
     * not its with method was called.
     */
    private DeeplinkInteractionEvent(final Builder builder) {
        super("deeplinkInteraction", 1);

        addAttribute("refTag", builder.refTag);
        addAttribute("csSessionId", builder.csSessionId);
        addAttribute("referer", builder.referer);
        addAttribute("deeplinkPath", builder.deeplinkPath);
        addAttribute("deeplinkPathIntended", builder.deeplinkPathIntended);
        addAttribute("deeplinkStage", builder.deeplinkStage);
        addAttribute("isFallBack", builder.isFallBack);
        addAttribute("isBranchLink", builder.isBranchLink);
        addAttribute("branchUrl", builder.branchUrl);
        addAttribute("associateTag", builder.associateTag);
    }

    /**
     * Each call returns a new, empty builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String refTag;
        private String csSessionId;
        private String referer;
        private String deeplinkPath;
        private String deeplinkPathIntended;
        private String deeplinkStage;
        /**
         * Primitive flags default to false, so an unset flag is reported as false instead of being
         * left out.
         */
        private boolean isFallBack;
        private boolean isBranchLink;
        private String branchUrl;
        private String associateTag;

        /**
         * Setters do no validation. When a setter is called twice, the last value wins.
         */
        public Builder withRefTag(final String refTag) {
            this.refTag = refTag;
            return this;
        }

        public Builder withCsSessionId(final String csSessionId) {
            this.csSessionId = csSessionId;
            return this;
        }

        public Builder withReferer(final String referer) {
            this.referer = referer;
            return this;
        }

        public Builder withDeeplinkPath(final String deeplinkPath) {
            this.deeplinkPath = deeplinkPath;
            return this;
        }

        public Builder withDeeplinkPathIntended(final String deeplinkPathIntended) {
            this.deeplinkPathIntended = deeplinkPathIntended;
            return this;
        }

        public Builder withDeeplinkStage(final String deeplinkStage) {
            this.deeplinkStage = deeplinkStage;
            return this;
        }

        public Builder withIsFallBack(final boolean isFallBack) {
            this.isFallBack = isFallBack;
            return this;
        }

        public Builder withIsBranchLink(final boolean isBranchLink) {
            this.isBranchLink = isBranchLink;
            return this;
        }

        public Builder withBranchUrl(final String branchUrl) {
            this.branchUrl = branchUrl;
            return this;
        }

        public Builder withAssociateTag(final String associateTag) {
            this.associateTag = associateTag;
            return this;
        }

        /**
         * Reads the builder's current values into the new event. Later setter calls on the same
         * builder affect only events built after them.
         */
        public DeeplinkInteractionEvent build() {
            return new DeeplinkInteractionEvent(this);
        }
    }
}
