/*
 * Turns a DynamicMessage into an immutable splash model. fromDynamicMessage looks up each display
 * attribute by its string key in the message's template attribute map, passes the values to a
 * Builder and builds the object, whose constructor copies every builder field into a public final
 * field. The message's reference and template id are carried along as blockRef and template. The
 * eight background image variants, covering portrait or landscape, small or large, and plain or
 * retina, are also exposed through the getters required by Splash.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.util.Map;

public class EngagementSplashTemplate implements Splash {
    /**
     * Keys looked up in the message's template attributes. A value stored under any other spelling
     * is never read, so these must match the map's keys exactly.
     */
    private static final String HEADLINE = "headline";
    private static final String SUBHEAD = "subhead";
    private static final String BYLINE = "byline";
    private static final String COPY = "copy";
    private static final String BUTTON_PRIMARY_TEXT = "buttonPrimaryText";
    private static final String BUTTON_PRIMARY_COLOR = "buttonPrimaryColor";
    private static final String HAS_GRADIENT = "hasGradient";
    private static final String BACKGROUND_IMG_PORTRAIT_SMALL_SRC = "backgroundImagePortraitSmallSource";
    private static final String BACKGROUND_IMG_LANDSCAPE_SMALL_SRC = "backgroundImageLandscapeSmallSource";
    private static final String BACKGROUND_IMG_PORTRAIT_LARGE_SRC = "backgroundImagePortraitLargeSource";
    private static final String BACKGROUND_IMG_LANDSCAPE_LARGE_SRC = "backgroundImageLandscapeLargeSource";
    private static final String BACKGROUND_IMG_PORTRAIT_SMALL_RETINA_SRC = "backgroundImagePortraitSmallRetinaSource";
    private static final String BACKGROUND_IMG_LANDSCAPE_SMALL_RETINA_SRC = "backgroundImageLandscapeSmallRetinaSource";
    private static final String BACKGROUND_IMG_PORTRAIT_LARGE_RETINA_SRC = "backgroundImagePortraitLargeRetinaSource";
    private static final String BACKGROUND_IMG_LANDSCAPE_LARGE_RETINA_SRC = "backgroundImageLandscapeLargeRetinaSource";


    /**
     * Each field holds the raw string exactly as read from the attributes, with no parsing or
     * defaults. An attribute absent from the map leaves its field null, and hasGradient stays text
     * rather than a boolean.
     */
    public final String headline;
    public final String subhead;
    public final String byline;
    public final String copy;
    public final String buttonPrimaryText;
    public final String buttonPrimaryColor;
    public final String hasGradient;
    public final String backgroundImagePortraitSmallSource;
    public final String backgroundImageLandscapeSmallSource;
    public final String backgroundImagePortraitLargeSource;
    public final String backgroundImageLandscapeLargeSource;
    public final String backgroundImagePortraitSmallRetinaSource;
    public final String backgroundImageLandscapeSmallRetinaSource;
    public final String backgroundImagePortraitLargeRetinaSource;
    public final String backgroundImageLandscapeLargeRetinaSource;
    public final String blockRef;
    public final String template;

    /**
     * Copies the builder's values at this moment, so later changes to the same builder do not
     * reach this object; a null builder throws NullPointerException.
     */
    public EngagementSplashTemplate(Builder builder) {
        headline = builder.headline;
        subhead = builder.subhead;
        byline = builder.byline;
        copy = builder.copy;
        buttonPrimaryText = builder.buttonPrimaryText;
        hasGradient = builder.hasGradient;
        buttonPrimaryColor = builder.buttonPrimaryColor;
        backgroundImagePortraitSmallSource = builder.backgroundImagePortraitSmallSource;
        backgroundImageLandscapeSmallSource = builder.backgroundImageLandscapeSmallSource;
        backgroundImagePortraitLargeSource = builder.backgroundImagePortraitLargeSource;
        backgroundImageLandscapeLargeSource = builder.backgroundImageLandscapeLargeSource;
        backgroundImagePortraitSmallRetinaSource = builder.backgroundImagePortraitSmallRetinaSource;
        backgroundImageLandscapeSmallRetinaSource = builder.backgroundImageLandscapeSmallRetinaSource;
        backgroundImagePortraitLargeRetinaSource = builder.backgroundImagePortraitLargeRetinaSource;
        backgroundImageLandscapeLargeRetinaSource = builder.backgroundImageLandscapeLargeRetinaSource;
        blockRef = builder.blockRef;
        template = builder.template;
    }

    /**
     * Example: attributes holding only headline mapped to Hi give an object whose headline is Hi,
     * whose blockRef and template come from the message's messageRef and templateId, and whose
     * other fields are null. A null message or a null attribute map throws NullPointerException
     * before any builder call.
     */
    public static EngagementSplashTemplate fromDynamicMessage(DynamicMessage message) {
        // Every lookup in the chain below reads this same map; Map.get returns null for a missing
        // key, which is how optional attributes end up null.
        Map<String, String> templateAttributes = message.templateAttributes;
        return new Builder()
                .withHeadline(templateAttributes.get(HEADLINE))
                .withSubhead(templateAttributes.get(SUBHEAD))
                .withByline(templateAttributes.get(BYLINE))
                .withCopy(templateAttributes.get(COPY))
                .withButtonPrimaryText(templateAttributes.get(BUTTON_PRIMARY_TEXT))
                .withButtonPrimaryColor(templateAttributes.get(BUTTON_PRIMARY_COLOR))
                .withHasGradient(templateAttributes.get(HAS_GRADIENT))
                .withBackgroundImagePortraitSmallSource(templateAttributes.get(BACKGROUND_IMG_PORTRAIT_SMALL_SRC))
                .withBackgroundImageLandscapeSmallSource(templateAttributes.get(BACKGROUND_IMG_LANDSCAPE_SMALL_SRC))
                .withBackgroundImagePortraitLargeSource(templateAttributes.get(BACKGROUND_IMG_PORTRAIT_LARGE_SRC))
                .withBackgroundImageLandscapeLargeSource(templateAttributes.get(BACKGROUND_IMG_LANDSCAPE_LARGE_SRC))
                .withBackgroundImagePortraitSmallRetinaSource(templateAttributes.get(BACKGROUND_IMG_PORTRAIT_SMALL_RETINA_SRC))
                .withBackgroundImageLandscapeSmallRetinaSource(templateAttributes.get(BACKGROUND_IMG_LANDSCAPE_SMALL_RETINA_SRC))
                .withBackgroundImagePortraitLargeRetinaSource(templateAttributes.get(BACKGROUND_IMG_PORTRAIT_LARGE_RETINA_SRC))
                .withBackgroundImageLandscapeLargeRetinaSource(templateAttributes.get(BACKGROUND_IMG_LANDSCAPE_LARGE_RETINA_SRC))
                .withBlockRef(message.messageRef)
                .withTemplate(message.templateId)
                .build();
    }

    /**
     * These eight getters are the Splash contract and simply return the stored source strings,
     * which may be null. This class defines getters only for the image sources; the text fields
     * are read directly from the public fields.
     */
    @Override public String getBackgroundImageLandscapeLargeRetinaSource() {
        return backgroundImageLandscapeLargeRetinaSource;
    }

    @Override public String getBackgroundImageLandscapeLargeSource() {
        return backgroundImageLandscapeLargeSource;
    }

    @Override public String getBackgroundImageLandscapeSmallRetinaSource() {
        return backgroundImageLandscapeSmallRetinaSource;
    }

    @Override public String getBackgroundImageLandscapeSmallSource() {
        return backgroundImageLandscapeSmallSource;
    }

    @Override public String getBackgroundImagePortraitLargeRetinaSource() {
        return backgroundImagePortraitLargeRetinaSource;
    }

    @Override public String getBackgroundImagePortraitLargeSource() {
        return backgroundImagePortraitLargeSource;
    }

    @Override public String getBackgroundImagePortraitSmallRetinaSource() {
        return backgroundImagePortraitSmallRetinaSource;
    }

    @Override public String getBackgroundImagePortraitSmallSource() {
        return backgroundImagePortraitSmallSource;
    }

    /**
     * Mutable, unsynchronized holder for the values. Each with-method stores its argument,
     * overwriting any earlier value, and returns the same builder so calls can be chained in any
     * order. Fields never set stay null.
     */
    public static class Builder {
        private String headline;
        private String subhead;
        private String byline;
        private String copy;
        private String buttonPrimaryText;
        private String buttonPrimaryColor;
        private String hasGradient;
        private String backgroundImagePortraitSmallSource;
        private String backgroundImageLandscapeSmallSource;
        private String backgroundImagePortraitLargeSource;
        private String backgroundImageLandscapeLargeSource;
        private String backgroundImagePortraitSmallRetinaSource;
        private String backgroundImageLandscapeSmallRetinaSource;
        private String backgroundImagePortraitLargeRetinaSource;
        private String backgroundImageLandscapeLargeRetinaSource;
        private String blockRef;
        private String template;

        /**
         * Each call makes a new, independent object from the current values, so one builder can
         * produce variants by changing a few fields between builds.
         */
        public EngagementSplashTemplate build() {
            return new EngagementSplashTemplate(this);
        }

        /**
         * Null is accepted and simply leaves the headline unset.
         */
        public Builder withHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        public Builder withSubhead(String subhead) {
            this.subhead = subhead;
            return this;
        }

        public Builder withByline(String byline) {
            this.byline = byline;
            return this;
        }

        public Builder withCopy(String copy) {
            this.copy = copy;
            return this;
        }

        public Builder withButtonPrimaryText(String buttonPrimaryText) {
            this.buttonPrimaryText = buttonPrimaryText;
            return this;
        }

        public Builder withButtonPrimaryColor(String buttonPrimaryColor) {
            this.buttonPrimaryColor = buttonPrimaryColor;
            return this;
        }

        /**
         * Stored as given: a value such as true or false is not interpreted here, so readers of
         * the field decide what text counts as having a gradient.
         */
        public Builder withHasGradient(String hasGradient) {
            this.hasGradient = hasGradient;
            return this;
        }

        /**
         * Each of the eight image setters fills one orientation, size and density combination.
         * None falls back to another, so a missing retina source is not replaced by its plain
         * counterpart.
         */
        public Builder withBackgroundImagePortraitSmallSource(String backgroundImagePortraitSmallSource) {
            this.backgroundImagePortraitSmallSource = backgroundImagePortraitSmallSource;
            return this;
        }

        public Builder withBackgroundImageLandscapeSmallSource(String backgroundImageLandscapeSmallSource) {
            this.backgroundImageLandscapeSmallSource = backgroundImageLandscapeSmallSource;
            return this;
        }

        public Builder withBackgroundImagePortraitLargeSource(String backgroundImagePortraitLargeSource) {
            this.backgroundImagePortraitLargeSource = backgroundImagePortraitLargeSource;
            return this;
        }

        public Builder withBackgroundImageLandscapeLargeSource(String backgroundImageLandscapeLargeSource) {
            this.backgroundImageLandscapeLargeSource = backgroundImageLandscapeLargeSource;
            return this;
        }

        public Builder withBackgroundImagePortraitSmallRetinaSource(String backgroundImagePortraitSmallRetinaSource) {
            this.backgroundImagePortraitSmallRetinaSource = backgroundImagePortraitSmallRetinaSource;
            return this;
        }

        public Builder withBackgroundImageLandscapeSmallRetinaSource(String backgroundImageLandscapeSmallRetinaSource) {
            this.backgroundImageLandscapeSmallRetinaSource = backgroundImageLandscapeSmallRetinaSource;
            return this;
        }

        public Builder withBackgroundImagePortraitLargeRetinaSource(String backgroundImagePortraitLargeRetinaSource) {
            this.backgroundImagePortraitLargeRetinaSource = backgroundImagePortraitLargeRetinaSource;
            return this;
        }

        public Builder withBackgroundImageLandscapeLargeRetinaSource(String backgroundImageLandscapeLargeRetinaSource) {
            this.backgroundImageLandscapeLargeRetinaSource = backgroundImageLandscapeLargeRetinaSource;
            return this;
        }

        /**
         * fromDynamicMessage fills this from the message's messageRef rather than from the
         * attribute map.
         */
        public Builder withBlockRef(String blockRef) {
            this.blockRef = blockRef;
            return this;
        }

        /**
         * Takes the template id string unchecked; nothing here compares it with the known template
         * names.
         */
        public Builder withTemplate(String template) {
            this.template = template;
            return this;
        }
    }
}
