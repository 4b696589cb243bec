/*
 * Copies a DynamicMessage's attributes into an immutable, Serializable splash model.
 * fromDynamicMessage reads seven string attributes by key and passes them, with the message's
 * reference and template id, to the Builder, whose build hands itself to the constructor. Nothing
 * is validated or parsed, so any missing attribute becomes a null field and required content must
 * be checked by the consumer.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.io.Serializable;
import java.util.Map;

/**
 * Model object representing the properties of ThirdPartyHostedSplashTemplate.
 */
public class ThirdPartyHostedSplashTemplate implements Serializable {

    private static final String BUTTON_PRIMARY_TEXT = "buttonPrimaryText";
    public final String buttonPrimaryText;

    private static final String IS_PRIMARY_BTN_LINK_EXTERNAL = "isPrimaryBtnDeeplinkAnExternalLink";
    /**
     * Kept as the raw attribute string, and nothing here turns it into a boolean. Callers must
     * compare the text themselves, and an absent attribute gives null rather than false.
     */
    public final String isPrimaryBtnDeeplinkAnExternalLink;

    private static final String BUTTON_PRIMARY_LINK = "buttonPrimaryLink";
    /**
     * Stored as a plain string, unlike the URI links of the modal template, so a malformed link is
     * not detected here.
     */
    public final String buttonPrimaryLink;

    private static final String BUTTON_PRIMARY_COLOR = "buttonPrimaryColor";
    public final String buttonPrimaryColor;

    private static final String BUTTON_SECONDARY_TEXT = "buttonSecondaryText";
    public final String buttonSecondaryText;

    private static final String TERMS_OF_USE = "termsOfUse";
    public final String termsOfUse;

    private static final String TEMPLATE_IMAGE_LINK = "templateImageLink";
    /**
     * Read under the "templateImageLink" key and passed through without any format check.
     */
    public final String templateImageLink;

    /////////// Common Fields ///////////
    public final String blockRef;
    /**
     * blockRef holds the message's messageRef and template holds its templateId, the same mapping
     * that Ribbon uses.
     */
    public final String template;

    /**
     * Copies every Builder field as is. Later changes to the Builder do not affect a built
     * instance, since all the fields are immutable strings.
     */
    public ThirdPartyHostedSplashTemplate(final Builder builder) {
        this.buttonPrimaryText = builder.buttonPrimaryText;
        this.isPrimaryBtnDeeplinkAnExternalLink = builder.isPrimaryBtnDeeplinkAnExternalLink;
        this.buttonPrimaryLink = builder.buttonPrimaryLink;
        this.buttonPrimaryColor = builder.buttonPrimaryColor;
        this.buttonSecondaryText = builder.buttonSecondaryText;
        this.termsOfUse = builder.termsOfUse;
        this.templateImageLink = builder.templateImageLink;

        this.blockRef = builder.blockRef;
        this.template = builder.template;
    }

    /**
     * Expects a non-null message with a non-null attribute map, and a null for either raises
     * NullPointerException. Missing keys never throw; they become nulls.
     */
    public static ThirdPartyHostedSplashTemplate fromDynamicMessage(final DynamicMessage dynamicMessage) {
        final Map<String, String> templateAttributes = dynamicMessage.templateAttributes;

        return new Builder()
                .withButtonPrimaryText(templateAttributes.get(BUTTON_PRIMARY_TEXT))
                .withIsPrimaryBtnDeeplinkAnExternalLink(templateAttributes.get(IS_PRIMARY_BTN_LINK_EXTERNAL))
                .withButtonPrimaryLink(templateAttributes.get(BUTTON_PRIMARY_LINK))
                .withButtonPrimaryColor(templateAttributes.get(BUTTON_PRIMARY_COLOR))
                .withButtonSecondaryText(templateAttributes.get(BUTTON_SECONDARY_TEXT))
                .withTermsOfUse(templateAttributes.get(TERMS_OF_USE))
                .withTemplateImageLink(templateAttributes.get(TEMPLATE_IMAGE_LINK))
                .withBlockRef(dynamicMessage.messageRef)
                .withTemplate(dynamicMessage.templateId)
                .build();
    }

    /**
     * Mutable, chainable collector. Each with-method sets one field and returns the same Builder.
     */
    public static class Builder {
        private String buttonPrimaryText;
        private String isPrimaryBtnDeeplinkAnExternalLink;
        private String buttonPrimaryLink;
        private String buttonPrimaryColor;
        private String buttonSecondaryText;
        private String termsOfUse;
        private String templateImageLink;

        /////////// All Dynamic Messages Will Have Common Fields ///////////
        private String blockRef;
        private String template;

        /**
         * Can be called repeatedly; each call creates a new instance from the current values
         * without validating them.
         */
        public ThirdPartyHostedSplashTemplate build(){
            return new ThirdPartyHostedSplashTemplate(this);
        }

        public Builder withButtonPrimaryText(String val) {
            buttonPrimaryText = val;
            return this;
        }

        public Builder withIsPrimaryBtnDeeplinkAnExternalLink(String val) {
            isPrimaryBtnDeeplinkAnExternalLink = val;
            return this;
        }

        public Builder withButtonPrimaryLink(String val) {
            buttonPrimaryLink = val;
            return this;
        }

        public Builder withButtonPrimaryColor(String val) {
            buttonPrimaryColor = val;
            return this;
        }

        public Builder withButtonSecondaryText(String val) {
            buttonSecondaryText = val;
            return this;
        }

        public Builder withTermsOfUse(String val) {
            termsOfUse = val;
            return this;
        }

        public Builder withTemplateImageLink(String val) {
            templateImageLink = val;
            return this;
        }

        public Builder withBlockRef(String val) {
            blockRef = val;
            return this;
        }

        public Builder withTemplate(String val) {
            template = val;
            return this;
        }

    }
}
