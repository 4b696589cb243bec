/*
 * Turns a JSON "Speak" directive body into an immutable value holding a token, the attached audio
 * Content and optional caption and SSML text. Factory.create reads the "payload" object, resolves
 * its "url" to attached content through the ContentProvider, then fills a Builder whose namespace
 * and name are fixed to "SpeechSynthesizer" and "Speak". Builder.build checks token and
 * audioContent before the constructor copies the builder fields, and equals and hashCode compare
 * and mix those four fields on top of the inherited ones.
 */
package com.amazon.alexa.voice.core.processor.superbowl.directives;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.Content;
import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;

import org.json.JSONException;
import org.json.JSONObject;

public final class SynthesizeSpeechDirective extends SuperbowlDirective {

    private final String token;
    private final Content audioContent;
    private final String caption;
    private final String ssml;

    /**
     * Package-private, so code outside this package gets instances only through Builder.build,
     * which has already checked token and audioContent.
     */
    SynthesizeSpeechDirective(final Builder builder) {

        super(builder);

        token = builder.token;
        audioContent = builder.audioContent;
        caption = builder.caption;
        ssml = builder.ssml;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SynthesizeSpeechDirective that = (SynthesizeSpeechDirective) o;
        // token and audioContent are dereferenced without null checks, relying on build's checks;
        // caption and ssml may be null because the factory passes null when those keys are absent.
        if (!token.equals(that.token)) return false;
        if (caption != null ? !caption.equals(that.caption) : that.caption != null) return false;
        if (ssml != null ? !ssml.equals(that.ssml) : that.ssml != null) return false;
        return audioContent.equals(that.audioContent);
    }

    public Content getContent() {
        return audioContent;
    }

    public String getSsml() {
        return ssml;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int hashCode() {

        int result = super.hashCode();
        // Mixes the same fields that equals compares, in a fixed order; a null caption or ssml
        // contributes 0.
        result = 31 * result + token.hashCode();
        result = 31 * result + audioContent.hashCode();
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (ssml != null ? ssml.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SynthesizeSpeech{" +
                "messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", token='" + token + '\'' +
                ", caption='" + caption + '\'' +
                ", ssml='" + ssml + '\'' +
                ", audioContent=" + audioContent +
                '}';
    }

    public static final class Factory extends DirectiveBaseFactory<SynthesizeSpeechDirective> {

        @Override
        public SynthesizeSpeechDirective create(final JSONObject body,
                                                final ContentProvider contentProvider) throws JSONException {

            // getJSONObject and getString throw JSONException when "payload", "url" or later
            // "token" are missing, so a malformed body fails before any content lookup.
            final JSONObject payload = body.getJSONObject("payload");
            final ContentUrl contentUrl = new ContentUrl(payload.getString("url"));

            // Any url that ContentUrl does not recognize as attached content is rejected here,
            // before the provider is asked for anything.
            if (!contentUrl.isAttachedContent()) {
                throw new IllegalArgumentException("Unsupported scheme or invalid url " + contentUrl.getUrl());
            }

            final Content content = contentProvider.get(contentUrl.getContentId());
            // A url can be well formed yet name content the provider does not hold, and that case
            // is reported separately from a bad url.
            if (content == null) {
                throw new IllegalArgumentException("No content attached " + contentUrl.getContentId());
            }

            return new Builder()
                    .audioContent(content)
                    .token(payload.getString("token"))
                    .caption(payload.optString("caption", null))
                    .ssml(payload.optString("ssml", null))
                    .messageId(getMessageId(body))
                    .dialogRequestId(getDialogRequestId(body))
                    .build();
        }
    }

    public static final class Builder extends SuperbowlDirective.Builder<SynthesizeSpeechDirective> {

        String token;
        Content audioContent;
        String caption;
        String ssml;

        public Builder() {
            super("SpeechSynthesizer", "Speak");
        }

        public Builder audioContent(Content audioContent) {
            this.audioContent = audioContent;
            return this;
        }

        @Override
        public SynthesizeSpeechDirective build() {

            Preconditions.notNull(token, "token == null");
            Preconditions.notNull(audioContent, "audioContent == null");
            return new SynthesizeSpeechDirective(this);
        }

        public Builder caption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder ssml(String ssml) {
            this.ssml = ssml;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }
    }
}
