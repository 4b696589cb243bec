/*
 * Turns the string attributes of a DynamicMessage into an immutable splash model, whose public
 * final fields and Splash getters expose the values. fromDynamicMessage reads each attribute key
 * from the message's templateAttributes map, hands every value to the nested Builder, and calls
 * build. build passes the builder to the constructor, which copies every field once. No value is
 * parsed, checked or defaulted on the way, so the fields hold exactly what the map held, including
 * null for an absent key. The message's messageRef and templateId travel alongside the attributes
 * into blockRef and template.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.util.Map;

/**
 * Only the eight background image getters are implemented here, so code that sees this object as a
 * Splash reaches the image sources through them. The text, button and logo values are reachable
 * only through this class's public fields.
 */
public class EvergreenSplashTemplate implements Splash {
    /**
     * These are the keys looked up in the templateAttributes map. Each constant is read exactly
     * once, in fromDynamicMessage, and feeds one builder setter, so renaming a key here changes
     * which attribute fills the field.
     */
    private static final String HEADLINE = "headline";
    private static final String HEADLINE_CSS_CLASSES = "headlineCssClasses";
    private static final String BYLINE = "byline";
    private static final String COPY = "copy";
    private static final String PROMO_END_DATE = "promoEndDate";
    private static final String BUTTON_PRIMARY_TEXT = "buttonPrimaryText";
    /**
     * The key and the field name spell the flag out in full while the constant is abbreviated. The
     * value is read and stored as a string, not a boolean, so any parsing falls to whoever reads
     * the field.
     */
    private static final String IS_PRIMARY_BTN_LINK_EXTERNAL = "isPrimaryBtnDeeplinkAnExternalLink";
    private static final String BUTTON_PRIMARY_LINK = "buttonPrimaryLink";
    private static final String CAPTION = "caption";
    private static final String BUTTON_PRIMARY_COLOR = "buttonPrimaryColor";
    private static final String BUTTON_SECONDARY_TEXT = "buttonSecondaryText";
    private static final String TERMS_OF_USE = "termsOfUse";
    private static final String BACKGROUND_COLOR = "backgroundColor";
    /**
     * The eight background image keys cover every pairing of portrait or landscape, small or
     * large, and standard or retina. Each pairing gets its own field and its own getter below.
     */
    private static final String BACKGROUND_IMG_PORTRAIT_SMALL_SRC = "backgroundImagePortraitSmallSource";
    private static final String BACKGROUND_IMG_LANDSCAPE_SMALL_SRC = "backgroundImageLandscapeSmallSource";
    private static final String BACKGROUND_IMG_PORTRAIT_LARGE_SRC = "backgroundImagePortraitLargeSource";
    private static final String BACKGROUND_IMG_LANDSCAPE_LARGE_SRC = "backgroundImageLandscapeLargeSource";
    private static final String BACKGROUND_IMG_PORTRAIT_SMALL_RETINA_SRC = "backgroundImagePortraitSmallRetinaSource";
    private static final String BACKGROUND_IMG_LANDSCAPE_SMALL_RETINA_SRC = "backgroundImageLandscapeSmallRetinaSource";
    private static final String BACKGROUND_IMG_PORTRAIT_LARGE_RETINA_SRC = "backgroundImagePortraitLargeRetinaSource";
    private static final String BACKGROUND_IMG_LANDSCAPE_LARGE_RETINA_SRC = "backgroundImageLandscapeLargeRetinaSource";
    /**
     * The two logo URLs, standard and retina, are read like the rest, with no check that they are
     * well-formed URLs.
     */
    private static final String LOGO_URL = "logoUrl";
    private static final String LOGO_RETINA_URL = "logoRetinaUrl";

    /**
     * These fields are public and final, so values are read directly and cannot change after
     * construction. Any of them may be null when the message lacked the matching key.
     */
    public final String headline;
    public final String headlineCssClasses;
    public final String byline;
    public final String copy;
    public final String promoEndDate;
    public final String buttonPrimaryText;
    public final String isPrimaryBtnDeeplinkAnExternalLink;
    public final String buttonPrimaryLink;
    public final String caption;
    public final String buttonPrimaryColor;
    public final String buttonSecondaryText;
    public final String termsOfUse;
    public final String backgroundColor;
    public final String backgroundImagePortraitSmallSource;
    public final String backgroundImageLandscapeSmallSource;
    public final String backgroundImagePortraitLargeSource;
    public final String backgroundImageLandscapeLargeSource;
    public final String backgroundImagePortraitSmallRetinaSource;
    public final String backgroundImageLandscapeSmallRetinaSource;
    public final String backgroundImagePortraitLargeRetinaSource;
    public final String backgroundImageLandscapeLargeRetinaSource;
    public final String logoUrl;
    public final String logoRetinaUrl;

    /**
     * Reference of the message this template was built from.
     */
    public final String blockRef;

    /**
     * The associated template id.
     */
    public final String template;

    /**
     * Copies each builder field into the matching final field in one pass, so later calls on the
     * same builder do not reach an object already built. The builder is read without a null check,
     * so passing null throws NullPointerException on the first read.
     */
    public EvergreenSplashTemplate(Builder builder) {
        headline = builder.headline;
        headlineCssClasses = builder.headlineCssClasses;
        byline = builder.byline;
        copy = builder.copy;
        promoEndDate = builder.promoEndDate;
        buttonPrimaryText = builder.buttonPrimaryText;
        isPrimaryBtnDeeplinkAnExternalLink = builder.isPrimaryBtnDeeplinkAnExternalLink;
        buttonPrimaryLink = builder.buttonPrimaryLink;
        caption = builder.caption;
        buttonPrimaryColor = builder.buttonPrimaryColor;
        buttonSecondaryText = builder.buttonSecondaryText;
        termsOfUse = builder.termsOfUse;
        backgroundColor = builder.backgroundColor;
        backgroundImagePortraitSmallSource = builder.backgroundImagePortraitSmallSource;
        backgroundImageLandscapeSmallSource = builder.backgroundImageLandscapeSmallSource;
        backgroundImagePortraitLargeSource = builder.backgroundImagePortraitLargeSource;
        backgroundImageLandscapeLargeSource = builder.backgroundImageLandscapeLargeSource;
        backgroundImagePortraitSmallRetinaSource = builder.backgroundImagePortraitSmallRetinaSource;
        backgroundImageLandscapeSmallRetinaSource = builder.backgroundImageLandscapeSmallRetinaSource;
        backgroundImagePortraitLargeRetinaSource = builder.backgroundImagePortraitLargeRetinaSource;
        backgroundImageLandscapeLargeRetinaSource = builder.backgroundImageLandscapeLargeRetinaSource;
        logoUrl = builder.logoUrl;
        logoRetinaUrl = builder.logoRetinaUrl;
        blockRef = builder.blockRef;
        template = builder.template;
    }

    /**
     * @return A new EvergreenSplashTemplate
     */
    public static EvergreenSplashTemplate fromDynamicMessage(DynamicMessage dynamicMessage) {
        // The map is read straight off the message with no null check. A message whose
        // templateAttributes is null therefore fails with NullPointerException at the first get
        // below, rather than producing an empty template.
        Map<String, String> attributes = dynamicMessage.templateAttributes;
        // Each lookup passes its result through unchanged, so a missing key leaves its field null
        // and any extra key in the map is ignored. Example: a map holding only headline "Hi" and
        // copy "Text" yields a template with headline "Hi", copy "Text" and every other attribute
        // field null. blockRef and template still come from the message itself.
        return new Builder()
                .withHeadline(attributes.get(HEADLINE))
                .withHeadlineCssClasses(attributes.get(HEADLINE_CSS_CLASSES))
                .withByline(attributes.get(BYLINE))
                .withCopy(attributes.get(COPY))
                .withPromoEndDate(attributes.get(PROMO_END_DATE))
                .withButtonPrimaryText(attributes.get(BUTTON_PRIMARY_TEXT))
                .withIsPrimaryBtnDeeplinkAnExternalLink(attributes.get(IS_PRIMARY_BTN_LINK_EXTERNAL))
                .withButtonPrimaryLink(attributes.get(BUTTON_PRIMARY_LINK))
                .withCaption(attributes.get(CAPTION))
                .withButtonPrimaryColor(attributes.get(BUTTON_PRIMARY_COLOR))
                .withButtonSecondaryText(attributes.get(BUTTON_SECONDARY_TEXT))
                .withTermsOfUse(attributes.get(TERMS_OF_USE))
                .withBackgroundColor(attributes.get(BACKGROUND_COLOR))
                .withBackgroundImagePortraitSmallSource(attributes.get(BACKGROUND_IMG_PORTRAIT_SMALL_SRC))
                .withBackgroundImageLandscapeSmallSource(attributes.get(BACKGROUND_IMG_LANDSCAPE_SMALL_SRC))
                .withBackgroundImagePortraitLargeSource(attributes.get(BACKGROUND_IMG_PORTRAIT_LARGE_SRC))
                .withBackgroundImageLandscapeLargeSource(attributes.get(BACKGROUND_IMG_LANDSCAPE_LARGE_SRC))
                .withBackgroundImagePortraitSmallRetinaSource(attributes.get(BACKGROUND_IMG_PORTRAIT_SMALL_RETINA_SRC))
                .withBackgroundImageLandscapeSmallRetinaSource(attributes.get(BACKGROUND_IMG_LANDSCAPE_SMALL_RETINA_SRC))
                .withBackgroundImagePortraitLargeRetinaSource(attributes.get(BACKGROUND_IMG_PORTRAIT_LARGE_RETINA_SRC))
                .withBackgroundImageLandscapeLargeRetinaSource(attributes.get(BACKGROUND_IMG_LANDSCAPE_LARGE_RETINA_SRC))
                .withLogoUrl(attributes.get(LOGO_URL))
                .withLogoRetinaUrl(attributes.get(LOGO_RETINA_URL))
                .withBlockRef(dynamicMessage.messageRef)
                .withTemplate(dynamicMessage.templateId)
                .build();
    }

    /**
     * The background image getters satisfy the Splash interface by returning the stored fields as
     * they are, null included.
     */
    @Override
    public String getBackgroundImageLandscapeLargeRetinaSource() {
        return backgroundImageLandscapeLargeRetinaSource;
    }

    @Override
    public String getBackgroundImageLandscapeLargeSource() {
        return backgroundImageLandscapeLargeSource;
    }

    @Override
    public String getBackgroundImageLandscapeSmallRetinaSource() {
        return backgroundImageLandscapeSmallRetinaSource;
    }

    @Override
    public String getBackgroundImageLandscapeSmallSource() {
        return backgroundImageLandscapeSmallSource;
    }

    @Override
    public String getBackgroundImagePortraitLargeRetinaSource() {
        return backgroundImagePortraitLargeRetinaSource;
    }

    @Override
    public String getBackgroundImagePortraitLargeSource() {
        return backgroundImagePortraitLargeSource;
    }

    @Override
    public String getBackgroundImagePortraitSmallRetinaSource() {
        return backgroundImagePortraitSmallRetinaSource;
    }


    @Override
    public String getBackgroundImagePortraitSmallSource() {
        return backgroundImagePortraitSmallSource;
    }

    /**
     * Mutable holder for all twenty-five values. Every field starts null and stays null unless its
     * setter is called, and build can be invoked more than once to make separate templates from
     * the same state.
     */
    public static class Builder {
        private String headline;
        private String headlineCssClasses;
        private String byline;
        private String copy;
        private String promoEndDate;
        private String buttonPrimaryText;
        private String isPrimaryBtnDeeplinkAnExternalLink;
        private String buttonPrimaryLink;
        private String caption;
        private String buttonPrimaryColor;
        private String buttonSecondaryText;
        private String termsOfUse;
        private String backgroundColor;
        private String backgroundImagePortraitSmallSource;
        private String backgroundImageLandscapeSmallSource;
        private String backgroundImagePortraitLargeSource;
        private String backgroundImageLandscapeLargeSource;
        private String backgroundImagePortraitSmallRetinaSource;
        private String backgroundImageLandscapeSmallRetinaSource;
        private String backgroundImagePortraitLargeRetinaSource;
        private String backgroundImageLandscapeLargeRetinaSource;
        private String logoUrl;
        private String logoRetinaUrl;
        private String blockRef;
        private String template;

        /**
         * Hands this builder to the public constructor, which snapshots the current values. The
         * builder keeps its state and can still be changed afterwards without affecting the
         * returned object.
         */
        public EvergreenSplashTemplate build() {
            return new EvergreenSplashTemplate(this);
        }

        /**
         * Each setter overwrites its field, so the last call wins. Setters accept null and return
         * this, so calls can chain as fromDynamicMessage does.
         */
        public Builder withBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder withBackgroundImageLandscapeLargeRetinaSource(String backgroundImageLandscapeLargeRetinaSource) {
            this.backgroundImageLandscapeLargeRetinaSource = backgroundImageLandscapeLargeRetinaSource;
            return this;
        }

        public Builder withBackgroundImageLandscapeLargeSource(String backgroundImageLandscapeLargeSource) {
            this.backgroundImageLandscapeLargeSource = backgroundImageLandscapeLargeSource;
            return this;
        }

        public Builder withBackgroundImageLandscapeSmallRetinaSource(String backgroundImageLandscapeSmallRetinaSource) {
            this.backgroundImageLandscapeSmallRetinaSource = backgroundImageLandscapeSmallRetinaSource;
            return this;
        }

        public Builder withBackgroundImageLandscapeSmallSource(String backgroundImageLandscapeSmallSource) {
            this.backgroundImageLandscapeSmallSource = backgroundImageLandscapeSmallSource;
            return this;
        }

        public Builder withBackgroundImagePortraitLargeRetinaSource(String backgroundImagePortraitLargeRetinaSource) {
            this.backgroundImagePortraitLargeRetinaSource = backgroundImagePortraitLargeRetinaSource;
            return this;
        }

        public Builder withBackgroundImagePortraitLargeSource(String backgroundImagePortraitLargeSource) {
            this.backgroundImagePortraitLargeSource = backgroundImagePortraitLargeSource;
            return this;
        }

        public Builder withBackgroundImagePortraitSmallRetinaSource(String backgroundImagePortraitSmallRetinaSource) {
            this.backgroundImagePortraitSmallRetinaSource = backgroundImagePortraitSmallRetinaSource;
            return this;
        }

        public Builder withBackgroundImagePortraitSmallSource(String backgroundImagePortraitSmallSource) {
            this.backgroundImagePortraitSmallSource = backgroundImagePortraitSmallSource;
            return this;
        }

        /**
         * blockRef is set from the message's messageRef rather than from an attribute, which is
         * why it has no key constant.
         */
        public Builder withBlockRef(String blockRef) {
            this.blockRef = blockRef;
            return this;
        }

        public Builder withButtonPrimaryColor(String buttonPrimaryColor) {
            this.buttonPrimaryColor = buttonPrimaryColor;
            return this;
        }

        public Builder withButtonPrimaryLink(String buttonPrimaryLink) {
            this.buttonPrimaryLink = buttonPrimaryLink;
            return this;
        }

        public Builder withButtonPrimaryText(String buttonPrimaryText) {
            this.buttonPrimaryText = buttonPrimaryText;
            return this;
        }

        public Builder withButtonSecondaryText(String buttonSecondaryText) {
            this.buttonSecondaryText = buttonSecondaryText;
            return this;
        }

        public Builder withByline(String byline) {
            this.byline = byline;
            return this;
        }

        public Builder withCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder withCopy(String copy) {
            this.copy = copy;
            return this;
        }

        public Builder withHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        public Builder withHeadlineCssClasses(String headlineCssClasses) {
            this.headlineCssClasses = headlineCssClasses;
            return this;
        }

        /**
         * Takes the flag as raw text and stores it unchanged, matching the public field's String
         * type.
         */
        public Builder withIsPrimaryBtnDeeplinkAnExternalLink(String isPrimaryBtnDeeplinkAnExternalLink) {
            this.isPrimaryBtnDeeplinkAnExternalLink = isPrimaryBtnDeeplinkAnExternalLink;
            return this;
        }

        public Builder withLogoRetinaUrl(String logoRetinaUrl) {
            this.logoRetinaUrl = logoRetinaUrl;
            return this;
        }

        public Builder withLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        /**
         * The end date stays an unparsed string; no format is checked here.
         */
        public Builder withPromoEndDate(String promoEndDate) {
            this.promoEndDate = promoEndDate;
            return this;
        }

        /**
         * fromDynamicMessage passes the message's templateId here. Like blockRef, it comes from
         * the message itself rather than from the attribute map.
         */
        public Builder withTemplate(String template) {
            this.template = template;
            return this;
        }

        /**
         * Each setter touches only its own field, so the order of setter calls has no effect on
         * the built object.
         */
        public Builder withTermsOfUse(String termsOfUse) {
            this.termsOfUse = termsOfUse;
            return this;
        }
    }
}
