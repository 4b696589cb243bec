/*
 * Represents one audio track of a video as four optional strings and an original-language flag in
 * final fields, and reads them from JSON through the nested Parser. The streaming and tree paths
 * both collect values into a Builder and call build(), sending all four string fields through one
 * shared StringParser and the flag through SimpleParsers.parsePrimitiveBoolean. A field whose
 * parse throws JsonContractException is reported through ServiceTypesProxy and stays at its
 * Builder default while parsing continues. The public parse methods bracket each path with a
 * trace.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Holds information about the audio tracks for a video such as the language used, etc.
 */
public class AudioTrack {

    /**
     * The language of the audio track.
     */
    @Nonnull
    public final Optional<String> language;

    /**
     * The string identifier for this audio track.
     */
    @Nonnull
    public final Optional<String> id;

    /**
     * A flag indicating whether or not this is the original language of the video.
     */
    public final boolean isOriginalLanguage;

    /**
     * The type of the audio track.
     */
    @Nonnull
    public final Optional<String> type;

    /**
     * The string value for how this language should be described to the user.
     */
    @Nonnull
    public final Optional<String> displayName;

    /**
     * Strings left null become absent Optionals, while isOriginalLanguage has no absent state: a
     * missing or rejected flag reads as false, the same as an explicit false.
     */
    private AudioTrack(Builder builder) {
        this.language = Optional.fromNullable(builder.language);
        this.id = Optional.fromNullable(builder.id);
        this.isOriginalLanguage = builder.isOriginalLanguage;
        this.type = Optional.fromNullable(builder.type);
        this.displayName = Optional.fromNullable(builder.displayName);
    }

    /**
     * Helper {@link Builder} class for building a new {@link AudioTrack}.
     */
    public static class Builder {
        public String language;
        public String id;
        /**
         * Primitive, so a new Builder starts with false here and the parsers can only overwrite it
         * with a parsed boolean.
         */
        public boolean isOriginalLanguage;
        public String type;
        public String displayName;
        
        public @Nonnull AudioTrack build() {
            return new AudioTrack(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof AudioTrack)) {
            return false;
        }

        final AudioTrack rhs = (AudioTrack) obj;

        // Compares all five fields, and the Optionals compare by content, so two tracks built from
        // the same values are equal even when they come from separate parses.
        return Objects.equal(this.language, rhs.language) &&
            Objects.equal(this.id, rhs.id) &&
            Objects.equal(this.isOriginalLanguage, rhs.isOriginalLanguage) &&
            Objects.equal(this.type, rhs.type) &&
            Objects.equal(this.displayName, rhs.displayName);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so equal tracks produce equal hash codes.
        return Objects.hashCode(language,
            id,
            isOriginalLanguage,
            type,
            displayName
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("language", language)
            .add("id", id)
            .add("isOriginalLanguage", isOriginalLanguage)
            .add("type", type)
            .add("displayName", displayName)
            
            .toString();
    }

    /**
     * Parses an {@link AudioTrack} from JSON.
     */
    public static class Parser extends JacksonJsonParserBase<AudioTrack> {
        /**
         * One StringParser instance serves language, id, type and displayName in both parse paths.
         */
        private final SimpleParsers.StringParser mbasicStringParser;

        /**
         * Constructs a new {@link Parser} using the given {@link ObjectMapper} to deserialize
         * individual fields, if required.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires jp on the START_OBJECT of this track. For each FIELD_NAME the parser steps onto
         * the value and then dispatches by name; unknown keys are skipped together with their
         * whole subtree, so a nested object under an unrecognised name cannot be mistaken for this
         * object's fields.
         */
        private @Nonnull AudioTrack parseInternal(@Nonnull final JsonParser jp) 
                throws IOException, JsonParseException, JsonContractException 
        {
            AudioTrack.Builder builder = new AudioTrack.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The catch block compares the parser's context with this reference by identity, not
            // by equality.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken currentToken;
            while (JsonValidator.isInsideObject(currentToken = jp.nextToken())) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = jp.getCurrentName();
                // After this step currentToken is the value token, so the VALUE_NULL checks below
                // refer to the field's value.
                jp.nextToken();
                currentToken = jp.getCurrentToken();

                try {
                    switch (name) {
                        case "language": {
                            builder.language = currentToken == JsonToken.VALUE_NULL ? null : mbasicStringParser.parse(jp);
                            break;
                        }
                        case "id": {
                            builder.id = currentToken == JsonToken.VALUE_NULL ? null : mbasicStringParser.parse(jp);
                            break;
                        }
                        case "isOriginalLanguage": {
                            // Null cannot be stored in a boolean, so it becomes a contract
                            // failure; e.g. {"isOriginalLanguage":null,"language":"en"} ends with
                            // isOriginalLanguage false and language still read, because the catch
                            // only reports the failure and the loop moves on.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field isOriginalLanguage can't be null");
                            }
                            builder.isOriginalLanguage = SimpleParsers.parsePrimitiveBoolean(jp);
                            break;
                        }
                        case "type": {
                            builder.type = currentToken == JsonToken.VALUE_NULL ? null : mbasicStringParser.parse(jp);
                            break;
                        }
                        case "displayName": {
                            builder.displayName = currentToken == JsonToken.VALUE_NULL ? null : mbasicStringParser.parse(jp);
                            break;
                        }
                        default: {
                            jp.skipChildren(); // Skip this field value, not recognized
                            break;
                        } 
                    }
                } catch (JsonContractException exp) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reached after recovery, so reporting does not disturb the token position;
                    // the failed field stays null or false, or keeps a value set by an earlier
                    // occurrence of the same key.
                    ServiceTypesProxy.getInstance().exception(
                        exp,
                        name + " failed to parse when parsing AudioTrack so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }

            }

            return builder.build();
        }

        /**
         * Tree path: no default case is needed because nodes that are never visited cost nothing,
         * and a contract failure only moves on to the next field name.
         */
        private @Nonnull AudioTrack parseInternal(@Nonnull final JsonNode node) 
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "AudioTrack");
            AudioTrack.Builder builder = new AudioTrack.Builder();

            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                String name = fieldNames.next();
                JsonNode fieldNode = node.get(name);

                try {
                    switch (name) {
                        case "language": {
                            builder.language = fieldNode.isNull() ? null : mbasicStringParser.parse(fieldNode);
                            break;
                        }
                        case "id": {
                            builder.id = fieldNode.isNull() ? null : mbasicStringParser.parse(fieldNode);
                            break;
                        }
                        case "isOriginalLanguage": {
                            // Mirrors the streaming rule, so a null flag gives the same result in
                            // both paths.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field isOriginalLanguage can't be null");
                            }
                            builder.isOriginalLanguage = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }
                        case "type": {
                            builder.type = fieldNode.isNull() ? null : mbasicStringParser.parse(fieldNode);
                            break;
                        }
                        case "displayName": {
                            builder.displayName = fieldNode.isNull() ? null : mbasicStringParser.parse(fieldNode);
                            break;
                        }
                    }
                } catch (JsonContractException exp) {
                    ServiceTypesProxy.getInstance().exception(
                        exp,
                        name + " failed to parse when parsing AudioTrack so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }

            return builder.build();
        }

        /**
         * finally closes the trace on both normal return and exception, keeping begin and end
         * calls paired.
         */
        @Override
        public @Nonnull AudioTrack parse(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("AudioTrack:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Tree variant with its own trace label, so streaming and tree parses can be told apart in
         * traces.
         */
        @Override
        public @Nonnull AudioTrack parse(JsonNode node) 
                throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("AudioTrack:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
