package com.amazon.avod.config.internal;

import com.amazon.avod.json.SimpleMapParser;
import com.amazon.avod.util.EmptyToNullFunction;
import com.amazon.avod.util.json.JacksonJsonStreamParser;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

public class PlayerAppStartupConfigResponse {

    public final ImmutableMap<String, String> customerConfig;
    public final ImmutableMap<String, String> deviceConfig;

    /**
     * Construct a {@link PlayerAppStartupConfigResponse} instance from a {@link Builder} instance.
     * @param builder The builder from which all instance data is consumed. (must not be
     *                <code>null</code>.)
     */
    PlayerAppStartupConfigResponse(final Builder builder) {
        this.customerConfig = Preconditions.checkNotNull(builder.customerConfig, "builder.customerConfig");
        this.deviceConfig = Preconditions.checkNotNull(builder.deviceConfig, "builder.deviceConfig");
    }

    static class Builder {
        ImmutableMap<String, String> customerConfig = ImmutableMap.of();
        ImmutableMap<String, String> deviceConfig = ImmutableMap.of();

        public PlayerAppStartupConfigResponse build() {
            return new PlayerAppStartupConfigResponse(this);
        }
    }

    /**
     * A parser for the json response of GetAppStartupConfig.
     */
    public static class Parser implements JacksonJsonStreamParser<PlayerAppStartupConfigResponse> {

        private final DeviceConfigParser mDeviceConfigParser = new DeviceConfigParser();
        private final SimpleMapParser mSimpleMapParser
                = new SimpleMapParser(new EmptyToNullFunction());


        /**
         * Parse the given {@link JsonParser} into a new {@link PlayerAppStartupConfigResponse} instance.
         */
        @Override
        public PlayerAppStartupConfigResponse parse(final JsonParser parser)
                throws IOException, JsonContractException {
            // The parser is expected to be positioned on the start object.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);

            // Builder fields start as empty maps, so an absent section becomes empty rather than
            // null.
            final Builder context = new Builder();

            /*
             * while we're inside the outer-object
             */
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                /*
                 * String representing the current key string.
                 */
                final String fieldName = parser.getCurrentName();

                /*
                 * then the inner "value" object
                 */
                parser.nextToken();

                // Field names are compared case-sensitively; unknown fields are skipped with their
                // children.
                if (fieldName.equals("customerConfig")) {
                    context.customerConfig = mSimpleMapParser.parse(parser);
                } else if (fieldName.equals("deviceConfig")) {
                    context.deviceConfig = mDeviceConfigParser.parse(parser);
                } else {
                    parser.skipChildren();
                }
            }

            /*
             * Use the configured builder to build the container.
             */
            return context.build();
        }

    }

}
