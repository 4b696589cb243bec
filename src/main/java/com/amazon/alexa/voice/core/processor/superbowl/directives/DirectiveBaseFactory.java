package com.amazon.alexa.voice.core.processor.superbowl.directives;

import com.amazon.alexa.voice.core.processor.superbowl.DirectiveFactory;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the directive factories: reads the ids every directive carries in its "header".
 */
public abstract class DirectiveBaseFactory<T extends SuperbowlDirective> implements DirectiveFactory.Factory<T> {

    /** @throws JSONException when the directive has no header or the header no messageId */
    protected final String getMessageId(final JSONObject json) throws JSONException {
        // Uses get rather than opt, so a missing field fails parsing instead of yielding null.
        return json.getJSONObject("header").getString("messageId");
    }

    /** The dialog the directive answers, or null for a directive outside any dialog. */
    protected final String getDialogRequestId(final JSONObject json) throws JSONException {
        final JSONObject header = json.getJSONObject("header");
        // An explicit JSON null is treated as absent rather than read as a string.
        return header.has("dialogRequestId") && !header.isNull("dialogRequestId")
                ? header.getString("dialogRequestId") : null;
    }
}
