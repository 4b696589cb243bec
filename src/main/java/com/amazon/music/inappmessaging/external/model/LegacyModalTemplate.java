/*
 * Builds an immutable, Serializable view of a modal message from a DynamicMessage's string
 * attribute map. fromDynamicMessage first checks the required keys through
 * validateRequiredAttributes. It then parses the two button links into URIs and copies every other
 * attribute as a raw string through the Builder, whose build hands itself to the constructor. The
 * Builder and the constructor do no checks of their own, so only the fromDynamicMessage path
 * guarantees that the required fields are present. Colors and font sizes stay as unparsed strings.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;

/**
 * Model object representing the properties of a LegacyModalTemplate InAppMessage.
 */
public class LegacyModalTemplate implements Serializable {

    /**
     * Attribute key for the headline, one of the four keys that validateRequiredAttributes
     * requires.
     */
    private static final String HEADLINE = "headline";

    /**
     * Never null when the template is built through fromDynamicMessage, because validation rejects
     * a missing headline.
     */
    public final String headline;

    private static final String BYLINE = "byline";
    /**
     * Required like the headline, so it is non-null on the fromDynamicMessage path.
     */
    public final String byline;

    private static final String PRIMARY_BUTTON_TEXT = "primaryButtonText";
    public final String primaryButtonText;

    private static final String PRIMARY_BUTTON_LINK = "primaryButtonLink";
    /**
     * Parsed with URI.create. Because it is required, it is non-null on the fromDynamicMessage
     * path.
     */
    public final URI primaryButtonLink;

    private static final String PRIMARY_BUTTON_TEXT_COLOR = "primaryButtonTextColor";
    public final String primaryButtonTextColor;

    private static final String PRIMARY_BUTTON_BACKGROUND_COLOR = "primaryButtonBackgroundColor";
    public final String primaryButtonBackgroundColor;

    /**
     * The key is "secondaryButton", not "secondaryButtonText". A payload must use that exact key
     * for the text to be read and for the link check in validateRequiredAttributes to apply.
     */
    private static final String SECONDARY_BUTTON_TEXT = "secondaryButton";
    public final String secondaryButtonText;

    private static final String SECONDARY_BUTTON_LINK = "secondaryButtonLink";
    /**
     * Null when the attribute is absent. If secondary text is present, validation makes this link
     * required.
     */
    public final URI secondaryButtonLink;

    private static final String SECONDARY_BUTTON_TEXT_COLOR = "secondaryButtonTextColor";
    public final String secondaryButtonTextColor;

    private static final String SECONDARY_BUTTON_BACKGROUND_COLOR = "secondaryButtonBackgroundColor";
    public final String secondaryButtonBackgroundColor;

    private static final String COMFORT_TEXT = "comfortText";
    public final String comfortText;

    private static final String TRAILING_TEXT = "trailingText";
    public final String trailingText;

    /**
     * The map key is "backgroundColor", while the constant name says MODAL_BACKGROUND_COLOR; only
     * the string value matters for lookup.
     */
    private static final String MODAL_BACKGROUND_COLOR = "backgroundColor";
    public final String backgroundColor;

    /**
     * Font sizes are kept as they were received; nothing here parses or range-checks them.
     */
    private static final String HEADLINE_FONT_SIZE = "headlineFontSize";
    public final String headlineFontSize;

    private static final String BYLINE_FONT_SIZE = "bylineFontSize";
    public final String bylineFontSize;

    private static final String COMFORT_FONT_SIZE = "comfortTextFontSize";
    public final String comfortTextFontSize;

    private static final String TRAILING_TEXT_FONT_SIZE = "trailingTextFontSize";
    public final String trailingTextFontSize;

    private static final String BUTTON_FONT_SIZE = "buttonFontSize";
    public final String buttonFontSize;

    /////////// All Dynamic Messages Will Have Common Fields ///////////
    public final String messageRef;
    /**
     * messageRef and templateId come from the DynamicMessage itself, not from its attribute map.
     */
    public final String templateId;

    /**
     * Copies every Builder field as is, and nulls pass through. Strings and URIs are immutable, so
     * changing the Builder afterwards does not affect a built instance.
     */
    public LegacyModalTemplate(final Builder builder) {
        this.headline = builder.headline;
        this.byline = builder.byline;
        this.primaryButtonText = builder.primaryButtonText;
        this.primaryButtonLink = builder.primaryButtonLink;
        this.primaryButtonTextColor = builder.primaryButtonTextColor;
        this.primaryButtonBackgroundColor = builder.primaryButtonBackgroundColor;
        this.secondaryButtonText = builder.secondaryButtonText;
        this.secondaryButtonLink = builder.secondaryButtonLink;
        this.secondaryButtonTextColor = builder.secondaryButtonTextColor;
        this.secondaryButtonBackgroundColor = builder.secondaryButtonBackgroundColor;
        this.comfortText = builder.comfortText;
        this.trailingText = builder.trailingText;
        this.backgroundColor = builder.backgroundColor;
        this.headlineFontSize = builder.headlineFontSize;
        this.bylineFontSize = builder.bylineFontSize;
        this.comfortTextFontSize = builder.comfortTextFontSize;
        this.trailingTextFontSize = builder.trailingTextFontSize;
        this.buttonFontSize = builder.buttonFontSize;

        this.messageRef = builder.messageRef;
        this.templateId = builder.templateId;
    }

    /**
     * Throws IllegalArgumentException for a null attribute map, for missing required attributes,
     * and for secondary text without a secondary link. It also throws it for a link that
     * URI.create cannot parse, because URI.create wraps URISyntaxException in
     * IllegalArgumentException. A null dynamicMessage raises NullPointerException on the first
     * line.
     */
    public static LegacyModalTemplate fromDynamicMessage(final DynamicMessage dynamicMessage) throws IllegalArgumentException{
        final Map<String, String> templateAttributes = dynamicMessage.templateAttributes;

        if (!validateRequiredAttributes(templateAttributes)) {
            throw new IllegalArgumentException("Failed to build LegacyModalTemplate due to missing required fields");
        }

        // No null check is needed because validation has already rejected a missing primary link.
        // URI.create would throw NullPointerException on null.
        final URI primaryButtonLink = URI.create(templateAttributes.get(PRIMARY_BUTTON_LINK));

        // An absent secondary link gives null rather than calling URI.create, which rejects null.
        // A link present without secondary text is accepted and still parsed.
        final String secondaryButtonLinkStr = templateAttributes.get(SECONDARY_BUTTON_LINK);
        final URI secondaryButtonLink = ( (secondaryButtonLinkStr != null) ? URI.create(secondaryButtonLinkStr) : null);

        // Every other attribute is copied verbatim, and optional keys missing from the map become
        // null fields.
        return new Builder()
                .withHeadline(templateAttributes.get(HEADLINE))
                .withByline(templateAttributes.get(BYLINE))
                .withPrimaryButtonText(templateAttributes.get(PRIMARY_BUTTON_TEXT))
                .withPrimaryButtonLink(primaryButtonLink)
                .withPrimaryButtonTextColor(templateAttributes.get(PRIMARY_BUTTON_TEXT_COLOR))
                .withPrimaryButtonBackgroundColor(templateAttributes.get(PRIMARY_BUTTON_BACKGROUND_COLOR))
                .withSecondaryButtonText(templateAttributes.get(SECONDARY_BUTTON_TEXT))
                .withSecondaryButtonLink(secondaryButtonLink)
                .withSecondaryButtonTextColor(templateAttributes.get(SECONDARY_BUTTON_TEXT_COLOR))
                .withSecondaryButtonBackgroundColor(templateAttributes.get(SECONDARY_BUTTON_BACKGROUND_COLOR))
                .withComfortText(templateAttributes.get(COMFORT_TEXT))
                .withTrailingText(templateAttributes.get(TRAILING_TEXT))
                .withBackgroundColor(templateAttributes.get(MODAL_BACKGROUND_COLOR))
                .withHeadlineFontSize(templateAttributes.get(HEADLINE_FONT_SIZE))
                .withBylineFontSize(templateAttributes.get(BYLINE_FONT_SIZE))
                .withComfortTextFontSize(templateAttributes.get(COMFORT_FONT_SIZE))
                .withTrailingTextFontSize(templateAttributes.get(TRAILING_TEXT_FONT_SIZE))
                .withButtonFontSize(templateAttributes.get(BUTTON_FONT_SIZE))
                .withMessageRef(dynamicMessage.messageRef)
                .withTemplateId(dynamicMessage.templateId)
                .build();
    }

    /**
     * Returns false instead of throwing, so the caller owns the error message. For example, a map
     * with headline, byline, primaryButtonText, primaryButtonLink and secondaryButton fails the
     * second check because secondaryButtonLink is missing. Dropping secondaryButton makes the same
     * map pass.
     */
    private static boolean validateRequiredAttributes(final Map<String,
            String> templateAttributes) {
        // A null map is rejected before any lookup, so the later get calls cannot throw
        // NullPointerException.
        if (templateAttributes == null) return false;

        // Secondary text without a link is rejected, but a link without text passes.
        if ( (templateAttributes.get(SECONDARY_BUTTON_TEXT) != null) && (templateAttributes.get(SECONDARY_BUTTON_LINK) == null) ) return false;

        // Only these four keys are mandatory. A key mapped to null counts as missing, because get
        // returns null in both cases.
        return ( (templateAttributes.get(HEADLINE) != null) &&
                 (templateAttributes.get(BYLINE) != null) &&
                 (templateAttributes.get(PRIMARY_BUTTON_TEXT) != null) &&
                 (templateAttributes.get(PRIMARY_BUTTON_LINK) != null) );
    }


    /**
     * Mutable, unsynchronized collector. Each with-method overwrites one field and returns the
     * same Builder so calls can chain. build may be called repeatedly to produce separate
     * instances from the current state.
     */
    public static class Builder {

        private String headline;
        private String byline;
        private String primaryButtonText;
        private URI primaryButtonLink;
        private String primaryButtonTextColor;
        private String primaryButtonBackgroundColor;
        private String secondaryButtonText;
        private URI secondaryButtonLink;
        private String secondaryButtonTextColor;
        private String secondaryButtonBackgroundColor;
        private String comfortText;
        private String trailingText;
        private String backgroundColor;
        private String headlineFontSize;
        private String bylineFontSize;
        private String comfortTextFontSize;
        private String trailingTextFontSize;
        private String buttonFontSize;

        /////////// All Dynamic Messages Will Have Common Fields ///////////
        private String messageRef;
        private String templateId;

        /**
         * Performs no validation, so a Builder with nothing set yields a template whose fields are
         * all null.
         */
        public LegacyModalTemplate build(){
            return new LegacyModalTemplate(this);
        }

        public Builder withHeadline(String val) {
            headline = val;
            return this;
        }

        public Builder withByline(String val) {
            byline = val;
            return this;
        }

        public Builder withPrimaryButtonText(String val) {
            primaryButtonText = val;
            return this;
        }

        /**
         * Takes an already parsed URI, so code using the Builder directly must parse the link
         * itself.
         */
        public Builder withPrimaryButtonLink(URI val) {
            primaryButtonLink = val;
            return this;
        }

        public Builder withPrimaryButtonTextColor(String val) {
            primaryButtonTextColor = val;
            return this;
        }

        public Builder withPrimaryButtonBackgroundColor(String val) {
            primaryButtonBackgroundColor = val;
            return this;
        }

        public Builder withSecondaryButtonText(String val) {
            secondaryButtonText = val;
            return this;
        }

        public Builder withSecondaryButtonLink(URI val) {
            secondaryButtonLink = val;
            return this;
        }

        public Builder withSecondaryButtonTextColor(String val) {
            secondaryButtonTextColor = val;
            return this;
        }

        public Builder withSecondaryButtonBackgroundColor(String val) {
            secondaryButtonBackgroundColor = val;
            return this;
        }

        public Builder withComfortText(String val) {
            comfortText = val;
            return this;
        }

        public Builder withTrailingText(String val) {
            trailingText = val;
            return this;
        }

        public Builder withBackgroundColor(String val) {
            backgroundColor = val;
            return this;
        }

        public Builder withHeadlineFontSize(String val) {
            headlineFontSize = val;
            return this;
        }

        public Builder withBylineFontSize(String val) {
            bylineFontSize = val;
            return this;
        }

        public Builder withComfortTextFontSize(String val) {
            comfortTextFontSize = val;
            return this;
        }

        public Builder withTrailingTextFontSize(String val) {
            trailingTextFontSize = val;
            return this;
        }

        public Builder withButtonFontSize(String val) {
            buttonFontSize = val;
            return this;
        }

        /**
         * fromDynamicMessage sets the common fields last, but the order of with-calls has no
         * effect because each call touches only its own field.
         */
        public Builder withMessageRef(String val) {
            messageRef = val;
            return this;
        }

        public Builder withTemplateId(String val) {
            templateId = val;
            return this;
        }


    }
}
