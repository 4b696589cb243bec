/*
 * Maps an incoming JSON directive to a repeat-off directive that carries no payload data.
 * Factory.create copies the dialog request id and message id into a Builder whose constructor
 * fixes the two identifying strings. build() passes the builder to the package-private
 * constructor, which leaves all state to the base class.
 */
package com.amazon.music.voice.playbackstate.directives;

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class GUIPlaybackDisableRepeatDirective extends SuperbowlDirective {

    public static final class Builder extends SuperbowlDirective.Builder<GUIPlaybackDisableRepeatDirective> {

        public Builder() {
            // Only the second string differs from the other PlaylistController directives in this
            // package.
            super("Alexa.PlaylistController", "DisableRepeat");
        }

        @Override
        public GUIPlaybackDisableRepeatDirective build() {
            return new GUIPlaybackDisableRepeatDirective(this);
        }
    }

    public static final class Factory extends DirectiveBaseFactory<GUIPlaybackDisableRepeatDirective> {
        @Override
        public GUIPlaybackDisableRepeatDirective create(JSONObject object, ContentProvider provider) throws JSONException {
            // Nothing is read from the payload; only the two ids come from the JSON.
            return new Builder().dialogRequestId(getDialogRequestId(object)).messageId(getMessageId(object)).build();
        }
    }

    GUIPlaybackDisableRepeatDirective(Builder builder) {
        super(builder);
    }
}
