/*
 * Models a Widevine2 license-denied error as a PRSDependencyException subtype that declares no
 * fields of its own. equals and hashCode pass through to the parent class, and toString gives only
 * the type name. The nested Parser builds an instance from a streaming JsonParser or a JsonNode
 * tree by setting the inherited downstreamReason, errorCode, type and message fields on this
 * class's Builder. It then calls build, which yields this subtype. Each public parse runs its
 * private parseInternal inside a ServiceTypesProxy trace, and a field whose value breaks its
 * contract is logged and left unset.
 */
package com.amazon.atvplaybackresource;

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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * PRSWidevine2LicenseDeniedException exception class
 */
public class PRSWidevine2LicenseDeniedException extends PRSDependencyException {

    private PRSWidevine2LicenseDeniedException(@Nonnull final Builder builder) {
        // Private, so instances come only from Builder.build; the builder is handed to
        // PRSDependencyException's constructor.
        super(builder);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            // The same reference returns true before the parent comparison runs.
            return true;
        }

        // Anything that is null or not of this type or a subclass is unequal; the rest go on to
        // super.equals.
        if (!(obj instanceof PRSWidevine2LicenseDeniedException)) {
            return false;
        }

        PRSWidevine2LicenseDeniedException other = (PRSWidevine2LicenseDeniedException)obj;

        // Equality is entirely the parent's comparison, since this class adds no fields.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Guava's Objects.hashCode hashes a one-element array, so a parent hash of 7 gives 31 + 7
        // = 38; equal objects keep equal hashes.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Adds no properties, so the output is PRSWidevine2LicenseDeniedException{}.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Builder for another immutable value class.
     */
    public static class Builder extends PRSDependencyException.Builder {
        @Override
        public PRSWidevine2LicenseDeniedException build() {
            // The override narrows the return type, so callers of this Builder receive this
            // subtype.
            return new PRSWidevine2LicenseDeniedException(this);
        }
    }

    /**
     * Parser for instances of PRSWidevine2LicenseDeniedException.
     */
    public static class Parser extends JacksonJsonParserBase<PRSWidevine2LicenseDeniedException> {
        /**
         * Allocates a parser for PRSWidevine2LicenseDeniedException.
         * @param innerParser - simple object mapper for parsing embedded objects.
         */
        public Parser(final ObjectMapper innerParser) {
            // The mapper goes to JacksonJsonParserBase and is not used by the parse code below.
            super(innerParser);
        }

        @Override
        public PRSWidevine2LicenseDeniedException parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Closed in finally, so the trace ends whether parseInternal returns or throws.
            final Object traceId = proxy.beginTrace("PRSWidevine2LicenseDeniedException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceId);
            }
        }

        /**
         * Both fields share StringParser.INSTANCE; message uses the second and the remaining keys
         * the first.
         */
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        private PRSWidevine2LicenseDeniedException parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException
        {
            // Builder here is this class's nested Builder, so build returns
            // PRSWidevine2LicenseDeniedException rather than its parent.
            Builder builder = new Builder();

            // The parser must already be positioned on the object's start token; checkEqual
            // rejects any other starting token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so a failed value can be skipped back to this object's own level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken tk = parser.nextToken();

                // The first token that isInsideObject rejects ends the loop and stays current for
                // the caller.
                if (!JsonValidator.isInsideObject(tk)) {
                    break;
                }

                // Values are read inside the FIELD_NAME case, so only key tokens arrive at this
                // switch in normal flow.
                switch (tk) {
                    case FIELD_NAME: {
                        String fieldName = parser.getCurrentName();
                        // Advances from the key onto its value before any case looks at it.
                        parser.nextToken();
                        JsonToken valueToken = parser.getCurrentToken();

                        try {
                            switch (fieldName) {
                                case "downstreamReason": {
                                    // JSON null becomes null without invoking the string parser;
                                    // if a key repeats, the later value replaces the earlier one.
                                    builder.downstreamReason = valueToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;
                                }
                                case "errorCode": {
                                    builder.errorCode = valueToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;
                                }
                                case "type": {
                                    builder.type = valueToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;
                                }
                                case "message": {
                                    builder.message = valueToken == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(parser);
                                    break;
                                }
                                default:
                                    // Unrecognized keys are dropped: skipChildren passes over a
                                    // nested object or array, and a scalar is already fully
                                    // consumed.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The field that failed keeps its previous builder value, and parsing
                            // resumes with the next key.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSWidevine2LicenseDeniedException " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                    }
                }
            }

            // Keys that were absent leave their builder fields as they were.
            return builder.build();
        }

        @Override
        public PRSWidevine2LicenseDeniedException parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tree parsing is traced under its own ParseTree name and closed in finally.
            final Object traceId = proxy.beginTrace("PRSWidevine2LicenseDeniedException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceId);
            }
        }

        private PRSWidevine2LicenseDeniedException parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before a builder is made.
            JsonParsingUtils.throwIfNotObject(node, "PRSWidevine2LicenseDeniedException");

            Builder builder = new Builder();
            // Walks the keys of an existing tree, so a failure consumes nothing and the loop
            // simply continues.
            for(Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext();) {
                String fieldName = fieldNames.next();
                // The name comes from this node, so get returns its value; a JSON null is a null
                // node and is handled by isNull.
                JsonNode fieldValue = node.get(fieldName);
                try {
                    // Without a default case, keys other than the four known ones are ignored.
                    switch (fieldName) {
                        case "downstreamReason": {
                            builder.downstreamReason = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        }
                        case "errorCode": {
                            builder.errorCode = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        }
                        case "type": {
                            builder.type = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        }
                        case "message": {
                            builder.message = fieldValue.isNull() ? null : merrorMessageParser.parse(fieldValue);
                            break;
                        }
                    }
                } catch (final JsonContractException e) {
                    // Per-field contract failures are logged and absorbed; IOException is not
                    // caught and reaches the caller.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSWidevine2LicenseDeniedException " +
                        "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
