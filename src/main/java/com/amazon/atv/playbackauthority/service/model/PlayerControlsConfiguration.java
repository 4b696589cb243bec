/*
 * Holds an immutable configuration with one optional string, maxAllowedLookbackDuration, and
 * builds it from a JSON object either by streaming tokens or by walking a parsed tree. Both paths
 * fill a Builder and call build(), which wraps the string in a Guava Optional. An object whose key
 * is missing, null or fails to parse therefore comes out with the field absent instead of failing.
 * The public parse methods wrap parseInternal in a ServiceTypesProxy trace that is closed in a
 * finally block.
 */
package com.amazon.atv.playbackauthority.service.model;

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
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model object for PlayerControlsConfiguration.
 */
public class PlayerControlsConfiguration {
    /**
     * The maximum allowed lookback duration.
     */
    public final Optional<String> maxAllowedLookbackDuration;

    private PlayerControlsConfiguration(@Nonnull final Builder builder) {
        // Optional.fromNullable turns a missing value into absent, so the field is never null and
        // an empty JSON object still yields an instance.
        this.maxAllowedLookbackDuration = Optional.fromNullable(builder.maxAllowedLookbackDuration);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlayerControlsConfiguration)) {
            return false;
        }
        final PlayerControlsConfiguration other = (PlayerControlsConfiguration) obj;
        // Two instances are equal when both values are absent or both hold equal strings.
        return  (Objects.equal(this.maxAllowedLookbackDuration, other.maxAllowedLookbackDuration));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.maxAllowedLookbackDuration);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("maxAllowedLookbackDuration", this.maxAllowedLookbackDuration)
            .toString();
    }

    @Nonnull
    @ParametersAreNonnullByDefault
    public static class Parser extends JacksonJsonParserBase<PlayerControlsConfiguration> {
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Reads the lookback value as a string. The shared INSTANCE is reused for every object
         * this Parser reads.
         */
        private final SimpleParsers.StringParser mMaxAllowedLookbackDurationStringParser = SimpleParsers.StringParser.INSTANCE;

        @Nonnull
        private PlayerControlsConfiguration parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final PlayerControlsConfiguration.Builder builder = new PlayerControlsConfiguration.Builder();
            // Parsing must start on the opening brace. The context captured next lets a failed
            // field restore the stream to this object's level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;
            // Each pass reads one token and acts only on keys. Values are consumed inside the
            // switch, so the following nextToken reaches the next key or the closing brace.
            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String propertyName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken curToken = jp.getCurrentToken();
                    try {
                        switch (propertyName) {
                            case "maxAllowedLookbackDuration": {
                                // A JSON null stores null, which the constructor turns into
                                // absent. If the key repeats, the last value wins.
                                builder.maxAllowedLookbackDuration = curToken == JsonToken.VALUE_NULL ? null : mMaxAllowedLookbackDurationStringParser.parse(jp);
                                break;
                            }
                            default:
                                // Skips a nested object or array in full, and a scalar with no
                                // movement, so unknown keys never shift the loop out of step.
                                jp.skipChildren();          // Unknown Key, skipping content
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Reported rather than thrown: the field keeps whatever it held before
                        // this key, usually null, and the object still builds.
                        ServiceTypesProxy.getInstance().exception(e, propertyName + " failed to parse when parsing PlayerControlsConfiguration "
                           + "so we may drop this from the response (if field was required). "
                           + "Will try to continue parsing.");
                    }
                }
            }

            // No required-field checks are needed because the only field is optional.
            return builder.build();
        }

        @Nonnull
        private PlayerControlsConfiguration parseInternal(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {
            // In tree form each value is a whole node, so a failed field needs no stream recovery.
            JsonParsingUtils.throwIfNotObject(root, "PlayerControlsConfiguration");
            final PlayerControlsConfiguration.Builder builder = new PlayerControlsConfiguration.Builder();
            final Iterator<String> keys = root.fieldNames();
            while (keys.hasNext()) {
                final String propertyName = keys.next();
                final JsonNode curNode = root.get(propertyName);
                try {
                    switch (propertyName) {
                        case "maxAllowedLookbackDuration": {
                            builder.maxAllowedLookbackDuration = curNode.isNull() ? null : mMaxAllowedLookbackDurationStringParser.parse(curNode);
                            break;
                        }
                        default:
                            // continue jumps to the next key, ignoring unknown names.
                            continue;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, propertyName + " failed to parse when parsing PlayerControlsConfiguration "
                           + "so we may drop this from the response (if field was required). "
                           + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        @Nonnull
        public PlayerControlsConfiguration parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The finally block below pairs this beginTrace with endTrace even when parsing
            // throws.
            final Object token = stp.beginTrace("PlayerControlsConfiguration:Parse");
            try {
                return parseInternal(jp);
            } finally {
                stp.endTrace(token);
            }
        }

        @Override
        @Nonnull
        public PlayerControlsConfiguration parse(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("PlayerControlsConfiguration:ParseTree");
            try {
                return parseInternal(root);
            } finally {
                stp.endTrace(token);
            }
        }
    }

    /**
     * A mutable holder filled by the parsers. build() hands it to the constructor, which does the
     * Optional wrapping.
     */
    public static class Builder {
        public String maxAllowedLookbackDuration;

        public Builder() {
        }

        @Nonnull
        public PlayerControlsConfiguration build() {
            return new PlayerControlsConfiguration(this);
        }
    }
}
