/*
 * Builds a serializable full-screen modal model from a DynamicMessage, and rejects any message
 * that lacks the headline, byline, primary button text or primary button link. fromDynamicMessage
 * first runs validateRequiredAttributes. It then asks DynamicMessageTemplateHelper.isDismissButton
 * about the raw primary link, converts that link to a URI, and feeds the remaining raw strings to
 * the Builder. The secondary link and its flag are added only when that attribute is present.
 * build passes the builder to the constructor, which copies every value into public final fields;
 * font sizes and colors stay the strings found in the map.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageTemplateHelper;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;

/**
 * Because the class is Serializable, every field must stay serializable; the String, URI and
 * boolean fields used here all are.
 */
public class FullScreenBauhausModalTemplate implements Serializable {
    /**
     * These are the attribute keys in templateAttributes. HEADLINE, BYLINE, PRIMARY_BUTTON_TEXT
     * and PRIMARY_BUTTON_LINK are also the keys whose presence validateRequiredAttributes demands.
     */
    private static final String HEADLINE = "headline";
    private static final String HEADLINE_FONT_SIZE = "headlineFontSize";
    private static final String BYLINE = "byline";
    private static final String BYLINE_FONT_SIZE = "bylineFontSize";
    private static final String PRIMARY_BUTTON_TEXT = "primaryButtonText";
    private static final String PRIMARY_BUTTON_FONT_SIZE = "primaryButtonFontSize";
    private static final String PRIMARY_BUTTON_LINK = "primaryButtonLink";
    private static final String SECONDARY_BUTTON_TEXT = "secondaryButtonText";
    private static final String SECONDARY_BUTTON_FONT_SIZE = "secondaryButtonFontSize";
    private static final String SECONDARY_BUTTON_LINK = "secondaryButtonLink";
    private static final String PRIMARY_BUTTON_BACKGROUND_COLOR = "primaryButtonBackgroundColor";
    private static final String SECONDARY_BUTTON_BACKGROUND_COLOR = "secondaryButtonBackgroundColor";
    private static final String COMFORT_TEXT = "comfortText";
    private static final String COMFORT_FONT_SIZE = "comfortTextFontSize";
    private static final String TRAILING_TEXT = "trailingText";
    private static final String TRAILING_TEXT_FONT_SIZE = "trailingTextFontSize";
    private static final String LOGO_IMAGE_URL = "logoImageUrl";
    /**
     * The map key names the modal background color, but its value lands in the field called
     * backgroundColor.
     */
    private static final String MODAL_BACKGROUND_COLOR = "modalBackgroundColor";

    public final String headline;
    public final String byline;
    public final String primaryButtonText;
    /**
     * Links are held as URIs rather than strings, and each link has a matching boolean computed
     * from the same raw attribute. The secondary link is null and its flag false when the message
     * had no secondary link.
     */
    public final URI primaryButtonLink;
    public final boolean shouldPrimaryButtonDismissDialog;
    public final String primaryButtonBackgroundColor;
    public final String secondaryButtonText;
    public final URI secondaryButtonLink;
    public final boolean shouldSecondaryButtonDismissDialog;
    public final String secondaryButtonBackgroundColor;
    public final String comfortText;
    public final String trailingText;
    public final String logoImageUrl;
    public final String backgroundColor;
    /**
     * Font sizes are stored as the raw attribute strings; no units or numeric range are checked.
     */
    public final String headlineFontSize;
    public final String bylineFontSize;
    public final String comfortTextFontSize;
    public final String trailingTextFontSize;
    public final String primaryButtonFontSize;
    public final String secondaryButtonFontSize;

    public final String templateId;
    public final String messageRef;

    /**
     * Copies each builder value into the public final fields in one pass, so later changes to the
     * same builder do not reach this object. A null builder throws NullPointerException on the
     * first read.
     */
    public FullScreenBauhausModalTemplate(Builder builder) {
        headline = builder.headline;
        byline = builder.byline;
        primaryButtonText = builder.primaryButtonText;
        primaryButtonLink = builder.primaryButtonLink;
        primaryButtonBackgroundColor = builder.primaryButtonBackgroundColor;
        secondaryButtonText = builder.secondaryButtonText;
        secondaryButtonLink = builder.secondaryButtonLink;
        secondaryButtonBackgroundColor = builder.secondaryButtonBackgroundColor;
        comfortText = builder.comfortText;
        trailingText = builder.trailingText;
        logoImageUrl = builder.logoImageUrl;
        backgroundColor = builder.backgroundColor;
        headlineFontSize = builder.headlineFontSize;
        bylineFontSize = builder.bylineFontSize;
        comfortTextFontSize = builder.comfortTextFontSize;
        trailingTextFontSize = builder.trailingTextFontSize;
        primaryButtonFontSize = builder.primaryButtonFontSize;
        secondaryButtonFontSize = builder.secondaryButtonFontSize;
        shouldPrimaryButtonDismissDialog = builder.shouldPrimaryButtonDismissDialog;
        shouldSecondaryButtonDismissDialog = builder.shouldSecondaryButtonDismissDialog;
        
        templateId = builder.templateId;
        messageRef = builder.messageRef;
    }

    /**
     *
     * @throws IllegalArgumentException if a required attribute is missing
     * @return A new FullScreenBauhausModalTemplate
     */
    public static FullScreenBauhausModalTemplate fromDynamicMessage(DynamicMessage dynamicMessage) throws IllegalArgumentException {
        // Without this check, a null map would throw NullPointerException at the first get below,
        // and a null primary link would throw NullPointerException inside URI.create. Here both
        // cases become an IllegalArgumentException instead.
        if (!validateRequiredAttributes(dynamicMessage)) {
            throw new IllegalArgumentException("Failed to build FullScreenBauhausModalTemplate due to missing required fields");
        }

        final Map<String, String> attributes = dynamicMessage.templateAttributes;

        final String primaryButtonLinkStr = attributes.get(PRIMARY_BUTTON_LINK);
        // isDismissButton receives the raw attribute string, not the URI, so the flag depends on
        // the text exactly as sent.
        final boolean shouldPrimaryButtonDismissDialog = DynamicMessageTemplateHelper.isDismissButton(primaryButtonLinkStr);
        // URI.create throws IllegalArgumentException for a malformed link. Callers therefore get
        // the same exception type for a bad link as for a missing required field, though with a
        // different message.
        final URI primaryButtonLink = URI.create(primaryButtonLinkStr);
        // Optional attributes pass through as found, null when absent. The secondary link is left
        // out of this chain because it needs its own null check first.
        final Builder builder = new Builder()
            .withHeadline(attributes.get(HEADLINE))
            .withByline(attributes.get(BYLINE))
            .withPrimaryButtonText(attributes.get(PRIMARY_BUTTON_TEXT))
            .withPrimaryButtonLink(primaryButtonLink)
            .withPrimaryButtonBackgroundColor(attributes.get(PRIMARY_BUTTON_BACKGROUND_COLOR))
            .withSecondaryButtonText(attributes.get(SECONDARY_BUTTON_TEXT))
            .withSecondaryButtonBackgroundColor(attributes.get(SECONDARY_BUTTON_BACKGROUND_COLOR))
            .withComfortText(attributes.get(COMFORT_TEXT))
            .withTrailingText(attributes.get(TRAILING_TEXT))
            .withLogoImageUrl(attributes.get(LOGO_IMAGE_URL))
            .withBackgroundColor(attributes.get(MODAL_BACKGROUND_COLOR))
            .withHeadlineFontSize(attributes.get(HEADLINE_FONT_SIZE))
            .withBylineFontSize(attributes.get(BYLINE_FONT_SIZE))
            .withComfortTextFontSize(attributes.get(COMFORT_FONT_SIZE))
            .withTrailingTextFontSize(attributes.get(TRAILING_TEXT_FONT_SIZE))
            .withPrimaryButtonFontSize(attributes.get(PRIMARY_BUTTON_FONT_SIZE))
            .withSecondaryButtonFontSize(attributes.get(SECONDARY_BUTTON_FONT_SIZE))
            .shouldPrimaryButtonDismissDialog(shouldPrimaryButtonDismissDialog)
            .withMessageRef(dynamicMessage.messageRef)
            .withTemplateId(dynamicMessage.templateId);

        final String secondaryButtonLinkStr = attributes.get(SECONDARY_BUTTON_LINK);
        // The secondary link is optional: when the key is absent, the builder keeps its defaults
        // of a null link and a false dismiss flag, and URI.create is never called with null.
        // Example: a map with secondaryButtonText "Later" but no secondaryButtonLink gives a
        // template whose secondaryButtonText is "Later" and whose secondaryButtonLink is null.
        if (secondaryButtonLinkStr != null) {
            final boolean shouldSecondaryButtonDismissDialog = DynamicMessageTemplateHelper.isDismissButton(secondaryButtonLinkStr);
            final URI secondaryButtonLink = URI.create(secondaryButtonLinkStr);
            builder
                .withSecondaryButtonLink(secondaryButtonLink)
                .shouldSecondaryButtonDismissDialog(shouldSecondaryButtonDismissDialog);
        }

        return builder.build();
    }

    /**
     * Returns false for a null map, or when any of the four required values is null; no other
     * attribute is inspected. Example: headline, byline and primaryButtonText present but
     * primaryButtonLink absent gives false, so fromDynamicMessage throws. Present values are not
     * checked for content, so any non-null string passes.
     */
    private static boolean validateRequiredAttributes(final DynamicMessage dynamicMessage) {
        if (dynamicMessage.templateAttributes == null) {
            return false;
        }

        return dynamicMessage.templateAttributes.get(HEADLINE) != null
            && dynamicMessage.templateAttributes.get(BYLINE) != null
            && dynamicMessage.templateAttributes.get(PRIMARY_BUTTON_TEXT) != null
            && dynamicMessage.templateAttributes.get(PRIMARY_BUTTON_LINK) != null;
    }

    /**
     * Mutable holder in which strings and URIs default to null and the two flags to false. Those
     * defaults are also what a message without a secondary link ends with.
     */
    public static class Builder {
        private String headline;
        private String byline;
        private String primaryButtonText;
        private URI primaryButtonLink;
        private boolean shouldPrimaryButtonDismissDialog;
        private String primaryButtonBackgroundColor;
        private String secondaryButtonText;
        private URI secondaryButtonLink;
        private boolean shouldSecondaryButtonDismissDialog;
        private String secondaryButtonBackgroundColor;
        private String comfortText;
        private String trailingText;
        private String logoImageUrl;
        private String backgroundColor;
        private String messageRef;
        private String templateId;
        private String headlineFontSize;
        private String bylineFontSize;
        private String comfortTextFontSize;
        private String trailingTextFontSize;
        private String primaryButtonFontSize;
        private String secondaryButtonFontSize;

        /**
         * build can be called repeatedly; each call makes a new object from the builder's current
         * state.
         */
        public FullScreenBauhausModalTemplate build() {
            return new FullScreenBauhausModalTemplate(this);
        }

        /**
         * The two flag setters lack the "with" prefix of the other setters, but like them they
         * store the value and return this for chaining.
         */
        public Builder shouldPrimaryButtonDismissDialog(boolean shouldPrimaryButtonDismissDialog) {
            this.shouldPrimaryButtonDismissDialog = shouldPrimaryButtonDismissDialog;
            return this;
        }

        public Builder shouldSecondaryButtonDismissDialog(boolean shouldSecondaryButtonDismissDialog) {
            this.shouldSecondaryButtonDismissDialog = shouldSecondaryButtonDismissDialog;
            return this;
        }

        public Builder withBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder withByline(String byline) {
            this.byline = byline;
            return this;
        }

        public Builder withBylineFontSize(String bylineFontSize) {
            this.bylineFontSize = bylineFontSize;
            return this;
        }

        public Builder withComfortText(String comfortText) {
            this.comfortText = comfortText;
            return this;
        }

        public Builder withComfortTextFontSize(String comfortTextFontSize) {
            this.comfortTextFontSize = comfortTextFontSize;
            return this;
        }

        public Builder withHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        public Builder withHeadlineFontSize(String headlineFontSize) {
            this.headlineFontSize = headlineFontSize;
            return this;
        }

        public Builder withLogoImageUrl(String logoImageUrl) {
            this.logoImageUrl = logoImageUrl;
            return this;
        }

        public Builder withMessageRef(String messageRef) {
            this.messageRef = messageRef;
            return this;
        }

        public Builder withPrimaryButtonBackgroundColor(String primaryButtonBackgroundColor) {
            this.primaryButtonBackgroundColor = primaryButtonBackgroundColor;
            return this;
        }

        public Builder withPrimaryButtonFontSize(String primaryButtonFontSize) {
            this.primaryButtonFontSize = primaryButtonFontSize;
            return this;
        }

        /**
         * Takes an already-built URI. validateRequiredAttributes runs only in fromDynamicMessage,
         * so a builder used directly accepts null here and for every other value.
         */
        public Builder withPrimaryButtonLink(URI primaryButtonLink) {
            this.primaryButtonLink = primaryButtonLink;
            return this;
        }

        public Builder withPrimaryButtonText(String primaryButtonText) {
            this.primaryButtonText = primaryButtonText;
            return this;
        }

        public Builder withSecondaryButtonBackgroundColor(String secondaryButtonBackgroundColor) {
            this.secondaryButtonBackgroundColor = secondaryButtonBackgroundColor;
            return this;
        }

        public Builder withSecondaryButtonFontSize(String secondaryButtonFontSize) {
            this.secondaryButtonFontSize = secondaryButtonFontSize;
            return this;
        }

        public Builder withSecondaryButtonLink(URI secondaryButtonLink) {
            this.secondaryButtonLink = secondaryButtonLink;
            return this;
        }

        public Builder withSecondaryButtonText(String secondaryButtonText) {
            this.secondaryButtonText = secondaryButtonText;
            return this;
        }

        public Builder withTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder withTrailingText(String trailingText) {
            this.trailingText = trailingText;
            return this;
        }

        /**
         * Each setter touches only its own field, so the order of setter calls does not matter.
         */
        public Builder withTrailingTextFontSize(String trailingTextFontSize) {
            this.trailingTextFontSize = trailingTextFontSize;
            return this;
        }
    }
}
