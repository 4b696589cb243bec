/*
 * Builds and dispatches In-App Messaging metrics events for a single EventType fixed when the
 * builder is created. send chooses the event kind from that type. A displayed campaign sends a
 * page view wrapped for real-time delivery plus a separate flex event carrying the campaign
 * fields. The three latency types send a latency-only flex event. Behavioral ads display and click
 * send a page view and a UI click. Every other type sends the general flex event. For a displayed
 * campaign the return value is the page view, not the flex event.
 */
package com.amazon.music.inappmessaging.external.events;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.RealTimeMTSEvent;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

/**
 * Sends In-App Messaging metrics events.
 */
public class IAMEventSender {
    /**
     * Event names passed to the flex and page view builders. The latency types use the second name
     * and all other flex and page view events use the first.
     */
    public static final String IAM_EVENT_NAME = "inAppMessaging";
    public static final String IAM_LATENCY_EVENT_NAME = "inAppMessagingLatency";
    private static final String FIRST_TIME_USER = "firstTimeUser";

    private IAMEventSender() {
        //no-op, not intended to be instantiated
    }

    /**
     * Used to create an end to end flow of a campaign. Starting from campaign.received all the way to campaign.clickEvent.
     *
     * @return Builder object of IAMEventSender
     */
    public static Builder withType(EventType eventType) {
        return new Builder(eventType);
    }

    public static class Builder {
        private ActionType actionType;
        private String clickId;
        private String description;
        private String iamRef;
        private Boolean isFTU;
        private Float latency;
        private PageType pageType;
        /**
         * Final, unlike the interaction type in the Dynamic Messaging builder, so the send branch
         * is settled when the builder is created.
         */
        private final EventType eventType;

        private Builder(EventType eventType) {
            this.eventType = eventType;
        }

        /**
         * Slot mapping for the flex event: str1 is the type's wire name, such as "campaign.click";
         * str2 is iamRef; str3 is description; str4 is clickId; num1 is latency. Any unset value
         * is passed as null.
         */
        private MTSEvent createFlexEvent() {
            return FlexEvent.builder(IAM_EVENT_NAME)
                    .withHcFlexStr1(eventType.getEventName())
                    .withHcFlexStr2(iamRef)
                    .withHcFlexStr3(description)
                    .withHcFlexStr4(clickId)
                    .withFlexNum1(latency)
                    .build();
        }

        /**
         * Same as the general flex event except that description and clickId are left out.
         */
        private MTSEvent createLatencyFlexEvent() {
            return FlexEvent.builder(IAM_LATENCY_EVENT_NAME)
                    .withHcFlexStr1(eventType.getEventName())
                    .withHcFlexStr2(iamRef)
                    .withFlexNum1(latency)
                    .build();
        }

        /**
         * actionType and pageType are set only through their with-methods and are read only on the
         * BEHAVIORAL_ADS_CLICK path.
         */
        private MTSEvent createUIClickEvent() {
            return UiClickEvent
                    .builder(actionType)
                    .withPageType(pageType)
                    .withRefMarker(iamRef)
                    .build();
        }

        private MTSEvent createUiPageViewEvent() {
            return UiPageViewEvent.builder(IAM_EVENT_NAME)
                    .withExternalReference(iamRef)
                    .build();
        }

        private MTSEvent createUiPageViewEventWithPageSubType(String pageSubType) {
            return UiPageViewEvent.builder(IAM_EVENT_NAME)
                    .withExternalReference(iamRef)
                    .withPageSubType(pageSubType)
                    .build();
        }

        public MTSEvent send() {
            MTSEvent event;

            if (eventType == EventType.CAMPAIGN_DISPLAYED) {
                // Explicit IAM Page View with FLEX + RTA
                if (isFTU != null && isFTU) {
                    event = createUiPageViewEventWithPageSubType(FIRST_TIME_USER);
                } else {
                    event = createUiPageViewEvent();
                }
                // The page view is wrapped in RealTimeMTSEvent, and a flex event is built and sent
                // on its own, so two events reach the manager on this path.
                MetricsHolder.getManager().handleEvent(new RealTimeMTSEvent(event));
                MetricsHolder.getManager().handleEvent(createFlexEvent());
            } else if (eventType == EventType.LATENCY_API
                    || eventType == EventType.LATENCY_RENDER
                    || eventType == EventType.LATENCY_TOTAL) {
                event = createLatencyFlexEvent();
                MetricsHolder.getManager().handleEvent(event);
            } else if (eventType == EventType.BEHAVIORAL_ADS_DISPLAYED) {
                event = createUiPageViewEvent();
                MetricsHolder.getManager().handleEvent(event);
            } else if (eventType == EventType.BEHAVIORAL_ADS_CLICK) {
                event = createUIClickEvent();
                MetricsHolder.getManager().handleEvent(event);
            } else {
                event = createFlexEvent();
                MetricsHolder.getManager().handleEvent(event);
            }
            return event;
        }

        public Builder withActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder withClickId(String clickId) {
            this.clickId = clickId;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withFTU(Boolean isFTU) {
            this.isFTU = isFTU;
            return this;
        }

        public Builder withIamRef(String iamRef) {
            this.iamRef = iamRef;
            return this;
        }

        /**
         * The primitive argument is boxed into the Float field, so latency is null only when this
         * method is never called.
         */
        public Builder withLatency(float latency) {
            this.latency = latency;
            return this;
        }

        public Builder withPageType(PageType pageType) {
            this.pageType = pageType;
            return this;
        }
    }
}
