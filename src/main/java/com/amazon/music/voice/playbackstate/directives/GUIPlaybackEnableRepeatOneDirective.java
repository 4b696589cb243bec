/*
 * Maps an incoming JSON directive to a repeat-one directive that carries nothing beyond the base
 * fields. Factory.create fills a Builder with the dialog request id and message id, and the
 * Builder constructor fixes the identifying strings. build() gives the builder to the
 * package-private constructor, which defers to the base class.
 */
package com.amazon.music.voice.playbackstate.directives;

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class GUIPlaybackEnableRepeatOneDirective extends SuperbowlDirective {

    public static final class Builder extends SuperbowlDirective.Builder<GUIPlaybackEnableRepeatOneDirective> {

        public Builder() {
            // "EnableRepeatOne" is a distinct value from "EnableRepeat", so the two directives
            // never share a builder.
            super("Alexa.PlaylistController", "EnableRepeatOne");
        }

        @Override
        public GUIPlaybackEnableRepeatOneDirective build() {
            return new GUIPlaybackEnableRepeatOneDirective(this);
        }
    }

    public static final class Factory extends DirectiveBaseFactory<GUIPlaybackEnableRepeatOneDirective> {
        @Override
        public GUIPlaybackEnableRepeatOneDirective create(JSONObject object, ContentProvider provider) throws JSONException {
            // No payload is parsed; the two ids are the only data copied.
            return new Builder().dialogRequestId(getDialogRequestId(object)).messageId(getMessageId(object)).build();
        }
    }

    GUIPlaybackEnableRepeatOneDirective(Builder builder) {
        super(builder);
    }
}
