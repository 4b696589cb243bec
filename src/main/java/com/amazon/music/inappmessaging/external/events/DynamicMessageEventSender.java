/*
 * Builds one Dynamic Messaging interaction metrics event, hands it to the metrics manager and
 * returns it. A caller starts with withInteractionType, sets optional fields through the
 * with-methods, and then calls send. send decides which fields go into the event from the
 * interaction type: an error carries the error code, message and trigger; API latency carries only
 * the API latency; render latency carries the render latency and template; any other type carries
 * only the type itself. Fields that the chosen type does not use are dropped without notice.
 */
package com.amazon.music.inappmessaging.external.events;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.definition.dynamicmessaging.DynamicMessagingInteractionEvent;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

/**
 * Sends Dynamic Messaging interaction metrics events.
 */
public class DynamicMessageEventSender {

    /**
     * Keeps the class from being instantiated, so every use goes through the static
     * withInteractionType.
     */
    private DynamicMessageEventSender() {
        //no-op, not intended to be instantiated
    }

    /**
     * Creates a builder for an event of the given interaction type.
     *
     * @return Builder object of DynamicMessageEventSender
     */
    public static Builder withInteractionType(DynamicMessagingInteractionType eventType) {
        return new Builder(eventType);
    }

    /**
     * Mutable, unvalidated state for a single event. Each with-method overwrites one field and
     * returns the same builder so calls can chain, and any field left unset stays null.
     */
    public static class Builder {
        private Long apiLatencyMillis;
        private DynamicMessagingErrorCode errorCode;
        private String errorMessage;
        private String event;
        private Long renderLatencyMillis;
        private String template;
        private DynamicMessagingInteractionType interactionType;


        private Builder(DynamicMessagingInteractionType interactionType) {
            this.interactionType = interactionType;
        }

        private MTSEvent createApiLatencyEvent() {
            return DynamicMessagingInteractionEvent.builder(interactionType)
                    .withApiLatencyMillis(apiLatencyMillis)
                    .build();
        }

        private MTSEvent createBaseEvent() {
            return DynamicMessagingInteractionEvent.builder(interactionType)
                    .build();
        }

        private MTSEvent createErrorEvent() {
            return DynamicMessagingInteractionEvent.builder(interactionType)
                    .withErrorCode(errorCode)
                    .withErrorMessage(errorMessage)
                    .withTrigger(event)
                    .build();
        }

        private MTSEvent createRenderLatencyEvent() {
            return DynamicMessagingInteractionEvent.builder(interactionType)
                    .withRenderLatencyMillis(renderLatencyMillis)
                    .withTemplateRendered(template)
                    .build();
        }

        /**
         * The branch is chosen from the interaction type at send time, so a later
         * withInteractionType call changes which factory runs. Example: type
         * DYNAMIC_MESSAGING_API_LATENCY with apiLatencyMillis 120 and an errorCode also set yields
         * an event with only the 120 ms latency, and the error code is discarded.
         */
        public MTSEvent send() {
            MTSEvent event;
            if (interactionType == DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR) {
                event = createErrorEvent();
            } else if (interactionType == DynamicMessagingInteractionType.DYNAMIC_MESSAGING_API_LATENCY) {
                event = createApiLatencyEvent();
            } else if (interactionType == DynamicMessagingInteractionType.DYNAMIC_MESSAGING_RENDER_LATENCY) {
                event = createRenderLatencyEvent();
            } else {
                event = createBaseEvent();
            }

            // The returned event is the same object already passed to the manager from
            // MetricsHolder.
            MetricsHolder.getManager().handleEvent(event);
            return event;
        }

        public Builder withApiLatencyMillis(Long apiLatencyMillis) {
            this.apiLatencyMillis = apiLatencyMillis;
            return this;
        }

        public Builder withErrorCode(DynamicMessagingErrorCode errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder withErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * withEvent and withTrigger write the same field, so whichever is called last wins. The
         * value is read only by the error event, where it becomes the trigger.
         */
        public Builder withEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder withInteractionType(DynamicMessagingInteractionType interactionType) {
            this.interactionType = interactionType;
            return this;
        }

        public Builder withRenderLatencyMillis(Long renderLatencyMillis) {
            this.renderLatencyMillis = renderLatencyMillis;
            return this;
        }

        public Builder withTemplate(String template) {
            this.template = template;
            return this;
        }

        public Builder withTrigger(String event) {
            this.event = event;
            return this;
        }
    }
}
