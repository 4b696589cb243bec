/*
 * Holds the text fields of a Behavioral Ads message, mapped from a DynamicMessage into public
 * final fields. fromDynamicMessage first checks that the attributes map exists and has non-null
 * headline, body and buttonPrimaryText values. It then copies those values, plus messageRef as
 * blockRef and templateId as template, through Builder. When the check fails it throws
 * IllegalArgumentException instead of returning a partial object.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.io.Serializable;
import java.util.Map;

/**
 * BehavioralAdsTemplate class stores template information for Behavioral Ad messages.
 */
public class BehavioralAdsTemplate implements Serializable {
    /**
     * Keys looked up in the DynamicMessage templateAttributes map.
     */
    private static final String HEADLINE = "headline";
    private static final String BODY = "body";
    private static final String BUTTON_PRIMARY_TEXT = "buttonPrimaryText";
    public final String blockRef;
    public final String body;
    public final String buttonPrimaryText;
    public final String headline;
    public final String template;

    /**
     * Copies builder fields as they are. A Builder with nothing set yields all-null fields, so
     * presence is enforced only on the fromDynamicMessage path.
     */
    public BehavioralAdsTemplate(Builder builder) {
        this.buttonPrimaryText = builder.buttonPrimaryText;
        this.body = builder.body;
        this.headline = builder.headline;
        this.blockRef = builder.blockRef;
        this.template = builder.template;
    }

    /**
     * Creates BehavioralAdsTemplate from set of Template Attributes.
     * Required fields to map BehavioralAdsTemplate:
     * - headline
     * - body
     * - buttonPrimaryText
     */
    public static BehavioralAdsTemplate fromDynamicMessage(
            DynamicMessage dynamicMessage) throws IllegalArgumentException {
        // dynamicMessage itself must be non-null, because validation reads its templateAttributes
        // before any check.
        if (validateRequiredAttributes(dynamicMessage)) {
            Map<String, String> templateAttributes = dynamicMessage.templateAttributes;
            return new BehavioralAdsTemplate.Builder()
                    .withButtonPrimaryText(templateAttributes.get(BUTTON_PRIMARY_TEXT))
                    .withBody(templateAttributes.get(BODY))
                    .withHeadline(templateAttributes.get(HEADLINE))
                    .withBlockRef(dynamicMessage.messageRef)
                    .withTemplate(dynamicMessage.templateId)
                    .build();
        }
        throw new IllegalArgumentException("Failed to build BehavioralAdsTemplate due to missing required fields");
    }

    /**
     * Only null is rejected, so empty strings pass. Example: {headline:"Hi", body:"Text"} without
     * buttonPrimaryText returns false, and the caller throws.
     */
    private static boolean validateRequiredAttributes(DynamicMessage dynamicMessage) {
        Map<String, String> templateAttributes = dynamicMessage.templateAttributes;
        if (templateAttributes == null) {
            return false;
        }
        return dynamicMessage.templateAttributes.get(BUTTON_PRIMARY_TEXT) != null &&
                dynamicMessage.templateAttributes.get(BODY) != null &&
                dynamicMessage.templateAttributes.get(HEADLINE) != null;
    }

    public static class Builder {
        private String blockRef;
        private String body;
        private String buttonPrimaryText;
        private String headline;
        private String template;

        public BehavioralAdsTemplate build() {
            return new BehavioralAdsTemplate(this);
        }

        public Builder withBlockRef(String blockRef) {
            this.blockRef = blockRef;
            return this;
        }

        public Builder withBody(String body) {
            this.body = body;
            return this;
        }

        public Builder withButtonPrimaryText(String buttonPrimaryText) {
            this.buttonPrimaryText = buttonPrimaryText;
            return this;
        }

        public Builder withHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        public Builder withTemplate(String template) {
            this.template = template;
            return this;
        }
    }
}
