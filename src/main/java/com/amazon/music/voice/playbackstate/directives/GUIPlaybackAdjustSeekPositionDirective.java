/*
 * Turns an incoming JSON directive into a seek-adjust directive that carries a signed offset in
 * milliseconds. Factory.create reads the offset from the payload and reads the dialog request id
 * and message id with the base factory helpers, then chains them into a Builder. build() hands
 * that builder to the package-private constructor, which copies the offset into the public field
 * after the base class has taken its share.
 */
package com.amazon.music.voice.playbackstate.directives;

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class GUIPlaybackAdjustSeekPositionDirective extends SuperbowlDirective {

    /**
     * Set once from the builder; being a signed long, a payload value of -10000 is kept as -10000.
     */
    public long deltaPosition;

    public static final class Builder extends SuperbowlDirective.Builder<GUIPlaybackAdjustSeekPositionDirective> {

        private long deltaPosition;

        public Builder() {
            // Fixed pair of strings handed to the base builder for every seek-adjust directive.
            super("Alexa.SeekController", "AdjustSeekPosition");
        }

        public Builder deltaPosition(long deltaPosition) {
            this.deltaPosition = deltaPosition;
            return this;
        }

        @Override
        public GUIPlaybackAdjustSeekPositionDirective build() {
            return new GUIPlaybackAdjustSeekPositionDirective(this);
        }
    }

    public static final class Factory extends DirectiveBaseFactory<GUIPlaybackAdjustSeekPositionDirective> {
        /**
         * Throws JSONException when payload is absent or not an object, or when
         * deltaPositionMilliseconds is missing or not numeric.
         */
        private long getDeltaPosition(JSONObject object) throws JSONException {
            return object.getJSONObject("payload").getLong("deltaPositionMilliseconds");
        }

        @Override
        public GUIPlaybackAdjustSeekPositionDirective create(JSONObject object, ContentProvider provider) throws JSONException {
            // The offset is read before the ids, so a bad payload fails before either id is looked
            // up.
            return new Builder().deltaPosition(getDeltaPosition(object)).dialogRequestId(getDialogRequestId(object)).messageId(getMessageId(object)).build();
        }
    }

    GUIPlaybackAdjustSeekPositionDirective(Builder builder) {
        super(builder);
        this.deltaPosition = builder.deltaPosition;
    }
}
