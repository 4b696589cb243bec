/*
 * Pairs a ratingsRestricted flag with a required Client value and builds both from JSON. The
 * nested Parser walks either a streaming JsonParser or a JsonNode tree, fills a Builder and calls
 * build(). It passes the client value to Client.Parser and reads the flag with
 * SimpleParsers.parsePrimitiveBoolean. When one field fails to parse, the failure is logged and
 * parsing continues. A flag that is absent, null or unparseable stays false. A client that is
 * absent, null or unparseable makes the parse fail.
 */
package com.amazon.atv.parentalcontrols;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * A class that represents the client PC settings
 */
public class IntlClientParentalControlsSettings {
    /**
     * Defaults to false when the JSON omits the field, gives it null or fails to parse it, because
     * the builder's primitive starts false and is only assigned on success.
     */
    public final boolean ratingsRestricted;
    public final Client client;

    /**
     * Copies the flag unchanged and throws NullPointerException with the given message when client
     * was never set.
     */
    private IntlClientParentalControlsSettings(final Builder builder) {
        this.ratingsRestricted = builder.ratingsRestricted;
        this.client = Preconditions.checkNotNull(builder.client, "Unexpected null field: client");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IntlClientParentalControlsSettings)) {
            return false;
        }
        final IntlClientParentalControlsSettings o2 = (IntlClientParentalControlsSettings)o;
        // Objects.equal boxes the boolean before comparing it, and both fields must match.
        return  (Objects.equal(this.ratingsRestricted, o2.ratingsRestricted)) &&
                (Objects.equal(this.client, o2.client));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.ratingsRestricted,
                this.client
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("ratingsRestricted", this.ratingsRestricted)
                .add("client", this.client)
                .toString();
    }

    /**
     * Jackson Parser for {@link IntlClientParentalControlsSettings}.
     */
    public static class Parser extends JacksonJsonParserBase<IntlClientParentalControlsSettings> {
        /**
         * Created once and reused for every nested client object this parser reads.
         */
        private final Client.Parser mClientParser;

        /**
         * Constructs a new Parser.
         * @param objectMapper The object mapper.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mClientParser = new Client.Parser(objectMapper);
        }

        /**
         * Trace for {"ratingsRestricted":null,"client":{...}}: the null flag raises a contract
         * error, which is logged, and the flag stays false. The client is then parsed normally, so
         * the result reports ratingsRestricted false together with that client.
         */
        private IntlClientParentalControlsSettings parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken nextValueToken = parser.getCurrentToken();
                try {
                    switch(currentName) {
                        case "ratingsRestricted":
                            // A primitive cannot hold null, so null is reported as a contract
                            // failure rather than being stored. The catch below still leaves the
                            // flag at its default of false.
                            if (nextValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field ratingsRestricted can't be null");
                            }
                            // Only reached with a non-null token, so parsePrimitiveBoolean never
                            // sees JSON null here.
                            builder.ratingsRestricted = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "client":
                            builder.client = (nextValueToken == JsonToken.VALUE_NULL) ? null : this.mClientParser.parse(parser);
                            break;
                        default:
                            // Skip any unknown fields so that unexpected fields don't cause errors.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // For a failure on a scalar such as the null flag, the parser is already at
                    // this object's level, so the recovery loop above reads no tokens.
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing IntlClientParentalControlsSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.ratingsRestricted, this, "ratingsRestricted");
            // A client that is missing, null or failed to parse is rejected here, before build()
            // would hit the constructor's null check.
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            return builder.build();
        }

        /**
         * Tree-based counterpart with the same field rules. Each value is a complete node, so a
         * failure needs no token recovery and leaves the other fields unaffected.
         */
        private IntlClientParentalControlsSettings parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "IntlClientParentalControlsSettings");
            final Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
                final String currentName = it.next();
                final JsonNode nextValueToken = node.get(currentName);
                try {
                    switch(currentName) {
                        case "ratingsRestricted":
                            // Same null rule as the streaming path: a NullNode is rejected for the
                            // primitive flag instead of being read as false.
                            if (nextValueToken.isNull()) {
                                throw new JsonContractException("primitive field ratingsRestricted can't be null");
                            }
                            builder.ratingsRestricted = SimpleParsers.parsePrimitiveBoolean(nextValueToken);
                            break;
                        case "client":
                            builder.client = (nextValueToken.isNull()) ? null : this.mClientParser.parse(nextValueToken);
                            break;
                        default:
                            // Skip any unknown fields so that unexpected fields don't cause errors.
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing IntlClientParentalControlsSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.ratingsRestricted, this, "ratingsRestricted");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");
            return builder.build();
        }

        @Override
        public IntlClientParentalControlsSettings parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Ended in finally, so the trace closes even when a required field is missing and
            // parsing throws.
            Object tracer = proxy.beginTrace("IntlClientParentalControlsSettings:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(tracer);
            }
        }

        @Override
        public IntlClientParentalControlsSettings parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses its own trace name, so tree parses can be told apart from streaming parses.
            Object tracer = proxy.beginTrace("IntlClientParentalControlsSettings:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                proxy.endTrace(tracer);
            }
        }
    }

    /**
     * {@link IntlClientParentalControlsSettings} builder
     */
    public static class Builder {
        /**
         * Starts false, and that is the value the built object reports when the JSON never
         * supplied a usable flag.
         */
        public boolean ratingsRestricted;
        public Client client;

        /**
         * Construct a new {@link IntlClientParentalControlsSettings}
         * @return {@link IntlClientParentalControlsSettings} new object.
         */
        public IntlClientParentalControlsSettings build() {
            return new IntlClientParentalControlsSettings(this);
        }
    }
}
