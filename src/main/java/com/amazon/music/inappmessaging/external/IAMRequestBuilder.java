package com.amazon.music.inappmessaging.external;

/**
 * Builder class for building IAM requests.
 */
public final class IAMRequestBuilder {
    private boolean throttle;
    private String trigger;
    private String campaignId;
    private String category;

    /**
     *
     * @return {@link IAMRequest}
     */
    public IAMRequest build() {
        // Each call makes a new request; the builder can be reused and keeps its values.
        return new IAMRequest(throttle, trigger, campaignId, category);
    }

    /**
     *
     * @param throttle whether the request should be throttled
     * @return {@link IAMRequestBuilder}
     */
    public IAMRequestBuilder shouldThrottle(boolean throttle) {
        this.throttle = throttle;
        return this;
    }

    /**
     *
     * @param campaignId campaign id to fetch
     * @return {@link IAMRequestBuilder}
     */
    public IAMRequestBuilder withCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    /**
     *
     * @param category category to filter
     * @return {@link IAMRequestBuilder}
     */
    public IAMRequestBuilder withCategory(String category) {
        this.category = category;
        return this;
    }

    /**
     *
     * @param trigger trigger to filter
     * @return {@link IAMRequestBuilder}
     */
    public IAMRequestBuilder withTrigger(String trigger) {
        this.trigger = trigger;
        return this;
    }
}
