/*
 * Turns a DynamicMessage into an immutable ribbon model. fromDynamicMessage reads five string
 * attributes, normalizes the byline and fixes the position. It then maps the message's reference
 * and template id onto blockRef and template through the Builder. The Builder copies values
 * without checks, so missing attributes simply become null fields.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.util.Map;

/**
 * Model object representing the properties of a Ribbon InAppMessage.
 */
public class Ribbon {

    /**
     * Every Ribbon built by fromDynamicMessage gets this position; the attribute map is never
     * consulted for it.
     */
    private static final String DEFAULT_POSITION = "top";

    private static final String PRIMARY_DEEPLINK = "primaryDeeplink";
    public final String primaryDeeplink;

    private static final String COPY = "copy";
    public final String copy;

    private static final String BYLINE = "byline";
    public final String byline;

    private static final String BACKGROUND_COLOR = "backgroundColor";
    public final String backgroundColor;

    private static final String TEXT_COLOR = "textColor";
    public final String textColor;

    public final String position;

    /////////// All Dynamic Messages Will Have Common Fields ///////////
    public final String blockRef;
    public final String template;

    private static final String TEMPLATE = "template";

    /**
     * A byline sent as the literal text "null" is treated the same as an absent one.
     */
    private static final String NULL_STR = "null";

    public Ribbon(final Builder builder) {
        this.primaryDeeplink = builder.primaryDeeplink;
        this.copy = builder.copy;
        this.byline = builder.byline;
        this.backgroundColor = builder.backgroundColor;
        this.textColor = builder.textColor;
        this.position = builder.position;

        this.blockRef = builder.blockRef;
        this.template = builder.template;
    }

    /**
     * Expects a non-null message with a non-null attribute map, and a null for either raises
     * NullPointerException. Unlike the modal template, no keys are required, so missing attributes
     * never throw.
     */
    public static Ribbon fromDynamicMessage(final DynamicMessage dynamicMessage) {
        final Map<String, String> templateAttributes = dynamicMessage.templateAttributes;

        String byline = templateAttributes.get(BYLINE);
        // For example, a byline of "null" becomes null, "Now playing" stays, and "NULL" stays
        // because equals is case-sensitive.
        if (byline != null && byline.equals(NULL_STR)) byline = null;

        // The message's messageRef is stored as blockRef and its templateId as template.
        return new Builder().withPrimaryDeeplink(templateAttributes.get(PRIMARY_DEEPLINK))
                .withBackgroundColor(templateAttributes.get(BACKGROUND_COLOR))
                .withByline(byline)
                .withCopy(templateAttributes.get(COPY))
                .withTextColor(templateAttributes.get(TEXT_COLOR))
                .withPosition(DEFAULT_POSITION)
                .withBlockRef(dynamicMessage.messageRef)
                .withTemplate(dynamicMessage.templateId)
                .build();
    }

    /**
     * Chainable collector with no checks. When the Builder is used directly, unset fields,
     * position included, stay null.
     */
    public static class Builder {
        private String primaryDeeplink;
        private String copy;
        private String byline;
        private String backgroundColor;
        private String textColor;
        private String position;

        /////////// All Dynamic Messages Will Have Common Fields ///////////
        private String blockRef;
        private String template;

        public Builder() {}

        public Ribbon build(){
            return new Ribbon(this);
        }

        public Builder withPrimaryDeeplink(final String val) {
            primaryDeeplink = val;
            return this;
        }

        public Builder withCopy(final String val) {
            copy = val;
            return this;
        }

        public Builder withByline(final String val) {
            byline = val;
            return this;
        }

        public Builder withBackgroundColor(final String val) {
            backgroundColor = val;
            return this;
        }

        public Builder withTextColor(final String val) {
            textColor = val;
            return this;
        }

        public Builder withPosition(final String val) {
            position = val;
            return this;
        }

        public Builder withBlockRef(final String val) {
            blockRef = val;
            return this;
        }

        public Builder withTemplate(final String val) {
            template = val;
            return this;
        }

    }
}
