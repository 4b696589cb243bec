/*
 * Turns a DynamicMessage whose template attributes hold a "deeplink" entry into an immutable,
 * Serializable value that carries that deeplink plus the message's reference and template id.
 * fromDynamicMessage is the checked path, while the public constructor accepts any values, nulls
 * included.
 */
package com.amazon.music.inappmessaging.external.model;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.io.Serializable;

/**
 * Model object representing the properties of FullScreenDeeplinkTemplate.
 */
public class FullScreenDeeplinkTemplate implements Serializable {

    private static final String DEEPLINK = "deeplink";

    public final String deeplink;

    /////////// Common Fields ///////////
    public final String messageRef;
    public final String templateId;

    public FullScreenDeeplinkTemplate(final String deeplink, final String messageRef, final String templateId) {
        this.deeplink = deeplink;

        this.messageRef = messageRef;
        this.templateId = templateId;
    }

    /**
     * Throws IllegalArgumentException when the attribute map is absent or has no non-null
     * deeplink. messageRef and templateId are copied without checks, so they may be null.
     */
    public static FullScreenDeeplinkTemplate fromDynamicMessage(final DynamicMessage dynamicMessage) throws IllegalArgumentException {
        if ((dynamicMessage.templateAttributes == null) || (dynamicMessage.templateAttributes.get(DEEPLINK) == null)) {
            throw new IllegalArgumentException("Failed to build FullScreenDeeplinkTemplate due to missing required fields");
        }

        String deeplink = dynamicMessage.templateAttributes.get(DEEPLINK);


        return new FullScreenDeeplinkTemplate(deeplink, dynamicMessage.messageRef, dynamicMessage.templateId);
    }

}
