package com.amazon.music.inappmessaging.external.events;

/**
 * This enum describes a supported set of event types.
 */
public enum EventType {
    /**
     * This event represents receiving a Message from the API.
     */
    CAMPAIGN_RECEIVED("campaign.received"),
    /**
     * This event represents displaying a Message to the user.
     */
    CAMPAIGN_DISPLAYED("campaign.displayed"),
    /**
     * This event represents a user dismissing a MessageUI and not interacting with its actions
     */
    CAMPAIGN_DISMISSED("campaign.dismissed"),
    /**
     * This event represents a user interacting with the Primary or Secondary actions of the MessagePopup
     */
    CAMPAIGN_CLICK("campaign.click"),
    /**
     * This event represents a message having expired and not displayed to the user.
     */
    CAMPAIGN_EXPIRED("campaign.expired"),
    /**
     * This event represents a message that was ineligible and not displayed to the user.
     */
    CAMPAIGN_INELIGIBLE("campaign.ineligible"),
    /**
     * This event represents exceptions that need to
     * be handled in order to retry getting a Message from the API.
     */
    ERROR_EXCEPTION("error.exception"),
    /**
     * This event represents a timeout in getting a Message from the API.
     */
    ERROR_TIMEOUT("error.timeout"),
    /**
     * This event represents a failure getting a Message from the API due to missing credentials.
     */
    ERROR_MISSING_CREDENTIALS("error.missing_credentials"),
    /**
     * This event represents an error getting a Message from the API due some other failure than an exception,
     * timeout, or missing credentials.
     */
    ERROR_OTHER("error.other"),
    /**
     * This event represents the round trip latency of a request to the API.
     */
    LATENCY_API("latency.api"),
    /**
     * This event represents the client-side latency for rendering
     * the entire MessageUI including background images.
     */
    LATENCY_RENDER("latency.render"),
    /**
     * This event represents the end-to-end latency for
     * retrieving a Message from the API and rendering it client-side.
     */
    LATENCY_TOTAL("latency.total"),
    /**
     * This event represents that the client has initialized.
     */
    CLIENT_INITIALIZE("client.initialize"),
    /**
     * This event represents that the client has requested a Message from the backend.
     */
    CLIENT_REQUEST("client.request"),
    /**
     * This event represents that a Message was suppressed client-side due to critical pages.
     */
    CLIENT_SUPPRESSED("client.suppressed"),
    /**
     * This event represents the click event of ads within the flyout panel.
     */
    BEHAVIORAL_ADS_CLICK("behavioral.ads.campaign.click"),
    /**
     * This event represents the display event of ads within the flyout panel.
     */
    BEHAVIORAL_ADS_DISPLAYED("behavioral.ads.displayed");

    /**
     * The dotted wire name. send() writes it as the first flex string, so renaming a value changes
     * the emitted metric data.
     */
    private final String eventName;

    /**
     * Each constant carries a fixed name string. For example, CAMPAIGN_CLICK maps to
     * "campaign.click".
     */
    EventType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
