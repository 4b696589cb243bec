/*
 * Builds a push-notification interaction event from campaign details gathered in a nested builder.
 * builder() takes the five required values, withOptOutType optionally adds one more, and build()
 * hands the builder to the private constructor, which copies each field into a named attribute.
 */
package com.amazon.music.metrics.mts.event.definition.push;

import com.amazon.music.metrics.mts.MTSEvent;

import java.util.Locale;

public class PushCampaignEvent extends MTSEvent {

    private PushCampaignEvent(Builder builder) {
        super("pushNotificationInteraction", 2L);
        // The action type is lower-cased with the root locale so the result does not depend on the
        // device language, e.g. OPENED becomes push.campaign.opened; a null action type throws
        // here.
        addAttribute("actionType", "push.campaign." + builder.actionType.toLowerCase(Locale.ROOT));
        // Attribute names differ from builder field names: endpointId is stored as subDeviceId,
        // treatmentId as campaignContent, campaignType as campaignMedium and optOutType as
        // entityType.
        addAttribute("subDeviceId", builder.endpointId);
        addAttribute("campaignId", builder.campaignId);
        addAttribute("campaignContent", builder.treatmentId);
        addAttribute("campaignMedium", builder.campaignType);
        addAttribute("entityType", builder.optOutType);
        addAttribute("errorMessage", builder.errorMessage);
    }

    public static Builder builder(final String actionType, final String endpointId, final String campaignId, final String treatmentId, final String campaignType) {
        return new Builder(actionType, endpointId, campaignId, treatmentId, campaignType);
    }

    public static class Builder {
        private String actionType;
        private String endpointId;
        private String campaignId;
        private String treatmentId;
        private String campaignType;
        private String optOutType;
        private String errorMessage;

        private Builder(final String actionType, final String endpointId,
                        final String campaignId, final String treatmentId,
                        final String campaignType) {
            this.actionType = actionType;
            this.endpointId = endpointId;
            this.campaignId = campaignId;
            this.treatmentId = treatmentId;
            this.campaignType = campaignType;
        }

        public PushCampaignEvent build() {
            return new PushCampaignEvent(this);
        }

        public Builder withOptOutType(String optOutType) {
            this.optOutType = optOutType;
            return this;
        }
    }
}
