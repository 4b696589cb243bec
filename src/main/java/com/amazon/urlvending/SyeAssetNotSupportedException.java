package com.amazon.urlvending;

import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Thrown when the requested asset cannot be supported.
 */
public class SyeAssetNotSupportedException extends SyeException {
    /**
     * All state lives in SyeException. This subclass adds only its type, which callers can use to
     * distinguish an unsupported asset from other errors.
     */
    private SyeAssetNotSupportedException(@Nonnull final SyeAssetNotSupportedException.Builder builder) {
        super(builder);
    }

    /**
     * The instanceof check makes equality depend on this type: another SyeException subclass with
     * the same message is not equal. Past that check, the comparison is left to the superclass.
     */
    @Override
    public boolean equals(@Nonnull final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SyeAssetNotSupportedException)) {
            return false;
        }
        SyeAssetNotSupportedException other = (SyeAssetNotSupportedException)o;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Wrapping super.hashCode() keeps the hash tied to the superclass's state, consistent with
        // equals delegating to super.
        return Objects.hashCode(super.hashCode());
    }

    /**
     * The output carries only the class name, so the message and other inherited state do not
     * appear in this string.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    /** Builder class for {@see SyeAssetNotSupportedException}. */ 
    public static class Builder extends SyeException.Builder {

        /**
         * The return type is narrowed to this subclass, so callers get the specific exception type
         * without a cast.
         */
        @Nonnull
        public SyeAssetNotSupportedException build() {
            return new SyeAssetNotSupportedException(this);
        }
    }

    /**
     * Only the key "message" is read, into the builder's message field inherited from
     * SyeException.Builder. Every other key is skipped.
     */
    public static class Parser extends JacksonJsonParserBase<SyeAssetNotSupportedException> {
        /**
         * Human readable explanation of the error.
         */
        private final SimpleParsers.StringParser mSyeErrorMessageParser =
            SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Called with the parser on START_OBJECT. It returns after consuming the object's
         * END_OBJECT, so a caller parsing an enclosing structure can continue from there.
         */
        @Nonnull
        private SyeAssetNotSupportedException parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {

            SyeAssetNotSupportedException.Builder builder = new SyeAssetNotSupportedException.Builder();

            // Validate that we are at the beginning - "START_OBJECT"
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // For each key in the JSON object
            while (com.amazon.avod.util.json.JsonValidator.isInsideObject(parser.nextToken())) {
                JsonToken tok = parser.getCurrentToken();

                if (tok != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Read name
                final String jsonFieldName = parser.getCurrentName();

                // Advance to value
                parser.nextToken();

                // Read value
                tok = parser.getCurrentToken();

                // Parse fields
                // Wrap parsing in a try/catch. This allows us to catch exceptions and handle errors in a custom way
                // for different fields.
                // - Can't indiscriminately log and swallow since some fields are required.
                // - Don't want one failed field to mess up parsing the rest of the structure. Catching exceptions in
                //   this context means that even if one field cannot be parsed, the rest of the structure should parse.
                try {
                    // A repeated "message" key keeps the last value that parsed successfully.
                    switch (jsonFieldName) {
                        // An explicit JSON null leaves the message null instead of failing, the
                        // same as when the key is missing.
                        case "message":
                            builder.message =
                                ((tok == JsonToken.VALUE_NULL)
                                   ? null
                                   : mSyeErrorMessageParser
                                       .parse(parser)
                                );
                            break;
                        // skipChildren lets an unknown nested value, such as an object, be passed
                        // over without desynchronising the key/value loop.
                        default:
                            // Skip to the next token.
                            parser.skipChildren();
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // Recover by just ignoring this field and move to the next token.
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance()
                        .exception(e,
                            jsonFieldName + " failed to parse when parsing SyeAssetNotSupportedException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Return value
            return builder.build();
        }

        /**
         * Tree variant that must stay in step with the streaming parser. It recognises only
         * "message" and silently ignores other keys.
         */
        @Nonnull
        private SyeAssetNotSupportedException parseInternal(@Nonnull final JsonNode node) throws IOException, com.amazon.avod.util.json.JsonContractException {

            com.amazon.avod.util.json.JsonParsingUtils.throwIfNotObject(node, "SyeAssetNotSupportedException");

            // Create instance of type being parsed, the Builder
            SyeAssetNotSupportedException.Builder builder = new SyeAssetNotSupportedException.Builder();

            // For each key in the JSON object
            for (Iterator<String> jsonFieldNameIter = node.fieldNames(); jsonFieldNameIter.hasNext(); ) {
                // The name comes straight from fieldNames, so node.get returns a non-null value,
                // and isNull is safe to call.
                final String jsonFieldName = jsonFieldNameIter.next();
                // Read value
                final JsonNode jsonValue = node.get(jsonFieldName);

                // Parse fields
                // Wrap parsing in a try/catch. This allows us to catch exceptions and handle errors in a custom way
                // for different fields.
                // - Can't indiscriminately log and swallow since some fields are required.
                // - Don't want one failed field to mess up parsing the rest of the structure. Catching exceptions in
                //   this context means that even if one field cannot be parsed, the rest of the structure should parse.
                try {
                    switch(jsonFieldName) {
                        case "message":
                            builder.message =
                                ((jsonValue.isNull())
                                   ? null
                                   : mSyeErrorMessageParser
                                       .parse(jsonValue)
                                );
                            break;
                        default:
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    // Recover by just ignoring this field and move to the next.
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance()
                        .exception(e,
                            jsonFieldName + " failed to parse when parsing SyeAssetNotSupportedException so we may drop this from the response (if field was required). Will try to continue parsing.");

                }
            }

            // returns parsed value
            return builder.build();
        }

        /**
         * The trace closes in finally, so a thrown parse error still ends it.
         */
        @Override
        @Nonnull
        public SyeAssetNotSupportedException parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, com.amazon.avod.util.json.JsonContractException {
            final com.amazon.avod.servicetypes.ServiceTypesProxy tracer = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = tracer.beginTrace("SyeAssetNotSupportedException:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                tracer.endTrace(trace);
            }
        }

        /**
         * A separate ParseTree trace name distinguishes tree parsing from streaming parsing.
         */
        @Override
        @Nonnull
        public SyeAssetNotSupportedException parse(@Nonnull final JsonNode node) throws IOException, com.amazon.avod.util.json.JsonContractException  {
            final com.amazon.avod.servicetypes.ServiceTypesProxy tracer = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = tracer.beginTrace("SyeAssetNotSupportedException:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                tracer.endTrace(trace);
            }
        }
    }

}
